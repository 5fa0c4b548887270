/*
 * A linear layout that sorts each touch gesture into a horizontal or vertical drag, and sends a
 * hide-overlay broadcast on a fling in direction 1. dispatchTouchEvent records the down point and
 * decides the drag direction once movement passes a reduced paging slop. It always hands the event
 * on to the normal dispatch, so the flags never block touches.
 */
package com.jallevia.sidebar;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import com.jallevia.launcher.gesture.FlingGesture;

public class SampleListView extends LinearLayout implements FlingGesture.FlingListener {

    private int touchSlop = -1;
    private boolean verticalDrag;
    private boolean horizontalDrag;
    private float downX, downY;

    public SampleListView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    public SampleListView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Only direction 1 acts. The broadcast action is the same one SidebarController.hideOverlay
     * sends.
     */
    @Override
    public void OnFling(final int dir) {
        if (dir == 1) {
            getContext().sendBroadcast(new Intent("com.model.x.launcher.toucher.ACTION_HIDE_OVERLAY"));
        }
    }

    @Override
    public boolean dispatchTouchEvent(final MotionEvent event) {
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
        case MotionEvent.ACTION_DOWN:
            // The slop is loaded lazily on the first down, with -1 marking it as not yet read.
            if (touchSlop == -1) {
                touchSlop = ViewConfiguration.get(getContext())
                        .getScaledPagingTouchSlop();
            }
            downX = event.getX();
            downY = event.getY();
            // A new gesture starts undecided.
            horizontalDrag = false;
            verticalDrag = false;
            break;
        case MotionEvent.ACTION_MOVE:
            if (!horizontalDrag && !verticalDrag) {
                // Distances are measured from the down point and truncated to whole pixels.
                final int xDiff = (int) Math.abs(event.getX() - downX);
                final int yDiff = (int) Math.abs(event.getY() - downY);
                // Uses 40% of the paging slop. For example, a slop of 24 px gives round(9.6) = 10,
                // so a move counts once it goes more than 10 px along an axis.
                final int touchTSlop = Math.round(0.4f * touchSlop);
                final boolean xMoved = xDiff > touchTSlop;
                final boolean yMoved = yDiff > touchTSlop;

                // The flags stay fixed until the next ACTION_DOWN resets them.
                if (!yMoved) {
                    if (xMoved) {
                        horizontalDrag = true;
                    }
                } else {
                    if (xMoved) {
                        horizontalDrag = true;
                    }
                }
            }
            break;

        case MotionEvent.ACTION_CANCEL:
        case MotionEvent.ACTION_UP:
            if (verticalDrag) {
                verticalDrag = false;
            }
            break;

        default:
            break;
        }
        // The flags only change state here; every event still reaches the children through the
        // normal dispatch.
        return super.dispatchTouchEvent(event);
    }

}
