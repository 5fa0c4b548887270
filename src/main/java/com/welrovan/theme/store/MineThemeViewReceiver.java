/*
 * Broadcast receiver for the theme view: uninstall broadcasts go to
 * MineThemeView.applyOrUninstall, and apply broadcasts pass the serialized ThemeData and its
 * position to the adapter's updateItem.
 */
package com.welrovan.theme.store;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.welrovan.theme.store.themedata.ThemeData;

class MineThemeViewReceiver extends BroadcastReceiver {
    final MineThemeView view;

    MineThemeViewReceiver(MineThemeView view) {
        this.view = view;
    }

    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (TextUtils.equals(action, "uninstall_theme")) {
            int intExtra = intent.getIntExtra("uninstall_position", 0);
            String stringExtra = intent.getStringExtra("uninstall_pkg");
            String stringExtra2 = intent.getStringExtra("uninstall_name");
            MineThemeView mineThemeView = this.view;
            MineThemeView.applyOrUninstall(mineThemeView, stringExtra, intExtra, stringExtra2);
        }
        // This is a separate if, not else-if, so both action checks run on every broadcast.
        if (TextUtils.equals(action,
                this.view.context.getPackageName() + ".ACTION_APPLY_THEME")) {
            ThemeData themeData = (ThemeData) intent.getSerializableExtra("theme_data");
            int intExtra2 = intent.getIntExtra("position", 0);
            if (this.view.adapter != null) {
                // A missing theme_data extra gives null, so updateItem keeps the list unchanged
                // but still clears the previously applied flag.
                this.view.adapter.updateItem(intExtra2, themeData);
            }
        }
    }
}
