/*
 * On each click, first hands the preference to LauncherSetting.GAOnPreferenceClick, then asks the
 * LauncherSetting it was built with to prepare the action bar for the about screen it was built
 * with.
 */
package com.jallevia.launcher;

import android.preference.Preference;
import android.preference.PreferenceScreen;

/**
 * Sets up the about screen's dialog action bar when it is clicked.
 */
class AboutScreenClickListener
  implements Preference.OnPreferenceClickListener
{
  final LauncherSetting setting;
  final PreferenceScreen about;

  AboutScreenClickListener(LauncherSetting setting, PreferenceScreen about)
  {
    this.setting = setting;
    this.about = about;
  }
  
  @Override
  public boolean onPreferenceClick(Preference preference)
  {
    LauncherSetting.GAOnPreferenceClick(preference);
    this.setting.initDialogActionBar(this.about);
    // False keeps the default preference behavior, so the nested screen still opens.
    return false;
  }
}
