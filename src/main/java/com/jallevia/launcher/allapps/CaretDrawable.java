/*
 * Draws a stroked three-point chevron whose centre point slides against its end points as caret
 * progress goes from -1 to 1. The shape turns from an upward caret, through a flat line, into a
 * downward one. Colour and stroke sizes are read once from resources and settings in the
 * constructor. setCaretProgress and setAlpha trigger a redraw.
 */
package com.jallevia.launcher.allapps;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

import com.model.x.launcher.R;
import com.jallevia.launcher.setting.data.SettingData;

public class CaretDrawable extends Drawable {
    private final int mCaretSizePx;

    private Paint mCaretPaint = new Paint();
    private Paint mShadowPaint = new Paint();
    private Path mPath = new Path();

    /**
     * Starts at -1, the upward-pointing shape.
     */
    private float mCaretProgress = -1f;

    public CaretDrawable(Context context) {
        Resources res = context.getResources();
        int strokeWidthPx = res.getDimensionPixelSize(R.dimen.all_apps_caret_stroke_width);
        int shadowSpreadPx = res.getDimensionPixelSize(R.dimen.all_apps_caret_shadow_spread);
        // Night mode uses a fixed resource colour, otherwise the page indicator colour setting; it
        // is read once, so a later setting change needs a new drawable.
        if(SettingData.getNightModeEnable(context)){
            mCaretPaint.setColor(res.getColor(R.color.setting_item_color));
        }else{
            mCaretPaint.setColor(SettingData.getPageIndicatorColor(context));
        }
        mCaretPaint.setAntiAlias(true);
        mCaretPaint.setStrokeWidth(strokeWidthPx);
        mCaretPaint.setStyle(Paint.Style.STROKE);

        mShadowPaint.setColor(res.getColor(R.color.all_apps_caret_shadow_color));
        mShadowPaint.setAntiAlias(true);
        // The shadow stroke is the caret stroke plus the spread on both sides; its width also sets
        // the inset used in draw.
        mShadowPaint.setStrokeWidth(strokeWidthPx + shadowSpreadPx * 2);
        mShadowPaint.setStyle(Paint.Style.STROKE);

        mCaretPaint.setStrokeJoin(Paint.Join.MITER);
        mShadowPaint.setStrokeJoin(Paint.Join.ROUND);
        mShadowPaint.setStrokeCap(Paint.Cap.ROUND);
        mCaretPaint.setStrokeCap(Paint.Cap.SQUARE);

        mCaretSizePx = res.getDimensionPixelSize(R.dimen.all_apps_caret_size);
    }

    @Override
    public void draw(Canvas canvas) {
        // Skips building the path when the caret is fully transparent.
        if (Float.compare(mCaretPaint.getAlpha(), 0f) == 0) {
            return;
        }

        // For a given caretProgress, calculate the y-position of the peak of the caret
        float caretWidth = (getBounds().width() - mShadowPaint.getStrokeWidth());
        float caretHeight = (getBounds().height() - mShadowPaint.getStrokeWidth());
        // Insetting by half the shadow stroke keeps the thick stroke inside the bounds. For 40x40
        // bounds and a shadow stroke of 8, caretWidth is 32, drawing starts 4 px in, and
        // caretCenterYDistance is 16, half the caret height.
        float leftX = (float) (getBounds().left + (mShadowPaint.getStrokeWidth() / 2f));
        float topY = (float) (getBounds().top + (mShadowPaint.getStrokeWidth() / 2f));
        float caretCenterYDistance = (caretHeight - 2 * caretHeight / 4f);
        mPath.reset();
        // With normalized progress n, the ends sit at topY + (1 - n) times the distance and the
        // centre at topY + n times it. Progress 0 (n = 0.5) puts all three points at one height, a
        // flat line.
        mPath.moveTo(leftX, topY + (1-getNormalizedCaretProgress()) * caretCenterYDistance);
        mPath.lineTo(leftX + caretWidth/2f, topY+ getNormalizedCaretProgress() * caretCenterYDistance);
        mPath.lineTo(leftX + caretWidth, topY + (1-getNormalizedCaretProgress()) * caretCenterYDistance);
        canvas.drawPath(mPath, mCaretPaint);
    }

    public float getCaretProgress() {
        return mCaretProgress;
    }

    @Override
    public int getIntrinsicHeight() {
        return mCaretSizePx;
    }

    @Override
    public int getIntrinsicWidth() {
        return mCaretSizePx;
    }

    /**
     * Maps progress -1..1 to 0..1; 0 gives 0.5.
     */
    public float getNormalizedCaretProgress() {
        return (mCaretProgress + 1f) / 2f;
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void setAlpha(int alpha) {
        // Both paints share the alpha, and a redraw is requested only when it changes.
        if (mCaretPaint.getAlpha() != alpha) {
            mCaretPaint.setAlpha(alpha);
            mShadowPaint.setAlpha(alpha);
            invalidateSelf();
        }
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {

    }

    public void setCaretProgress(float caretProgress) {
        mCaretProgress = caretProgress;
        invalidateSelf();
    }
}
