/*
 * Saves the five toolbar tab values as one string, asks LauncherService to refresh the toolbar
 * when it is enabled, and closes the screen.
 */
package com.jallevia.notificationtoolbar;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.jallevia.launcher.LauncherService;
import com.jallevia.launcher.setting.data.SettingData;

class SaveToolbarClickListener implements View.OnClickListener {

    final NotificationToolbarMoreActivity activity;

    SaveToolbarClickListener(NotificationToolbarMoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Values go in a fixed order, each followed by a semicolon, so values 1,0,1,1,0 give
        // 1;0;1;1;0; and a missing key appends the text null.
        StringBuffer tab = new StringBuffer();
        tab.append(activity.tabValues.get("TAB_ALL_APPS")).append(";")
                .append(activity.tabValues.get("TAB_WIFI")).append(";")
                .append(activity.tabValues.get("TAB_DATA")).append(";")
                .append(activity.tabValues.get("TAB_TORCH")).append(";")
                .append(activity.tabValues.get("TAB_BOOST")).append(';');

        SettingData.setNotificationToolbarMore(activity.context, tab.toString());

        // Operation 100 is sent only when the toolbar is enabled, so saving while it is off just
        // stores the string.
        if (SettingData.getCommonEnableNotificationToolbar(activity.context))
            activity.startService(new Intent(activity, LauncherService.class).setAction("com.model.x.launcher.ACTION_NOTIFICATION_TOOLBAR").putExtra("extra_tools_notify_operation", 100));

        ((Activity) activity.context).finish();
    }
}
