/*
 * Sidebar weather card that shows the current conditions, a temperature range and up to six
 * forecast days, starting from data cached in preferences. On attach and on calls to refresh,
 * refreshViews either redraws from the cached forecast or starts a WeatherTask, whose result comes
 * back through onWeatherResult; it fetches when no data has been shown yet, when the data is older
 * than refreshInterval, or when the last fetch is over six hours old. Changes to the unit, refresh
 * interval, city and current-temperature preferences are handled in onSharedPreferenceChanged, and
 * the weather activity reports a new location through onWeatherChanged. Tapping the arrow expands
 * the forecast row, the permission button asks for location access, and the weather content opens
 * the full weather screen.
 */
package com.jallevia.slidingmenu.custom;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.location.LocationManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.model.x.launcher.R;
import com.weather.widget.WeatherData;
import com.weather.widget.WeatherForecast;
import com.weather.widget.WeatherParser;
import com.weather.widget.WeatherTask;
import com.weather.widget.WidgetWeatherActivity;
import com.jallevia.launcher.Launcher;
import com.jallevia.launcher.Utilities;
import com.jallevia.launcher.setting.data.SettingData;
import com.jallevia.slidingmenu.lib.BlurConstraintLayoutWidget;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParserException;

import app.util3.SizeFormatter;

public class WeatherWidget extends BlurConstraintLayoutWidget implements SharedPreferences.OnSharedPreferenceChangeListener, View.OnClickListener, WidgetWeatherActivity.WeatherCallback, WeatherTask.WeatherTaskListener {
    private AppCompatImageView moreIcon;
    private LinearLayout forecastContainer;
    private TextView widgetText;
    private ConstraintLayout weatherInfo;
    private LinearLayout permissionLayout;
    private TextView permissionButton;
    private AppCompatImageView expandIcon;
    private RecyclerView forecastList;
    private TextView weatherState;
    private TextView humidity;
    /**
     * Flipped by each arrow tap; drives the arrow rotation and whether the forecast row is shown.
     */
    private boolean expanded;

    /**
     * Location and current-reading data from the weather preferences; fetchWeather builds its
     * request URL from it and sends nothing while it is null.
     */
    private WeatherData locationInfo;
    private boolean nightMode = false;
    /**
     * Set by showWeather once a non-null forecast has been displayed; while it is false,
     * refreshViews always fetches.
     */
    private boolean hasData = false;
    private boolean pendingLoad = false;
    /**
     * Also set by showWeather; when true, the weather screen is opened with the have_history
     * extra.
     */
    private boolean hasHistory = false;
    /**
     * True when preference_unit reads as 1, which is also the default; the day range then goes
     * through fahrenheitToCelsius and the forecast adapter is told to convert.
     */
    private boolean useCelsius = true;

    private TextView currentTemp;
    private TextView tempRange;
    private TextView cityName;
    private ImageView weatherIcon;
    /**
     * Latest parsed forecast, from the cache at construction or from onWeatherResult or
     * onWeatherChanged; null if nothing has parsed.
     */
    WeatherForecast weather;

    /**
     * The request in flight; a new fetch cancels it before replacing it.
     */
    private WeatherTask fetchTask;
    private SharedPreferences prefs;
    private HourlyForecastAdapter forecastAdapter;

    /**
     * Milliseconds after lastUpdateTime before refreshViews fetches again: the hours in
     * preference_auto_refresh times 3,600,000.
     */
    public int refreshInterval;
    /**
     * When fetchWeather last passed the permission check, even if no request went out because
     * locationInfo was null.
     */
    private long lastFetchTime;
    /**
     * When onWeatherResult last parsed a non-null forecast; it stays 0 until then, so the
     * freshness check fails before the first result.
     */
    private long lastUpdateTime;
    private Context context;

