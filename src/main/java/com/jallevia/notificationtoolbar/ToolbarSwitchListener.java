/*
 * Reacts to the toolbar switch by asking LauncherService to act on the toolbar, storing the new
 * state and broadcasting that it changed.
 */
package com.jallevia.notificationtoolbar;

import android.content.Intent;
import android.widget.CompoundButton;

import com.jallevia.launcher.LauncherService;
import com.jallevia.launcher.setting.data.SettingData;

class ToolbarSwitchListener implements CompoundButton.OnCheckedChangeListener {

    final NotificationToolbarMoreActivity activity;

    ToolbarSwitchListener(NotificationToolbarMoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The two intents differ only in the operation extra: 100 when checked, 101 when
        // unchecked; 100 is also what SaveToolbarClickListener sends to an enabled toolbar.
        activity.startService(isChecked ?
                new Intent(activity, LauncherService.class)
                        .setAction("com.model.x.launcher.ACTION_NOTIFICATION_TOOLBAR").putExtra
                                ("extra_tools_notify_operation", 100) :
                new Intent(activity, LauncherService.class)
                        .setAction("com.model.x.launcher.ACTION_NOTIFICATION_TOOLBAR").putExtra
                                ("extra_tools_notify_operation", 101));
        // This stored flag is what SaveToolbarClickListener reads to decide whether to send
        // operation 100.
        SettingData.setCommonEnableNotificationToolbar(activity.context, isChecked);
        // The broadcast carries no extras; receivers learn only that the setting changed.
        activity.sendBroadcast(new Intent("com.model.x.launcher.ACTION_NOTIFICATION_TOOLBAR_ENABLE_CHANGE"));
    }
}
