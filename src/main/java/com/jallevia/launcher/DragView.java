/*
 * Cuts the drag picture out of a larger bitmap and floats it in the drag layer. show gives it
 * layout params the size of the cropped bitmap, adds it, then calls move; move shifts it by
 * translation so the registration point follows each touch. remove detaches it only while it still
 * has a parent. The scale starts at the given value and pivots on the registration point. The drag
 * region starts as the whole crop and can be replaced, and DragObject.getVisualCenter reads it.
 */
package com.jallevia.launcher;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.View;

/**
 * The floating picture of a dragged item. It lives in the drag layer at its top-left corner and is
 * moved by translation, so that the touch point keeps the same spot on the picture.
 */
public class DragView extends View {
    private final Bitmap mBitmap;
    private final Paint mPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final int mRegistrationX;
    private final int mRegistrationY;
    private final float mInitialScale;
    private final DragLayer mDragLayer;
    /**
     * Null until setDragVisualizeOffset is called; this class only stores it.
     */
    private Point mDragVisualizeOffset = null;
    private Rect mDragRegion = null;

    /**
     * @param registrationX where the touch is within the bitmap, horizontally
     * @param registrationY where the touch is within the bitmap, vertically
     * @param left          the part of the bitmap to draw
     */
    public DragView(Launcher launcher, Bitmap bitmap, int registrationX, int registrationY,
            int left, int top, int width, int height, float initialScale) {
        super(launcher);
        mDragLayer = launcher.getDragLayer();
        // Copies only the given rectangle, so the view is exactly width by height; createBitmap
        // throws if the rectangle falls outside the source bitmap.
        mBitmap = Bitmap.createBitmap(bitmap, left, top, width, height);
        mRegistrationX = registrationX;
        mRegistrationY = registrationY;
        mInitialScale = initialScale;
        // Callers may later narrow the region with setDragRegion, which changes
        // getDragRegionWidth, getDragRegionHeight and the visual centre.
        setDragRegion(new Rect(0, 0, width, height));
        setScaleX(initialScale);
        setScaleY(initialScale);
        // Scale about the touch point, so the picture does not slide away from the finger.
        setPivotX(registrationX);
        setPivotY(registrationY);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Size is always the cropped bitmap's size, whatever the measure specs ask.
        setMeasuredDimension(mBitmap.getWidth(), mBitmap.getHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawBitmap(mBitmap, 0.0f, 0.0f, mPaint);
    }

    public float getInitialScale() {
        return mInitialScale;
    }

    public int getDragRegionWidth() {
        return mDragRegion.width();
    }

    public int getDragRegionHeight() {
        return mDragRegion.height();
    }

    public void setDragVisualizeOffset(Point p) {
        mDragVisualizeOffset = p;
    }

    public Point getDragVisualizeOffset() {
        return mDragVisualizeOffset;
    }

    public void setDragRegion(Rect r) {
        mDragRegion = r;
    }

    public Rect getDragRegion() {
        return mDragRegion;
    }

    public Bitmap getBitmap() {
        return mBitmap;
    }

    /** Adds the view to the drag layer under the touch point. */
    public void show(int touchX, int touchY) {
        // The 0 by 0 size is replaced at once by the bitmap size; the on-screen position comes
        // from the translation that move sets.
        DragLayer.LayoutParams lp = new DragLayer.LayoutParams(0, 0);
        lp.width = mBitmap.getWidth();
        lp.height = mBitmap.getHeight();
        lp.customPosition = true;
        setLayoutParams(lp);
        mDragLayer.addView(this);
        move(touchX, touchY);
    }

    /** Moves the view so that its registration point sits under the touch. */
    void move(int touchX, int touchY) {
        // Example: a touch at (200, 300) with registration (40, 50) gives translation (160, 250),
        // which puts the bitmap's point (40, 50) under the finger.
        setTranslationX(touchX - mRegistrationX);
        setTranslationY(touchY - mRegistrationY);
    }

    public void remove() {
        if (getParent() != null) {
            mDragLayer.removeView(DragView.this);
        }
    }
}
