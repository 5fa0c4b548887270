/*
 * Drags the end handle, which rests at the container's right edge and moves by a translation of
 * zero or less. Each move clamps the translation so the handle never goes right of its resting
 * place and stays at least the container's minimum gap right of the start handle. It then stores
 * the new end x, clears the dragging flag and redraws. Release or cancel sets the flag again.
 */
package com.ixralor;

import android.view.MotionEvent;
import android.view.View;

import kotlin.jvm.internal.Intrinsics;

public final class ClipEndHandleTouchListener implements View.OnTouchListener {

    ClipEndHandleTouchListener(ClipContainer clipContainer) {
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
                    // Move end handle if dragged
                    float targetX = v.getTranslationX() + dx;
                    if (targetX > 0) {
                        // Can't drag right of end point
                        targetX = 0;
                    }
                    currentX = targetX;
                    // Gives the handle's left edge in container coordinates, taking its resting
                    // left as container width minus handle width.
                    float clipEndX = (clipContainer.getWidth() - v.getWidth()) + currentX;
                    float clipStartEndX =
                            ClipContainer.getStartX(clipContainer) + clipContainer.getStartHandle().getWidth();
                    // Example: container width 1000, handle 40, startX 100, start handle 40 and
                    // gap 50 give a floor of 190. The translation becomes -((1000 - 190) - 40) =
                    // -770, so the edge lands at 960 - 770 = 190.
                    if (clipEndX < (ClipContainer.getMinGap(clipContainer) + clipStartEndX)) {
                        // Can't drag left of start point
                        currentX = -((clipContainer.getWidth() - (clipStartEndX
                                + ClipContainer.getMinGap(clipContainer))) - v
                                .getWidth());
                    }
                    v.setTranslationX(currentX);

                    float clipEndX2 = v.getLeft() + currentX;
                    ClipContainer.setEndX(clipContainer, clipEndX2);
                    ClipContainer.setDragging(clipContainer, false);
                    clipContainer.invalidate();
                }
                break;
        }
        return false;
    }
}
