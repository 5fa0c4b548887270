/*
 * Shows the current weather as a square launcher widget. The constructor inflates the layout into
 * the inherited container, binds the views and fills them once. A click opens the weather screen,
 * logs an analytics event and registers this widget as the callback, so later changes come back
 * through onWeatherChanged, which rereads stored weather data. onMeasure shrinks each text until
 * it fits a share of the container height, and it narrows the inner padding when the content would
 * not fit.
 */
package com.jallevia.widget.weather;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.model.x.launcher.R;
import com.umeng.analytics.MobclickAgent;
import com.weather.widget.WeatherData;
import com.weather.widget.WidgetWeatherActivity;
import com.jallevia.launcher.CellLayout;
import com.jallevia.widget.BasicWidgetHostView;

public class CompactWeatherWidget extends BasicWidgetHostView implements WidgetWeatherActivity.WeatherCallback {

    TextView locationView;
    AppCompatTextView temperatureView;
    TextView rangeView;
    TextView stateView;
    ImageView iconView3, locationIcon;

    ViewGroup container3;

    public CompactWeatherWidget(Context context) {
        super(context);
        LayoutInflater.from(launcher).inflate(R.layout.weather_ios_widget_layout, container, true);
        container.setStartColor(0xFF2E88BF);
        container.setEndColor(0xFF63A8CA);

        locationView = (TextView) findViewById(R.id.weather_location);
        locationIcon = (ImageView) findViewById(R.id.weather_location_iv);
        temperatureView = (AppCompatTextView) findViewById(R.id.temperature);
        rangeView = (TextView) findViewById(R.id.temperature_range);
        stateView = (TextView) findViewById(R.id.weather_state);
        iconView3 = (ImageView) findViewById(R.id.weather_icon);

        container3 = (ViewGroup) findViewById(R.id.weather_widget_container);
        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WidgetWeatherActivity.startWeatherActivity(launcher);
                MobclickAgent.onEvent(launcher, "desktop_click_weather");
                WidgetWeatherActivity.setWeatherCallback(CompactWeatherWidget.this);
            }
        });

        // Passing null works because onWeatherChanged reads stored data itself; with nothing
        // stored it shows the set-location prompt and blank temperatures.
        onWeatherChanged(null);
    }

    @Override
    public String getWidgetName() {
        return getResources().getString(R.string.yahoo_weather);
    }

    @Override
    public void onWeatherChanged(WeatherData data) {
        // The data argument is not used: the latest weather is loaded from the weather preferences
        // every time, so a null call and a callback call render the same thing.
        WeatherData weatherData = WidgetWeatherActivity.getWeatherData(WidgetWeatherActivity.getWeatherPreferences(getContext()), null);
        if(weatherData != null){
            //location
            locationView.setText(weatherData.getCityName());

            //icon
            try {
                // If setting the condition icon throws, the unknown-weather drawable is used
                // instead.
                iconView3.setImageResource(weatherData.getIconResource());
            } catch (Exception e) {
                iconView3.setImageResource(R.drawable.weather_unknow);
            }

            //temperature and range
            temperatureView.setText(weatherData.getTemperatureText());
            rangeView.setText(new StringBuilder("H:").append(weatherData.getHigh()).append(" L:").append(weatherData.getLow()).toString());

            //weather state
            stateView.setText(weatherData.getState());
        } else {
            locationView.setText(getResources().getString(R.string.click_to_set_location));
            temperatureView.setText("");
            rangeView.setText("");
            stateView.setText("");
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        ViewGroup.LayoutParams lp = container.getLayoutParams();
        CellLayout.LayoutParams param = (CellLayout.LayoutParams) getLayoutParams();
        // Integer division comes first, so this is the height of two cells: a 401 px container
        // spanning 2 rows gives 401 / 2 * 2 = 400.
        int curHeight = lp.height / param.cellVSpan * 2;
        int curWidth = lp.width / param.cellHSpan * 2;
        // Taking the smaller of the two-cell height and width gives a square, e.g. 400 tall and
        // 300 wide measure as 300 x 300.
        curHeight = Math.min(curHeight, curWidth); //fix to square
        container.measure(MeasureSpec.makeMeasureSpec(curHeight, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(curHeight, MeasureSpec.EXACTLY));

        locationView.setTextSize(14);

        int locHeight;
        for (; ; ) {
            // measure(0, 0) passes UNSPECIFIED specs, so this is the text's natural height; each
            // round cuts 2 px (getTextSize is in pixels, while setTextSize(14) above is in sp)
            // until the height is at most 12% of the container height, e.g. 36 px for 300.
            locationView.measure(0, 0);
            locHeight = locationView.getMeasuredHeight();
            if (0.12 * lp.height < locHeight) {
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
            if (0.288 * lp.height < tmpHeight) {
                temperatureView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (temperatureView.getTextSize() - 2));
            } else
                break;
        }

        // The icon height comes from the measure pass in super.onMeasure, not from a fresh measure
        // here.
        int tempHeight = iconView3.getMeasuredHeight();

        int rangeHeight;
        rangeView.setTextSize(13);
        for (; ; ) {
            rangeView.measure(0, 0);
            rangeHeight = rangeView.getMeasuredHeight();
            if (0.115 * lp.height < rangeHeight) {
                rangeView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (rangeView.getTextSize() - 2));
            } else
                break;
        }
        // The state line reuses the range view's final pixel size instead of shrinking on its own.
        stateView.setTextSize(TypedValue.COMPLEX_UNIT_PX, rangeView.getTextSize());
        stateView.measure(0, 0);

        int stHeight = stateView.getMeasuredHeight();

        int padTop = container3.getPaddingTop();
        int padBottom = container3.getPaddingBottom();
        // The height left after the five measured parts becomes the top and bottom padding only
        // when it is smaller than the current padding sum: a rest of 50 against 30 + 30 gives 25
        // at top and at bottom.
        int rest = curHeight - locHeight - tmpHeight - tempHeight - rangeHeight - stHeight;
        if(rest < padTop + padBottom){
            container3.setPadding(container3.getPaddingLeft(), rest / 2, container3.getPaddingRight(), rest / 2);
        }

    }
}
