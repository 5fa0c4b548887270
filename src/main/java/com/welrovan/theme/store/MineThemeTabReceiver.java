/*
 * Broadcast receiver for the theme tab with two jobs. An uninstall broadcast is passed to
 * MineThemeTabView.uninstallThemeAt with its position, package and name. An apply broadcast
 * records the new current theme, recomputes every theme's applied flag and asks the view to
 * refresh its adapter.
 */
package com.welrovan.theme.store;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.welrovan.theme.store.themedata.ThemeData;

class MineThemeTabReceiver extends BroadcastReceiver {
    final MineThemeTabView view;

    MineThemeTabReceiver(MineThemeTabView view) {
        this.view = view;
    }

    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (TextUtils.equals(action, "uninstall_theme")) {
            // Position defaults to 0 when the extra is missing.
            int intExtra = intent.getIntExtra("uninstall_position", 0);
            String stringExtra = intent.getStringExtra("uninstall_pkg");
            String stringExtra2 = intent.getStringExtra("uninstall_name");
            MineThemeTabView mineThemeTabView = this.view;
            MineThemeTabView.uninstallThemeAt(mineThemeTabView, stringExtra, intExtra, stringExtra2);
        } else if (TextUtils.equals(action,
                view.getContext().getPackageName() + ".ACTION_APPLY_THEME")) {
            // A theme file name takes precedence over a package name; if neither is present the
            // view is not given a new name.
            String stringExtra3 = intent.getStringExtra("EXTRA_THEME_FILE_NAME");
            if (TextUtils.isEmpty(stringExtra3)) {
                stringExtra3 = intent.getStringExtra("EXTRA_THEME_PKG");
            }
            if (!TextUtils.isEmpty(stringExtra3)) {
                this.view.setPackageName(stringExtra3);
            }
            if (this.view.themes != null) {
                for (ThemeData themeData : this.view.themes) {
                    // A theme counts as applied when either its name or its package equals
                    // currentThemePkg, so themes identified by file name and by package are both
                    // matched.
                    themeData.applied = TextUtils.equals(themeData.themeName,
                            this.view.currentThemePkg) || TextUtils.equals(themeData.packageName,
                            this.view.currentThemePkg);
                }
            }
            this.view.refreshAdapter();
        }
    }
}
