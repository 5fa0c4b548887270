/*
 * Dismiss handler for the default-launcher dialog that works from the settings activity's
 * isUpdataDefaultLauncherSummarry flag. DefaultLauncherChangeListener sets that flag to true
 * before the dialog is shown.
 */
package com.jallevia.launcher;

import android.content.DialogInterface;

/**
 * On dismiss of the default launcher dialog, refreshes its summary unless a click just turned that
 * off.
 */
class DefaultLauncherDismissListener
  implements DialogInterface.OnDismissListener
{
  /**
   * Settings activity that owns both the flag and setDefaultLauncherSummary.
   */
  final LauncherSetting setting;

  DefaultLauncherDismissListener(LauncherSetting setting)
  {
    this.setting = setting;
  }
  
  @Override
  public void onDismiss(DialogInterface dialogInterface)
  {
    // The flag is cleared by the confirm button, which skips one refresh.
    if (this.setting.isUpdataDefaultLauncherSummarry) {
      this.setting.setDefaultLauncherSummary();
    }
    // Reset so the next dismiss refreshes again.
    this.setting.isUpdataDefaultLauncherSummarry = true;
  }
}
