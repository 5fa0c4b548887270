/*
 * Stores and shows the weather for one place, with every path reading and writing the same
 * preferences file. The set button saves the place and calls fetch, and WeatherTask brings the
 * answer to onWeatherResult. That method saves the raw answer and time, then applyForecast
 * converts it and saves the shown weather before the callback is told. showWeather redraws from
 * the file alone, and setUnit reuses the kept raw answer, so changing the unit needs no network
 * call.
 */
package com.weather.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.model.x.launcher.R;

import java.lang.ref.WeakReference;

/**
 * The weather place and its weather: the user types a city, the weather service is asked for it,
 * and the answer is kept ("widget_weather_preference": the place, the weather as shown, the raw
 * answer, the update time, the unit "F" or "C") for the weather widgets, which read it from here.
 * The widget that opened the screen is told when the weather or the unit changes.
 */
public class WidgetWeatherActivity extends Activity implements WeatherTask.WeatherTaskListener {

    /** Told when the weather place, its weather or the unit changed. */
    public interface WeatherCallback {
        void onWeatherChanged(WeatherData data);
    }

    public static final String PREFS_NAME = "widget_weather_preference";
    /** The weather service's address, pointing at this machine unless set. */
    public static final String KEY_SERVER_URL = "server_url";
    private static final String KEY_RESPONSE = "weather_response";
    private static final String KEY_UPDATE_TIME = "update_time";
    private static final int REQUEST_WEATHER = 102;

    /**
     * A weak reference, so this static field does not keep the callback alive; once the callback
     * is gone, notifyWeatherChanged finds null and skips it.
     */
    private static WeakReference<WeatherCallback> sCallback;

    private EditText cityInput;
    private TextView currentText;
    private TextView forecastText;
    private ImageView currentIcon;
    private WeatherTask task;

    public static void setWeatherCallback(WeatherCallback callback) {
        sCallback = new WeakReference<WeatherCallback>(callback);
    }

    public static void startWeatherActivity(Context context) {
        Intent intent = new Intent(context, WidgetWeatherActivity.class);
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context that
        // is not an activity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static SharedPreferences getWeatherPreferences(Context context) {
        // Mode 0 is Context.MODE_PRIVATE.
        return context.getSharedPreferences(PREFS_NAME, 0);
    }

    /** The saved place and its weather, or def when no place was chosen. */
    public static WeatherData getWeatherData(SharedPreferences prefs, WeatherData def) {
        WeatherData data = WeatherData.read(prefs);
        return data != null ? data : def;
    }

    /** The weather service's last answer for the place, or def. */
    public static String getForecastData(SharedPreferences prefs, String def) {
        return prefs.getString(KEY_RESPONSE, def);
    }

    public static void saveWeatherResponse(String response, SharedPreferences.Editor editor) {
        // Each saver applies its own editor, so every call is written on its own.
        editor.putString(KEY_RESPONSE, response).apply();
    }

    public static void saveWeatherInfo(WeatherData data, SharedPreferences.Editor editor) {
        data.save(editor);
        editor.apply();
    }

    public static void saveUpdateTime(long time, SharedPreferences.Editor editor) {
        editor.putLong(KEY_UPDATE_TIME, time).apply();
    }

    public static long getUpdateTime(SharedPreferences prefs, long def) {
        return prefs.getLong(KEY_UPDATE_TIME, def);
    }

    /** A Fahrenheit temperature ("72") in whole degrees Celsius ("22"); text that is no number stays. */
    public static String fahrenheitToCelsius(String fahrenheit) {
        try {
            // "72" gives (72 - 32) * 5 / 9 = 22.2, rounded to 22, and "-40" gives -40. The text is
            // trimmed first, so " 72" parses too.
            return String.valueOf(Math.round((Double.parseDouble(fahrenheit.trim()) - 32) * 5 / 9));
        } catch (NumberFormatException e) {
            return fahrenheit;
        }
    }

