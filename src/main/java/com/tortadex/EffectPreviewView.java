/*
 * Hosts a CanvasEffectRenderer in a View: it passes on size changes and touches, redraws every
 * animation frame while attached and releases the renderer's hosts on detach.
 */
package com.tortadex;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Shows a wallpaper's effects as they will run, drawn by its CanvasEffectRenderer every frame
 * while attached.
 */
public class EffectPreviewView extends View {
    private final CanvasEffectRenderer renderer;

    public EffectPreviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
        renderer = new CanvasEffectRenderer(context);
    }

    public CanvasEffectRenderer getRenderer() {
        return renderer;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        renderer.onSizeChanged(w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        renderer.draw(canvas);
        if (isAttachedToWindow()) {
            // Each draw schedules the next one, so the view keeps animating until it leaves the
            // window.
            postInvalidateOnAnimation();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        renderer.onTouch(event);
        // Every touch is consumed, so the whole gesture reaches the effects and not just its first
        // event.
        return true;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        renderer.release();
    }
}
