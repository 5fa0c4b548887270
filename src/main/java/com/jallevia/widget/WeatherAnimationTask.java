/*
 * Runnable that ends the given clock view's rotate animator, if one exists, and then refreshes
 * that view's display.
 */
package com.jallevia.widget;

class WeatherAnimationTask implements Runnable {
   final SamsungWeatherClockView clockView;

    WeatherAnimationTask(SamsungWeatherClockView clockView) {
        this.clockView = clockView;
    }

    @Override
    public void run() {
        if (this.clockView.rotateAnimator != null) {
            this.clockView.rotateAnimator.end();
        }
        this.clockView.refreshDisplay();
    }
}