    /**
     * Turns an answer into the weather the widgets show, in the unit setting, and keeps it: the
     * city as the service names it, temperature, icon, condition, today's high and low.
     */
    static WeatherData applyForecast(SharedPreferences prefs, WeatherData place, WeatherForecast forecast) {
        // The unit is read on each call, so a unit saved just before this call is already in
        // effect. Anything other than "C" counts as Fahrenheit.
        boolean celsius = "C".equals(prefs.getString("unit", "F"));
        // The service's city name wins; the typed name is kept only when the answer has none.
        WeatherData data = new WeatherData(!TextUtils.isEmpty(forecast.city) ? forecast.city : place.getCityName());
        String temperature = forecast.getCondition().temperature;
        if (temperature != null) {
            // "72" in Celsius mode becomes "22°C"; in Fahrenheit mode it stays "72°F".
            data.setTemperatureText((celsius ? fahrenheitToCelsius(temperature) : temperature) + (celsius ? "\u00B0C" : "\u00B0F"));
        }
        int code = WeatherForecast.CODE_NOT_AVAILABLE;
        try {
            // A missing code makes parseInt see null, which throws NumberFormatException like any
            // non-number, so the code stays 48.
            code = Integer.parseInt(forecast.getCondition().code);
        } catch (NumberFormatException e) {
            // no condition: the not-available icon
        }
        // Codes outside 0..48, such as "99", also fall back to 48, which keeps the icon index
        // inside the 49-entry table.
        if (code < 0 || code > WeatherForecast.CODE_NOT_AVAILABLE) {
            code = WeatherForecast.CODE_NOT_AVAILABLE;
        }
        data.setConditionCode(code);
        data.setIconResource(WeatherForecast.getIconResources()[code]);
        data.setForecast(forecast.forecast);
        data.setDetails(forecast.details);
        data.setCelsius(celsius);
        // The converted weather is saved before it is returned, so the file and the callback
        // always get the same data.
        saveWeatherInfo(data, prefs.edit());
        return data;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.widget_weather_activity);
        cityInput = (EditText) findViewById(R.id.weather_city_input);
        currentText = (TextView) findViewById(R.id.weather_current);
        forecastText = (TextView) findViewById(R.id.weather_forecast);
        currentIcon = (ImageView) findViewById(R.id.weather_current_icon);
        // Pre-fills the field with the saved place; nothing is fetched on opening.
        WeatherData saved = getWeatherData(getWeatherPreferences(this), null);
        if (saved != null) {
            cityInput.setText(saved.getCityName());
        }
        findViewById(R.id.weather_city_set).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String city = cityInput.getText().toString().trim();
                if (city.length() > 0) {
                    WeatherData place = new WeatherData(city);
                    // The place is saved before the fetch because onWeatherResult reads it back
                    // from the preferences, not from this object.
                    saveWeatherInfo(place, getWeatherPreferences(WidgetWeatherActivity.this).edit());
                    fetch(place);
                }
            }
        });
        findViewById(R.id.weather_refresh_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Refresh does nothing until a place has been set.
                WeatherData place = getWeatherData(getWeatherPreferences(WidgetWeatherActivity.this), null);
                if (place != null) {
                    fetch(place);
                }
            }
        });
        findViewById(R.id.weather_unit_f).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setUnit("F");
            }
        });
        findViewById(R.id.weather_unit_c).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setUnit("C");
            }
        });
        // Draws the kept weather at once.
        showWeather();
    }

    private void fetch(WeatherData place) {
        if (task != null) {
            // Cancelling the earlier task keeps its answer away, because a cancelled AsyncTask
            // does not call onPostExecute. Only the latest request reaches onWeatherResult.
            task.cancel(true);
        }
        task = new WeatherTask();
        task.setListener(this);
        task.setRequestCode(REQUEST_WEATHER);
        task.execute(WeatherData.getRequestUrl(place));
    }

    @Override
    public void onWeatherResult(String response, int requestCode) {
        SharedPreferences prefs = getWeatherPreferences(this);
        // The place is read from the file when the answer arrives, so the answer is applied to the
        // currently saved place.
        WeatherData place = getWeatherData(prefs, null);
        try {
            WeatherForecast forecast = WeatherParser.parseForecast(response);
            // An empty body or no saved place returns before anything is saved, and also skips the
            // redraw below.
            if (forecast == null || place == null) {
                return;
            }
            // Response and time are saved before applyForecast, so a later setUnit or showWeather
            // parses this same answer.
            saveWeatherResponse(response, prefs.edit());
            saveUpdateTime(System.currentTimeMillis(), prefs.edit());
            notifyWeatherChanged(applyForecast(prefs, place, forecast));
        } catch (Exception e) {
            // A parse failure shows the same message as a failed download and leaves the earlier
            // kept answer in place.
            onWeatherError(e);
        }
        showWeather();
    }

    @Override
    public void onWeatherError(Exception exc) {
        Toast.makeText(this, R.string.weather_fetch_failed, Toast.LENGTH_SHORT).show();
    }

    private void setUnit(String unit) {
        SharedPreferences prefs = getWeatherPreferences(this);
        // apply updates the in-memory preferences at once, so applyForecast below already reads
        // the new unit.
        prefs.edit().putString("unit", unit).apply();
        WeatherData place = getWeatherData(prefs, null);
        try {
            // Re-converts the kept Fahrenheit answer; with no kept answer, parseForecast returns
            // null and only the redraw happens.
            WeatherForecast forecast = WeatherParser.parseForecast(getForecastData(prefs, null));
            if (forecast != null && place != null) {
                notifyWeatherChanged(applyForecast(prefs, place, forecast));
            }
        } catch (Exception e) {
            // an unreadable kept answer: the next fetch replaces it
        }
        showWeather();
    }

    private static void notifyWeatherChanged(WeatherData data) {
        WeatherCallback callback = sCallback != null ? sCallback.get() : null;
        if (callback != null) {
            callback.onWeatherChanged(data);
        }
    }

    private void showWeather() {
        SharedPreferences prefs = getWeatherPreferences(this);
        WeatherData data = getWeatherData(prefs, null);
        // A negative condition code is treated like having no weather yet and shows the prompt.
        if (data == null || data.getConditionCode() < 0) {
            currentText.setText(R.string.weather_set_location);
            forecastText.setText("");
            return;
        }
        currentText.setText(data.getCityName() + "  " + data.getTemperatureText() + "  " + data.getState());
        currentIcon.setImageResource(data.getIconResource());
        StringBuilder days = new StringBuilder();
        try {
            // With no kept answer, parseForecast returns null, the loop throws, and the catch
            // leaves the day list empty.
            WeatherForecast forecast = WeatherParser.parseForecast(getForecastData(prefs, null));
            boolean celsius = "C".equals(prefs.getString("unit", "F"));
            for (WeatherForecast.ForecastDay day : forecast.getForecasts()) {
                // The kept days stay in Fahrenheit and are converted on each redraw. A low of "50"
                // and a high of "68" in Celsius give a row such as "Mon  10° / 20°  " followed by
                // the text.
                String low = celsius ? fahrenheitToCelsius(day.low) : day.low;
                String high = celsius ? fahrenheitToCelsius(day.high) : day.high;
                days.append(day.day).append("  ").append(low).append("\u00B0 / ").append(high)
                        .append("\u00B0  ").append(day.text).append('\n');
            }
        } catch (Exception e) {
            // no kept answer yet
        }
        // trim drops the newline after the last day.
        forecastText.setText(days.toString().trim());
    }
}
