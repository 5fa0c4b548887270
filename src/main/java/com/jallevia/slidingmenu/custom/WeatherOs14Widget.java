/*
 * Inflates the compact weather layout into the host view's container, gives it a gradient
 * background and fills its text and icon views from a WeatherData. The container's click listener
 * is given this view, which implements WeatherCallback. When the weather changes, onWeatherChanged
 * reloads the saved weather from preferences and redraws it through setWeatherData.
 */
package com.jallevia.slidingmenu.custom;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import com.model.x.launcher.R;
import com.weather.widget.WeatherData;
import com.weather.widget.WidgetWeatherActivity;
import com.jallevia.widget.BasicWidgetHostView;

/**
 * The side page's weather card of the OS14 build: the place, the icon, the temperature, today's
 * high and low and the condition of the saved weather, drawn like the home screen's compact
 * weather widget. A tap opens the weather screen, which reports back through onWeatherChanged.
 */
public class WeatherOs14Widget extends BasicWidgetHostView implements WidgetWeatherActivity.WeatherCallback {
    private TextView locationView;
    private TextView temperatureView;
    private TextView rangeView;
    private TextView stateView;
    private ImageView iconView3;

    public WeatherOs14Widget(Context context) {
        super(context);
        // The layout is attached to container, so the lookups below find its views as descendants
        // of this view.
        LayoutInflater.from(launcher).inflate(R.layout.weather_ios_widget_layout, container, true);
        container.setStartColor(0xFF2E88BF);
        container.setEndColor(0xFF63A8CA);
        locationView = (TextView) findViewById(R.id.weather_location);
        temperatureView = (TextView) findViewById(R.id.temperature);
        rangeView = (TextView) findViewById(R.id.temperature_range);
        stateView = (TextView) findViewById(R.id.weather_state);
        iconView3 = (ImageView) findViewById(R.id.weather_icon);
        container.setOnClickListener(new WeatherClickListener(this));
    }

    @Override
    public String getWidgetName() {
        return getResources().getString(R.string.yahoo_weather);
    }

    /** Shows the given weather; null (no place chosen yet) asks for a place. */
    public void setWeatherData(WeatherData weatherData) {
        if (weatherData != null) {
            locationView.setText(weatherData.getCityName());
            // An icon resource id of 0 means there is none, so the unknown-weather drawable is
            // used instead.
            if (weatherData.getIconResource() != 0) {
                iconView3.setImageResource(weatherData.getIconResource());
            } else {
                iconView3.setImageResource(R.drawable.weather_unknow);
            }
            temperatureView.setText(weatherData.getTemperatureText());
            // Reads, for example, H:25 L:18 for a high of 25 and a low of 18.
            rangeView.setText(new StringBuilder("H:").append(weatherData.getHigh()).append(" L:").append(weatherData.getLow()).toString());
            stateView.setText(weatherData.getState());
        } else {
            locationView.setText(getResources().getString(R.string.click_to_set_location));
            temperatureView.setText("");
            rangeView.setText("");
            stateView.setText("");
        }
    }

    @Override
    public void onWeatherChanged(WeatherData data) {
        // The passed data is not used; the saved weather is read again from preferences, so the
        // card always shows what was stored.
        setWeatherData(WidgetWeatherActivity.getWeatherData(WidgetWeatherActivity.getWeatherPreferences(getContext()), null));
    }
}
