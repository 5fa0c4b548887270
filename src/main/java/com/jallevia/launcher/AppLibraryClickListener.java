/*
 * Preference click handler that starts LibrarySettingActivity from the settings activity it was
 * built with, which serves both as the Context and as the starter.
 */
package com.jallevia.launcher;

import android.content.Intent;
import android.preference.Preference;

import com.jallevia.launcher.setting.pref.LibrarySettingActivity;

/**
 * Opens the library settings activity; a failed start is only logged.
 */
class AppLibraryClickListener
  implements Preference.OnPreferenceClickListener
{
  final LauncherSetting setting;

  AppLibraryClickListener(LauncherSetting setting)
  {
    this.setting = setting;
  }
  
  @Override
  public boolean onPreferenceClick(Preference preference)
  {
    try
    {
      // The settings activity is the context of the explicit intent and also starts it; any
      // exception is printed and swallowed, so a failed start does not end the settings screen.
      Intent intent = new Intent(this.setting, LibrarySettingActivity.class);
      this.setting.startActivity(intent);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    // Reports the click handled even if the activity did not start.
    return true;
  }
}
