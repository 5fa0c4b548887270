/*
 * Click handler for the common settings screen. It passes the click to GAOnPreferenceClick, then
 * prepares the dialog action bar of the nested screen it was built with, and lets the default
 * handling go on.
 */
package com.jallevia.launcher;

import android.preference.Preference;
import android.preference.PreferenceScreen;

/**
 * Opens the common settings screen and sets up its dialog action bar.
 */
class CommonScreenClickListener
  implements Preference.OnPreferenceClickListener
{
  /**
   * Settings activity whose initDialogActionBar is called on every click.
   */
  final LauncherSetting setting;
  /**
   * Nested screen handed to initDialogActionBar; it is fixed at construction and is not read from
   * the clicked preference.
   */
  final PreferenceScreen common;

  CommonScreenClickListener(LauncherSetting setting, PreferenceScreen common)
  {
    this.setting = setting;
    this.common = common;
  }
  
  @Override
  public boolean onPreferenceClick(Preference preference)
  {
    LauncherSetting.GAOnPreferenceClick(preference);
    this.setting.initDialogActionBar(this.common);
    // False leaves the click to the default preference handling, which can open the nested screen.
    return false;
  }
}
