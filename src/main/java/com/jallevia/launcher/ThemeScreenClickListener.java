/*
 * Handles a click on the theme preference screen: it logs the click, then has the settings
 * activity prepare the action bar for that screen.
 */
package com.jallevia.launcher;

import android.preference.Preference;
import android.preference.PreferenceScreen;

/**
 * Sets up the theme screen's dialog action bar when it is clicked.
 */
class ThemeScreenClickListener
  implements Preference.OnPreferenceClickListener
{
  final LauncherSetting setting;
  final PreferenceScreen theme;

  ThemeScreenClickListener(LauncherSetting setting, PreferenceScreen theme)
  {
    this.setting = setting;
    this.theme = theme;
  }
  
  @Override
  public boolean onPreferenceClick(Preference preference)
  {
    LauncherSetting.GAOnPreferenceClick(preference);
    // This runs before the method returns, so the action bar is set up before the default handling
    // that the false return allows.
    this.setting.initDialogActionBar(this.theme);
    // False keeps the default preference behavior, so the nested screen still opens.
    return false;
  }
}
