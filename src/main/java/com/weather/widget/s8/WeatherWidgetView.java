/*
 * Shows a compact weather readout in a launcher widget: a temperature, a separate unit label and
 * an icon, or a not-available icon instead. Data comes from the weather preferences, read at
 * construction and read again on every onWeatherChanged call. A tap registers this view as the
 * weather activity's callback before opening it. Icon tint depends on the manager's icon style,
 * the package-derived blackTint and the darkMode set by applyTheme. refresh reloads the style and
 * re-tints both icons.
 */
package com.weather.widget.s8;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.model.x.launcher.R;
import com.umeng.analytics.MobclickAgent;
import com.weather.widget.LauncherLOWidgetHostView;
import com.weather.widget.WeatherForecast;
import com.weather.widget.WeatherManager;
import com.weather.widget.WeatherData;
import com.weather.widget.WidgetWeatherActivity;

public class WeatherWidgetView extends LauncherLOWidgetHostView implements WidgetWeatherActivity.WeatherCallback {
    /**
     * Set only by applyTheme. When blackTint is on, applyIconTint tints only while this is true.
     */
    private boolean darkMode = false;
    private TextView temperatureText;
    private ImageView weatherIcon;
    private TextView unitText;
    private Context context;
    private ImageView notAvailableIcon;
    private WeatherData weatherInfo;
    /**
     * True when the package name contains "model"; it selects black tints instead of the fixed
     * default color.
     */
    private boolean blackTint = false;


