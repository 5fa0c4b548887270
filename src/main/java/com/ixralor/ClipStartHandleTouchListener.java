/*
 * Drags the start handle, which moves right from its resting place by a translation of zero or
 * more. Each move clamps the translation so the handle's right edge stays at least the minimum gap
 * left of the end x. It then records the start x and the handle's right edge, clears the dragging
 * flag and redraws. Release or cancel sets the flag again.
 */
package com.ixralor;

import android.view.MotionEvent;
import android.view.View;

import kotlin.jvm.internal.Intrinsics;

public final class ClipStartHandleTouchListener implements View.OnTouchListener {

    ClipStartHandleTouchListener(ClipContainer clipContainer) {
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
                ClipContainer.setDragging(clipContainer, true);
                break;

            case MotionEvent.ACTION_MOVE:
                float currentX;
                float dx = event.getX() - startX;
                if (dx != 0) {
                    float targetX = v.getTranslationX() + dx;
                    if (targetX < 0) {
                        // Can't drag left of start point
                        targetX = 0;
                    }
                    currentX = targetX;
                    // Example: endX 800, gap 50 and a handle width of 40 cap the translation at
                    // 800 - 50 - 40 = 710.
                    if (currentX + v.getWidth() >
                            ClipContainer.getEndX(clipContainer) - ClipContainer.getMinGap(clipContainer)) {
                        // Can't drag right of end point
                        currentX = ClipContainer.getEndX(clipContainer) - ClipContainer.getMinGap(
                                clipContainer) - v.getWidth();
                    }
                    v.setTranslationX(currentX);

                    // Start x is the handle's layout left plus its translation. The stored right
                    // edge adds the handle width and is truncated to int.
                    ClipContainer.setStartX(clipContainer,
                            currentX + clipContainer.getStartHandle().getLeft());
                    ClipContainer.setStartHandleRight(clipContainer,
                            (int) (ClipContainer.getStartX(clipContainer) + v.getWidth()));
                    ClipContainer.setDragging(clipContainer, false);

                    clipContainer.invalidate();
                }
                break;
        }
        return false;
    }
}
