/*
 * Preference change listener for the notification toolbar switch. It sends LauncherService a
 * toolbar intent carrying an operation code for the new state.
 */
package com.jallevia.launcher;

import android.content.Intent;
import android.preference.Preference;

/**
 * Starts or stops the notification toolbar through the launcher service when the switch changes.
 */
class NotificationToolbarChangeListener
  implements Preference.OnPreferenceChangeListener
{
  final LauncherSetting setting;

  NotificationToolbarChangeListener(LauncherSetting setting)
  {
    this.setting = setting;
  }
  
  @Override
  public boolean onPreferenceChange(Preference preference, Object newValue)
  {
    // No service call when the new value equals the current checked state.
    if (newValue.equals(this.setting.pref_enable_notification_toolbar.isChecked())) {
      return true;
    }
    // Operation code 100 is sent when enabling and 101 when disabling.
    if (((Boolean)newValue).booleanValue()) {
      // An explicit intent to LauncherService; the action routes it to the toolbar handling.
      this.setting.startService(new Intent(this.setting, LauncherService.class).setAction("com.model.x.launcher.ACTION_NOTIFICATION_TOOLBAR").putExtra("extra_tools_notify_operation", 100));
    } else {
      this.setting.startService(new Intent(this.setting, LauncherService.class).setAction("com.model.x.launcher.ACTION_NOTIFICATION_TOOLBAR").putExtra("extra_tools_notify_operation", 101));
    }
    // Always true, so the preference keeps the new value.
    return true;
  }
}
