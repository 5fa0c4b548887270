package com.jallevia.launcher;

import android.preference.Preference;

/**
 * Opens the prime features screen.
 */
class LauncherSettingClosure113
  implements Preference.OnPreferenceClickListener
{
  final LauncherSetting setting;

  LauncherSettingClosure113(LauncherSetting setting)
  {
    this.setting = setting;
  }
  
  @Override
  public boolean onPreferenceClick(Preference preference)
  {
    PrimeFeaturesPrefActivity.startActivity(this.setting);
    // True marks the click as handled.
    return true;
  }
}
