/*
 * Waits for the first layout pass of the player surface and stores its measured width and height
 * on the activity. It then unregisters itself and starts the player with the activity's video
 * path, so the player is only set up once the sizes are known.
 */
package com.ixralor;

import android.view.SurfaceView;
import android.view.ViewTreeObserver;

import com.model.x.launcher.R;

import kotlin.jvm.internal.Intrinsics;

public final class PlayerLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    PlayerLayoutListener(VideoClipActivity videoClipActivity) {
        this.activity = videoClipActivity;
    }

    final VideoClipActivity activity;

    @Override
    public void onGlobalLayout() {
        activity.setOriginalWidth(((SurfaceView) activity.findViewById(R.id.player_view_mp)).getMeasuredWidth());
        activity.setOriginalHeight(((SurfaceView) activity.findViewById(R.id.player_view_mp)).getMeasuredHeight());
        Intrinsics.stringPlus("initPlayer: originalWidth: ", activity.getOriginalWidth());
        Intrinsics.stringPlus("initPlayer: originalHeight: ", activity.getOriginalHeight());
        ((SurfaceView) activity.findViewById(R.id.player_view_mp)).getViewTreeObserver().removeOnGlobalLayoutListener(this);
        VideoClipActivity videoClipActivity = activity;
        VideoClipActivity.initPlayer(videoClipActivity, activity.getVideoPath());
    }
}
