/*
 * Keeps the launcher-wide icon style in a single shared instance that reads the preference lazily,
 * with -1 marking a style not read yet.
 */
package com.weather.widget;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * The weather icon style of the launcher settings ("pref_weather_icon_style"): 0 the line icons,
 * which take the text colour, 1 the coloured icons, which keep theirs. The style is read once and
 * kept until reloadIconStyle.
 */
public class WeatherManager {
    private static final WeatherManager INSTANCE = new WeatherManager();
    private int iconStyle = -1;

    public static WeatherManager getInstance() {
        return INSTANCE;
    }

    public int getIconStyle(Context context) {
        // Only the first call after start or after reloadIconStyle reads the preferences; later
        // calls ignore the context.
        if (iconStyle < 0) {
            iconStyle = PreferenceManager.getDefaultSharedPreferences(context).getInt("pref_weather_icon_style", 0);
        }
        return iconStyle;
    }

    /**
     * Depends only on its argument, not on the stored style.
     */
    public boolean isTintable(int iconStyle) {
        return iconStyle == 0;
    }

    public void reloadIconStyle() {
        iconStyle = -1;
    }
}
