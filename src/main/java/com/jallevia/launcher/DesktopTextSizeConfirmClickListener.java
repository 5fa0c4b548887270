/*
 * Confirm button of the desktop text size dialog. It reads the seek bar through _access$5100,
 * stores the value divided by 100 through SettingData, writes it with a percent sign as
 * pref_desktop_text_size's summary, and closes the dialog.
 */
package com.jallevia.launcher;

import android.app.Activity;
import android.view.View;
import android.widget.SeekBar;

import com.jallevia.launcher.dialog.MaterialDialog;
import com.jallevia.launcher.setting.data.SettingData;

/**
 * Confirms the desktop text size: the seek bar percentage is stored as a fraction, so 85 becomes
 * 0.85f.
 */
class DesktopTextSizeConfirmClickListener implements View.OnClickListener {
    final LauncherSetting setting;
    final Activity activity;
    final MaterialDialog dialog;
    final SeekBar seekBar;

    DesktopTextSizeConfirmClickListener(LauncherSetting launcherSetting, Activity activity, SeekBar seekBar, MaterialDialog materialDialog) {
        this.setting = launcherSetting;
        this.activity = activity;
        this.seekBar = seekBar;
        this.dialog = materialDialog;
    }

    @Override
    public void onClick(View view) {
        // Holding the value as a double keeps the division by 100.0 in floating point, so 85 gives
        // 0.85 instead of 0.
        double progress = LauncherSetting._access$5100(this.setting, this.seekBar);
        SettingData.setDesktopTextSize(this.activity, (float) (progress / 100.0));
        // The value is read again for the summary, so the label shows the percentage, for example
        // "85%".
        this.setting.pref_desktop_text_size.setSummary(new StringBuilder().append(LauncherSetting._access$5100(this.setting, this.seekBar)).append("%").toString());
        // The dialog closes only after the size is stored and the summary is set.
        this.dialog.dismiss();
    }
}