    public WeatherWidget(Context context2) {
        super(context2, null);
        this.nightMode = SettingData.getNightModeEnable(context2);
        // The location data and the forecast both start from what the weather preferences already
        // hold, so the card can draw before any network request.
        this.locationInfo = WidgetWeatherActivity.getWeatherData(WidgetWeatherActivity.getWeatherPreferences(context2), null);
        try {
            // A parse failure is swallowed and leaves weather null.
            this.weather = WeatherParser.parseForecast(WidgetWeatherActivity.getForecastData(context2.getSharedPreferences("widget_weather_preference", 0), null));
        } catch (Exception e1) {
        }

        // One hour in milliseconds, replaced a few lines down by the preference value.
        this.refreshInterval = 1000 * 60 * 60;
        this.lastFetchTime = 0;
        this.lastUpdateTime = 0;
        this.context = context2;
        // prefs is assigned only when the widget is created with a Launcher context.
        if (context2 instanceof Launcher) {
            this.prefs = ((Launcher) context2).getSharedPrefs();
        }
        // Registered here and again on each attach; onDetachedFromWindow removes it.
        this.prefs.registerOnSharedPreferenceChangeListener(this);
        // Makes the first refreshViews fetch rather than rely on the cached forecast.
        this.hasData =false;
        this.useCelsius = readIntPref("preference_unit") == 1;
        // A stored "3" gives 3 × 60 × 60 × 1000 = 10,800,000 ms, and an unreadable value falls
        // back to 1 hour. The product is an int, so it holds for values up to 596 hours.
        this.refreshInterval = readIntPref("preference_auto_refresh") * 60 * 60 * 1000;
        LocationManager locationManager = (LocationManager) this.context.getSystemService("location");
        LayoutInflater from = LayoutInflater.from(this.context);
        from.inflate(R.layout.sidebar_weather_widget, this, true);
        this.currentTemp = findViewById(R.id.current_temperature);
        this.tempRange = findViewById(R.id.temperature_range);
        this.cityName = findViewById(R.id.city_name);
        this.weatherState = findViewById(R.id.weather_state);
        this.humidity = findViewById(R.id.humidity);
        this.widgetText = findViewById(R.id.widget_text);
        this.moreIcon =  findViewById(R.id.more_icon);
        this.weatherIcon= findViewById(R.id.weather_icon);
        this.forecastContainer = findViewById(R.id.forecast_item);
        // Looks up the same view as moreIcon, so the arrow icon and the expand toggle are one
        // view.
        this.expandIcon =  findViewById(R.id.more_icon);
        this.forecastList = findViewById(R.id.forecast_list);
        this.weatherInfo =  findViewById(R.id.weather_info);
        this.permissionLayout =  findViewById(R.id.request_location_permission);
        this.permissionButton =  findViewById(R.id.button_request_location_permission);
        // Six columns, matching the six days that updateForecast passes at most.
        this.forecastList.setLayoutManager(new GridLayoutManager(context2, 6));
        this.forecastAdapter = new HourlyForecastAdapter(this.context, this.nightMode);
        this.forecastAdapter.convertUnits = this.useCelsius;
        this.forecastList.setAdapter(this.forecastAdapter);
        // The whole card sends its clicks to onClick, which acts only on the ids it recognises.
        setOnClickListener(this);
        this.expandIcon.setOnClickListener(this);
        this.permissionButton.setOnClickListener(this);
        getViewTreeObserver().addOnScrollChangedListener(new EmptyScrollListener(this));

        // Text colors follow the base widget's tint; the secondary lines further down also get
        // their own alpha from getSecondaryAlpha.
        this.currentTemp.setTextColor(getTintColor());
        this.tempRange.setTextColor(getTintColor());
        this.cityName.setTextColor(getTintColor());
        this.weatherState.setTextColor(getTintColor());
        this.humidity.setTextColor(getTintColor());
        this.widgetText.setTextColor(getTintColor());

        Drawable response = getResources().getDrawable(R.drawable.ic_more_arrow);
        // The arrow tint is one of two fixed colors, chosen by the night-mode setting read above.
        if (this.nightMode) {
            this.moreIcon.setImageDrawable(response);
            this.moreIcon.setColorFilter(-1);
        } else {
            this.moreIcon.setImageDrawable(response);
            this.moreIcon.setColorFilter(-16777216);
        }
        // Title alpha is a 0-1 fraction scaled to the drawable's 0-255 range, so 0.6 gives 153.
        response.setAlpha((int) (getTitleAlpha() * 255.0f));
        widgetText.setAlpha(getTitleAlpha());

        tempRange.setAlpha(getSecondaryAlpha());
        weatherState.setAlpha(getSecondaryAlpha());
        humidity.setAlpha(getSecondaryAlpha());
    }

