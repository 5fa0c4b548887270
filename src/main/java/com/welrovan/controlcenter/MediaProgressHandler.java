package com.welrovan.controlcenter;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * On message 0, updates the song progress while the music panel is visible.
 */
class MediaProgressHandler extends Handler {
    final ControlCenterPanel panel;

    MediaProgressHandler(ControlCenterPanel panel) {
        this.panel = panel;
    }

    @Override
    public void handleMessage(Message msg) {
        // Requiring a positive duration prevents division by zero below.
        if (msg.what == 0 && panel.musicPanel.getVisibility() == View.VISIBLE
                && panel.remoteController != null
                && panel.trackDuration != null
                && panel.trackDuration > 0L) {
            long position = panel.remoteController.getEstimatedMediaPosition();
            if (panel.isMusicPlaying && position >= 0L) {
                // For example, position 30000 of 120000 → 255 * 30000 / 120000 = 63.
                panel.musicPanelSongSeekBar.setProgress((int) (255L * position / panel.trackDuration));
                // A position of 0 shows "--:--" instead of a time.
                panel.musicPanelCurrent.setText(position > 0L ? panel.formatDuration(position) : "--:--");
            }
        }
    }
}
