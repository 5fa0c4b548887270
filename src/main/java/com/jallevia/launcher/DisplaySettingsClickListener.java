/*
 * Click handler that starts DisplayPreActivity from the settings activity and waits for a result.
 * Unlike most handlers here, it does not call GAOnPreferenceClick.
 */
package com.jallevia.launcher;

import android.content.Intent;
import android.preference.Preference;

import com.jallevia.launcher.setting.pref.DisplayPreActivity;

/**
 * Opens the display settings screen and waits for its result.
 */
class DisplaySettingsClickListener
  implements Preference.OnPreferenceClickListener
{
  /**
   * Settings activity used as the intent's context and as the caller that receives the result.
   */
  final LauncherSetting setting;

  DisplaySettingsClickListener(LauncherSetting setting)
  {
    this.setting = setting;
  }
  
  @Override
  public boolean onPreferenceClick(Preference preference)
  {
    Intent intent = new Intent(this.setting, DisplayPreActivity.class);
    // Request code 1112 identifies this result in the setting activity's result handling.
    this.setting.startActivityForResult(intent, 1112);
    // False leaves the click to the default preference handling.
    return false;
  }
}