    /**
     * Reads a string preference as an int and treats a missing key as "1". Any failure, including
     * a non-numeric value or prefs being unset, also gives 1, so the unit and refresh settings
     * always get a usable value.
     */
    private int readIntPref(String str) {
        try {
            return Integer.parseInt(this.prefs.getString(str, "1"));
        } catch (Throwable t) {
            return 1;
        }
    }

    /**
     * Starts a network refresh only when fine-location permission is granted, or on versions
     * before Marshmallow, where that permission isn't checked at runtime.
     */
    private void fetchWeather() {
        if (!Utilities.ATLEAST_MARSHMALLOW || this.context.checkSelfPermission("android.permission.ACCESS_FINE_LOCATION") == 0) {
            // The fetch time is stamped before the locationInfo check, so the six-hour test in
            // refreshViews counts this attempt even if no request goes out.
            this.lastFetchTime = System.currentTimeMillis();
            if (this.locationInfo != null) {
                String query = WeatherData.getRequestUrl(this.locationInfo);
                if (this.fetchTask != null) {
                    // The previous task is cancelled before it is replaced, with true passed only
                    // if it isn't already cancelled.
                    this.fetchTask.cancel(!this.fetchTask.isCancelled());
                }
                this.fetchTask = new WeatherTask();
                this.fetchTask.setListener(this);
                // onWeatherResult handles only responses carrying this code.
                this.fetchTask.setRequestCode(102);
                this.fetchTask.execute(new String[]{query});
            }
        }
    }

    /**
     * Plain holder for one forecast day as handed to HourlyForecastAdapter: low and high as
     * strings, the numeric condition code, and the ForecastDay's day value stored in icon.
     */
    public static class ForecastItem {
        public String icon;
        public String lowTemp;
        public String highTemp;
        public int code;
    }

    /**
     * Converts up to six ForecastDay entries into ForecastItems and replaces the adapter's data
     * with them: a ten-day list uses only the first six, a four-day list uses all four. A
     * non-numeric day code throws from parseInt before setForecasts runs, so the adapter keeps its
     * previous items and showWeather swallows the error.
     */
    private void updateForecast(List<WeatherForecast.ForecastDay> list) {
        ArrayList<ForecastItem> items = new ArrayList<>();
        for (int i = 0; i < 6 && i < list.size(); i++) {
            WeatherForecast.ForecastDay day = list.get(i);
            ForecastItem item = new ForecastItem();
            item.lowTemp = day.low;
            item.highTemp = day.high;
            item.code = Integer.parseInt(day.code);
            item.icon = day.day;
            items.add(item);
        }
        this.forecastAdapter.setForecasts(items);
    }

    /**
     * Redraws the current-condition views from weather and locationInfo without fetching; it does
     * nothing when weather is null.
     */
    private void updateCurrentWeather() {
        if (this.weather != null) {
            // Everything runs inside one catch-all, so a failure part-way, such as a null
            // locationInfo, leaves the views set before it updated and the rest unchanged.
            try {
                this.weatherState.setText(this.weather.getCondition().text);
                this.humidity.setText(getResources().getString(R.string.humidity_value, new Object[]{this.weather.getAtmosphere().humidity}));
                // Zero means no icon matched, so the sunny icon is shown instead.
                int iconRes = this.locationInfo.getIconResource();
                if (iconRes == 0) {
                    iconRes = R.drawable.weather_icon_sunny;
                }
                this.weatherIcon.setImageResource(iconRes);
                this.currentTemp.setText(this.locationInfo.getTemperatureText());
                this.cityName.setText(this.weather.city);
                // The range shows the first forecast day as high / low; with no forecast days, the
                // previous range text stays.
                if (this.weather.getForecasts().size() > 0) {
                    // When useCelsius is set, the stored values pass through fahrenheitToCelsius
                    // before formatting.
                    if (useCelsius) {
                        this.tempRange.setText(String.format("%s° / %s°",
                                new Object[]{
                                        WidgetWeatherActivity.fahrenheitToCelsius(((WeatherForecast.ForecastDay) this.weather.getForecasts().get(0)).high),
                                        WidgetWeatherActivity.fahrenheitToCelsius(((WeatherForecast.ForecastDay) this.weather.getForecasts().get(0)).low)}));
                    } else {
                        this.tempRange.setText(String.format("%s° / %s°",
                                new Object[]{
                                        ((WeatherForecast.ForecastDay) this.weather.getForecasts().get(0)).high,
                                        ((WeatherForecast.ForecastDay) this.weather.getForecasts().get(0)).low}));
                    }
                }
            } catch (Throwable t) {
            }
        }
    }

