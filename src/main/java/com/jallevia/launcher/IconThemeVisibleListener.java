/*
 * Builds a new ImageView with the current icon theme's icon each time the icon theme preference
 * comes into view, and hands it to that preference as its widget. The theme package name from
 * SettingData picks the source: the bundled launcher icon for the built-in names, and the
 * installed package's app icon for any other name.
 */
package com.jallevia.launcher;

import android.content.pm.PackageManager;
import android.preference.Preference;
import android.text.TextUtils;
import android.widget.ImageView;

import com.model.x.launcher.R;
import com.jallevia.launcher.setting.data.SettingData;
import com.jallevia.launcher.setting.sub.CustomPreference;

/**
 * Shows the current icon theme's icon as the widget of the icon-theme preference whenever that
 * preference becomes visible.
 */
class IconThemeVisibleListener implements CustomPreference.OnPreferenceVisibleListener {
    final LauncherSetting launcherSetting;

    IconThemeVisibleListener(LauncherSetting launcherSetting) {
        this.launcherSetting = launcherSetting;
    }

    public boolean onPreferenceVisible(Preference preference) {
        ImageView iconV = new ImageView(this.launcherSetting);
        String curThemePackageName = SettingData.getThemePackageName(this.launcherSetting);
        try {
            // These package names count as built-in themes and get the bundled launcher icon. Any
            // other name is looked up as an installed package.
            if (!(TextUtils.equals(curThemePackageName, "com.model.x.launcher.androidL") || TextUtils.equals(curThemePackageName, "native") || TextUtils.equals(curThemePackageName, "com.model.x.launcher.colortheme") || TextUtils.equals(curThemePackageName, "com.model.x.launcher"))) {
                iconV.setImageDrawable(this.launcherSetting.getPackageManager().getApplicationIcon(curThemePackageName));
            } else {
                iconV.setImageResource(R.mipmap.ic_launcher_home);
            }
        } catch (PackageManager.NameNotFoundException e) {
            // A theme package that is not installed leaves the ImageView empty, and the empty view
            // is still set as the widget below.
            e.printStackTrace();
        }
        this.launcherSetting.pref_icon_theme.setWidgetLayout(iconV);
        // Returns true every time, whichever icon was found.
        return true;
    }
}
