/*
 * Click handler for the dock settings screen. It passes the click to GAOnPreferenceClick and
 * prepares the dialog action bar of the dock screen given at construction.
 */
package com.jallevia.launcher;

import android.preference.Preference;
import android.preference.PreferenceScreen;

/**
 * Sets up the dock screen's dialog action bar when it is clicked.
 */
class DockScreenClickListener
  implements Preference.OnPreferenceClickListener
{
  /**
   * Settings activity whose initDialogActionBar is called on every click.
   */
  final LauncherSetting setting;
  /**
   * Nested screen handed to initDialogActionBar, fixed at construction.
   */
  final PreferenceScreen dock;

  DockScreenClickListener(LauncherSetting setting, PreferenceScreen dock)
  {
    this.setting = setting;
    this.dock = dock;
  }
  
  @Override
  public boolean onPreferenceClick(Preference preference)
  {
    LauncherSetting.GAOnPreferenceClick(preference);
    this.setting.initDialogActionBar(this.dock);
    // False keeps the default preference behavior, so the nested screen still opens.
    return false;
  }
}
