/*
 * Turns seek bar progress into the activity's breath scale, as a fraction of 100, and pushes it
 * straight to the preview renderer; the touch-tracking callbacks do nothing.
 */
package com.tortadex;

import android.widget.SeekBar;

class FloatSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final LiveEffectSettingActivity activity;

    FloatSeekBarListener(LiveEffectSettingActivity liveEffectSettingActivity) {
        this.activity = liveEffectSettingActivity;
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
        // Progress of 10 or below is ignored, so this path never sets a scale under 0.11; for
        // example, progress 50 gives 0.5.
        if (i > 10) {
            this.activity.breathScale = ((float) i) / 100.0f;
            this.activity.effectView.getRenderer().setBreathScale(this.activity.breathScale);
        }
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
