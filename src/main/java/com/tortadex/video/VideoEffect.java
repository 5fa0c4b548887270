/*
 * Owns at most one MediaPlayer, built when the surface is created from the first resource path of
 * the item passed to setItem. renderFrame and any setup failure release it and set it back to
 * null. Each later use checks for null, so calls without a player do nothing.
 */
package com.tortadex.video;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.SurfaceHolder;

import com.tortadex.BaseEffect;
import com.tortadex.LiveEffectItem;

/**
 * Plays the wallpaper's video, muted and looping, straight onto the wallpaper surface; it pauses
 * while the wallpaper is hidden.
 */
public class VideoEffect extends BaseEffect {
    private final Context context;
    private String videoPath;
    private MediaPlayer player;

    public VideoEffect(Context context) {
        this.context = context;
    }

    @Override
    public void setItem(LiveEffectItem item) {
        String[] paths = item.getResourcePaths();
        videoPath = paths != null && paths.length > 0 ? paths[0] : null;
    }

    @Override
    public void onSurfaceCreated(SurfaceHolder surfaceHolder) {
        // Releasing first means a recreated surface never leaves an old player running alongside
        // the new one.
        release();
        if (videoPath == null) {
            return;
        }
        try {
            player = new MediaPlayer();
            player.setSurface(surfaceHolder.getSurface());
            player.setDataSource(videoPath);
            player.setLooping(true);
            player.setVolume(0f, 0f);
            // prepare is synchronous, so start can follow at once; an exception anywhere above is
            // caught and the half-built player released.
            player.prepare();
            player.start();
        } catch (Exception e) {
            e.printStackTrace();
            release();
        }
    }

    @Override
    public void onPause() {
        if (player != null && !player.isPlaying()) {
            player.start();
        }
    }

    @Override
    public void onResume() {
        if (player != null && player.isPlaying()) {
            player.pause();
        }
    }

    @Override
    public void onSizeChanged(int width, int height) {
    }

    @Override
    public void updateState() {
    }

    private void release() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    @Override
    public void renderFrame() {
        release();
    }
}
