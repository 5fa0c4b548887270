/*
 * Keeps one clamped value and turns vertical drags into changes measured from the value at
 * touch-down. changeValue is the single path that writes to the system through applyValue and
 * notifies the progress listener, while setValue only redraws. A long-press timer is posted on
 * touch-down and cancelled once the finger moves past the touch slop or lifts, so only a still
 * hold reaches the tracking listener. Subclasses supply readValue, which seeds the bar each time
 * it is attached, and applyValue.
 */
package controlbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * A rounded slider of the control center holding a value from 0 to 100. Dragging up raises the
 * value and dragging down lowers it; each change is first applied to the system by the subclass
 * (brightness or a volume stream) and then reported to the progress listener. Holding the bar
 * without dragging asks the tracking listener to expand it into its own panel.
 */
public class ControlBarView extends View {

    public interface OnValueChangedListener {
        void onValueChanged(int id, int value);
    }

    public interface OnExpandListener {
        void onExpand();
    }

    /**
     * trackPaint draws the full rounded bar, and fillPaint draws the same shape clipped to the
     * filled part.
     */
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private final int touchSlop;
    /**
     * Always within 0 to 100, because every write goes through setValue or changeValue and both
     * clamp.
     */
    private int value;
    /**
     * downY and downValue are taken at touch-down, so each move computes the value from the
     * starting point instead of adding up small steps.
     */
    private float downY;
    private int downValue;
    private boolean dragging;
    private OnValueChangedListener progressListener;
    private OnExpandListener trackingListener;

    /**
     * Checks dragging again, so a drag that has already begun never expands the bar.
     */
    private final Runnable expandRunnable = new Runnable() {
        @Override
        public void run() {
            if (!dragging && trackingListener != null) {
                trackingListener.onExpand();
            }
        }
    };

    public ControlBarView(Context context) {
        this(context, null);
    }

    public ControlBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        trackPaint.setColor(0x99333333);
        fillPaint.setColor(0xFFFFFFFF);
        // Moves smaller than the system touch slop don't count as a drag, so finger jitter during
        // a hold doesn't cancel the expand.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnProgressListener(OnValueChangedListener listener) {
        this.progressListener = listener;
    }

    public void setOnTrackingListener(OnExpandListener listener) {
        this.trackingListener = listener;
    }

    /**
     * Shows a value that changed elsewhere, such as a twin bar or the system; nothing is applied
     * and no listener is told, so twin bars can mirror each other without looping.
     */
    public void setValue(int value) {
        this.value = Math.max(0, Math.min(100, value));
        invalidate();
    }

    /**
     * Same as setValue: there is no system write and no listener call.
     */
    public void setProgressValue(int value) {
        setValue(value);
    }

    public int getValue() {
        return value;
    }

    /**
     * Writes a value the user chose to the system. The base bar only shows it.
     */
    protected void applyValue(int value) {
    }

    /**
     * The current system value on the 0 to 100 scale, read when the bar is attached.
     */
    protected int readValue() {
        return value;
    }

    /**
     * A change made by the user: applied, shown and reported.
     */
    public void changeValue(int newValue) {
        // Clamped first, so a drag past either end pins at 0 or 100. An unchanged value then
        // returns early, so dragging on past an end writes and reports nothing more.
        newValue = Math.max(0, Math.min(100, newValue));
        if (newValue == value) {
            return;
        }
        value = newValue;
        // The system write comes before the report, so the change has been applied by the time the
        // listener runs.
        applyValue(value);
        invalidate();
        if (progressListener != null) {
            progressListener.onValueChanged(getId(), value);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Re-reads the system on every attach to pick up changes made while the bar was off
        // screen. setValue is used so the read neither writes back nor notifies.
        setValue(readValue());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Returning true from touch-down is what makes this view receive the later move
                // and up events.
                downY = event.getY();
                downValue = value;
                dragging = false;
                // Stops a scrolling parent from taking over the vertical drag.
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                postDelayed(expandRunnable, ViewConfiguration.getLongPressTimeout());
                return true;
            case MotionEvent.ACTION_MOVE:
                // Screen Y grows downward, so dy is positive when the finger moves up.
                float dy = downY - event.getY();
                if (!dragging && Math.abs(dy) > touchSlop) {
                    dragging = true;
                    removeCallbacks(expandRunnable);
                }
                // The height check guards the division below on a bar that has not been laid out
                // yet.
                if (dragging && getHeight() > 0) {
                    // The whole height of the bar spans the whole range: dragging half the
                    // height up from 20 gives 70.
                    changeValue(downValue + Math.round(dy * 100f / getHeight()));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Lifting before the long-press timeout cancels the expand, so a plain tap does
                // nothing; a drag also ends here.
                removeCallbacks(expandRunnable);
                dragging = false;
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The radius is a quarter of the shorter side, so a 100 by 400 bar gets corners of radius
        // 25.
        float radius = Math.min(getWidth(), getHeight()) / 4f;
        bounds.set(0, 0, getWidth(), getHeight());
        canvas.drawRoundRect(bounds, radius, radius, trackPaint);
        // save and restore keep the clip from reaching any later drawing.
        canvas.save();
        // Only the bottom part of the height, in proportion to value, is filled: at height 400 and
        // value 25 the clip starts at 300, leaving 100 pixels white.
        canvas.clipRect(0, getHeight() * (100 - value) / 100f, getWidth(), getHeight());
        canvas.drawRoundRect(bounds, radius, radius, fillPaint);
        canvas.restore();
    }
}
