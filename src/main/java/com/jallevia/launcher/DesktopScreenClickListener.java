/*
 * Click handler for the desktop settings screen. It passes the click to GAOnPreferenceClick and
 * prepares the dialog action bar of the desktop screen given at construction.
 */
package com.jallevia.launcher;

import android.preference.Preference;
import android.preference.PreferenceScreen;

/**
 * Sets up the desktop screen's dialog action bar when it is clicked.
 */
class DesktopScreenClickListener
  implements Preference.OnPreferenceClickListener
{
  /**
   * Settings activity whose initDialogActionBar is called on every click.
   */
  final LauncherSetting setting;
  /**
   * Nested screen handed to initDialogActionBar, fixed at construction.
   */
  final PreferenceScreen desktop;

  DesktopScreenClickListener(LauncherSetting setting, PreferenceScreen desktop)
  {
    this.setting = setting;
    this.desktop = desktop;
  }
  
  @Override
  public boolean onPreferenceClick(Preference preference)
  {
    LauncherSetting.GAOnPreferenceClick(preference);
    this.setting.initDialogActionBar(this.desktop);
    // False keeps the default preference behavior, so the nested screen still opens.
    return false;
  }
}
