/*
 * Shows the current weather plus an estimated temperature for each of the next six hours.
 * initViews picks the layout id, inflates and binds the views, then renders. The click listener
 * registers the widget so that the weather screen can call onWeatherChanged, which reloads stored
 * weather and hands it to renderWeather. renderWeather fills the header, reads the unit preference
 * into isCelsius and builds a 24-hour temperature curve in tempCache from the day's low and high.
 * selectLayout, bindViews and renderWeather are overridable steps that a subclass uses to swap the
 * layout and add views, and onMeasure shrinks the text to fit shares of a two-cell height.
 */
package com.jallevia.widget.weather;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.model.x.launcher.R;
import com.umeng.analytics.MobclickAgent;
import com.weather.widget.WeatherData;
import com.weather.widget.WidgetWeatherActivity;
import com.jallevia.launcher.CellLayout;
import com.jallevia.widget.BasicWidgetHostView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

public class HourlyWeatherWidget extends BasicWidgetHostView implements WidgetWeatherActivity.WeatherCallback {
    /**
     * Holds the three views of one hourly slot; the slots are filled in list order, one hour
     * apart.
     */
    public static class HourHolder {
        public TextView hourText;
        public ImageView iconView;
        public TextView tempView;

        HourHolder(TextView hourView, ImageView iconView, TextView tempView) {
            this.hourText = hourView;
            this.iconView = iconView;
            this.tempView = tempView;
        }
    }

    int layoutId = R.layout.weather_ios_widget_layout_4x2;
    TextView locationView;
    TextView temperatureView, rangeView, stateView;
    ImageView iconView2, locationIcon;
    ViewGroup container2;
    ArrayList<HourHolder> hourSlots;
    /**
     * Set from the unit preference on each render that has weather data; subclasses read it to
     * pick how they show their own temperatures.
     */
    boolean isCelsius;
    /**
     * Hour of day (0-23) mapped to its estimated temperature, filled all at once on the first miss
     * and cleared on every render with weather data.
     */
    HashMap<Integer, Integer> tempCache;

    public HourlyWeatherWidget(Context context) {
        super(context);
    }

    @Override
    public String getWidgetName() {
        return getResources().getString(R.string.yahoo_weather);
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Order matters: the layout id must be set before bindViews() inflates it, and the views
        // must be bound before onWeatherChanged() fills them.
        selectLayout();
        bindViews();
        onWeatherChanged(null);
    }

    @Override
    public void onWeatherChanged(WeatherData data) {
        // The argument is ignored; renderWeather always gets the stored weather, which is null
        // until some has been saved.
        renderWeather(WidgetWeatherActivity.getWeatherData(WidgetWeatherActivity.getWeatherPreferences(getContext()), null));
    }

