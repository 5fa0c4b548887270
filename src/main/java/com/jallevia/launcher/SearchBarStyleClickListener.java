/*
 * Preference click handler that starts SearchStyleActivity for a result. That screen answers with
 * RESULT_OK and the chosen style's name in "search_style_title", or with no result when backed out
 * of.
 */
package com.jallevia.launcher;

import android.content.Intent;
import android.preference.Preference;

/**
 * Opens the search style picker.
 */
class SearchBarStyleClickListener implements Preference.OnPreferenceClickListener {
    final LauncherSetting launcherSetting;
    
    SearchBarStyleClickListener(final LauncherSetting launcherSetting) {
        this.launcherSetting = launcherSetting;
    }
    
    @Override
    public boolean onPreferenceClick(final Preference preference) {
        // The request code 1111 has to match the code the activity's result handling checks for.
        this.launcherSetting.startActivityForResult(new Intent(this.launcherSetting, SearchStyleActivity.class), 1111);
        // False reports the click as not handled.
        return false;
    }
}
