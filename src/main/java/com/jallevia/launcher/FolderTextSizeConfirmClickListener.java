/*
 * Confirm button of the folder text size dialog. It reads the seek bar value through
 * LauncherSetting._access$5100, stores that percent as a factor and shows it as the preference
 * summary. Then it closes the dialog.
 */
package com.jallevia.launcher;

import android.app.Activity;
import android.view.View;
import android.widget.SeekBar;

import com.jallevia.launcher.dialog.MaterialDialog;
import com.jallevia.launcher.setting.data.SettingData;

/**
 * Confirm button of the folder text size dialog.
 */
class FolderTextSizeConfirmClickListener
  implements View.OnClickListener
{
  final LauncherSetting setting;
  /**
   * The context given to SettingData when the size is stored.
   */
  final Activity activity;
  final SeekBar seekBar;
  final MaterialDialog dialog;

  FolderTextSizeConfirmClickListener(LauncherSetting setting, Activity activity, SeekBar seekBar, MaterialDialog dialog)
  {
    this.setting = setting;
    this.activity = activity;
    this.seekBar = seekBar;
    this.dialog = dialog;
  }
  
  @Override
  public void onClick(View view)
  {
    // Multiplying by 0.01 turns a percent into a factor, so 110 becomes 1.1f; this matches
    // dividing by 100 elsewhere.
    SettingData.setFolderTextSize(this.activity, (float)(LauncherSetting._access$5100(this.setting, this.seekBar) * 0.01D));
    // Summary uses the same accessor so it matches the stored value.
    this.setting.pref_folder_text_size.setSummary(LauncherSetting._access$5100(this.setting, this.seekBar) + "%");
    // The dialog closes only after the value is stored and the summary is updated.
    this.dialog.dismiss();
  }
}
