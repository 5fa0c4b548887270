/*
 * Starts DrawerPrefActivity from LauncherSetting when the drawer settings preference is clicked.
 * Unlike the sibling listeners, it sends no event through GAOnPreferenceClick, and it reports the
 * click as handled.
 */
package com.jallevia.launcher;

import android.content.Intent;
import android.preference.Preference;

/**
 * Opens the drawer settings activity; a failed start is only logged.
 */
class DrawerSettingsClickListener
  implements Preference.OnPreferenceClickListener
{
  final LauncherSetting setting;

  DrawerSettingsClickListener(LauncherSetting setting)
  {
    this.setting = setting;
  }
  
  @Override
  public boolean onPreferenceClick(Preference preference)
  {
    try
    {
      Intent intent = new Intent(this.setting, DrawerPrefActivity.class);
      this.setting.startActivity(intent);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    // True even when the start failed.
    return true;
  }
}
