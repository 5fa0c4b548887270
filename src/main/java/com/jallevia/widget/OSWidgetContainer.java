/*
 * Paints a rounded-corner background under a FrameLayout's children: either a vertical gradient
 * from startColor at the top to endColor at the bottom, or a background drawable clipped to the
 * same rounded rectangle. setBackgroundDrawable picks the path. A BitmapDrawable is kept only in
 * backgroundDrawable and painted by draw through a SRC_IN mask on a software layer. Any other
 * drawable becomes the platform background, which draw clips. Null brings back the gradient, which
 * dispatchDraw paints before the children.
 */
package com.jallevia.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.model.x.launcher.R;
import com.jallevia.launcher.util.BackupUtil;

public class OSWidgetContainer extends FrameLayout {
    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
    RectF bounds = new RectF();
    Path clipPath = new Path();
    /**
     * Corner radius in pixels from widget_background_corner, used for every rounded path.
     */
    int cornerRadius;
    PaintFlagsDrawFilter drawFilter;
    private Drawable backgroundDrawable;
    PorterDuffXfermode xfermode;
    private int startColor = Color.RED;
    private int endColor = Color.YELLOW;
    /**
     * Makes dispatchDraw rebuild the gradient and paint it once even when a background drawable is
     * set; it is cleared after that paint.
     */
    private boolean gradientDirty;
    LinearGradient gradient;

    public OSWidgetContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDrawing();
    }

    public OSWidgetContainer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initDrawing();
    }

    private void initDrawing() {
        cornerRadius = getResources().getDimensionPixelSize(R.dimen.widget_background_corner);
        drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
    }

    /**
     * setStartColor and setEndColor do not mark the gradient dirty, so once built it keeps its old
     * colours until this is called.
     */
    public void markGradientDirty() {
        gradientDirty = true;
    }

    public void setEndColor(int endColor) {
        this.endColor = endColor;
    }

    public void setStartColor(int startColor) {
        this.startColor = startColor;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (backgroundDrawable == null || gradientDirty) {
            if (gradient == null || gradientDirty) {
                // The gradient spans the view's height at the time it is built; it is rebuilt only
                // when absent or dirty, so a later size change reuses the old one.
                gradient = new LinearGradient(getWidth() / 2f, 0, getWidth() / 2f, getHeight(), startColor, endColor, Shader.TileMode.CLAMP);
                paint.setShader(gradient);
            }
            bounds.top = 0;
            bounds.left = 0;
            bounds.right = getWidth();
            bounds.bottom = getHeight();
            BackupUtil.setRoundPath(clipPath, bounds, null, cornerRadius);
            canvas.drawPath(clipPath, paint);
            gradientDirty = false;
        }

        super.dispatchDraw(canvas);
    }

    @Override
    public void draw(Canvas canvas) {
        if (backgroundDrawable != null) {
            bounds.top = 0;
            bounds.left = 0;
            bounds.right = getWidth();
            bounds.bottom = getHeight();
            // reset drops the gradient shader, so the path is painted opaque as a mask; SRC_IN
            // then keeps the bitmap only where that mask was drawn, giving the bitmap rounded
            // corners.
            paint.reset();
            canvas.setDrawFilter(drawFilter);
            BackupUtil.setRoundPath(clipPath, bounds, null, cornerRadius);
            if (backgroundDrawable instanceof BitmapDrawable) {
                canvas.drawPath(clipPath, paint);
                paint.setXfermode(xfermode);
                canvas.drawBitmap(((BitmapDrawable) backgroundDrawable).getBitmap(), null, bounds, paint);
            } else {
                // Other drawables are the platform background, so clipping here rounds them and
                // everything super.draw paints afterwards.
                canvas.clipPath(clipPath);
            }
        }
        super.draw(canvas);
    }

    @Override
    public void setBackgroundDrawable(Drawable d) {
        // Clearing the platform background first stops a previous drawable from being drawn under
        // the new one.
        super.setBackgroundDrawable(null);
        if (d != null) {
            if (d instanceof BitmapDrawable) {
                // Needed because a ViewGroup with no platform background would otherwise skip
                // draw.
                setWillNotDraw(false);
                backgroundDrawable = d;
                setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            } else {
                backgroundDrawable = d;
                super.setBackgroundDrawable(d);
            }
        } else {
            // Passing null returns the view to no layer and clears backgroundDrawable.
            backgroundDrawable = null;
            setLayerType(View.LAYER_TYPE_NONE, null);
        }
    }
}
