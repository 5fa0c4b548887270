/*
 * Handles a click on a settings preference by reporting it through LauncherSetting's static hook,
 * then showing a short toast if the screen's isCharge flag is set, or opening the prime features
 * screen otherwise.
 */
package com.jallevia.launcher;

import android.preference.Preference;
import android.widget.Toast;

import com.model.x.launcher.R;

class LauncherSettingClosure82 implements Preference.OnPreferenceClickListener {
    final LauncherSetting launcherSetting;
    
    LauncherSettingClosure82(final LauncherSetting launcherSetting) {
        this.launcherSetting = launcherSetting;
    }
    
    @Override
    public boolean onPreferenceClick(final Preference preference) {
        LauncherSetting.GAOnPreferenceClick(preference);
        if (this.launcherSetting.isCharge) {
            Toast.makeText(this.launcherSetting, R.string.prime_user, 0).show();
        }
        else {
            PrimeFeaturesPrefActivity.startActivity(this.launcherSetting);
        }
        // Returning false tells Android the click was not consumed, so the preference's default
        // click handling still runs.
        return false;
    }
}
