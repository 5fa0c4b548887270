/*
 * Wraps a WeatherWidgetView in a launcher widget host, chooses its theme from launcher settings
 * when built and refreshes it when the wallpaper changes.
 */
package com.jallevia.widget.weather;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.weather.widget.s8.WeatherWidgetView;
import com.jallevia.launcher.LauncherKKWidgetHostView;
import com.jallevia.launcher.setting.data.SettingData;

public class WeatherHostView extends LauncherKKWidgetHostView {
    private WeatherWidgetView weatherView;

    public WeatherHostView(Context context) {
        super(context, null);
        boolean bool = SettingData.getColorModeAuto(context);
        // The icon needs both the setting and, from Android O on, granted storage read access;
        // automatic color mode reaches applyTheme only when the icon is shown.
        boolean showIcon = SettingData.getWeatherIcon(context) &&
                (Build.VERSION.SDK_INT < Build.VERSION_CODES.O
              || context.checkCallingOrSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);
        boolean nightMode = SettingData.getNightModeEnable(context);

        weatherView = new WeatherWidgetView(context);
        weatherView.applyTheme(bool && showIcon, nightMode);
        addView(weatherView);
    }

    @Override
    protected void onWallpaperChange() {
        if (weatherView != null) {
            weatherView.refresh();
        }
    }
}
