/*
 * Checks a new launcher model value before the preference stores it. Only the normal, s10 and iOS
 * model keys pass. A passing value raises LauncherSetting's static restart flag and is handed to
 * SettingData.switchLauncherModel together with the owning screen.
 */
package com.jallevia.launcher;

import android.preference.Preference;
import android.text.TextUtils;

import com.jallevia.launcher.setting.data.SettingData;

/**
 * Accepts only the three known launcher models.
 */
class LauncherModelChangeListener implements Preference.OnPreferenceChangeListener {
    /**
     * The owning settings screen, passed as the first argument of switchLauncherModel.
     */
    final LauncherSetting launcherSetting;
    
    LauncherModelChangeListener(final LauncherSetting launcherSetting) {
        this.launcherSetting = launcherSetting;
    }
    
    @Override
    public boolean onPreferenceChange(final Preference preference, final Object o) {
        // The cast expects a CharSequence, such as a list preference's entry value. A null value
        // fails all three checks, since TextUtils.equals never matches null against a non-null
        // string.
        final CharSequence charSequence = (CharSequence)o;
        final boolean equals = TextUtils.equals(charSequence, "launcher_model_normal");
        boolean validModel;
        if (equals || TextUtils.equals(charSequence, "launcher_model_s10") || TextUtils.equals(charSequence, "launcher_model_ios")) {
            validModel = true;
        }
        else {
            validModel = false;
        }
        if (validModel) {
            // For a valid model, the restart flag is set before the switch, so the launcher
            // restarts with the new model.
            LauncherSetting.mRestartLauncher = true;
            SettingData.switchLauncherModel(this.launcherSetting, (String)o);
        }
        // Returning false rejects an unknown value, so the preference keeps its old value and no
        // restart is requested.
        return validModel;
    }
}
