/*
 * Draws a fast-scroll bar over a RecyclerView and routes touches to it: a down near the thumb
 * makes the view intercept the gesture, later moves become scrollToFraction calls, and an up or
 * cancel ends the drag.
 */
package com.jallevia.launcher;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView with a fast-scroll bar drawn over its right edge.
 */
public class BaseRecyclerView extends RecyclerView {

    public BaseRecyclerViewFastScrollBar mScrollbar;
    /** Where the scroll bar's track ends above the bottom edge (the room of a bar under the list). */
    public int ScrollBarPadding;

    public BaseRecyclerView(Context context) {
        this(context, null);
    }

    public BaseRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The bar keeps a reference to this view and reads its size, padding and scroll on every
        // frame.
        mScrollbar = new BaseRecyclerViewFastScrollBar(this, getResources());
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Items are drawn first so the bar lies on top; the thumb is placed again just before
        // drawing so it follows this frame's scroll.
        super.dispatchDraw(canvas);
        mScrollbar.updateThumb();
        mScrollbar.draw(canvas);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN
                && mScrollbar.onTouchDown((int) ev.getX(), (int) ev.getY())) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // While a drag runs, every event is consumed here and the list gets none of them.
        if (mScrollbar.isDragging()) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_MOVE:
                    mScrollbar.onTouchMove((int) ev.getY());
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    mScrollbar.onTouchUp();
                    break;
            }
            return true;
        }
        return super.onTouchEvent(ev);
    }

    /** Scrolls to the item at the given fraction (0 top, 1 bottom) of the list. */
    public void scrollToFraction(float fraction) {
        Adapter adapter = getAdapter();
        if (adapter == null || adapter.getItemCount() == 0) {
            return;
        }
        // Example: fraction 0.5 with 11 items gives round(5.0), position 5; fraction 1 gives the
        // last item, 10.
        int position = Math.round(fraction * (adapter.getItemCount() - 1));
        scrollToPosition(position);
        invalidate();
    }
}
