/*
 * Preference click handler that opens PrimeFeaturesPrefActivity, using the settings activity as
 * its Context, and reports the click as handled.
 */
package com.jallevia.launcher;

import android.preference.Preference;

/**
 * Opens the prime features screen.
 */
class PrimeFeaturesClickListener
  implements Preference.OnPreferenceClickListener
{
  /**
   * Used only as the Context for starting the features screen.
   */
  final LauncherSetting setting;

  PrimeFeaturesClickListener(LauncherSetting setting)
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
