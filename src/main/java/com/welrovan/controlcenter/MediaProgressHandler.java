/*
 * For message 0, refreshes the media seek bar and elapsed-time label from the remote controller's
 * estimated position, but only while the music panel is visible, a controller exists and the
 * duration is positive.
 */
package com.welrovan.controlcenter;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class MediaProgressHandler extends Handler {
    final ControlCenterPanel panel;

    MediaProgressHandler(ControlCenterPanel panel) {
        this.panel = panel;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 0 && panel.control_center_music_panel.getVisibility() == View.VISIBLE
                && panel.mRemoteController != null
                && panel.duration != null
                && panel.duration > 0L) {
            long position = panel.mRemoteController.getEstimatedMediaPosition();
            if (panel.isPlaying && position >= 0L) {
                // Multiplies in long before dividing, so the 0–255 value is not truncated to zero:
                // position 60000 of duration 240000 gives 255*60000/240000 = 63.
                panel.music_panel_seekbar.setProgress((int) (255L * position / panel.duration));
                panel.music_panel_tv_current.setText(position > 0L ? panel.formatDuration(position) : "--:--");
            }
        }
    }
}
