/*
 * Preference click handler that passes the click to GAOnPreferenceClick and then starts
 * DefaultBadgeAppsActivity with the settings activity as the starting context.
 */
package com.jallevia.launcher;

import android.preference.Preference;

import com.jallevia.launcher.notificationbadge.DefaultBadgeAppsActivity;

/**
 * Opens the default badge apps screen.
 */
class DefaultBadgeAppsClickListener
  implements Preference.OnPreferenceClickListener
{
  /**
   * Settings activity passed to DefaultBadgeAppsActivity.startActivity.
   */
  final LauncherSetting setting;

  DefaultBadgeAppsClickListener(LauncherSetting setting)
  {
    this.setting = setting;
  }
  
  @Override
  public boolean onPreferenceClick(Preference preference)
  {
    LauncherSetting.GAOnPreferenceClick(preference);
    DefaultBadgeAppsActivity.startActivity(this.setting);
    // False leaves the click to default preference handling.
    return false;
  }
}
