/*
 * Draws a horizontal bar across the view's width, made of up to three rectangles: a blue span from
 * 0 to left, a blue span from left to right, and a gray rest. onSizeChanged sets the bar's
 * vertical bounds and the gradient shaders, and onDraw uses them. The curved fill and outline
 * paths are rebuilt only when left or right differ from the values last drawn. When those paths
 * are empty, they are not drawn.
 */
package com.jallevia.sidebar.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class LinearColorBar extends LinearLayout
{
    final Paint barPaint;
    final Rect barRect;
    final Path fillPath;
    final Paint fillPaint;
    final Path outlinePath;
    final Paint outlinePaint;
    int strokeWidth;
    int lastLeft;
    int lastRight;

    public LinearColorBar(Context context, AttributeSet attrset)
    {
        super(context, attrset);
        barRect = new Rect();
        barPaint = new Paint();
        fillPath = new Path();
        outlinePath = new Path();
        fillPaint = new Paint();
        outlinePaint = new Paint();
        // LinearLayout skips onDraw by default, so without this call the bar would never be
        // painted.
        setWillNotDraw(false);
        barPaint.setStyle(android.graphics.Paint.Style.FILL);
        fillPaint.setStyle(android.graphics.Paint.Style.FILL);
        fillPaint.setAntiAlias(true);
        outlinePaint.setStyle(android.graphics.Paint.Style.STROKE);
        // The stroke is 1 pixel below 240 dpi and 2 pixels at or above it.
        strokeWidth = getResources().getDisplayMetrics().densityDpi < 240 ? 1 : 2;
        outlinePaint.setStrokeWidth(strokeWidth);
        outlinePaint.setAntiAlias(true);
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        int w = getWidth();
        // The factor is zero, so left is 0 for any width, and right is 0 as well.
        int left = (int)((float)w * 0.0F) + 0;
        int right = left + left;
        // The paths are cached. lastLeft and lastRight both start at 0, so a rebuild happens only
        // once the computed span moves.
        if (lastLeft != left || lastRight != right) {
            fillPath.reset();
            outlinePath.reset();
            if (left < right)
            {
                int top = barRect.top;
                fillPath.moveTo(left, top);
                fillPath.cubicTo(left, 0, -2, top, -2, 0);
                fillPath.lineTo(2 + w - 1, 0);
                fillPath.cubicTo(2 + w - 1, top, right, 0, right, barRect.top);
                fillPath.close();

                float f = (float)strokeWidth + 0.5F;
                outlinePath.moveTo(-2 + f, 0);
                outlinePath.cubicTo(-2 + f, top, left + f, 0, left + f, top);

                outlinePath.moveTo((2 + w - 1) - f, 0);
                outlinePath.cubicTo((2 + w - 1) - f, top, right - f, 0, right - f, top);
            }

            lastLeft = left;
            lastRight = right;
        }

        // Both paths are built together in the same branch, so an empty outline also means there
        // is no fill to draw.
        if (!outlinePath.isEmpty()) {
            canvas.drawPath(outlinePath, outlinePaint);
            canvas.drawPath(fillPath, fillPaint);
        }

        // Each span that is drawn is taken off w, so the gray rectangle covers only what is left.
        // For a width of 300, left and right stay 0, both blue spans are skipped, and gray fills 0
        // to 300.
        if (left > 0)
        {
            barRect.left = 0;
            barRect.right = left;
            barPaint.setColor(0xff0099cc);
            canvas.drawRect(barRect, barPaint);
            w -= left + 0;
        }  else {
            left = 0;
        }
        if (left < right)
        {
            barRect.left = left;
            barRect.right = right;
            barPaint.setColor(0xff0099cc);
            canvas.drawRect(barRect, barPaint);
            w -= right - left;
        }  else {
            right = left;
        }
        if (right < right + w)
        {
            barRect.left = right;
            barRect.right = right + w;
            barPaint.setColor(0xff888888);
            canvas.drawRect(barRect, barPaint);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        super.onSizeChanged(w, h, oldw, oldh);
        // The bar's top is top padding minus bottom padding, clamped at 0. Its bottom is the full
        // height, and its left and right are set in onDraw.
        int top = getPaddingTop() - getPaddingBottom();
        if (top < 0)
        {
            top = 0;
        }
        barRect.top = top;
        barRect.bottom = getHeight();
        // Each gradient goes from the same color with zero alpha at y 0 to the opaque color at its
        // end point. CLAMP keeps the opaque color below that point.
        fillPaint.setShader(new LinearGradient(0.0F, 0.0F, 0.0F, top - 2, 0x99cc, 0xff0099cc, android.graphics.Shader.TileMode.CLAMP));
        outlinePaint.setShader(new LinearGradient(0.0F, 0.0F, 0.0F, top / 2, 0xa0a0a0, 0xffa0a0a0, android.graphics.Shader.TileMode.CLAMP));
    }
}
