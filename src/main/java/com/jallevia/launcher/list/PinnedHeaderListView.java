/*
 * Draws one extra view, the header, over the rows; the list measures and lays it out but never
 * adds it as a child. Every draw asks the adapter for the state of the first visible row and fills
 * the header with that row's section title. It then shifts the header up by however far the first
 * row's bottom sits above the header's height. An adapter that is not a PinnedHeaderAdapter means
 * no header.
 */
package com.jallevia.launcher.list;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A list whose first visible section keeps its title pinned at the top-left; when the next
 * section comes up, its title pushes the pinned one away (fading it, if asked).
 */
public class PinnedHeaderListView extends ListView {

    /** What the adapter of a pinned-header list tells it. */
    public interface PinnedHeaderAdapter {
        /**
         * GONE hides the header, VISIBLE draws it at the top, and PUSHED_UP lets the list slide it
         * up as the section ends.
         */
        int PINNED_HEADER_GONE = 0;
        int PINNED_HEADER_VISIBLE = 1;
        int PINNED_HEADER_PUSHED_UP = 2;

        /** Whether the header shows for the first visible row, or is pushed up by the next. */
        int getPinnedHeaderState(int position);

        /** Puts the title of the row's section into the header. */
        void configurePinnedHeader(View header, int position);
    }

    private View mHeaderView;
    private boolean mHeaderVisible;
    private boolean mTransparencyChanges;
    private float mHeaderOffset;

    public PinnedHeaderListView(Context context) {
        super(context);
    }

    public void setPinnedHeaderView(View view) {
        mHeaderView = view;
        requestLayout();
    }

    /** Whether the pinned title fades as the next section pushes it up. */
    public void setEnableHeaderTransparencyChanges(boolean enable) {
        mTransparencyChanges = enable;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mHeaderView != null) {
            measureChild(mHeaderView, widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (mHeaderView != null) {
            // Placed at the top at its measured size, inset only by the left padding.
            mHeaderView.layout(getPaddingLeft(), 0, getPaddingLeft() + mHeaderView.getMeasuredWidth(),
                    mHeaderView.getMeasuredHeight());
        }
    }

    /**
     * Runs on every draw, so the header follows scrolling without a scroll listener.
     */
    private void configureHeaderView(int position) {
        ListAdapter adapter = getAdapter();
        if (mHeaderView == null || !(adapter instanceof PinnedHeaderAdapter)) {
            mHeaderVisible = false;
            return;
        }
        PinnedHeaderAdapter headerAdapter = (PinnedHeaderAdapter) adapter;
        int state = headerAdapter.getPinnedHeaderState(position);
        mHeaderVisible = state != PinnedHeaderAdapter.PINNED_HEADER_GONE;
        if (!mHeaderVisible) {
            return;
        }
        headerAdapter.configurePinnedHeader(mHeaderView, position);
        // Offset and alpha are reset each time, so a header pushed earlier comes back whole.
        mHeaderOffset = 0;
        mHeaderView.setAlpha(1f);
        View first = getChildAt(0);
        int headerHeight = mHeaderView.getHeight();
        if (state == PinnedHeaderAdapter.PINNED_HEADER_PUSHED_UP && first != null && headerHeight > 0
                && first.getBottom() < headerHeight) {
            // With a 60 px header and the first row ending at 40, the offset is -20, and with
            // fading on the alpha is 40/60, about 0.67.
            mHeaderOffset = first.getBottom() - headerHeight;
            if (mTransparencyChanges) {
                mHeaderView.setAlpha((float) first.getBottom() / headerHeight);
            }
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The header is drawn after the rows so it sits on top of them.
        super.dispatchDraw(canvas);
        configureHeaderView(getFirstVisiblePosition());
        if (mHeaderVisible) {
            int save = canvas.save();
            // Save and restore keep the shift from reaching anything drawn later.
            canvas.translate(0, mHeaderOffset);
            drawChild(canvas, mHeaderView, getDrawingTime());
            canvas.restoreToCount(save);
        }
    }

    /** How far the list has scrolled, for the header's elevation. */
    @Override
    public int computeVerticalScrollOffset() {
        // Made public so code outside the list can read the offset; the value is the list's own.
        return super.computeVerticalScrollOffset();
    }
}
