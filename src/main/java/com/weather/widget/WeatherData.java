/*
 * Holds one place's weather and moves it to and from SharedPreferences under fixed keys. save
 * writes the fields into an editor that the caller applies, and read rebuilds them, returning null
 * when no city was saved. High and low are stored as given, and their getters add the unit,
 * converting through WidgetWeatherActivity when Celsius is set. The unit is not written by save
 * but read back from a separate "unit" key, so setCelsius lasts only for this object.
 * getRequestUrl builds the service request from the server URL setting, falling back to a string
 * resource.
 */
package com.weather.widget;

import android.content.Context;
import android.content.SharedPreferences;

import com.jallevia.launcher.LauncherApplication;
import com.model.x.launcher.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

/**
 * The weather place the user chose and its weather as last fetched: the city, the temperature as
 * shown ("72°F"), the icon and condition code (-1 until fetched), today's high and low (kept in
 * Fahrenheit, shown in the unit setting) and the condition in words.
 */
public class WeatherData {
    private String cityName;
    private String temperatureText = "";
    private int iconResource;
    private int conditionCode = -1;
    private String high;
    private String low;
    private String details = "";
    private boolean celsius;

    public WeatherData(String cityName) {
        this.cityName = cityName;
    }

    /** The address of the weather service's answer for the place; the service's base address is a setting. */
    public static String getRequestUrl(WeatherData data) {
        Context context = LauncherApplication.getContext();
        String base = WidgetWeatherActivity.getWeatherPreferences(context)
                .getString(WidgetWeatherActivity.KEY_SERVER_URL, context.getString(R.string.weather_server_url));
        try {
            // The city is form-encoded, so "New York" becomes "New+York".
            return base + "?city=" + URLEncoder.encode(data.getCityName(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Java always supports UTF-8, so this is not reached in practice.
            throw new IllegalStateException(e);
        }
    }

    public String getCityName() {
        return cityName;
    }

    public String getTemperatureText() {
        return temperatureText;
    }

    public void setTemperatureText(String temperatureText) {
        this.temperatureText = temperatureText;
    }

    public int getIconResource() {
        return iconResource;
    }

    public void setIconResource(int iconResource) {
        this.iconResource = iconResource;
    }

    public int getConditionCode() {
        return conditionCode;
    }

    public void setConditionCode(int conditionCode) {
        this.conditionCode = conditionCode;
    }

    /** Today's high and low from the coming days (today first). */
    public void setForecast(List<WeatherForecast.ForecastDay> days) {
        // A null or empty list leaves the previous high and low.
        if (days != null && !days.isEmpty()) {
            high = days.get(0).high;
            low = days.get(0).low;
        }
    }

    /** The condition in words. */
    public void setDetails(String details) {
        // Null is stored as "", so getState never returns null.
        this.details = details != null ? details : "";
    }

    public String getState() {
        return details;
    }

    public void setCelsius(boolean celsius) {
        this.celsius = celsius;
    }

    public String getHigh() {
        return formatTemperature(high);
    }

    public String getLow() {
        return formatTemperature(low);
    }

    private String formatTemperature(String fahrenheit) {
        // Gives "" before any forecast has set a value.
        if (fahrenheit == null) {
            return "";
        }
        // For example, "72" gives "72°F", or the converted value with "°C" when celsius is set.
        return celsius ? WidgetWeatherActivity.fahrenheitToCelsius(fahrenheit) + "\u00B0C" : fahrenheit + "\u00B0F";
    }

    void save(SharedPreferences.Editor editor) {
        // Only fills the editor, so the caller must apply or commit it. high and low may be null,
        // and read gives them back as null.
        editor.putString("city", cityName)
                .putString("current_temp", temperatureText)
                .putInt("icon_res", iconResource)
                .putInt("condition_code", conditionCode)
                .putString("high", high)
                .putString("low", low)
                .putString("details", details);
    }

    static WeatherData read(SharedPreferences prefs) {
        String city = prefs.getString("city", null);
        // With no saved city nothing else is read and the caller gets null.
        if (city == null) {
            return null;
        }
        WeatherData data = new WeatherData(city);
        data.temperatureText = prefs.getString("current_temp", "");
        data.iconResource = prefs.getInt("icon_res", 0);
        // The default -1 matches a new object's "not fetched" value.
        data.conditionCode = prefs.getInt("condition_code", -1);
        data.high = prefs.getString("high", null);
        data.low = prefs.getString("low", null);
        data.details = prefs.getString("details", "");
        // Any stored value other than "C", or none, means Fahrenheit.
        data.celsius = "C".equals(prefs.getString("unit", "F"));
        return data;
    }
}
