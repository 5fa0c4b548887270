/*
 * Handles only message 6, on its looper's thread, by matching themes against the selected labels
 * there. It then posts the result to updateHandler, where themes is replaced and message 7
 * follows.
 */
package com.welrovan.theme.store;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.welrovan.theme.store.themedata.ThemeData;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs on the filter thread. Message 6 keeps the themes whose tags hold every selected label; the
 * narrowed list is handed to the main thread, which then gets message 7 to redraw.
 */
class FilterHandler extends Handler {
    final NewThemeTabActivity activity;

    FilterHandler(NewThemeTabActivity activity, Looper looper) {
        super(looper);
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what != 6) {
            return;
        }
        // Works on copies, so changes to the activity's lists during the loop do not affect it.
        final List<String> labels = new ArrayList<>(activity.selectedLabels);
        final List<ThemeData> matches = new ArrayList<>();
        for (ThemeData theme : new ArrayList<>(activity.allThemes)) {
            // A theme is kept only if its tags include every label. Labels a and b keep a theme
            // tagged a, b, c but drop one tagged a alone, and no labels would keep every theme.
            if (theme.themeTags.containsAll(labels)) {
                matches.add(theme);
            }
        }
        // The themes list is changed on updateHandler's thread, not on this one.
        activity.updateHandler.post(new Runnable() {
            @Override
            public void run() {
                activity.themes.clear();
                activity.themes.addAll(matches);
                activity.updateHandler.sendEmptyMessage(7);
            }
        });
    }
}