    public WeatherWidgetView(final Context context) {
        super(context, null);

        blackTint = context.getPackageName().contains("model");
        this.context = context;
        LayoutInflater inflater = LayoutInflater.from(context);

        // Passing this as the root attaches the inflated layout as this view's children, so the
        // lookups below search inside it.
        View view = inflater.inflate(R.layout.widget_galaxy_s8_style_weather, this);

        View weatherContainer = view.findViewById(R.id.weather_container);
        this.temperatureText = view.findViewById(R.id.tv_temp);
        this.weatherIcon = view.findViewById(R.id.iv_weather);
        this.unitText = view.findViewById(R.id.tv_temp_unit);
        this.notAvailableIcon = view.findViewById(R.id.iv_weather_not_available);

        weatherContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Registering before launching gives the weather activity this view as its
                // callback for onWeatherChanged.
                WidgetWeatherActivity.setWeatherCallback(WeatherWidgetView.this);
                MobclickAgent.onEvent(getContext(), "new_click_weather");
                WidgetWeatherActivity.startWeatherActivity(WeatherWidgetView.this.context);
            }
        });


        WeatherData data = WidgetWeatherActivity.getWeatherData(
                WidgetWeatherActivity.getWeatherPreferences(this.context), null);
        weatherInfo = data;
        // Without stored data nothing is shown, and the views keep their layout defaults.
        if (data != null) {
            if (data != null) {
                showWeather(data);
            } else {
                showWeather(WidgetWeatherActivity.getWeatherData(WidgetWeatherActivity.getWeatherPreferences(this.context), null));
            }
        }
        int search = WeatherManager.getInstance().getIconStyle(this.context);

        // At construction the not-available icon is tinted whenever the style allows it, without
        // the darkMode check that applyIconTint makes.
        if (WeatherManager.getInstance().isTintable(search)) {
            ImageView notificationIcon = this.notAvailableIcon;
            int color = -11119018;
            if (this.blackTint) {
                color = Color.BLACK;
            }
            notificationIcon.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        }
    }

    /**
     * For a tintable icon style, applies the default color, or black when blackTint and darkMode
     * are both set. With blackTint but no darkMode it returns early and leaves the current filter.
     * A non-tintable style clears any filter.
     */
    private void applyIconTint(ImageView iconView) {
        int search = WeatherManager.getInstance().getIconStyle(this.context);
        if (WeatherManager.getInstance().isTintable(search)) {
            int color = -11119018;
            if (this.blackTint) {
                if (!darkMode) return;
                color = Color.BLACK;
            }
            iconView.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        } else {
            iconView.setColorFilter(null);
        }
    }

    private void showWeather(WeatherData weather) {
        if (weather != null) {
            String temperature = weather.getTemperatureText();
            this.temperatureText.setVisibility(View.VISIBLE);
            // Keeps all but the last two characters, so "23°C" becomes "23". Text shorter than two
            // characters makes substring throw.
            this.temperatureText.setText(temperature.substring(0, temperature.length() - 2));
            this.unitText.setVisibility(View.VISIBLE);
            int weatherIconRes = weather.getIconResource();
            // A zero resource stops after the temperature update and leaves the icon views as they
            // were.
            if (weatherIconRes == 0) return;
            this.weatherIcon.setVisibility(View.VISIBLE);
            this.notAvailableIcon.setVisibility(View.GONE);
            int[] icons = WeatherForecast.getIconResources();
            if (icons.length >= 0) {
                // A resource found in the known list is shown without re-tinting; icon_s8_null
                // instead swaps to the not-available icon and hides the temperature. If nothing
                // matches by the last entry, the cloudy line icon is shown with the tint applied.
                // An empty list changes no icon.
                for (int i = 0; i < icons.length; i++) {
                    if (icons[i] == weatherIconRes) {
                        this.weatherIcon.setImageResource(weatherIconRes);
                        if (weatherIconRes == R.drawable.icon_s8_null) {
                            this.temperatureText.setVisibility(View.GONE);
                            this.unitText.setVisibility(View.INVISIBLE);
                            this.weatherIcon.setVisibility(View.GONE);
                            this.notAvailableIcon.setVisibility(View.VISIBLE);
                        }
                        return;
                    } else if (i == icons.length - 1) {
                        applyIconTint(this.weatherIcon);
                        this.weatherIcon.setImageResource(R.drawable.weather_icon_cloudy_line);
                    }
                }
            } else {
                applyIconTint(this.weatherIcon);
                this.weatherIcon.setImageResource(weatherIconRes);
            }
        }
    }

    /**
     * The passed data is ignored; the latest values are read again from preferences.
     */
    @Override
    public void onWeatherChanged(final WeatherData data) {
        showWeather(WidgetWeatherActivity.getWeatherData(WidgetWeatherActivity.getWeatherPreferences(this.context), null));
    }

    public void refresh() {
        // The style is reloaded first so the tint decisions below use the current setting.
        WeatherManager.getInstance().reloadIconStyle();
        ImageView icon = this.notAvailableIcon;
        if (icon != null) {
            applyIconTint(icon);
        }
        icon = this.weatherIcon;
        if (icon != null)
            applyIconTint(icon);
    }

    /**
     * Uses the blackTint argument, not the field, which stays unchanged. A dark or black-tint
     * theme gives black text and black icon filters. Otherwise the filters are cleared and the
     * text turns white, whatever the icon style.
     */
    public void applyTheme(boolean dark, boolean blackTint) {
        this.darkMode = dark;
        if (dark || blackTint) {
            TextView temperatureText = this.temperatureText;
            if (temperatureText != null) temperatureText.setTextColor(Color.BLACK);
            TextView unitText = this.unitText;
            if (unitText != null) unitText.setTextColor(Color.BLACK);
            ImageView notificationIcon = this.notAvailableIcon;
            if (notificationIcon != null)
                notificationIcon.setColorFilter(Color.BLACK, PorterDuff.Mode.SRC_ATOP);
            ImageView weatherIcon = this.weatherIcon;
            if (weatherIcon != null)
                weatherIcon.setColorFilter(Color.BLACK, PorterDuff.Mode.SRC_ATOP);
        } else {
            ImageView weatherIcon = this.notAvailableIcon;
            if (weatherIcon != null) weatherIcon.setColorFilter(null);
            weatherIcon = this.weatherIcon;
            if (weatherIcon != null) weatherIcon.setColorFilter(null);
            TextView temperatureText = this.temperatureText;
            if (temperatureText != null) temperatureText.setTextColor(Color.WHITE);
            temperatureText = this.unitText;
            if (temperatureText != null) temperatureText.setTextColor(Color.WHITE);
        }
    }
}
