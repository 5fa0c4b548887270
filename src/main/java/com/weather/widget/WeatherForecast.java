/*
 * Holds one parsed weather answer and maps condition codes to drawables. WeatherParser fills the
 * public fields and the objects behind getCondition and getAtmosphere. Those objects are created
 * once with the forecast and never replaced, so callers write into them rather than swap them. The
 * icon lookup runs in two steps: KIND_OF_CODE turns a code into one of ten kinds, and byCode turns
 * each kind into a drawable from ICONS or SMALL_ICONS, giving a table indexed directly by code.
 */
package com.weather.widget;

import com.model.x.launcher.R;

import java.util.ArrayList;
import java.util.List;

/**
 * One answer of the weather service: the place, the weather now (temperature in Fahrenheit, a
 * condition code 0..47, 48 when not available), the humidity and the coming days. The icon tables
 * are indexed by condition code.
 */
public class WeatherForecast {
    /** The code shown when the service has no condition for the place. */
    public static final int CODE_NOT_AVAILABLE = 48;

    public static class Condition {
        public String temperature;
        public String code;
        public String text;
    }

    public static class Atmosphere {
        public String humidity;
    }

    /** One coming day: its short name, low and high in Fahrenheit, condition code and text. */
    public static class ForecastDay {
        public String day;
        public String low;
        public String high;
        public String code;
        public String text;
    }

    public String city;
    private final Condition condition = new Condition();
    private final Atmosphere atmosphere = new Atmosphere();
    /** The coming days, today first. */
    public final List<ForecastDay> forecast = new ArrayList<ForecastDay>();
    /** The condition in words, as the widgets show it under the temperature. */
    public String details;

    public Condition getCondition() {
        return condition;
    }

    public Atmosphere getAtmosphere() {
        return atmosphere;
    }

    public List<ForecastDay> getForecasts() {
        return forecast;
    }

    // Icon of each condition code (0..48), by the kind of weather it names.
    private static final int SUNNY = 0, CLEAR_NIGHT = 1, PARTLY_CLOUDY = 2, CLOUDY = 3, RAIN = 4,
            SNOW = 5, THUNDER = 6, FOG = 7, WIND = 8, NOT_AVAILABLE = 9;
    /**
     * 49 entries, one per code 0..48, in code order, so an index read from here must stay within
     * 0..48. For example, code 32 sits at index 32, which holds SUNNY.
     */
    private static final int[] KIND_OF_CODE = {
            WIND, WIND, WIND, THUNDER, THUNDER, SNOW, SNOW, SNOW, RAIN, RAIN,
            RAIN, RAIN, RAIN, SNOW, SNOW, SNOW, SNOW, SNOW, SNOW, FOG,
            FOG, FOG, FOG, WIND, WIND, CLOUDY, CLOUDY, CLOUDY, CLOUDY, PARTLY_CLOUDY,
            PARTLY_CLOUDY, CLEAR_NIGHT, SUNNY, CLEAR_NIGHT, SUNNY, RAIN, SUNNY, THUNDER, THUNDER, THUNDER,
            RAIN, SNOW, SNOW, SNOW, PARTLY_CLOUDY, THUNDER, SNOW, THUNDER, NOT_AVAILABLE};
    /**
     * Ordered by kind value: position 0 must be the SUNNY drawable and position 9 the
     * not-available one, because KIND_OF_CODE values index into this array. SMALL_ICONS follows
     * the same order.
     */
    private static final int[] ICONS = {
            R.drawable.weather_icon_sunny, R.drawable.weather_icon_clear_night, R.drawable.weather_icon_partly_cloudy,
            R.drawable.weather_icon_cloudy_line, R.drawable.weather_icon_rain, R.drawable.weather_icon_snow,
            R.drawable.weather_icon_thunder, R.drawable.weather_icon_fog, R.drawable.weather_icon_wind,
            R.drawable.icon_s8_null};
    private static final int[] SMALL_ICONS = {
            R.drawable.weather_small_sunny, R.drawable.weather_small_clear_night, R.drawable.weather_small_partly_cloudy,
            R.drawable.weather_small_cloudy, R.drawable.weather_small_rain, R.drawable.weather_small_snow,
            R.drawable.weather_small_thunder, R.drawable.weather_small_fog, R.drawable.weather_small_wind,
            R.drawable.weather_unknow};

    /**
     * Builds a fresh array on every call, so a caller may change it without touching the tables.
     * Code 32 gives KIND_OF_CODE[32] = SUNNY = 0, so result[32] = icons[0], and code 48 gives
     * icons[9].
     */
    private static int[] byCode(int[] icons) {
        int[] result = new int[KIND_OF_CODE.length];
        for (int code = 0; code < result.length; code++) {
            result[code] = icons[KIND_OF_CODE[code]];
        }
        return result;
    }

    /** The widget icons, one per condition code 0..48. */
    public static int[] getIconResources() {
        return byCode(ICONS);
    }

    /** The small icons of forecast rows, one per condition code 0..48. */
    public static int[] getSmallIconResources() {
        return byCode(SMALL_ICONS);
    }
}
