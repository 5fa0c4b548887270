/*
 * Keeps the window's position in the shared Edge constants rather than in fields; reset() sets
 * them from the image rectangle and the handles move them. A press picks the handle under the
 * finger through CropGeometry. Each move gives that handle the offset-corrected finger point, and
 * the handle rewrites the edges inside the image rectangle, keeping the ratio when it is fixed;
 * the edge-priority flag is then worked out again and the view redrawn. onDraw reads the same four
 * edges. setBitmapRect must be called before touches or drawing do anything.
 */
package com.jallevia.cropper.cropwindow;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.jallevia.cropper.cropwindow.edge.Edge;
import com.jallevia.cropper.cropwindow.handler.CropHandle;
import com.jallevia.cropper.geometry.CropGeometry;

/**
 * The crop window drawn over the image: the image outside it is darkened, and its corners, edges
 * and middle can be dragged. With a fixed aspect ratio the window keeps that shape.
 */
public class CropOverlayView extends View {

    /** Guidelines: 0 never shown, 1 shown while dragging, 2 always shown. */
    private static final int GUIDELINES_ON_TOUCH = 1;
    private static final int GUIDELINES_ON = 2;

    /** Set while the window is too small to be grabbed by its middle, so its edges come first. */
    private static boolean sEdgePriority;

    private final Paint mBorderPaint = new Paint();
    private final Paint mGuidelinePaint = new Paint();
    private final Paint mCornerPaint = new Paint();
    private final Paint mShadePaint = new Paint();
    /**
     * Touches within 24 dp of a handle grab it.
     */
    private final float mHandleRadius;
    /**
     * Passed to the handles so an edge dragged within 3 dp of the image border snaps to it.
     */
    private final float mSnapRadius;
    private final float mCornerLength;

    private Rect mBitmapRect;
    private CropHandle mPressedHandle;
    private float mTouchOffsetX;
    private float mTouchOffsetY;
    private int mGuidelines = GUIDELINES_ON_TOUCH;
    private boolean mFixAspectRatio;
    private int mAspectRatioX = 1;
    private int mAspectRatioY = 1;

    public CropOverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mHandleRadius = dp(24);
        mSnapRadius = dp(3);
        mCornerLength = dp(20);
        mBorderPaint.setColor(0xAAFFFFFF);
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setStrokeWidth(dp(3));
        mGuidelinePaint.setColor(0xAAFFFFFF);
        mGuidelinePaint.setStrokeWidth(dp(1));
        mCornerPaint.setColor(Color.WHITE);
        mCornerPaint.setStrokeWidth(dp(5));
        mShadePaint.setColor(0xB0000000);
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public static boolean isEdgePriority() {
        return sEdgePriority;
    }

    public void setInitialAttributeValues(int guidelines, boolean fixAspectRatio, int aspectRatioX, int aspectRatioY) {
        mGuidelines = guidelines;
        mFixAspectRatio = fixAspectRatio;
        // The floor of 1 keeps a zero or negative ratio part from dividing by zero in reset and
        // onTouchEvent.
        mAspectRatioX = Math.max(1, aspectRatioX);
        mAspectRatioY = Math.max(1, aspectRatioY);
    }

    /** Where the image lies in this view; the window is set up anew inside it. */
    public void setBitmapRect(Rect bitmapRect) {
        mBitmapRect = bitmapRect;
        reset();
    }

    /**
     * Puts the window back in the middle of the image: the largest window of the aspect ratio
     * when it is fixed, else the image less a tenth on each side.
     */
    public void reset() {
        if (mBitmapRect == null) {
            return;
        }
        Rect r = mBitmapRect;
        if (mFixAspectRatio) {
            float ratio = (float) mAspectRatioX / mAspectRatioY;
            float width = r.width();
            float height = width / ratio;
            // Example: a 1000x600 image at 1:1 gives height 1000, which is too tall, so height
            // becomes 600 and width 600.
            if (height > r.height()) {
                height = r.height();
                width = height * ratio;
            }
            Edge.LEFT.setCoordinate(r.exactCenterX() - width / 2);
            Edge.RIGHT.setCoordinate(r.exactCenterX() + width / 2);
            Edge.TOP.setCoordinate(r.exactCenterY() - height / 2);
            Edge.BOTTOM.setCoordinate(r.exactCenterY() + height / 2);
        } else {
            // Example: an image 1000 wide gets its left edge 100 in from the image's left and its
            // right edge 100 in from the image's right.
            Edge.LEFT.setCoordinate(r.left + r.width() * 0.1f);
            Edge.RIGHT.setCoordinate(r.right - r.width() * 0.1f);
            Edge.TOP.setCoordinate(r.top + r.height() * 0.1f);
            Edge.BOTTOM.setCoordinate(r.bottom - r.height() * 0.1f);
        }
        updateEdgePriority();
        invalidate();
    }

