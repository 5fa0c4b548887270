package com.jallevia.launcher.widget;

import android.content.pm.ActivityInfo;

import com.jallevia.launcher.PendingAddItemInfo;

/**
 * A shortcut-creating activity offered in edit mode; dropping it starts the activity, which
 * returns the shortcut.
 */
public class PendingAddShortcutInfo extends PendingAddItemInfo {
    public ActivityInfo activityInfo;

    public PendingAddShortcutInfo(ActivityInfo activityInfo) {
        this.activityInfo = activityInfo;
    }
}
