/*
 * Copies seek bar progress into the activity's breath speed as a raw integer and forwards it to
 * the preview renderer, whether or not the user made the change.
 */
package com.tortadex;

import android.widget.SeekBar;

class IntSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final LiveEffectSettingActivity activity;

    IntSeekBarListener(LiveEffectSettingActivity liveEffectSettingActivity) {
        this.activity = liveEffectSettingActivity;
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
        // Values of 10 or less are dropped and the previous speed stays; for example, 40 is
        // applied as 40.
        if (i > 10) {
            this.activity.breathSpeed = i;
            this.activity.effectView.getRenderer().setBreathSpeed(this.activity.breathSpeed);
        }
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
