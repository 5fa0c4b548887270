/*
 * Click listener for the gesture settings screen. It reports the click, then prepares the dialog
 * action bar of the nested PreferenceScreen it was built with, before that screen opens.
 */
package com.jallevia.launcher;

import android.preference.Preference;
import android.preference.PreferenceScreen;

/**
 * Sets up the gesture screen's dialog action bar when it is clicked.
 */
class GestureScreenClickListener
  implements Preference.OnPreferenceClickListener
{
  final LauncherSetting setting;
  /**
   * The nested screen whose dialog gets the action bar. It is fixed when the listener is built.
   */
  final PreferenceScreen gesture;

  GestureScreenClickListener(LauncherSetting setting, PreferenceScreen gesture)
  {
    this.setting = setting;
    this.gesture = gesture;
  }
  
  @Override
  public boolean onPreferenceClick(Preference preference)
  {
    LauncherSetting.GAOnPreferenceClick(preference);
    this.setting.initDialogActionBar(this.gesture);
    // False keeps the default preference behavior, so the nested screen still opens.
    return false;
  }
}
