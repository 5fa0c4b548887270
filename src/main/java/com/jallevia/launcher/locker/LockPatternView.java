package com.jallevia.launcher.locker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * A 3 x 3 grid of dots. A finger drawn across the dots makes a pattern, given to the listener as
 * the dots' indices in the order they were touched, e.g. "0125" (0 is top left, 8 bottom right).
 */
public class LockPatternView extends View {

    public interface OnPatternListener {
        void onPatternDetected(String pattern);
    }

    private final ArrayList<Integer> mPattern = new ArrayList<Integer>();
    private final Paint mDotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnPatternListener mListener;
    private boolean mShowPattern = true;

    public LockPatternView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDotPaint.setColor(0xFF808080);
        mLinePaint.setColor(0xFF3F7FE0);
        mLinePaint.setStrokeWidth(8 * context.getResources().getDisplayMetrics().density);
    }

    public void setOnPatternListener(OnPatternListener listener) {
        mListener = listener;
    }

    /** Whether the drawn path shows while the finger moves. */
    public void setShowPattern(boolean show) {
        mShowPattern = show;
    }

    public void clearPattern() {
        mPattern.clear();
        invalidate();
    }

    private float cellWidth() {
        return getWidth() / 3f;
    }

    private float cellHeight() {
        return getHeight() / 3f;
    }

    /** The dot under a point, or -1 away from the dots (within a third of a cell of the centre). */
    private int dotAt(float x, float y) {
        int col = (int) (x / cellWidth());
        int row = (int) (y / cellHeight());
        if (col < 0 || col > 2 || row < 0 || row > 2) {
            return -1;
        }
        float dx = x - (col + 0.5f) * cellWidth();
        float dy = y - (row + 0.5f) * cellHeight();
        float radius = Math.min(cellWidth(), cellHeight()) / 3f;
        return dx * dx + dy * dy <= radius * radius ? row * 3 + col : -1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mPattern.clear();
                // fall through
            case MotionEvent.ACTION_MOVE:
                int dot = dotAt(event.getX(), event.getY());
                if (dot >= 0 && !mPattern.contains(dot)) {
                    mPattern.add(dot);
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (!mPattern.isEmpty() && mListener != null) {
                    StringBuilder sb = new StringBuilder();
                    for (int d : mPattern) {
                        sb.append(d);
                    }
                    mListener.onPatternDetected(sb.toString());
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = Math.min(cellWidth(), cellHeight()) / 8f;
        for (int i = 0; i < 9; i++) {
            canvas.drawCircle((i % 3 + 0.5f) * cellWidth(), (i / 3 + 0.5f) * cellHeight(), radius, mDotPaint);
        }
        if (!mShowPattern) {
            return;
        }
        for (int i = 1; i < mPattern.size(); i++) {
            int a = mPattern.get(i - 1);
            int b = mPattern.get(i);
            canvas.drawLine((a % 3 + 0.5f) * cellWidth(), (a / 3 + 0.5f) * cellHeight(),
                    (b % 3 + 0.5f) * cellWidth(), (b / 3 + 0.5f) * cellHeight(), mLinePaint);
        }
    }
}
