/*
 * Drags the whole clip-range view sideways. A press records the finger's x. Each move with a
 * nonzero offset asks the container to place the view at its current translation plus that offset,
 * then passes false to updateDragState. Release or cancel passes true.
 */
package com.ixralor;

import android.view.MotionEvent;
import android.view.View;

import kotlin.jvm.internal.Intrinsics;

public final class ClipBodyTouchListener implements View.OnTouchListener {

    ClipBodyTouchListener(ClipContainer clipContainer) {
        this.clipContainer = clipContainer;
    }

    private float startX;
    final ClipContainer clipContainer;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        Intrinsics.checkNotNullParameter(v, "v");
        Intrinsics.checkNotNullParameter(event, "event");
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startX = event.getX();
                break;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                clipContainer.updateDragState(true);
                break;

            case MotionEvent.ACTION_MOVE:
                // Event x is local to the view, so once the view has moved, the finger's local x
                // falls back toward startX; this offset is the step since the last move.
                float dx = event.getX() - startX;
                if (dx != 0) {
                    float targetX = v.getTranslationX() + dx;
                    ClipContainer.getTAG();
                    clipContainer.moveClipRange(v, targetX);
                    clipContainer.updateDragState(false);
                }
                break;
        }
        return false;
    }
}
