/*
 * Logs the preference click, then starts HelpActivity from the settings activity with two integer
 * extras.
 */
package com.jallevia.launcher;

import android.content.Context;
import android.content.Intent;
import android.preference.Preference;

import com.jallevia.launcher.util.HelpActivity;

/**
 * Opens the help screen. The extras 101 and 206 are read by HelpActivity to choose how the title
 * shows and which page to load.
 */
class TermsOfServiceClickListener implements Preference.OnPreferenceClickListener {
    final LauncherSetting launcherSetting;

    TermsOfServiceClickListener(LauncherSetting launcherSetting) {
        this.launcherSetting = launcherSetting;
    }

    public boolean onPreferenceClick(Preference preference) {
        LauncherSetting.GAOnPreferenceClick(preference);
        Context context = this.launcherSetting;
        Intent intent = new Intent(this.launcherSetting, HelpActivity.class);
        intent.putExtra("show_or_hide_title", 101);
        intent.putExtra("switch_webview_select", 206);
        // The settings activity itself is the context, so the new screen starts in its task and
        // needs no new-task flag.
        context.startActivity(intent);
        // Returning false leaves the preference's own click handling to run after this.
        return false;
    }
}
