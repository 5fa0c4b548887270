/*
 * Extends the hourly widget with a five-day forecast: selectLayout swaps in a larger layout, and
 * bindViews adds five day rows after the parent's views. renderWeather first runs the parent's
 * rendering and then fills the rows from stored forecast data. The isCelsius value set during that
 * first step decides the unit of the rows, so the call order inside renderWeather matters.
 */
package com.jallevia.widget.weather;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.model.x.launcher.R;
import com.weather.widget.WeatherForecast;
import com.weather.widget.WeatherParser;
import com.weather.widget.WeatherData;
import com.weather.widget.WidgetWeatherActivity;

import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParserException;

public class WeeklyWeatherWidget extends HourlyWeatherWidget implements WidgetWeatherActivity.WeatherCallback {

    ArrayList<DayHolder> dayViews;

    WeatherForecast forecast;

    public WeeklyWeatherWidget(Context context) {
        super(context);
        // Renders again once the parent constructor has returned, so the forecast rows get filled
        // from stored data.
        onWeatherChanged(null);
    }

    @Override
    public String getWidgetName() {
        return getResources().getString(R.string.yahoo_weather);
    }

    @Override
    public void bindViews() {
        super.bindViews();

        // Rows are added from week 1 to week 5, matching forecast days from the first onward.
        dayViews = new ArrayList<>();
        TextView dayView;
        TextView lowView;
        TextView highView;
        ImageView iconView4;
        dayView = (TextView) findViewById(R.id.week_1_tv);
        lowView = (TextView) findViewById(R.id.week_1_low_tv);
        highView = (TextView) findViewById(R.id.week_1_high_tv);
        iconView4 = (ImageView) findViewById(R.id.week_1_iv);
        dayViews.add(new DayHolder(dayView, lowView, highView, iconView4));

        dayView = (TextView) findViewById(R.id.week_2_tv);
        lowView = (TextView) findViewById(R.id.week_2_low_tv);
        highView = (TextView) findViewById(R.id.week_2_high_tv);
        iconView4 = (ImageView) findViewById(R.id.week_2_iv);
        dayViews.add(new DayHolder(dayView, lowView, highView, iconView4));

        dayView = (TextView) findViewById(R.id.week_3_tv);
        lowView = (TextView) findViewById(R.id.week_3_low_tv);
        highView = (TextView) findViewById(R.id.week_3_high_tv);
        iconView4 = (ImageView) findViewById(R.id.week_3_iv);
        dayViews.add(new DayHolder(dayView, lowView, highView, iconView4));

        dayView = (TextView) findViewById(R.id.week_4_tv);
        lowView = (TextView) findViewById(R.id.week_4_low_tv);
        highView = (TextView) findViewById(R.id.week_4_high_tv);
        iconView4 = (ImageView) findViewById(R.id.week_4_iv);
        dayViews.add(new DayHolder(dayView, lowView, highView, iconView4));

        dayView = (TextView) findViewById(R.id.week_5_tv);
        lowView = (TextView) findViewById(R.id.week_5_low_tv);
        highView = (TextView) findViewById(R.id.week_5_high_tv);
        iconView4 = (ImageView) findViewById(R.id.week_5_iv);
        dayViews.add(new DayHolder(dayView, lowView, highView, iconView4));
    }

    @Override
    public void selectLayout() {
        layoutId = R.layout.weather_ios_widget_layout_4x4;
    }

    @Override
    public void renderWeather(WeatherData data) {
        // Runs first because it updates isCelsius from the unit preference when weather data
        // exists, and the rows below read that value.
        super.renderWeather(data);

        try {
            WeatherForecast futureForecast = WeatherParser.parseForecast(WidgetWeatherActivity.getForecastData(WidgetWeatherActivity.getWeatherPreferences(getContext()), null));
            if(futureForecast != null){
                // A null parse result keeps the previously parsed forecast, so the rows keep
                // showing the last good data.
                forecast = futureForecast;
            }
            // With fewer than five forecast days all rows stay untouched; otherwise at most as
            // many days as there are rows are shown.
            if(dayViews == null || forecast.getForecasts() == null || forecast.getForecasts().size() < 5) return;

            int[] icons = WeatherForecast.getSmallIconResources();
            List<WeatherForecast.ForecastDay> daily = forecast.getForecasts();
            WeatherForecast.ForecastDay day;
            int code;
            for(int i = 0; i < daily.size() && i < dayViews.size(); i++){
                DayHolder holder = dayViews.get(i);
                day = daily.get(i);
                holder.dayText.setText(day.day);
                if(isCelsius){
                    // For Celsius the forecast values go through fahrenheitToCelsius; otherwise
                    // they are shown unchanged with °F.
                    holder.lowText.setText(WidgetWeatherActivity.fahrenheitToCelsius(day.low) + "°C");
                    holder.highText.setText(WidgetWeatherActivity.fahrenheitToCelsius(day.high) + "°C");
                } else {
                    holder.lowText.setText(day.low + "°F");
                    holder.highText.setText(day.high + "°F");
                }
                // A code outside the small-icon table leaves the row's previous icon in place. A
                // non-numeric code throws, and the catch below stops the filling of later rows.
                code = Integer.parseInt(day.code);
                if(code >= 0 && code < icons.length){
                    holder.iconView.setImageResource(icons[code]);
                }
            }

        } catch (XmlPullParserException e){
            e.printStackTrace();
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        container.getLayoutParams();
    }

    /**
     * Holds the day name, low, high and icon views of one forecast row.
     */
    private static class DayHolder {
        TextView dayText, lowText, highText;
        ImageView iconView;

        DayHolder(TextView dayView, TextView lowView, TextView highView, ImageView iconView){
            this.dayText = dayView;
            this.lowText = lowView;
            this.highText = highView;
            this.iconView = iconView;
        }
    }
}
