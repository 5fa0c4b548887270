/*
 * Saves the icon scale picked in the seek bar dialog, then closes the dialog. onClick reads the
 * seek bar's value through LauncherSetting._access$5500 and divides it by 100. It stores the
 * result for whichever of the desktop, drawer or folder preferences prefKey is, then shows the
 * same value as that preference's percent summary.
 */
package com.jallevia.launcher;

import android.app.Activity;
import android.preference.Preference;
import android.view.View;

import com.jallevia.launcher.dialog.MaterialDialog;
import com.jallevia.launcher.setting.data.SettingData;

/**
 * Confirm button shared by the desktop, drawer and folder icon scale dialogs; the preference it
 * was built with chooses which scale is saved.
 */
class IconScaleConfirmClickListener
  implements View.OnClickListener
{
  final LauncherSetting setting;
  final Preference prefKey;
  final Activity activity;
  final IconScaleSeekBar seekBar;
  final MaterialDialog dialog;

  IconScaleConfirmClickListener(LauncherSetting setting, Preference prefKey, Activity activity, IconScaleSeekBar seekBar, MaterialDialog dialog)
  {
    this.setting = setting;
    this.prefKey = prefKey;
    this.activity = activity;
    this.seekBar = seekBar;
    this.dialog = dialog;
  }
  
  @Override
  public void onClick(View view)
  {
    // Compared by reference, so prefKey must be one of these exact preference objects or nothing
    // is saved.
    if (this.prefKey == this.setting.pref_desktop_icon_scale) {
      // Example: a value of 85 is stored as 0.85f, and the summary below then reads "85%".
      SettingData.setDesktopIconScale(this.activity, (float)(LauncherSetting._access$5500(this.setting, this.seekBar) / 100.0D));
    } else if (this.prefKey == this.setting.pref_drawer_icon_scale) {
      SettingData.setDrawerIconScale(this.activity, (float)(LauncherSetting._access$5500(this.setting, this.seekBar) / 100.0D));
    } else if (this.prefKey == this.setting.pref_folder_icon_scale) {
      SettingData.setFolderIconScale(this.activity, (float)(LauncherSetting._access$5500(this.setting, this.seekBar) / 100.0D));
    }
    // The summary is updated even when no branch matched.
    this.prefKey.setSummary(LauncherSetting._access$5500(this.setting, this.seekBar) + "%");
    // The dialog is dismissed last, after the save and the summary, so it stays open if either of
    // them throws.
    this.dialog.dismiss();
  }
}
