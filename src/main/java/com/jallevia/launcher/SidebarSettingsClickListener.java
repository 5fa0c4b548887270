/*
 * Preference click handler that starts the sidebar configuration screen from the settings
 * activity, passing the stored night-mode setting as read at click time.
 */
package com.jallevia.launcher;

import android.preference.Preference;

import com.welrovan.sidebar.SiderBarConfigActivity;
import com.jallevia.launcher.setting.data.SettingData;

/**
 * Opens the sidebar configuration using the saved night mode flag.
 */
class SidebarSettingsClickListener
  implements Preference.OnPreferenceClickListener
{
  /**
   * The settings activity serves as both the launch context and the source of the saved setting.
   */
  final LauncherSetting setting;

  SidebarSettingsClickListener(LauncherSetting setting)
  {
    this.setting = setting;
  }
  
  @Override
  public boolean onPreferenceClick(Preference preference)
  {
    SiderBarConfigActivity.launchWithNightMode(this.setting, SettingData.getNightModeEnable(this.setting));
    // True marks the click handled by this listener.
    return true;
  }
}
