/*
 * Feeds a RecyclerView with one row per forecast item, each inflated from the hour-forecast layout
 * and filled with high and low temperatures, a text field and a small weather icon. setForecasts
 * swaps in a whole list and triggers a full rebind. The inner view holder looks up its four child
 * views once, when it is created, and applies white text at that point from the flag given to the
 * constructor.
 */
package com.jallevia.slidingmenu.custom;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.model.x.launcher.R;
import com.weather.widget.WeatherForecast;
import com.weather.widget.WidgetWeatherActivity;

import java.util.ArrayList;

public class HourlyForecastAdapter extends RecyclerView.Adapter {
    protected boolean whiteText;
    protected boolean convertUnits;
    LayoutInflater inflater;
    /**
     * Kept by reference, not copied; while it is null, getItemCount reports zero rows.
     */
    private ArrayList<WeatherWidget.ForecastItem> forecasts;

    public HourlyForecastAdapter(Context context, boolean whiteText) {
        this.inflater = LayoutInflater.from(context);
        this.whiteText = whiteText;
    }

    /**
     * Replaces the list and calls notifyDataSetChanged so every visible row rebinds; no per-item
     * diffing is done.
     */
    public void setForecasts(ArrayList<WeatherWidget.ForecastItem> pinnedForecasts) {
        this.forecasts = pinnedForecasts;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        if (forecasts == null) return 0;
        return forecasts.size();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, int position) {
        final HourlyViewHolder holder = (HourlyViewHolder) viewHolder;
        final WeatherWidget.ForecastItem forecast = forecasts.get(position);

        String maxTemp = forecast.highTemp;
        String minTemp = forecast.lowTemp;

        // When convertUnits is set, the raw high and low strings go through fahrenheitToCelsius
        // before the degree sign is appended.
        if (convertUnits) {
            maxTemp = WidgetWeatherActivity.fahrenheitToCelsius(forecast.highTemp);
            minTemp = WidgetWeatherActivity.fahrenheitToCelsius(forecast.lowTemp);
        }

        holder.maxTempText.setText(maxTemp + "°");
        holder.minTempText.setText(minTemp + "°");
        holder.timeText.setText(forecast.icon);

        int[] icons = WeatherForecast.getSmallIconResources();
        // The item code indexes the small-icon table directly; a negative or out-of-range code
        // skips setImageResource, so a recycled row keeps the image it showed before.
        if (forecast.code >= 0 && forecast.code < icons.length) {
            holder.weatherIcon.setImageResource(icons[forecast.code]);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        View itemView = inflater.inflate(R.layout.recycler_hour_forecast, parent,
                false);
        return new HourlyViewHolder(itemView);
    }

    class HourlyViewHolder extends RecyclerView.ViewHolder {
        private TextView timeText, minTempText, maxTempText;
        private ImageView weatherIcon;

        HourlyViewHolder(View itemView) {
            super(itemView);
            timeText = (TextView) itemView.findViewById(R.id.forecast_time);
            weatherIcon = (ImageView) itemView.findViewById(R.id.forecast_weather);
            minTempText = (TextView) itemView.findViewById(R.id.forecast_temperature_min);
            maxTempText = (TextView) itemView.findViewById(R.id.forecast_temperature_max);

            // Each holder reads whiteText once, at creation, so only rows created after a change
            // to the flag pick it up.
            if (whiteText) {
                timeText.setTextColor(Color.WHITE);
                minTempText.setTextColor(Color.WHITE);
                maxTempText.setTextColor(Color.WHITE);
            }
        }
    }
}
