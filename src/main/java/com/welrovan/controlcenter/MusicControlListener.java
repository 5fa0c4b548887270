/*
 * Handles the music widget's buttons. Each callback first checks that the notification listener is
 * enabled on API 19 and later; if it is not, it asks for that permission and stops. The position
 * argument picks the action: 1 opens the supported-audio-app picker and closes the panel, and 2
 * launches the player package saved under control_center_music_player. In the play/pause, next and
 * previous callbacks, 3 sends media key events and needs a non-null panel.musicService.
 */
package com.welrovan.controlcenter;

import android.content.Intent;
import android.os.Build;
import android.view.View;

import musicplayer.MusicControlView;
import musicplayer.MusicPlayComponentView;

import settings.AllSupportAudioAppActivity;

class MusicControlListener implements MusicControlView.OnMusicControlListener {
    final ControlCenterPanel panel;

    MusicControlListener(ControlCenterPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onAppSelectClick(int position) {
        // Below API 19 the permission check is skipped, so the click goes straight through.
        if (!panel.isNotificationListenerEnabled(panel.context) && Build.VERSION.SDK_INT >= 19) {
            ControlCenterPanel.requestNotificationPermission(panel);
            return;
        }
        // Position 1 opens the supported-audio-app picker and then closes the panel.
        if (position == 1) {
            Intent intent = new Intent(panel.context, AllSupportAudioAppActivity.class);
            intent.putExtra("isOpenByCenter", true);
            intent.addFlags(268435456);
            panel.context.startActivity(intent);
            panel.closePanel();
        }
    }

    @Override
    public void onAppIconClick(int position) {
        if (!panel.isNotificationListenerEnabled(panel.context) && Build.VERSION.SDK_INT >= 19) {
            ControlCenterPanel.requestNotificationPermission(panel);
        } else {
            Intent intent = new Intent(panel.context, AllSupportAudioAppActivity.class);
            intent.putExtra("isOpenByCenter", true);
            intent.addFlags(268435456);
            // Position 1 goes to the picker; positions 2 and 3 launch the saved player, and they
            // fall back to the picker only when no package name is stored.
            if (position == 1) {
                Utils.DeviceUtils.startActivitySafely(panel.context, intent);
                panel.closePanel();
                return;
            }
            if (position == 2 || position == 3) {
                String packageName = Utils.PrefsUtil.getString(panel.context, "control_center_music_player", null);
                if (packageName != null) {
                    // Launching the stored player does not call closePanel here, unlike the picker
                    // paths.
                    panel.launchApp(packageName);
                    return;
                } else {
                    Utils.DeviceUtils.startActivitySafely(panel.context, intent);
                    panel.closePanel();
                    return;
                }
            }
            // Any other position does nothing.
            return;
        }
    }

    @Override
    public void onNextClick(int position) {
        if (!panel.isNotificationListenerEnabled(panel.context) && Build.VERSION.SDK_INT >= 19) {
            ControlCenterPanel.requestNotificationPermission(panel);
            return;
        }
        // Next needs both position 3 and a non-null musicService; otherwise the tap is dropped.
        if (position == 3 && panel.musicService != null) {
            // 87 = KEYCODE_MEDIA_NEXT
            panel.musicService.sendMusicKeyEvent(87);
        }
    }

    @Override
    public void onExpandClick() {
        if (!panel.isNotificationListenerEnabled(panel.context) && Build.VERSION.SDK_INT >= 19) {
            ControlCenterPanel.requestNotificationPermission(panel);
        } else {
            // Swaps the combined control view for the full music panel, which MediaProgressHandler
            // needs to be visible before it updates progress.
            panel.control_center_total.setVisibility(View.GONE);
            panel.control_center_music_panel.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPlayPauseClick(int position) {
        if (!panel.isNotificationListenerEnabled(panel.context) && Build.VERSION.SDK_INT >= 19) {
            ControlCenterPanel.requestNotificationPermission(panel);
            return;
        }
        if (position == 1) {
            Intent intent = new Intent(panel.context, AllSupportAudioAppActivity.class);
            intent.putExtra("isOpenByCenter", true);
            intent.addFlags(268435456);
            Utils.DeviceUtils.startActivitySafely(panel.context, intent);
            panel.closePanel();
            return;
        }
        if (position == 2) {
            // Reads the same preference key as onAppIconClick.
            String packageName = Utils.PrefsUtil.getString(panel.context, "control_center_music_player", null);
            panel.launchApp(packageName);
            return;
        }
        if (position == 3 && panel.musicService != null) {
            // Shrinks the music control view to 80% over 500 ms, then sends play/pause through the
            // static MusicPlayComponentView helper; musicService is only checked for null here.
            panel.musicControlView.panel.animate().scaleX(0.8f).scaleY(0.8f).setDuration(500L).start();
            // 85 = KEYCODE_MEDIA_PLAY_PAUSE
            MusicPlayComponentView.sendMediaKeyEvent(85);
        }
    }

    @Override
    public void onPreviousClick(int position) {
        if (!panel.isNotificationListenerEnabled(panel.context) && Build.VERSION.SDK_INT >= 19) {
            ControlCenterPanel.requestNotificationPermission(panel);
            return;
        }
        if (position == 3 && panel.musicService != null) {
            // 88 = KEYCODE_MEDIA_PREVIOUS
            panel.musicService.sendMusicKeyEvent(88);
        }
    }
}
