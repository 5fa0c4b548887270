/*
 * Reads the RecyclerView's vertical scroll range, extent and offset on each frame to place a thumb
 * on a track along the right edge, then draws both. A touch down inside an enlarged area around
 * the thumb starts a drag; each move turns the finger's height on the track into a fraction that
 * the view scrolls to, and an up ends the drag. The thumb state in mThumbOffset and mThumbHeight
 * is shared by drawing and hit testing, so updateThumb must run before either.
 */
package com.jallevia.launcher;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;

/**
 * The fast-scroll bar at the right edge of a BaseRecyclerView: a thumb whose height shows how
 * much of the list fits on screen and whose place shows where the list stands. Dragging the thumb
 * scrolls the list to the same place.
 */
public class BaseRecyclerViewFastScrollBar {

    /** An icon that grows while the fast scroll passes its section, and dims otherwise. */
    public interface FastScrollFocusableView {
        void setFastScrollFocused(boolean focused, boolean animated);

        void setFastScrollDimmed(boolean dimmed);
    }

    private final BaseRecyclerView mRv;
    private final Paint mThumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTrackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int mThumbWidth;
    private final int mTouchInset;
    private int mThumbHeight;
    /** The thumb's top-left corner, in the list's coordinates; x is -1 while it is hidden. */
    public final Point mThumbOffset = new Point(-1, -1);
    private boolean mIsDragging;
    private final Rect mTmpRect = new Rect();

    public BaseRecyclerViewFastScrollBar(BaseRecyclerView rv, Resources res) {
        mRv = rv;
        float density = res.getDisplayMetrics().density;
        // With density 2 the thumb is 8 px wide and the touch inset is -48 px.
        mThumbWidth = (int) (4 * density);
        // A negative inset makes Rect.inset grow the rectangle, so the grab area reaches this far
        // past the thumb on every side.
        mTouchInset = (int) (-24 * density);
        mThumbPaint.setColor(0xFF9E9E9E);
        mTrackPaint.setColor(0x1F000000);
    }

    /** Places the thumb for the list's scroll, or hides it when the whole list fits. */
    public void updateThumb() {
        int range = mRv.computeVerticalScrollRange();
        int extent = mRv.computeVerticalScrollExtent();
        int trackHeight = getTrackHeight();
        if (range <= extent || trackHeight <= 0) {
            mThumbOffset.set(-1, -1);
            return;
        }
        // Example: track 1000, extent 1000, range 5000 gives 200 px; the thumb is never shorter
        // than six thumb widths.
        mThumbHeight = Math.max(mThumbWidth * 6, trackHeight * extent / range);
        int offset = mRv.computeVerticalScrollOffset();
        // The long cast keeps the product from overflowing int; example: (1000 - 200) * 2000 /
        // 4000 puts the thumb 400 px down the track.
        int y = (int) ((long) (trackHeight - mThumbHeight) * offset / Math.max(1, range - extent));
        mThumbOffset.set(mRv.getWidth() - mThumbWidth - mRv.getPaddingRight(), mRv.getPaddingTop() + y);
    }

    private int getTrackHeight() {
        // ScrollBarPadding is taken off the bottom; the view's own bottom padding plays no part.
        return mRv.getHeight() - mRv.getPaddingTop() - mRv.ScrollBarPadding;
    }

    public void draw(Canvas canvas) {
        if (mThumbOffset.x < 0) {
            return;
        }
        canvas.drawRect(mThumbOffset.x, mRv.getPaddingTop(), mThumbOffset.x + mThumbWidth,
                mRv.getPaddingTop() + getTrackHeight(), mTrackPaint);
        canvas.drawRect(mThumbOffset.x, mThumbOffset.y, mThumbOffset.x + mThumbWidth,
                mThumbOffset.y + mThumbHeight, mThumbPaint);
    }

    /** Whether the point lies on the thumb, or near enough to grab it. */
    public boolean isNearPoint(int x, int y) {
        if (mThumbOffset.x < 0) {
            return false;
        }
        mTmpRect.set(mThumbOffset.x, mThumbOffset.y, mThumbOffset.x + mThumbWidth,
                mThumbOffset.y + mThumbHeight);
        mTmpRect.inset(mTouchInset, mTouchInset);
        return mTmpRect.contains(x, y);
    }

    /** Starts a thumb drag on a touch near it; returns whether the bar takes the touch. */
    public boolean onTouchDown(int x, int y) {
        mIsDragging = isNearPoint(x, y);
        return mIsDragging;
    }

    public boolean isDragging() {
        return mIsDragging;
    }

    /** Moves the list so that the thumb stands under the finger. */
    public void onTouchMove(int y) {
        if (!mIsDragging) {
            return;
        }
        int trackHeight = getTrackHeight();
        // The finger is taken as the thumb's centre and the result is clamped to 0..1; example:
        // track 1000, thumb 200, no top padding, y 500 gives (500 - 100) / 800 = 0.5.
        float fraction = Math.max(0f, Math.min(1f,
                (y - mRv.getPaddingTop() - mThumbHeight / 2f) / Math.max(1, trackHeight - mThumbHeight)));
        mRv.scrollToFraction(fraction);
    }

    public void onTouchUp() {
        mIsDragging = false;
    }
}
