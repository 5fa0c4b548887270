/*
 * Hosts one weather clock view, inflated from a layout and tinted with the weather widget color
 * read from settings. If inflating or casting fails, the exception is printed and the host stays
 * empty with clockView null.
 */
package com.jallevia.widget;

import android.content.Context;
import android.view.LayoutInflater;

import com.model.x.launcher.R;
import com.jallevia.launcher.LauncherKKWidgetHostView;
import com.jallevia.launcher.setting.data.SettingData;

public class WeatherClockWidgetView extends LauncherKKWidgetHostView {

    SamsungWeatherClockView clockView = null;

    public WeatherClockWidgetView(final Context context) {
        super(context, null);
        final int color = SettingData.getWeatherWidgetColor(getContext());
        try {
            clockView = (SamsungWeatherClockView) LayoutInflater.from(context)
                    .inflate(R.layout.layout_samsung_weather_clock, this, false);
            clockView.applyTextColor(color);
            addView(clockView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
