/*
 * Completion callback for ThemeWidget.reloadThemes: whatever string and code it receives, it has
 * ThemeWidget's adapter redraw 1000 ms later through the widget's Handler.
 */
package com.jallevia.slidingmenu.custom;

import com.midelor.util.ResultCallback;

class ThemeListRefresher implements ResultCallback {
    final ThemeWidget owner;

    ThemeListRefresher(ThemeWidget themeWidget) {
        this.owner = themeWidget;
    }

    @Override
    public void back(String str, int i) {
        this.owner.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ThemeListRefresher.this.owner.adapter.notifyDataSetChanged();
            }
        }, 1000);
    }
}
