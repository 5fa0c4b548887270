/*
 * Saves the search bar setting on each click of its checkbox. It writes the checkbox's isChecked()
 * value to SettingData through the LauncherSetting it was given.
 */
package com.jallevia.launcher;

import android.preference.CheckBoxPreference;
import android.preference.Preference;

import com.jallevia.launcher.setting.data.SettingData;

/**
 * Copies the checkbox state into SettingData. Click listeners run before the CheckBoxPreference
 * toggles, so isChecked() here reads the state from before the click.
 */
class PersistentSearchBarClickListener implements Preference.OnPreferenceClickListener {
    /**
     * Both are set once by the constructor.
     */
    final LauncherSetting launcherSetting;
    final CheckBoxPreference pref_persistent_search_bar;
    
    PersistentSearchBarClickListener(final LauncherSetting launcherSetting, final CheckBoxPreference pref_persistent_search_bar) {
        this.launcherSetting = launcherSetting;
        this.pref_persistent_search_bar = pref_persistent_search_bar;
    }
    
    @Override
    public boolean onPreferenceClick(final Preference preference) {
        // Because of that ordering, this stores the old value rather than the new one.
        if (this.pref_persistent_search_bar.isChecked()) {
            // Each branch passes the same value that isChecked() returned.
            SettingData.setShowSearchBar(this.launcherSetting, true);
        }
        else {
            SettingData.setShowSearchBar(this.launcherSetting, false);
        }
        // Returning false leaves the click unconsumed, so the preference's own click handling
        // still goes on.
        return false;
    }
}