    /**
     * Shows the weather area and hides the permission prompt, then chooses between redrawing and
     * fetching.
     */
    private void refreshViews() {
        this.permissionLayout.setVisibility(View.GONE);
        weatherInfo.setVisibility(View.VISIBLE);
        // Redraws only if data has been shown, the last successful update is newer than
        // refreshInterval, and the last fetch attempt is under 21,600,000 ms (six hours) old. With
        // a one-hour interval, an update 30 minutes ago and a fetch 2 hours ago, it redraws; if
        // the update was 90 minutes ago, it fetches.
        if (this.hasData && System.currentTimeMillis() - this.lastUpdateTime < ((long) this.refreshInterval) && System.currentTimeMillis() - this.lastFetchTime < 21600000) {
            updateCurrentWeather();
        } else {
            fetchWeather();
        }
        // Runs in both cases, so the cached forecast is shown at once while a fetch is in flight.
        showWeather(weather);
    }

    @Override
    public void onWeatherResult(String str, int i) {
        if (i == 102) {
            // The raw response is saved to the weather preferences before parsing, so it is kept
            // even if parsing fails.
            WidgetWeatherActivity.saveWeatherResponse(str, WidgetWeatherActivity.getWeatherPreferences(getContext()).edit());
            try {
                WeatherForecast forecast = WeatherParser.parseForecast(str);
                // A null parse keeps the previous forecast and update time, and showWeather then
                // does nothing with the null.
                if (forecast != null) {
                    this.weather = forecast;
                    this.lastUpdateTime = System.currentTimeMillis();
                }
                showWeather(forecast);
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
            }
        }
    }

    @Override
    public final void onDarkModeChanged(boolean whiteText) {
        // Besides the base widget's handling, the forecast adapter gets the new text mode and
        // rebinds all rows.
        super.onDarkModeChanged(whiteText);
        this.forecastAdapter.whiteText = whiteText;
        this.forecastAdapter.notifyDataSetChanged();
    }

    /**
     * Errors are ignored, so the card keeps showing whatever it last drew.
     */
    @Override
    public void onWeatherError(Exception exc) {
    }