    public void bindViews() {
        // Both collections are recreated, so calling bindViews again drops the earlier slots and
        // cached temperatures.
        hourSlots = new ArrayList<>();
        tempCache = new HashMap<>();
        LayoutInflater.from(launcher).inflate(layoutId, container, true);
        container.setStartColor(0xFF2E88BF);
        container.setEndColor(0xFF63A8CA);

        locationView = findViewById(R.id.weather_location);
        temperatureView = findViewById(R.id.temperature);
        rangeView = findViewById(R.id.temperature_range);
        stateView = findViewById(R.id.weather_state);
        iconView2 = findViewById(R.id.weather_icon);
        container2 = findViewById(R.id.weather_container);
        locationIcon = findViewById(R.id.weather_location_iv);
        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WidgetWeatherActivity.startWeatherActivity(launcher);
                MobclickAgent.onEvent(launcher, "desktop_click_weather");
                // Registers this widget so the weather screen can call onWeatherChanged() back after a
                // change.
                WidgetWeatherActivity.setWeatherCallback(HourlyWeatherWidget.this);
            }
        });

        TextView hourView1 = findViewById(R.id.daily_hour1_tv);
        TextView tempView1 = findViewById(R.id.daily_hour1_temp);
        ImageView iconView1 = findViewById(R.id.daily_hour1_iv);
        // Slots are appended in the order of the layout ids 1 to 6, which is the order
        // renderWeather walks them with increasing hours.
        hourSlots.add(new HourHolder(hourView1, iconView1, tempView1));

        TextView hourView2 = findViewById(R.id.daily_hour2_tv);
        TextView tempView2 = findViewById(R.id.daily_hour2_temp);
        ImageView iconView3 = findViewById(R.id.daily_hour2_iv);
        hourSlots.add(new HourHolder(hourView2, iconView3, tempView2));

        TextView hourView3 = findViewById(R.id.daily_hour3_tv);
        TextView tempView3 = findViewById(R.id.daily_hour3_temp);
        ImageView iconView4 = findViewById(R.id.daily_hour3_iv);
        hourSlots.add(new HourHolder(hourView3, iconView4, tempView3));

        TextView hourView4 = findViewById(R.id.daily_hour4_tv);
        TextView tempView4 = findViewById(R.id.daily_hour4_temp);
        ImageView iconView5 = findViewById(R.id.daily_hour4_iv);
        hourSlots.add(new HourHolder(hourView4, iconView5, tempView4));

        TextView hourView5 = findViewById(R.id.daily_hour5_tv);
        TextView tempView5 = findViewById(R.id.daily_hour5_temp);
        ImageView iconView6 = findViewById(R.id.daily_hour5_iv);
        hourSlots.add(new HourHolder(hourView5, iconView6, tempView5));

        TextView hourView6 = findViewById(R.id.daily_hour6_tv);
        TextView tempView6 = findViewById(R.id.daily_hour6_temp);
        ImageView iconView7 = findViewById(R.id.daily_hour6_iv);
        hourSlots.add(new HourHolder(hourView6, iconView7, tempView6));
    }

    public void selectLayout() {
        // Subclasses override this to choose a different layout; bindViews inflates whatever id is
        // set here.
        layoutId = R.layout.weather_ios_widget_layout_4x2;
    }

    public void renderWeather(WeatherData weatherData) {
        // Slots start at the hour after the current one; hour itself is never wrapped, only
        // reduced by % 24 and % 12 in the loops, so at 22:40 the six slots read 11PM, 12AM, 1AM,
        // 2AM, 3AM, 4AM.
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY) + 1;

        if(weatherData != null) {
            //unit
            String unit;
            SharedPreferences preferences = getContext().getSharedPreferences("widget_weather_preference", 0);
            // The unit comes from a separate preference file and defaults to Fahrenheit when
            // unset; any value other than "C" counts as Fahrenheit.
            CharSequence unitPreference = preferences.getString("unit", "F");
            if (unitPreference.equals("C")) {
                if (!isCelsius) {
                    tempCache.clear();
                }
                isCelsius = true;
                // The unit string is only appended as a label to the numbers parsed from low and
                // high; those numbers are not converted.
                unit = "°C";
            } else {
                if (isCelsius) {
                    tempCache.clear();
                }
                isCelsius = false;
                unit = "°F";
            }
            locationView.setText(weatherData.getCityName());

            //icon
            try {
                iconView2.setImageResource(weatherData.getIconResource());
            } catch (Exception e) {
                iconView2.setImageResource(R.drawable.weather_unknow);
            }

            //temperature and range
            temperatureView.setText(weatherData.getTemperatureText());
            rangeView.setText(new StringBuilder("H:").append(weatherData.getHigh()).append(" L:").append(weatherData.getLow()).toString());

            //weather state
            stateView.setText(weatherData.getState());

            // Low and high are parsed after the degree suffix and spaces are removed;
            // Integer.parseInt throws NumberFormatException if anything but an integer is left,
            // and this method does not catch it.
            int start = Integer.parseInt(weatherData.getLow().replace("\u00B0C", "").replace("\u00B0F", "").trim());
            int end = Integer.parseInt(weatherData.getHigh().replace("\u00B0C", "").replace("\u00B0F", "").trim());
            // Clearing here means each render computes the curve afresh from the current low and
            // high.
            tempCache.clear();
            for (HourHolder hourHolder : hourSlots) {
                int displayHour = hour % 12;
                if (displayHour == 0) {
                    displayHour = 12;
                }
                int curHour = hour % 24;

                Integer tempObj = tempCache.get(curHour);
                if (tempObj == null) {
                    // On a miss the whole curve is written. Hours 2 to 13 rise from the low by
                    // range/13 per step and are capped at the high at 13. Hours 16 to 22 fall from
                    // the high by range/7 per step and are floored at the low at 22. With low 10
                    // and high 23: hour 2 gives 11, 7 gives 16, 8 gives 18 (one step is skipped),
                    // 13 gives 23, 16 gives 21 and 19 gives 16.
                    int degreeRange = end - start;
                    //14,15点取最高温，23,0,1点取最低温
                    if (curHour == 14 || curHour == 15) {
                        // Hours 14 and 15, and 23, 0 and 1 below, are written only when the
                        // missing hour is one of them, so a later slot at such an hour misses
                        // again and rewrites the whole map.
                        tempCache.put(14, end);
                        tempCache.put(15, end);
                    }
                    if (curHour == 0 || curHour == 1 || curHour == 23) {
                        tempCache.put(0, start);
                        tempCache.put(1, start);
                        tempCache.put(23, start);
                    }
                    float baseDegreeForEveryHourForNight = degreeRange / 13.0f;
                    float baseDegreeForEveryHourForDay = degreeRange / 7.0f;
                    tempCache.put(2, (int) Math.ceil(start + 1 * baseDegreeForEveryHourForNight));
                    tempCache.put(3, (int) Math.ceil(start + 2 * baseDegreeForEveryHourForNight));
                    tempCache.put(4, (int) Math.ceil(start + 3 * baseDegreeForEveryHourForNight));
                    tempCache.put(5, (int) Math.ceil(start + 4 * baseDegreeForEveryHourForNight));
                    tempCache.put(6, (int) Math.ceil(start + 5 * baseDegreeForEveryHourForNight));
                    tempCache.put(7, (int) Math.ceil(start + 6 * baseDegreeForEveryHourForNight));
                    //跳过
                    tempCache.put(8, (int) Math.ceil(start + 8 * baseDegreeForEveryHourForNight));
                    tempCache.put(9, (int) Math.ceil(start + 9 * baseDegreeForEveryHourForNight));
                    //10,11,12时向下取整
                    tempCache.put(10, (int) Math.floor(start + 10 * baseDegreeForEveryHourForNight));
                    tempCache.put(11, (int) Math.floor(start + 11 * baseDegreeForEveryHourForNight));
                    tempCache.put(12, (int) Math.floor(start + 12 * baseDegreeForEveryHourForNight));
                    tempCache.put(13, (int) Math.min(end, Math.floor(start + 13 * baseDegreeForEveryHourForNight)));

                    //16-18 小时 向下取整, 19-22 小时 向上取整
                    tempCache.put(16, (int) Math.floor(end - 1 * baseDegreeForEveryHourForDay));
                    tempCache.put(17, (int) Math.floor(end - 2 * baseDegreeForEveryHourForDay));
                    tempCache.put(18, (int) Math.floor(end - 3 * baseDegreeForEveryHourForDay));
                    tempCache.put(19, (int) Math.ceil(end - 4 * baseDegreeForEveryHourForDay));
                    tempCache.put(20, (int) Math.ceil(end - 5 * baseDegreeForEveryHourForDay));
                    tempCache.put(21, (int) Math.ceil(end - 6 * baseDegreeForEveryHourForDay));
                    tempCache.put(22, (int) Math.max(start, Math.ceil(end - 7 * baseDegreeForEveryHourForDay)));
                    // curHour is 0 to 23, and by this lookup the missing hour has been written in
                    // every case, so the unboxing below gets a value.
                    tempObj = tempCache.get(curHour);
                }
                int temp = tempObj;
                hourHolder.tempView.setText(temp + unit);
                // Every slot gets the current condition icon; the hourly estimate changes only the
                // temperature.
                hourHolder.iconView.setImageResource(weatherData.getIconResource());
                // Hours 0-11 show AM, so noon reads 12PM and midnight 12AM.
                hourHolder.hourText.setText(displayHour + (curHour >= 12 ? "PM" : "AM"));
                hour++;
            }
        } else {
            locationView.setText(getResources().getString(R.string.click_to_set_location));
            temperatureView.setText("");
            rangeView.setText("");
            stateView.setText("");

            // Without data the hour labels are still written, with blank temperatures and no
            // icons.
            for (HourHolder hourHolder : hourSlots) {
                int displayHour = hour % 12;
                if (displayHour == 0) {
                    displayHour = 12;
                }
                int curHour = hour % 24;
                hourHolder.tempView.setText("");
                hourHolder.iconView.setImageDrawable(null);
                hourHolder.hourText.setText(displayHour + (curHour >= 12 ? "PM" : "AM"));
                hour++;
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        ViewGroup.LayoutParams lp = container.getLayoutParams();
        CellLayout.LayoutParams param = (CellLayout.LayoutParams) getLayoutParams();
        // Unlike the compact widget, the ratios below are taken of this two-cell height, not the
        // full container height, and no width or square limit is applied.
        int curHeight = lp.height / param.cellVSpan * 2; //height of two cells

        locationView.setTextSize(14);
        int locHeight;
        for (; ; ) {
            locationView.measure(0, 0);
            locHeight = locationView.getMeasuredHeight();
            // Each label shrinks in 2 px steps from its starting size until its natural height is
            // at most its share: 12% here, 28.8% for the temperature and 11.5% for the range; a
            // 300 px two-cell height caps the location text at 36 px.
            if (0.12 * curHeight < locHeight) {
                locationView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (locationView.getTextSize() - 2));
            } else
                break;
        }
        ((View) locationIcon.getParent()).measure(0, MeasureSpec.makeMeasureSpec(locHeight, MeasureSpec.EXACTLY));
        locationIcon.measure(MeasureSpec.makeMeasureSpec(locHeight, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(locHeight, MeasureSpec.EXACTLY));

        int tmpHeight;
        temperatureView.setTextSize(43);
        for (; ; ) {
            temperatureView.measure(0, 0);
            tmpHeight = temperatureView.getMeasuredHeight();
            if (0.288 * curHeight < tmpHeight) {
                temperatureView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (temperatureView.getTextSize() - 2));
            } else
                break;
        }

        int tempHeight = iconView2.getMeasuredHeight();

        int rangeHeight;
        rangeView.setTextSize(13);
        for (; ; ) {
            rangeView.measure(0, 0);
            rangeHeight = rangeView.getMeasuredHeight();
            if (0.115 * curHeight < rangeHeight) {
                rangeView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (rangeView.getTextSize() - 2));
            } else
                break;
        }
        stateView.setTextSize(TypedValue.COMPLEX_UNIT_PX, rangeView.getTextSize());
        stateView.measure(0, 0);
        int stHeight = stateView.getMeasuredHeight();

        // -1 marks that the first label fit at 12 sp; otherwise this holds the last shrunk pixel
        // size.
        float defaultHourSize = -1;
        if (hourSlots.size() > 0) {
            // Only the first slot is probed, and its final size is reused for every hour and
            // temperature text.
            HourHolder hourHolder = hourSlots.get(0);
            hourHolder.hourText.setTextSize(12);
            hourHolder.hourText.measure(0, 0);
            int hourHeight = hourHolder.hourText.getMeasuredHeight();
            for (; ; ) {
                if (0.11 * curHeight < hourHeight) {
                    hourHolder.hourText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (hourHolder.hourText.getTextSize() - 2));
                    hourHolder.hourText.measure(0, 0);
                    hourHeight = hourHolder.hourText.getMeasuredHeight();
                    defaultHourSize = hourHolder.hourText.getTextSize();
                } else
                    break;
            }
            // only applied to all slots when the first one had to shrink
            if (defaultHourSize > 0) {
                for (HourHolder hourHolder1 : hourSlots) {
                    hourHolder1.hourText.setTextSize(TypedValue.COMPLEX_UNIT_PX, defaultHourSize);
                    hourHolder1.tempView.setTextSize(TypedValue.COMPLEX_UNIT_PX, defaultHourSize);
                    // Each label and temperature is measured with a height fixed to the probed
                    // label's height, and then the slot's parent is measured again.
                    hourHolder1.hourText.measure(0, MeasureSpec.makeMeasureSpec(hourHeight, MeasureSpec.EXACTLY));
                    hourHolder1.tempView.measure(0, MeasureSpec.makeMeasureSpec(hourHeight, MeasureSpec.EXACTLY));
                    ((ViewGroup) hourHolder1.hourText.getParent()).measure(0, 0);
                }
            }
        }
        // container2 is null when the inflated layout has no weather_container view. Otherwise the
        // same rest-against-padding rule as the compact widget applies, e.g. a rest of 50 against
        // 30 + 30 padding gives 25 at top and at bottom.
        if (container2 != null) {
            int padTop = container2.getPaddingTop();
            int padBottom = container2.getPaddingBottom();
            int rest = curHeight - locHeight - tmpHeight - tempHeight - rangeHeight - stHeight;
            if (rest < padTop + padBottom) {
                container2.setPadding(container2.getPaddingLeft(), rest / 2, container2.getPaddingRight(), rest / 2);
            }
        }
    }
}
