/*
 * Seek bar listener that keeps mDockIconSize in the settings activity matched to the dock icon
 * size bar. It passes each new progress through _access$5000 with mIconPart and writes the result
 * back to the bar.
 */
package com.jallevia.launcher;

import android.widget.SeekBar;

/**
 * Seek bar listener for dock icon size; it mirrors the title-size listener but uses mIconPart and
 * mDockIconSize.
 */
class DockIconSizeSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final LauncherSetting setting;

    DockIconSizeSeekBarListener(LauncherSetting launcherSetting) {
        this.setting = launcherSetting;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // The equality check keeps setProgress from sending the update back into a loop.
        if (this.setting.mDockIconSize != progress) {
            // fromUser is not read, so changes made by code are recomputed too. If setProgress
            // below fires this callback again, the progress then equals mDockIconSize and the
            // check above ends the loop.
            this.setting.mDockIconSize = LauncherSetting._access$5000(this.setting, seekBar, this.setting.mIconPart);
            seekBar.setProgress(this.setting.mDockIconSize);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
