/*
 * Click listener for the folder settings screen. It reports the click, then prepares the dialog
 * action bar of the nested PreferenceScreen it was built with, before that screen opens.
 */
package com.jallevia.launcher;

import android.preference.Preference;
import android.preference.PreferenceScreen;

/**
 * Sets up the folder screen's dialog action bar when it is clicked.
 */
class FolderScreenClickListener
  implements Preference.OnPreferenceClickListener
{
  final LauncherSetting setting;
  /**
   * The nested screen whose dialog gets the action bar. It is fixed when the listener is built.
   */
  final PreferenceScreen folder;

  FolderScreenClickListener(LauncherSetting setting, PreferenceScreen folder)
  {
    this.setting = setting;
    this.folder = folder;
  }
  
  @Override
  public boolean onPreferenceClick(Preference preference)
  {
    LauncherSetting.GAOnPreferenceClick(preference);
    this.setting.initDialogActionBar(this.folder);
    // False keeps the default preference behavior, so the nested screen still opens.
    return false;
  }
}
