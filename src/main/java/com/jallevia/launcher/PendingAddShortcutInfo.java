package com.jallevia.launcher;

import android.content.pm.ActivityInfo;

/**
 * A shortcut-creating activity offered in edit mode; dropping it starts the activity, which
 * returns the shortcut.
 */
class PendingAddShortcutInfo extends PendingAddItemInfo {
    ActivityInfo activityInfo;

    public PendingAddShortcutInfo(ActivityInfo activityInfo) {
        this.activityInfo = activityInfo;
    }
}
