/*
 * Toggles one app's checked flag in the paged picker, redraws its check mark, and tells the
 * activity's selection listener, if any, that the selection changed.
 */
package com.welrovan.select.activities;

import android.view.View;
import android.widget.ImageView;

import com.model.x.launcher.R;

import apps.data.AppInfo2;

/**
 * A tap on an app of the picker's grid checks or unchecks it.
 */
class AppItemClickListener implements View.OnClickListener {
    final SelectAppsActivity activity;
    final AppInfo2 app;
    final ImageView check;

    AppItemClickListener(SelectAppsActivity activity, AppInfo2 app, ImageView check) {
        this.activity = activity;
        this.app = app;
        this.check = check;
    }

    @Override
    public void onClick(View v) {
        // The flag is stored on the AppInfo2 object, not in the listener, so it outlives this
        // view.
        app.checked = !app.checked;
        check.setImageResource(app.checked ? R.drawable.app_check : R.drawable.app_uncheck);
        if (activity.selectionListener != null) {
            activity.selectionListener.onSelectionChanged();
        }
    }
}
