/*
 * Click handler for the edit-mode widget entry. Each click builds a Runnable and posts it on the
 * window's decor-view handler, delayed by Launcher.SCALE_ANIMATION_DELAYED. When it runs, it logs
 * edit-mode events through SizeFormatter and opens widgets. On API 16 and up it opens the
 * launcher's widgets view; on older versions it shows a MaterialDialog listing shortcuts and
 * widgets, handled by ActionOrWidgetClickListener.
 */
package com.jallevia.launcher;

import android.os.Build;
import android.view.View;

import com.model.x.launcher.R;
import com.jallevia.launcher.dialog.MaterialDialog;

import app.util3.SizeFormatter;

/**
 * Opens widgets after the scale animation delay.
 */
class OpenWidgetsClickListener implements View.OnClickListener {    OpenWidgetsClickListener(Launcher  launcher) {
        // The launcher is the context for the events, the source of the strings and dialog, and
        // the owner of the window whose handler runs the action.
        this.launcher = launcher;
    }
    
    @Override
    public void onClick(View view) {
        // The work is wrapped so that it can be posted and run after the delay instead of inside
        // the click.
        Runnable action = new Runnable() {
            @Override
            public void run() {
                // Two edit-mode click events are logged with the type "widget" before anything
                // opens.
                SizeFormatter.trackEventWithType(launcher, "202006_edit_mode_click", "widget");
                SizeFormatter.trackEventWithType(launcher, "edit_mode_click_item_p", "widget");
                String items[];
                // API 16 and up opens the widgets view directly; older versions first ask to
                // choose shortcuts or widgets.
                if (Build.VERSION.SDK_INT >= 16) {
                    launcher.showWidgetsView(true, true);
                } else {
                    // The array fixes the list order: shortcuts first, widgets second.
                    items = new String[2];
                    items[0] = launcher.getString(R.string.shortcuts);
                    items[1] = launcher.getString(R.string.widgets);
                    MaterialDialog materialdialog = new MaterialDialog(launcher);
                    materialdialog.setItems(items, new ActionOrWidgetClickListener(launcher));
                    materialdialog.show();
                }
                // Logged after either path, in addition to the two edit-mode events above.
                SizeFormatter.trackEventWithType(launcher.getApplicationContext(), "editMode", "widget");

            }
        };
        // action is a new object on each click, so removeCallbacks does not cancel a runnable
        // posted by an earlier click.
        launcher.getWindow().getDecorView().getHandler().removeCallbacks(action);
        // The delay is in milliseconds. The action runs on the thread of the decor view's handler.
        launcher.getWindow().getDecorView().getHandler().postDelayed(action, Launcher.SCALE_ANIMATION_DELAYED);

    }

    private final Launcher launcher;
}
