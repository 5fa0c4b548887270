/*
 * Opens the weather screen from the widget's launcher, logs the click to analytics and registers
 * the widget as the weather activity's callback.
 */
package com.jallevia.slidingmenu.custom;

import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.weather.widget.WidgetWeatherActivity;

class WeatherClickListener implements View.OnClickListener {
    final WeatherOs14Widget item;

    WeatherClickListener(WeatherOs14Widget weatherOs14Widget) {
        item = weatherOs14Widget;
    }

    @Override
    public void onClick(View view) {
        WidgetWeatherActivity.startWeatherActivity(item.launcher);
        MobclickAgent.onEvent(item.launcher, "desktop_click_weather");
        WidgetWeatherActivity.setWeatherCallback(item);
    }
}
