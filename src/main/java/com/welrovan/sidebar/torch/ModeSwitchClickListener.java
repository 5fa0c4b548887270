/*
 * Switches the torch screen between camera-flash mode and screen-light mode by rewriting
 * TorchActivity's static flags and views. Entering screen mode needs system write-settings
 * permission on Android M and later, because it forces the brightness. A lit torch carries its lit
 * state and blink over to the screen, and a lit screen carries them back to the torch. While a
 * mode is off, only the flags and the switcher image change.
 */
package com.welrovan.sidebar.torch;

import android.os.Build;
import android.provider.Settings;
import android.view.View;

import com.model.x.launcher.R;

class ModeSwitchClickListener implements View.OnClickListener {
    final TorchActivity activity;

    ModeSwitchClickListener(TorchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View paramAnonymousView) {
        // cameraMode true means the torch mode is active, so this branch moves to screen mode.
        if (TorchActivity.cameraMode) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                    && !Settings.System.canWrite(activity)) {
                activity.showWriteSettingsDialog();
                return;
            }

            TorchActivity.cameraMode = false;
            TorchActivity.screenMode = true;
            activity.switcher.setImageResource(R.drawable.screen_off_switcher);
            // Captures the user's brightness before it is overwritten, so it can be restored on
            // the way back.
            activity.readBrightnessSettings();
            // Cancels any camera blink still pending.
            TorchActivity.handler.removeCallbacks(TorchActivity.blinkTask);
            // Only a lit torch turns the screen light on; otherwise screen mode starts unlit.
            if (TorchActivity.flashOn) {
                TorchActivity.screenFlashOn = true;
                TorchActivity.screenLit = true;
                TorchActivity.flashOn = false;
                activity.turnOnButton.setImageResource(R.drawable.screen_on_button);
                activity.turnOnContainer.setBackgroundResource(R.drawable.turn_on_button_white_container);
                TorchActivity.backgroundView.setBackgroundResource(R.drawable.screen_on_bg);
                activity.switcher.setImageResource(R.drawable.screen_on_switcher);
                activity.gradeScrollbar.setVisibility(View.INVISIBLE);
                activity.gradeText.setVisibility(View.INVISIBLE);
                TorchActivity.torchController.turnOff();
                // Manual mode at 90 percent, which applyBrightness maps to (int)(0.9 × 255) = 229.
                activity.applyBrightness(false, 90);
                if (TorchActivity.frequency > 0) {
                    // The screen's first toggle comes one interval later; at frequency 3 that is
                    // 1100 ms. frequency indexes a ten-entry array, so only values 0 to 9 fit
                    // here.
                    TorchActivity.handler.postDelayed(TorchActivity.blinkTask, TorchActivity.screenIntervals[TorchActivity.frequency]);
                }
            }
        } else {
            TorchActivity.cameraMode = true;
            TorchActivity.screenMode = false;
            activity.switcher.setImageResource(R.drawable.torch_switcher);
            if (TorchActivity.screenFlashOn) {
                // Restores the brightness captured when screen mode was entered.
                activity.applyBrightness(activity.autoBrightness, activity.savedBrightness);
                TorchActivity.screenFlashOn = false;
                TorchActivity.screenLit = false;
                TorchActivity.flashOn = true;
                activity.turnOnButton.setImageResource(R.drawable.torch_on_button);
                activity.turnOnContainer.setBackgroundResource(R.drawable.turn_on_button_container);
                TorchActivity.backgroundView.setBackgroundResource(R.drawable.torch_bg);
                activity.gradeScrollbar.setVisibility(View.VISIBLE);
                activity.gradeText.setVisibility(View.VISIBLE);
                // Frequency 0 means steady light, so the torch is lit directly with no blink task.
                if (TorchActivity.frequency == 0) {
                    if (!TorchActivity.torchController.isOn()) {
                        TorchActivity.torchController.turnOn();
                    }
                    return;
                } else if (TorchActivity.frequency > 0) {
                    // drop the pending screen blink before starting the torch blink
                    TorchActivity.handler.removeCallbacks(TorchActivity.blinkTask);
                    TorchActivity.handler.postDelayed(TorchActivity.blinkTask, TorchActivity.cameraIntervals[TorchActivity.frequency]);
                }
            }
        }
    }
}
