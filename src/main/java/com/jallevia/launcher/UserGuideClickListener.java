/*
 * Preference click handler that logs the click and then stores the teaching view flag through
 * SettingData, with the settings activity as context. After that it finishes the activity.
 */
package com.jallevia.launcher;

import android.preference.Preference;

import com.jallevia.launcher.setting.data.SettingData;

/**
 * Turns the teaching view flag on and closes the settings screen.
 */
class UserGuideClickListener implements Preference.OnPreferenceClickListener {
    final LauncherSetting launcherSetting;
    
    UserGuideClickListener(final LauncherSetting launcherSetting) {
        this.launcherSetting = launcherSetting;
    }
    
    @Override
    public boolean onPreferenceClick(final Preference preference) {
        LauncherSetting.GAOnPreferenceClick(preference);
        SettingData.setIsShowTeachingView(this.launcherSetting, true);
        // finish() comes after the flag is written, so the flag is already stored when the
        // activity closes.
        this.launcherSetting.finish();
        // finish() only schedules the close, so this false return still lets the default click
        // handling run.
        return false;
    }
}
