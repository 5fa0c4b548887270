/*
 * Scroll-change listener that WeatherWidget adds to its view tree; the constructor ignores its
 * widget argument and onScrollChanged does nothing.
 */
package com.jallevia.slidingmenu.custom;

import android.view.ViewTreeObserver;

class EmptyScrollListener implements ViewTreeObserver.OnScrollChangedListener {
    EmptyScrollListener(WeatherWidget weatherWidget) {
    }

    @Override
    public void onScrollChanged() {
    }
}
