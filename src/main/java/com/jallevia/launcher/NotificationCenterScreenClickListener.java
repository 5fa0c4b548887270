/*
 * Preference click handler for the notification center screen: it logs the click and prepares the
 * screen's dialog action bar.
 */
package com.jallevia.launcher;

import android.preference.Preference;
import android.preference.PreferenceScreen;

/**
 * Sets up the dialog action bar of the notification center screen when it is clicked.
 */
class NotificationCenterScreenClickListener
  implements Preference.OnPreferenceClickListener
{
  final LauncherSetting setting;
  final PreferenceScreen notificationCenter;

  NotificationCenterScreenClickListener(LauncherSetting setting, PreferenceScreen notificationCenter)
  {
    this.setting = setting;
    this.notificationCenter = notificationCenter;
  }
  
  @Override
  public boolean onPreferenceClick(Preference preference)
  {
    LauncherSetting.GAOnPreferenceClick(preference);
    // Set up on each click, so the bar is ready when the nested screen is shown.
    this.setting.initDialogActionBar(this.notificationCenter);
    // False leaves the click to default handling, so the nested screen still opens.
    return false;
  }
}
