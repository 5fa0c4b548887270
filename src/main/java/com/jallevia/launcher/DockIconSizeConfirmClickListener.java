/*
 * Confirm button of the dock icon size dialog. It reads the seek bar through _access$5500, saves
 * it with SettingData.setDockIconSize, writes the percent text to pref_dock_icon_size's summary,
 * and dismisses the dialog.
 */
package com.jallevia.launcher;

import android.app.Activity;
import android.view.View;
import android.widget.SeekBar;

import com.jallevia.launcher.dialog.MaterialDialog;
import com.jallevia.launcher.setting.data.SettingData;

/**
 * Confirm button of the dock icon size dialog: stores the seek bar value as a scale factor and
 * shows it as a percent.
 */
class DockIconSizeConfirmClickListener
  implements View.OnClickListener
{
  final LauncherSetting setting;
  final Activity activity;
  /**
   * Seek bar read twice per click through _access$5500: once for the stored scale and once for the
   * summary.
   */
  final SeekBar seekBar;
  final MaterialDialog dialog;

  DockIconSizeConfirmClickListener(LauncherSetting setting, Activity activity, SeekBar seekBar, MaterialDialog dialog)
  {
    this.setting = setting;
    this.activity = activity;
    this.seekBar = seekBar;
    this.dialog = dialog;
  }
  
  @Override
  public void onClick(View view)
  {
    // The progress is treated as a percent, so 120 is stored as 1.2f.
    SettingData.setDockIconSize(this.activity, (float)(LauncherSetting._access$5500(this.setting, this.seekBar) / 100.0D));
    // The summary reads the same value again, so stored scale and shown text agree.
    this.setting.pref_dock_icon_size.setSummary(LauncherSetting._access$5500(this.setting, this.seekBar) + "%");
    // Dismissal comes after both the stored value and the summary are written.
    this.dialog.dismiss();
  }
}
