/*
 * Preference click handler for the more screen: it logs the click, then prepares that screen's
 * dialog action bar before the nested screen opens.
 */
package com.jallevia.launcher;

import android.preference.Preference;
import android.preference.PreferenceScreen;

/**
 * Sets up the more screen's dialog action bar when it is clicked.
 */
class MoreScreenClickListener
  implements Preference.OnPreferenceClickListener
{
  final LauncherSetting setting;
  final PreferenceScreen more;

  MoreScreenClickListener(LauncherSetting setting, PreferenceScreen more)
  {
    this.setting = setting;
    this.more = more;
  }
  
  @Override
  public boolean onPreferenceClick(Preference preference)
  {
    LauncherSetting.GAOnPreferenceClick(preference);
    // The bar is set up here, on each click, so it is ready when the nested screen is shown.
    this.setting.initDialogActionBar(this.more);
    // False keeps the default preference behavior, so the nested screen still opens.
    return false;
  }
}
