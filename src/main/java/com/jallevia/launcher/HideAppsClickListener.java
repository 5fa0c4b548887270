/*
 * Click listener for the hide-apps preference. Outside iOS launcher mode it opens
 * ChoseAppsActivity, seeded with the stored hidden-app JSON. In iOS mode it calls
 * LauncherSetting._access$4000 instead.
 */
package com.jallevia.launcher;

import android.preference.Preference;

import com.model.x.launcher.R;
import com.jallevia.launcher.setting.data.SettingData;

/**
 * Opens the hide-apps picker, or the activity's own flow in iOS mode.
 */
class HideAppsClickListener implements Preference.OnPreferenceClickListener {
    final LauncherSetting launcherSetting;
    
    HideAppsClickListener(final LauncherSetting launcherSetting) {
        this.launcherSetting = launcherSetting;
    }
    
    @Override
    public boolean onPreferenceClick(final Preference preference) {
        if (!Utilities.IS_IOS_LAUNCHER) {
            final LauncherSetting context = this.launcherSetting;
            // The current hidden-app JSON seeds the picker. Request code 33 has to match the code
            // used in result handling.
            ChoseAppsActivity.startActivityForJsonResult(context, SettingData.getHideAppsJson(context), this.launcherSetting.getString(R.string.select_app_to_hide), 33);
        }
        else {
            final LauncherSetting launcherSetting = this.launcherSetting;
            LauncherSetting._access$4000(launcherSetting, launcherSetting);
        }
        // False leaves the default click handling in place. The picker's result goes back to the
        // activity, not to this listener.
        return false;
    }
}
