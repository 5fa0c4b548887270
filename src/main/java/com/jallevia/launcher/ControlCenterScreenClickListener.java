/*
 * Click handler for the control center settings screen. It passes the click to
 * GAOnPreferenceClick, then prepares the dialog action bar of the control center screen given at
 * construction before the default handling continues.
 */
package com.jallevia.launcher;

import android.preference.Preference;
import android.preference.PreferenceScreen;

/**
 * Sets up the control center screen's dialog action bar when it is clicked.
 */
class ControlCenterScreenClickListener
  implements Preference.OnPreferenceClickListener
{
  /**
   * Settings activity whose initDialogActionBar is called on every click.
   */
  final LauncherSetting setting;
  /**
   * Nested screen handed to initDialogActionBar, fixed at construction.
   */
  final PreferenceScreen controlCenter;

  ControlCenterScreenClickListener(LauncherSetting setting, PreferenceScreen controlCenter)
  {
    this.setting = setting;
    this.controlCenter = controlCenter;
  }
  
  @Override
  public boolean onPreferenceClick(Preference preference)
  {
    LauncherSetting.GAOnPreferenceClick(preference);
    this.setting.initDialogActionBar(this.controlCenter);
    // False keeps the default preference behavior, so the nested screen still opens it.
    return false;
  }
}
