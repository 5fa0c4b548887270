/*
 * Confirm button for the default-launcher dialog: requests default status through LauncherSetting,
 * clears the setting's summary-refresh flag, then closes the dialog.
 */
package com.jallevia.launcher;

import android.content.Context;
import android.view.View;

import com.jallevia.launcher.dialog.MaterialDialog;

/**
 * Confirm button that requests making this app the default launcher.
 */
class MakeDefaultLauncherClickListener
  implements View.OnClickListener
{
  final LauncherSetting setting;
  final Context context;
  final MaterialDialog dialog;

  /**
   * The context is passed straight to makeDefaultLauncherPre. The setting is used only for its
   * flag.
   */
  MakeDefaultLauncherClickListener(LauncherSetting setting, Context context, MaterialDialog dialog)
  {
    this.setting = setting;
    this.context = context;
    this.dialog = dialog;
  }
  
  @Override
  public void onClick(View view)
  {
    try
    {
      // If this throws, the flag stays set and the dialog stays open.
      LauncherSetting.makeDefaultLauncherPre(this.context);
      // Cleared before dismiss so the dismiss listener skips its summary refresh.
      this.setting.isUpdataDefaultLauncherSummarry = false;
      this.dialog.dismiss();
      return;
    }
    catch (Exception e) {}
  }
}
