/*
 * Preference click handler that logs the click and opens HelpActivity with two integer extras that
 * select how the help screen shows itself.
 */
package com.jallevia.launcher;

import android.content.Context;
import android.content.Intent;
import android.preference.Preference;

import com.jallevia.launcher.util.HelpActivity;

/**
 * Opens the help screen with page code 205, using the same title flag 101 as the other help entry.
 */
class PrivacyPolicyClickListener implements Preference.OnPreferenceClickListener {
    final LauncherSetting launcherSetting;

    PrivacyPolicyClickListener(LauncherSetting launcherSetting) {
        this.launcherSetting = launcherSetting;
    }

    /**
     * The click is logged before the help screen starts. Returning false reports the click as not
     * handled, so default preference handling still runs.
     */
    public boolean onPreferenceClick(Preference preference) {
        LauncherSetting.GAOnPreferenceClick(preference);
        Context context = this.launcherSetting;
        Intent intent = new Intent(this.launcherSetting, HelpActivity.class);
        intent.putExtra("show_or_hide_title", 101);
        intent.putExtra("switch_webview_select", 205);
        context.startActivity(intent);
        return false;
    }
}
