/*
 * Holds the range state that the three touch listeners share through the static accessors, and
 * lays the body out between the handles after every change. An endX of -1 means the end isn't
 * measured yet: onSizeChanged sets it back to -1, and the next onLayout reads it from the end
 * handle's resting left. Listeners report drags through setDragging, and the callback gets the
 * range as fractions of the track when the finger lifts. onDraw shades the parts of the timeline
 * outside the range.
 */
package com.ixralor;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.model.x.launcher.R;

/**
 * The clip range over the video's timeline: a start handle resting at the left edge, an end handle
 * resting at the right edge and the body between them. The handles' listeners move them and keep
 * startX (the start handle's left) and endX (the end handle's left) in container coordinates; the
 * parts of the timeline outside the range are dimmed.
 */
public class ClipContainer extends FrameLayout {

    /** Told when a drag of the range ends. */
    public interface Callback {
        void onClipRangeChanged(float startFraction, float endFraction);
    }

    private static final String TAG = "ClipContainer";

    private View startHandle;
    private View endHandle;
    private View body;
    private float startX;
    /**
     * -1 marks an end that isn't known yet, and layoutBody and the right-hand shade skip their
     * work until onLayout fills it in.
     */
    private float endX = -1;
    /**
     * The body's left edge in container coordinates, which is startX plus the start handle's
     * width.
     */
    private int startHandleRight;
    /** Smallest gap between the start handle's right edge and the end handle's left edge. */
    private final float minGap;
    private boolean dragging;
    private Callback callback;
    private final Paint shadePaint = new Paint();

    public ClipContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 24 dp converted to pixels for this screen's density.
        minGap = 24 * getResources().getDisplayMetrics().density;
        shadePaint.setColor(Color.argb(160, 0, 0, 0));
        // A FrameLayout skips onDraw by default, and without this call the shading outside the
        // range would never be drawn.
        setWillNotDraw(false);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        startHandle = findViewById(R.id.clip_start_handle);
        endHandle = findViewById(R.id.clip_end_handle);
        body = findViewById(R.id.clip_body);
        // Each listener gets this container and changes the range only through the static
        // accessors below.
        startHandle.setOnTouchListener(new ClipStartHandleTouchListener(this));
        endHandle.setOnTouchListener(new ClipEndHandleTouchListener(this));
        body.setOnTouchListener(new ClipBodyTouchListener(this));
    }

    /** A new size puts the range back to the whole video. */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        startX = 0;
        endX = -1;
        // Clearing the translations puts the handles back at their layout positions, at the left
        // and right edges.
        startHandle.setTranslationX(0);
        endHandle.setTranslationX(0);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Only the first layout after a reset reads endX, so later layouts keep the range the user
        // dragged.
        if (endX < 0) {
            endX = endHandle.getLeft() + endHandle.getTranslationX();
            startHandleRight = (int) (startX + startHandle.getWidth());
        }
        layoutBody();
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public View getStartHandle() {
        return startHandle;
    }

    public static String getTAG() {
        return TAG;
    }

    static float getStartX(ClipContainer container) {
        return container.startX;
    }

    static void setStartX(ClipContainer container, float x) {
        container.startX = x;
    }

    static float getEndX(ClipContainer container) {
        return container.endX;
    }

    static void setEndX(ClipContainer container, float x) {
        container.endX = x;
        container.layoutBody();
    }

    static void setStartHandleRight(ClipContainer container, int right) {
        container.startHandleRight = right;
        container.layoutBody();
    }

    static float getMinGap(ClipContainer container) {
        return container.minGap;
    }

    /** A handle moved (false) or was let go (true). */
    static void setDragging(ClipContainer container, boolean finished) {
        container.updateDragState(finished);
    }

    /** While dragging the range isn't reported; when the finger lifts, the callback gets it. */
    public void updateDragState(boolean finished) {
        // dragging is true while a handle moves and false once it is let go.
        dragging = !finished;
        if (finished && callback != null) {
            callback.onClipRangeChanged(getStartFraction(), getEndFraction());
        }
    }

    public boolean isDragging() {
        return dragging;
    }

    /**
     * Moves the whole range so the body's translation becomes targetX, kept within the track: the
     * start handle stops at the left edge and the end handle at the right edge.
     */
    public void moveClipRange(View view, float targetX) {
        float dx = targetX - view.getTranslationX();
        // A negative dx can't take startX below 0, so the start handle stops at the left edge.
        dx = Math.max(dx, -startX);
        // Example: width 1000, end handle 40 wide, endX 900, asked dx 150, so dx = min(150,
        // 1000-40-900) = 60 and the end handle stops flush with the right edge.
        dx = Math.min(dx, getWidth() - endHandle.getWidth() - endX);
        // A move clamped to nothing returns early and skips the relayout and the redraw.
        if (dx == 0) {
            return;
        }
        startX += dx;
        endX += dx;
        // A translation is relative to the layout position, so the handle's left is subtracted
        // from the wanted container x.
        startHandle.setTranslationX(startX - startHandle.getLeft());
        endHandle.setTranslationX(endX - endHandle.getLeft());
        startHandleRight = (int) (startX + startHandle.getWidth());
        layoutBody();
        invalidate();
    }

    /** The track's length: the timeline between the two handles at rest. */
    private float trackLength() {
        // The floor of 1 keeps the fractions from dividing by zero when the handles fill the whole
        // width.
        return Math.max(1, getWidth() - startHandle.getWidth() - endHandle.getWidth());
    }

    /** Where the range starts, 0..1 of the video. */
    public float getStartFraction() {
        return Math.max(0, Math.min(1, startX / trackLength()));
    }

    /** Where the range ends, 0..1 of the video. */
    public float getEndFraction() {
        // Example: width 1000 and both handles 40 wide give a track of 920, and endX 500 gives
        // (500-40)/920 ≈ 0.5; at rest endX is 960, which gives 1.
        return Math.max(0, Math.min(1, (endX - startHandle.getWidth()) / trackLength()));
    }

    private void layoutBody() {
        // Before inflation or before the first layout there is nothing to place.
        if (body == null || endX < 0) {
            return;
        }
        body.setTranslationX(startHandleRight - body.getLeft());
        int width = (int) Math.max(0, endX - startHandleRight);
        // The layout is requested only when the width really changes, because onLayout calls back
        // into this method and would otherwise loop.
        if (body.getLayoutParams().width != width) {
            body.getLayoutParams().width = width;
            body.requestLayout();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawRect(0, 0, startX, getHeight(), shadePaint);
        // The right-hand shade starts just after the end handle and is drawn only once endX is
        // known.
        if (endX >= 0) {
            canvas.drawRect(endX + endHandle.getWidth(), 0, getWidth(), getHeight(), shadePaint);
        }
    }
}
