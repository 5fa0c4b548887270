/*
 * Draws the memory meter used by ClearViewIconCircle. It paints a background, an icon bitmap for
 * some launcher modes or else a circle filled with progressColor. Over it goes an arc that starts
 * at the top and sweeps clockwise through progress degrees, with the matching percentage in the
 * middle. resetProgressAnimation restarts the progress animator from the current value down to
 * zero, and listeners added through addAnimationListener hear that animator's start and end.
 * onSizeChanged computes the geometry, so drawing relies on the view having been sized.
 */
package com.jallevia.widget;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.model.x.launcher.R;
import com.jallevia.launcher.Utilities;
import com.jallevia.launcher.setting.data.SettingData;

public class LoadingCircle extends View {
    private Paint paint;
    private float radius;
    private float centerX;
    private float centerY;
    /**
     * Arc length in degrees; the colour thresholds and the percentage in onDraw both read it.
     */
    private float progress = 0;

    private float startProgress = 0f;

    private float strokeWidth = 10;
    private RectF arcRect;
    private float textHalfWidth = 0;
    private float textSize = 20;
    private float borderWidth = 3;
    private float circleRadius = 0;
    private int progressColor = 0x99ffffff;

    PaintFlagsDrawFilter drawFilter = new PaintFlagsDrawFilter(0,Paint.ANTI_ALIAS_FLAG |Paint.FILTER_BITMAP_FLAG);
    Rect clipBounds = new Rect();
    /**
     * Null unless the creative, S10 or iOS mode supplies one, or after releaseIcon; onDraw then
     * draws the filled circle.
     */
    private Bitmap iconBitmap;

    ValueAnimator progressAnimator;

    private Context context;

    private boolean isIosLauncher;

    public LoadingCircle(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        String value = SettingData.getLauncherModel(this.context);
        isIosLauncher = TextUtils.equals("launcher_model_ios", value);
        strokeWidth = getResources().getDimension(R.dimen.clear_strokeWidth);
        // The stroke is 1.5 times the dimension, so 8 px becomes 12 px.
        strokeWidth = strokeWidth / 2 * 3;
        borderWidth = 0;
        textSize = getResources().getDimension(R.dimen.clear_textSize);
        textSize = textSize * SettingData.getDesktopIconScale(this.context);
        // With 8 or more grid rows or columns the small size replaces the scaled one, and the icon
        // scale is not applied to it.
        if (SettingData.getDesktopGridRow(getContext()) >= 8 || SettingData.getDesktopGridColumn(getContext()) >= 8) {
            textSize = getResources().getDimension(R.dimen.clear_textSize_small);
        }
        paint.setTextSize(textSize);
        // The paint takes the full size; the field keeps half of it, which onDraw adds to centerY
        // to push the baseline down.
        textSize = textSize / 2;
        // The 0-to-270 range only lasts until resetProgressAnimation replaces it before each
        // start.
        progressAnimator = ValueAnimator.ofFloat(0, 270f);
        progressAnimator.addUpdateListener(new LoadingCircleUpdateListener(this));
        progressAnimator.setInterpolator(new LinearInterpolator());
        if (Utilities.IS_CREATIVE_LAUNCHER) {
            iconBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.base_icon);
            iconBitmap = Utilities.createIconBitmap(new BitmapDrawable(iconBitmap), getContext());
        } else if (Utilities.IS_S10_LAUNCHER) {
            iconBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.base_icon);
            progressColor = 0xFFFAFAFA;
        } else if (isIosLauncher) {
            iconBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ios_base_icon);
        }
    }

    public void releaseIcon() {
        iconBitmap = null;
    }

    public void setProgressColor(int color) {
        progressColor = color;
    }

    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

    public void addAnimationListener(Animator.AnimatorListener listener) {
        progressAnimator.addListener(listener);
    }

    public void resetProgressAnimation(){
        startProgress = progress;
        // Cancelled first so a running animation stops before its range is replaced; an arc at 270
        // degrees then runs down to 0 in 500 ms.
        progressAnimator.cancel();
        progressAnimator.setFloatValues(startProgress, 0.0f);
        progressAnimator.setDuration(500);
        progressAnimator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.setDrawFilter(drawFilter);
        paint.setColor(progressColor);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);

        // draw background
        if(iconBitmap != null &&
                (Utilities.IS_S10_LAUNCHER || Utilities.IS_CREATIVE_LAUNCHER || isIosLauncher)){
            canvas.getClipBounds(clipBounds);
            canvas.drawBitmap(iconBitmap,null, clipBounds, paint);
        }else{
            canvas.drawCircle(centerX, centerY, circleRadius, paint);
        }

        // draw progress
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        // Three fixed colours mark 280 degrees and above, 180 up to 280, and below 180.
        if (progress >= 280) {
            paint.setColor(0xFFFF7366);
        } else if (progress >= 180) {
            paint.setColor(0xFFFFA800);
        } else {
            paint.setColor(0xFF31BF00);
        }
        // -90 starts the arc at the top of the circle.
        canvas.drawArc(arcRect, -90, progress, false, paint);

        paint.setStrokeWidth(0);
        // The cast applies to progress before the multiplication: 270.7 degrees gives 270 * 10 /
        // 36 = 75%, and 359 gives 99%.
        int perc = (int) (progress) * 10 / 36;
        String percentage = perc + "%";
        textHalfWidth = paint.measureText(percentage) / 2;
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setColor(0xFF000000);
        canvas.drawText(percentage, centerX - textHalfWidth, centerY + textSize - context.getResources().getDimensionPixelOffset(R.dimen.widget_row_divider)/2, paint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // w / 2 and h / 2 are integer divisions, and only the left padding is taken off: w 101, h
        // 120 and padding 4 give 46.
        radius = Math.min(w / 2, h / 2) - getPaddingLeft();
        circleRadius = radius;
        centerX = getMeasuredWidth() / 2;
        centerY = getMeasuredHeight() / 2;
        // The rectangle is inset by half the stroke because the stroke is centred on the path:
        // width 100, no padding and a 12 px stroke give left 6 and right 94.
        float left = getPaddingLeft() + borderWidth / 2 + strokeWidth / 2;
        float top = getPaddingTop() + borderWidth / 2 + strokeWidth / 2;
        float right = w - getPaddingRight() - borderWidth / 2 - strokeWidth / 2;
        float bottom = h - getPaddingBottom() - borderWidth / 2 - strokeWidth / 2;
        arcRect = new RectF(left, top, right, bottom);
        super.onSizeChanged(w, h, oldw, oldh);
    }
}