    private void updateEdgePriority() {
        // Example: with a 24 dp radius, a window narrower or shorter than 72 dp turns edge
        // priority on.
        sEdgePriority = Edge.getWidth() < 3 * mHandleRadius || Edge.getHeight() < 3 * mHandleRadius;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mBitmapRect == null) {
            return;
        }
        float left = Edge.LEFT.getCoordinate();
        float top = Edge.TOP.getCoordinate();
        float right = Edge.RIGHT.getCoordinate();
        float bottom = Edge.BOTTOM.getCoordinate();
        Rect r = mBitmapRect;
        // The top and bottom bands span the full width and the side bands only the rows between
        // them, so no area is darkened twice.
        canvas.drawRect(r.left, r.top, r.right, top, mShadePaint);
        canvas.drawRect(r.left, bottom, r.right, r.bottom, mShadePaint);
        canvas.drawRect(r.left, top, left, bottom, mShadePaint);
        canvas.drawRect(right, top, r.right, bottom, mShadePaint);
        // Guideline mode 1 draws the guidelines only while a handle is held, and mode 2 always
        // draws them.
        if (mGuidelines == GUIDELINES_ON || (mGuidelines == GUIDELINES_ON_TOUCH && mPressedHandle != null)) {
            // The lines fall at one and two thirds of the window's width and height.
            float thirdWidth = (right - left) / 3;
            float thirdHeight = (bottom - top) / 3;
            for (int i = 1; i <= 2; i++) {
                canvas.drawLine(left + thirdWidth * i, top, left + thirdWidth * i, bottom, mGuidelinePaint);
                canvas.drawLine(left, top + thirdHeight * i, right, top + thirdHeight * i, mGuidelinePaint);
            }
        }
        canvas.drawRect(left, top, right, bottom, mBorderPaint);
        // Each corner gets two strokes of this length, running inward along its two edges.
        float c = mCornerLength;
        canvas.drawLine(left, top, left + c, top, mCornerPaint);
        canvas.drawLine(left, top, left, top + c, mCornerPaint);
        canvas.drawLine(right, top, right - c, top, mCornerPaint);
        canvas.drawLine(right, top, right, top + c, mCornerPaint);
        canvas.drawLine(left, bottom, left + c, bottom, mCornerPaint);
        canvas.drawLine(left, bottom, left, bottom - c, mCornerPaint);
        canvas.drawLine(right, bottom, right - c, bottom, mCornerPaint);
        canvas.drawLine(right, bottom, right, bottom - c, mCornerPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled view or a missing image returns false, so the touch is left to other views.
        if (!isEnabled() || mBitmapRect == null) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mPressedHandle = CropGeometry.getCropHandleAt(x, y, Edge.LEFT.getCoordinate(), Edge.TOP.getCoordinate(),
                        Edge.RIGHT.getCoordinate(), Edge.BOTTOM.getCoordinate(), mHandleRadius);
                if (mPressedHandle == null) {
                    // A press on no handle isn't consumed, so this view gets no further events of
                    // that gesture.
                    return false;
                }
                // Dragging keeps the distance between the finger and the part it holds.
                mTouchOffsetX = grabbedX() - x;
                mTouchOffsetY = grabbedY() - y;
                invalidate();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mPressedHandle == null) {
                    return false;
                }
                // Example: left edge at 100 and the press at 110 give an offset of -10, so a
                // finger at 150 puts the edge at 140 instead of jumping under the finger.
                x += mTouchOffsetX;
                y += mTouchOffsetY;
                if (mFixAspectRatio) {
                    mPressedHandle.updateCropWindow(x, y, (float) mAspectRatioX / mAspectRatioY, mBitmapRect, mSnapRadius);
                } else {
                    mPressedHandle.updateCropWindow(x, y, mBitmapRect, mSnapRadius);
                }
                // A drag can shrink or grow the window past the threshold, so the flag is worked
                // out again after every move.
                updateEdgePriority();
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mPressedHandle == null) {
                    return false;
                }
                // With no handle held, the next draw hides guidelines that are shown only while
                // dragging.
                mPressedHandle = null;
                invalidate();
                return true;
            default:
                return false;
        }
    }

    /** The x of the part being dragged: its edge, or the middle of the window. */
    private float grabbedX() {
        switch (mPressedHandle) {
            case TOP_LEFT:
            case BOTTOM_LEFT:
            case LEFT:
                return Edge.LEFT.getCoordinate();
            case TOP_RIGHT:
            case BOTTOM_RIGHT:
            case RIGHT:
                return Edge.RIGHT.getCoordinate();
            // Handles on the top or bottom edge and any other handle take the window's horizontal
            // middle.
            default:
                return (Edge.LEFT.getCoordinate() + Edge.RIGHT.getCoordinate()) / 2;
        }
    }

    private float grabbedY() {
        switch (mPressedHandle) {
            case TOP_LEFT:
            case TOP_RIGHT:
            case TOP:
                return Edge.TOP.getCoordinate();
            case BOTTOM_LEFT:
            case BOTTOM_RIGHT:
            case BOTTOM:
                return Edge.BOTTOM.getCoordinate();
            // Handles on the left or right edge and any other handle take the window's vertical
            // middle.
            default:
                return (Edge.TOP.getCoordinate() + Edge.BOTTOM.getCoordinate()) / 2;
        }
    }
}