    @Override
    public void onWeatherChanged(WeatherData weatherData) {
        // The location and forecast are re-read from the weather preferences rather than taken
        // from the argument.
        WeatherData location = WidgetWeatherActivity.getWeatherData(WidgetWeatherActivity.getWeatherPreferences(this.context), null);
        // If no location is stored, nothing changes.
        if (location != null) {
            this.locationInfo = location;
            try {
                WeatherForecast forecast = WeatherParser.parseForecast(WidgetWeatherActivity.getForecastData(WidgetWeatherActivity.getWeatherPreferences(this.context), null));
                // A null forecast leaves the new locationInfo set but the views unrefreshed; a
                // non-null one goes through refreshViews, which may also fetch.
                if (forecast != null) {
                    this.weather = forecast;
                    refreshViews();
                }
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Public entry that runs the same redraw-or-fetch decision as attaching does.
     */
    public final void refresh() {
        refreshViews();
    }

    /**
     * Marks the card as having data and history, reveals the arrow, then redraws the current
     * conditions and the forecast row; a null argument does nothing. The city comes from the
     * weather field rather than the argument, and the two match when called from refreshViews and
     * from onWeatherResult after a successful parse.
     */
    public void showWeather(WeatherForecast weather) {
        if (weather != null) {
            try {
                this.hasHistory = true;
                this.hasData = true;
                this.expandIcon.setVisibility(View.VISIBLE);
                this.cityName.setText(this.weather.city);
                updateCurrentWeather();
                List<WeatherForecast.ForecastDay> forecasts = weather.getForecasts();
                if (forecasts != null && !forecasts.isEmpty()) {
                    updateForecast(forecasts);
                }
            } catch (Throwable t) {
            }
        }
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        this.prefs.registerOnSharedPreferenceChangeListener(this);
        // Each attach re-runs the freshness check, so any attach may start a fetch.
        refreshViews();
    }

    @Override
    public final void onClick(View view) {
        new StringBuilder("onclick View = ").append(view);
        int id = view.getId();
        if (id == R.id.button_request_location_permission) {
            // The permission request goes through the Launcher with request code 9920, and only
            // when the context is a Launcher on Marshmallow or later.
            if ((this.context instanceof Launcher) && Utilities.ATLEAST_MARSHMALLOW) {
                ((Launcher) this.context).requestPermissions(new String[]{"android.permission.ACCESS_FINE_LOCATION"}, 9920);
            }
        } else if (id == R.id.more_icon) {
            // The arrow rotates to 90 degrees when expanded and back to 0 when collapsed, over 268
            // ms, while animateVisibility shows or hides the forecast row.
            this.expanded = !this.expanded;
            if (this.expanded) {
                this.expandIcon.animate().rotation(90.0f).setDuration(268).start();
                animateVisibility(this.forecastContainer, true);
            } else {
                this.expandIcon.animate().rotation(0.0f).setDuration(268).start();
                animateVisibility(this.forecastContainer, false);
            }
        } else if (id == R.id.weather_content) {
            Intent intent = new Intent(this.context, WidgetWeatherActivity.class);
            // have_history is added only after showWeather has run at least once.
            if (this.hasHistory) {
                intent.putExtra("have_history", true);
            }
            // This widget is set as the activity's WeatherCallback before the activity starts.
            WidgetWeatherActivity.setWeatherCallback(this);
            intent.addFlags(268435456);
            this.context.startActivity(intent);
            // The two analytics events are logged after the launch, so a launch that throws
            // records nothing.
            SizeFormatter.trackEventWithType(this.context, "202006_side_bar_click", "weather");
            SizeFormatter.trackEventWithType(this.context, "sidebar_click_items_p", "weather");
        }
    }

    @Override
    public final void onDetachedFromWindow() {
        // Pairs with the registration in the constructor and on attach.
        this.prefs.unregisterOnSharedPreferenceChangeListener(this);
        super.onDetachedFromWindow();
    }

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String str) {
        // A null key is ignored.
        if (str == null) {
            return;
        }
        // Keys are first mapped to a small code and then acted on; unknown keys stay -1 and do
        // nothing.
        int which = -1;
        switch (str) {
            case "preference_unit":
                which = 0;
                break;
            case "city":
                which = 2;
                break;
            case "preference_auto_refresh":
                which = 1;
                break;
            case "current_temp":
                which = 3;
                break;
            default:
                break;
        }
        switch (which) {
            case 0:
                // A unit change updates the adapter's conversion flag, rebinds the adapter and
                // starts a new fetch.
                boolean celsius = readIntPref(str) == 1;
                this.useCelsius = celsius;
                this.forecastAdapter.convertUnits = celsius;
                this.forecastAdapter.notifyDataSetChanged();
                fetchWeather();
                return;
            case 1:
                // Only stored here; it takes effect the next time refreshViews checks freshness. A
                // stored "6" gives 21,600,000 ms.
                this.refreshInterval = readIntPref(str) * 60 * 60 * 1000;
                return;
            case 2:
            // City and current-temperature changes redraw from the forecast and location already
            // held, without fetching or re-reading them.
            case 3:
                updateCurrentWeather();
                return;
            default:
                return;
        }
    }
}
