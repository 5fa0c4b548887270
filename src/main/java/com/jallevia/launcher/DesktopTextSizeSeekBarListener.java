/*
 * Seek bar listener that keeps the settings activity's mDesktopTitleSize in step with the title
 * size seek bar. Each progress that differs from the stored value is run through _access$5000 with
 * mTitlePart and pushed back to the bar. The touch callbacks do nothing.
 */
package com.jallevia.launcher;

import android.widget.SeekBar;

/**
 * Seek bar listener for desktop title size; the new progress is passed through _access$5000 with
 * mTitlePart before it is stored.
 */
class DesktopTextSizeSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final LauncherSetting setting;

    DesktopTextSizeSeekBarListener(LauncherSetting launcherSetting) {
        this.setting = launcherSetting;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Comparing with the stored value stops the setProgress call below from starting another
        // round of updates.
        if (this.setting.mDesktopTitleSize != progress) {
            // fromUser is not read, so changes made by code are recomputed too. If setProgress
            // below fires this callback again, the new progress equals mDesktopTitleSize and the
            // check above stops the loop.
            this.setting.mDesktopTitleSize = LauncherSetting._access$5000(this.setting, seekBar, this.setting.mTitlePart);
            seekBar.setProgress(this.setting.mDesktopTitleSize);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
