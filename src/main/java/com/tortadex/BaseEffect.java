/*
 * Defines the base for drawable effects: subclasses must supply sizing, frame rendering and state
 * update, while draw, lifecycle, scroll, touch, reset, surface and item hooks do nothing by
 * default, so a subclass overrides only what it needs.
 */
package com.tortadex;

import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

public abstract class BaseEffect {
    protected float scale;

    public abstract void onSizeChanged(int i, int i2);

    public abstract void renderFrame();

    public abstract void updateState();

    public void draw(Canvas canvas) {
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void onScroll(int scrollX) {
    }

    public void onStart() {
    }

    public void onStop() {
    }

    public void onTouchEvent(MotionEvent event, int[] pos) {
    }

    public void reset() {
    }

    public void updateFrame() {
    }

    public void onDetach() {
    }

    public void onSurfaceCreated(SurfaceHolder surfaceHolder) {
    }

    public void setItem(LiveEffectItem liveEffectItem) {
    }
}
