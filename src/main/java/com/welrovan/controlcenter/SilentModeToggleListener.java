/*
 * Turns the do-not-disturb checkbox into ringer-mode changes. On API 24 and later without
 * notification-policy access, it unchecks control_not_disturb, opens the policy-access settings
 * screen, closes the panel and shows a toast, changing nothing else. Otherwise it saves the
 * checked state and switches the ringer to silent or back to normal. The system-stream volume is
 * kept in the pref_control_center_prefernce preferences so it can be restored between the two.
 */
package com.welrovan.controlcenter;

import android.app.NotificationManager;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Build;
import android.widget.CompoundButton;
import android.widget.Toast;

import com.model.x.launcher.R;

class SilentModeToggleListener implements CompoundButton.OnCheckedChangeListener {
    final ControlCenterPanel panel;

    SilentModeToggleListener(ControlCenterPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        AudioManager audioManager = (AudioManager) panel.context.getSystemService("audio");
        NotificationManager notificationManager = (NotificationManager) panel.context.getSystemService("notification");
        if (Build.VERSION.SDK_INT >= 24 && !notificationManager.isNotificationPolicyAccessGranted()) {
            panel.control_not_disturb.setChecked(false);
            Intent intent = new Intent("android.settings.NOTIFICATION_POLICY_ACCESS_SETTINGS");
            intent.addFlags(268435456);
            Utils.DeviceUtils.startActivitySafely(panel.context, intent);
            panel.closePanel();
            Toast.makeText(panel.context, R.string.donotdisturb_permission_toast, Toast.LENGTH_LONG).show();
            return;
        }
        // The state is saved before the ringer is touched, even when the ringer is already silent.
        Utils.ControlCenterPrefs.setNotDisturbIos(panel.context, isChecked);
        if (isChecked) {
            // Saving is skipped when the ringer is already silent, so an earlier saved volume is
            // not overwritten by the silent level.
            if (audioManager.getRingerMode() != AudioManager.RINGER_MODE_SILENT) {
                // Remember the system volume so it can be restored when silent mode is turned off
                int streamVolume = audioManager.getStreamVolume(AudioManager.STREAM_SYSTEM);
                // commit writes synchronously, so the value is stored before the ringer changes.
                panel.context.getSharedPreferences("pref_control_center_prefernce", 0).edit().putInt("pref_system_volume_ios", streamVolume).commit();
                audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
                audioManager.setVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER, AudioManager.VIBRATE_SETTING_OFF);
            }
            panel.showToast(R.string.Silent_mode_On, true);
        } else {
            // Only silent goes back to normal; a vibrate mode chosen elsewhere also unchecks the
            // box and is kept.
            if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_SILENT) {
                audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
            }
            // Restores the saved system volume whatever the ringer mode was; if nothing was saved
            // yet, the default 0 is applied, and flags 0 show no volume UI.
            audioManager.setStreamVolume(AudioManager.STREAM_SYSTEM, panel.context.getSharedPreferences("pref_control_center_prefernce", 0).getInt("pref_system_volume_ios", 0), 0);
            panel.showToast(R.string.Silent_mode_Off, true);
        }
    }
}
