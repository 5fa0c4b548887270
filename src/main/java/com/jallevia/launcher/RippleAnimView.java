/*
 * Draws a pulsing ripple: a looping 1.5-second linear animator drives a radius from zero to
 * maxRadius and an alpha from 42 down to zero. onDraw paints one or two concentric circles from
 * those values. onSizeChanged sets the centre and the maximum radius, startAnim begins or resumes
 * the loop, and destroy cancels it.
 */
package com.jallevia.launcher;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

public class RippleAnimView extends View {
    //中间颜色
    private int mColor1 = 0xFF65A7F0;
    private int mColor2 = 0xFF5A97D6;
    //半径
    float mRadius;
    float maxRadius;
    //透明度
    int mAlpha;
    //中心点坐标
    private float cx;
    private float cy;
    //画笔
    private Paint mPaint1;
    private Paint mPaint2;
    /**
     * Guards startAnim so that repeated calls do nothing; no code ever clears it.
     */
    private boolean isStart;
    //中间环的宽度
    private float midRadius = 100f;
    //动画
    private ValueAnimator mValueAnim;
    private int duration = 1500;

    public RippleAnimView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RippleAnimView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint1 = new Paint();
        mPaint1.setStyle(Paint.Style.FILL_AND_STROKE);
        mPaint1.setAntiAlias(true);
        mPaint1.setColor(mColor1);
        mPaint1.setAlpha(42);

        mPaint2 = new Paint();
        mPaint2.setStyle(Paint.Style.FILL_AND_STROKE);
        mPaint2.setAntiAlias(true);
        mPaint2.setColor(mColor2);
        mPaint2.setAlpha(42);

        mValueAnim = ValueAnimator.ofFloat(0f, 1f);
        mValueAnim.setDuration(duration);
        mValueAnim.setInterpolator(new LinearInterpolator());
        mValueAnim.setRepeatCount(ValueAnimator.INFINITE);
        mValueAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float v = (float) animation.getAnimatedValue();
                // The ripple grows to maxRadius while fading from alpha 42 to 0
                mRadius = (int) (v * maxRadius);
                mAlpha = (int) ((1 - v) * 42 + v * 0);
                invalidate();
            }
        });
    }

    /**
     * Cancels the loop and detaches the listener so no further invalidate calls arrive; isStart
     * stays set, so a later startAnim returns without restarting.
     */
    public void destroy() {
        if (mValueAnim != null) {
            mValueAnim.cancel();
            mValueAnim.removeAllUpdateListeners();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Before the first animator update both radius and alpha are zero, so nothing visible is
        // drawn.
        mPaint1.setAlpha(mAlpha);
        canvas.drawCircle(cx, cy, mRadius, mPaint1);
        // Example: radius 150 with midRadius 100 draws a second circle of radius 50 in the darker
        // colour at the same alpha.
        if (mRadius > midRadius) {
            mPaint2.setAlpha(mAlpha);
            canvas.drawCircle(cx, cy, mRadius - midRadius, mPaint2);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        cx = w / 2.0f;
        cy = h / 2.0f;
        // Example: width 400 gives cx 200 and maxRadius 300, so the ripple reaches 100 pixels past
        // the left and right edges.
        maxRadius = cx + midRadius;
    }

    public void startAnim() {
        if (this.isStart) {
            return;
        }
        if (mValueAnim != null) {
            // The first call uses start(); after that, resume() continues a paused animator from
            // its current fraction.
            if (!mValueAnim.isStarted()) {
                mValueAnim.start();
            } else {
                mValueAnim.resume();
            }
            this.isStart = true;//已开始动画
        }
    }
}
