/*
 * Shows saved weather (icon, temperature, city and last update time) and refreshes it on request.
 * The update button calls requestWeatherUpdate, which starts a WeatherTask with this view as
 * listener and spins the refresh icon. onWeatherResult stores the raw response, parses it on a
 * background thread and passes it to applyWeather, which formats the temperature, picks the icon,
 * saves everything and posts a WeatherAnimationTask to the UI thread; onWeatherError stops the
 * spin. Tapping the icon or temperature, or refreshing with no saved weather, opens
 * WidgetWeatherActivity, which reports back through onWeatherChanged to refreshDisplay.
 * onFinishInflate binds the views and prefs, which the other methods need.
 */
package com.jallevia.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.model.x.launcher.R;
import com.weather.widget.WeatherData;
import com.weather.widget.WeatherForecast;
import com.weather.widget.WeatherParser;
import com.weather.widget.WeatherTask;
import com.weather.widget.WidgetWeatherActivity;
import app.util3.BackgroundExecutor;

import java.text.SimpleDateFormat;
import java.util.Date;

public class SamsungWeatherClockView extends ConstraintLayout implements WeatherTask.WeatherTaskListener, WidgetWeatherActivity.WeatherCallback {

    private TextView cityView;
    private TextView temperatureView;
    private TextView updateTimeView;
    private View updateButton;
    private ImageView weatherIcon;
    private ImageView locationIcon;
    private SharedPreferences prefs;
    /**
     * Weather last read from the preferences; when it is null, a refresh opens
     * WidgetWeatherActivity instead of starting a task.
     */
    private WeatherData weatherData;
    private ImageView refreshIcon;
    /**
     * The current request; each new refresh cancels it and replaces it.
     */
    WeatherTask weatherTask;
    /**
     * Spins the refresh icon after a request starts, until it is ended.
     */
    ObjectAnimator rotateAnimator;

    public SamsungWeatherClockView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SamsungWeatherClockView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Called on the background executor thread from onWeatherResult, so it reaches the UI only
     * through post. It returns without changes when either argument is null, or when Celsius is
     * chosen and there is no temperature.
     */
    static void applyWeather(SamsungWeatherClockView samsungWeatherClockView, WeatherForecast weatherForecast, WeatherData data, long updateTime) {
        if (weatherForecast != null && data != null) {
            StringBuilder sb = new StringBuilder();
            String unit;
            // A stored unit of "C" converts through fahrenheitToCelsius, so the parsed temperature
            // is treated as Fahrenheit; any other value, including none, shows it unchanged with
            // °F.
            if (TextUtils.equals(samsungWeatherClockView.prefs.getString("unit", ""), "C")) {
                if (weatherForecast.getCondition().temperature == null) {
                    return;
                }
                sb.append(WidgetWeatherActivity.fahrenheitToCelsius(weatherForecast.getCondition().temperature));
                unit = "°C";
            } else {
                sb.append(weatherForecast.getCondition().temperature);
                unit = "°F";
            }
            sb.append(unit);
            int[] iconResources = WeatherForecast.getIconResources();
            int[] smallIconResources = WeatherForecast.getSmallIconResources();
            // A missing or non-numeric code shows the not-available icon 48. Codes above 48 are
            // clamped so they index within the icon arrays, so code 52 shows icon 48.
            int parseInt = WeatherForecast.CODE_NOT_AVAILABLE;
            try {
                parseInt = Integer.parseInt(weatherForecast.getCondition().code);
            } catch (NumberFormatException unused) {
            }
            if (parseInt > 48) {
                parseInt = 48;
            }
            // An updateTime of 0 means no time was given, so the current time is stored instead.
            if (updateTime == 0) {
                updateTime = Utils.PrefsUtil.getCurrentTimeMillis();
            }
            SharedPreferences.Editor edit = samsungWeatherClockView.prefs.edit();
            WidgetWeatherActivity.saveUpdateTime(updateTime, edit);
            data.setTemperatureText(sb.toString());
            data.setIconResource(iconResources[parseInt]);
            data.setConditionCode(parseInt);
            int smallIcon = smallIconResources[parseInt];
            data.setForecast(weatherForecast.forecast);
            data.setDetails(weatherForecast.details);
            // Saves text, icon, code, forecast and details through the same editor that received
            // the update time.
            WidgetWeatherActivity.saveWeatherInfo(data, edit);
            // post moves the follow-up onto the UI thread, since this method runs in the
            // background.
            samsungWeatherClockView.post(new WeatherAnimationTask(samsungWeatherClockView));
        }
    }

