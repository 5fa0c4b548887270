/*
 * Draws an ImageView's drawable clipped to a rounded rectangle on Lollipop and later, and uses
 * plain ImageView drawing on older releases. The clip path is built in onDraw from either one
 * uniform radius or the per-corner values, then kept in clipPath. It is rebuilt only after
 * invalidatePath() or when no path exists yet.
 */
package com.welrovan.theme.store.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.model.x.launcher.R;

public class RoundRectImageView extends ImageView {
    private int cornerRadius = 14;
    private boolean needsPathUpdate = false;
    Path clipPath;
    int cornerTop = 14;
    int cornerRight = 14;
    int cornerBottom = 14;

    public RoundRectImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundRectImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundRectImageView);
        // Reads the first attribute of the RoundRectImageView styleable as a pixel size, with 14
        // px as the default.
        cornerRadius = a.getDimensionPixelOffset(0, 14);
        a.recycle();
    }

    public void invalidatePath() {
        // Only marks the path for rebuilding on the next draw and does not request a redraw; call
        // it after changing the radii or the view size.
        needsPathUpdate = true;
    }

    public void setCornerRadius(int cornerRadius) {
        this.cornerRadius = cornerRadius;
    }

    public void setCornerRadii(int cornerRadiusTop, int cornerRadiusRight, int cornerRadiusBottomleft, int cornerRadiusBottomRight) {
        this.cornerTop = cornerRadiusTop;
        this.cornerRight = cornerRadiusRight;
        this.cornerBottom = cornerRadiusBottomRight;
        // Zeroing the uniform radius makes onDraw use the per-corner fields instead.
        this.cornerRadius = 0;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!SystemUtils.isAtLeastLollipop) {
            super.onDraw(canvas);
            return;
        }
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return;
        }

        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        if (width == 0 || height == 0) {
            return;
        }

        Matrix matrix = getImageMatrix();
        if (matrix == null && getPaddingTop() == 0 && getPaddingTop() == 0) {
            drawable.draw(canvas);
        } else {

            // The count is taken before save() so that restoreToCount removes the clip,
            // translation and matrix together.
            final int saveCount = canvas.getSaveCount();
            canvas.save();

            if (needsPathUpdate || clipPath == null) {
                clipPath = new Path();

                int tl = cornerTop;
                int tr = cornerRight;
                int bl = cornerBottom;
                int br = cornerBottom;

                // A non-zero uniform radius overrides the per-corner values
                if (cornerRadius != 0) {
                    tl = tr = bl = br = cornerRadius;
                }
                // The path covers the whole view, padding included, and keeps the size it had when
                // built until it is rebuilt.
                width = getWidth();
                height = getHeight();

                clipPath.reset();
                // Each corner is a quadratic curve whose control point is the corner itself; for a
                // 200x100 view with radius 14 the outline passes (14,0), (0,14), (0,86), (14,100),
                // (186,100), (200,86), (200,14), (186,0).
                clipPath.moveTo(tl, 0);
                clipPath.quadTo(0, 0, 0, tl);
                clipPath.lineTo(0, height - bl);
                clipPath.quadTo(0, height, bl, height);
                clipPath.lineTo(width - br, height);
                clipPath.quadTo(width, height, width, height - br);
                clipPath.lineTo(width, tr);
                clipPath.quadTo(width, 0, width - tr, 0);
                clipPath.lineTo(tl, 0);
                clipPath.close();

                needsPathUpdate = false;
            }
            canvas.clipPath(clipPath);

            // The clip is applied before this shift, so it stays in view coordinates while the
            // drawable is drawn inside the padding and through the image matrix.
            canvas.translate(getPaddingLeft(), getPaddingTop());
            if (matrix != null) {
                canvas.concat(matrix);
            }
            drawable.draw(canvas);

            canvas.restoreToCount(saveCount);
        }
    }
}
