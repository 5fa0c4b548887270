/*
 * Sends a settings screen's feedback entry to PrefsUtil.sendFeedback. The screen is the context,
 * the package name is fixed, and the colour is the theme's primary colour.
 */
package com.jallevia.launcher;

import Utils.PrefsUtil;

import android.preference.Preference;

import com.jallevia.launcher.theme.ThemeUtil;

/**
 * Click handler for a settings entry that opens the feedback screen for this launcher's own
 * package, its status bar tinted with the theme's primary color.
 */
class FeedbackClickListener
  implements Preference.OnPreferenceClickListener
{
  final LauncherSetting setting;

  FeedbackClickListener(LauncherSetting setting)
  {
    this.setting = setting;
  }
  
  @Override
  public boolean onPreferenceClick(Preference preference)
  {
    // The click is recorded through LauncherSetting's static hook before the feedback screen is
    // started.
    LauncherSetting.GAOnPreferenceClick(preference);
    LauncherSetting launcherSetting = this.setting;
    // The package name is written out here rather than taken from the context.
    PrefsUtil.sendFeedback(launcherSetting, "com.model.x.launcher", ThemeUtil.getColorPrimary(launcherSetting));
    // Returning false leaves the click for the framework's default preference handling.
    return false;
  }
}