    /**
     * Saves the raw response before parsing, then parses off the UI thread. A parse failure is
     * only printed, so the display stays as it was.
     */
    @Override
    public void onWeatherResult(final String response, final int requestCode) {
        WidgetWeatherActivity.saveWeatherResponse(response, this.prefs.edit());
        BackgroundExecutor.execute(new Runnable() {
            public void run() {
                WeatherForecast weatherForecast = null;
                try {
                    weatherForecast = WeatherParser.parseForecast(response);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (weatherForecast != null) {
                    SamsungWeatherClockView samsungWeatherClockView = SamsungWeatherClockView.this;
                    // Stamps the parsed result with the time it arrived.
                    applyWeather(samsungWeatherClockView, weatherForecast, samsungWeatherClockView.weatherData, Utils.PrefsUtil.getCurrentTimeMillis());
                }
            }
        });
    }

    /**
     * Stops the refresh spin on the UI thread; end() jumps the rotation to its final value.
     * Nothing else is shown on error.
     */
    @Override
    public void onWeatherError(Exception exc) {
        if (this.rotateAnimator != null) {
            post(new Runnable() {
                public void run() {
                    SamsungWeatherClockView.this.rotateAnimator.end();
                }
            });
        }
    }

    /**
     * Called through the callback registered with WidgetWeatherActivity; redraws from the
     * preferences.
     */
    @Override
    public void onWeatherChanged(WeatherData info) {
        refreshDisplay();
    }

    /**
     * Returns true only when a WeatherTask was started, and the button uses that result to start
     * the spin. Without an available network it does nothing. With a network but no saved weather,
     * it registers this view, opens WidgetWeatherActivity and returns false.
     */
    public boolean requestWeatherUpdate(Context context) {
        this.weatherData = WidgetWeatherActivity.getWeatherData(context.getSharedPreferences("widget_weather_preference", 0), null);
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) context.getSystemService("connectivity")).getActiveNetworkInfo();
        if (activeNetworkInfo != null && activeNetworkInfo.isAvailable()) {
            if(weatherData != null) {
                String requestUrl = WeatherData.getRequestUrl(this.weatherData);
                AsyncTask asyncTask = this.weatherTask;
                // Cancels any earlier task before starting a new one, asking to interrupt it
                // unless it is already cancelled.
                if (asyncTask != null) {
                    asyncTask.cancel(!asyncTask.isCancelled());
                }
                this.weatherTask = new WeatherTask();
                this.weatherTask.setListener(this);
                this.weatherTask.setRequestCode(102);
                this.weatherTask.execute(new String[]{requestUrl});
                return true;
            } else {
                WidgetWeatherActivity.setWeatherCallback(this);
                WidgetWeatherActivity.startWeatherActivity(getContext());
            }
        }
        return false;
    }

    /**
     * Tints all three texts and three icons with one colour; onFinishInflate must have bound them
     * first.
     */
    public void applyTextColor(int i) {
        this.temperatureView.setTextColor(i);
        this.updateTimeView.setTextColor(i);
        this.cityView.setTextColor(i);
        this.refreshIcon.setColorFilter(i);
        this.weatherIcon.setColorFilter(i);
        this.locationIcon.setColorFilter(i);
    }

    /**
     * Reloads weatherData from the weather preferences on each call, so the display follows
     * whatever was last saved.
     */
    public void refreshDisplay() {
        this.weatherData = WidgetWeatherActivity.getWeatherData(WidgetWeatherActivity.getWeatherPreferences(getContext()), null);
        WeatherData info = this.weatherData;
        if (info != null) {
            // A negative condition code skips the icon and time but still shows temperature and
            // city.
            if (info.getConditionCode() >= 0) {
                // A stored time of 0 falls back to now; the time is shown after the update-time
                // label as month/day hours:minutes.
                long updateTime = WidgetWeatherActivity.getUpdateTime(this.prefs, 0);
                if (updateTime == 0) {
                    updateTime = Utils.PrefsUtil.getCurrentTimeMillis();
                }
                try {
                    this.weatherIcon.setImageResource(this.weatherData.getIconResource());
                } catch (Exception unused) {
                }
                this.updateTimeView.setText(getResources().getString(R.string.weather_update_time) + new SimpleDateFormat("M/dd HH:mm").format(new Date(updateTime)));
            }
            this.temperatureView.setText(this.weatherData.getTemperatureText());
            // An empty city name leaves the previous city text in place.
            if (!TextUtils.isEmpty(this.weatherData.getCityName())) {
                this.cityView.setText(this.weatherData.getCityName());
            }
        } else {
            // With no saved weather, placeholders prompt the user to set a location.
            this.weatherIcon.setImageResource(R.drawable.weather_unknow);
            this.cityView.setText(R.string.weather_set_location);
            this.updateTimeView.setText(R.string.weather_last_update);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        this.cityView = (TextView) findViewById(R.id.weather_city);
        this.temperatureView = (TextView) findViewById(R.id.weather_temperature);
        this.updateTimeView = (TextView) findViewById(R.id.weather_update_times);
        this.updateButton = findViewById(R.id.weather_update);
        this.weatherIcon = (ImageView) findViewById(R.id.weather_iv);
        this.refreshIcon = (ImageView) findViewById(R.id.weather_refresh);
        this.locationIcon = (ImageView) findViewById(R.id.weather_location_iv);
        // prefs must be set before refreshDisplay, which reads the update time from it.
        this.prefs = WidgetWeatherActivity.getWeatherPreferences(getContext());
        refreshDisplay();
        // Tapping the icon or temperature registers this view for onWeatherChanged and opens
        // WidgetWeatherActivity.
        this.weatherIcon.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                WidgetWeatherActivity.setWeatherCallback(SamsungWeatherClockView.this);
                WidgetWeatherActivity.startWeatherActivity(SamsungWeatherClockView.this.getContext());
            }
        });
        this.temperatureView.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                WidgetWeatherActivity.setWeatherCallback(SamsungWeatherClockView.this);
                WidgetWeatherActivity.startWeatherActivity(SamsungWeatherClockView.this.getContext());
            }
        });
        this.updateButton.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                // The icon spins only when a request really started, so having no network gives no
                // spinner.
                if (SamsungWeatherClockView.this.requestWeatherUpdate(SamsungWeatherClockView.this.getContext())) {
                    // Both pivots use the width, which centres the rotation on a square icon.
                    SamsungWeatherClockView.this.refreshIcon.setPivotX(((float) SamsungWeatherClockView.this.refreshIcon.getWidth()) / 2.0f);
                    SamsungWeatherClockView.this.refreshIcon.setPivotY(((float) SamsungWeatherClockView.this.refreshIcon.getWidth()) / 2.0f);
                    SamsungWeatherClockView samsungWeatherClockView = SamsungWeatherClockView.this;
                    samsungWeatherClockView.rotateAnimator = ObjectAnimator.ofFloat(samsungWeatherClockView.refreshIcon, View.ROTATION, new float[]{0.0f, 360.0f});
                    // Each turn takes 600 ms, and a repeat count of -1 repeats until end() is
                    // called, as onWeatherError does.
                    SamsungWeatherClockView.this.rotateAnimator.setDuration(600).setRepeatCount(-1);
                    SamsungWeatherClockView.this.rotateAnimator.start();
                }
            }
        });
    }
}
