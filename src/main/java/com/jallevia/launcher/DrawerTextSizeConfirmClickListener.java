/*
 * Stores the seek bar progress as the drawer text size, shows it as the preference summary, and
 * closes the dialog. The caller passes the same LauncherSetting twice: once as the owner of the
 * summary preference and once as the Activity used for storage.
 */
package com.jallevia.launcher;

import android.app.Activity;
import android.view.View;
import android.widget.SeekBar;

import com.jallevia.launcher.dialog.MaterialDialog;
import com.jallevia.launcher.setting.data.SettingData;

/**
 * Confirm button of the drawer text size dialog.
 */
class DrawerTextSizeConfirmClickListener
  implements View.OnClickListener
{
  final LauncherSetting setting;
  final Activity activity;
  final SeekBar seekBar;
  final MaterialDialog dialog;

  DrawerTextSizeConfirmClickListener(LauncherSetting setting, Activity activity, SeekBar seekBar, MaterialDialog dialog)
  {
    this.setting = setting;
    this.activity = activity;
    this.seekBar = seekBar;
    this.dialog = dialog;
  }
  
  @Override
  public void onClick(View view)
  {
    // Uses raw progress rather than a snapped value, so 85 is stored as 0.85f.
    SettingData.setDrawerTextSize(this.activity, (float)(this.seekBar.getProgress() / 100.0D));
    // Summary shows the same progress as a percent.
    this.setting.pref_drawer_text_size.setSummary(this.seekBar.getProgress() + "%");
    this.dialog.dismiss();
  }
}
