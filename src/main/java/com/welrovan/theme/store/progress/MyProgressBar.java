/*
 * Progress bar that draws its own percentage as white 15dp text centered over the standard bar. It
 * keeps its own copy of the progress, so onDraw and getProgress report the raw value last passed
 * to setProgress.
 */
package com.welrovan.theme.store.progress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class MyProgressBar extends ProgressBar {


    Context context;
    int progress;
    Paint paint;
    String text;

    public MyProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initPaint();
    }

    public MyProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initPaint();
    }

    /**
     * The +0.5f rounds the pixel size, so a density of 1.5 gives 22.5 + 0.5 = 23 px.
     */
    private void initPaint() {
        paint = new Paint();
        paint.setColor(Color.WHITE);
        // 15dp converted to pixels
        int textSizePx = (int) (15 * context.getResources().getDisplayMetrics().density + 0.5f);
        paint.setTextSize(textSizePx);
    }

    private void updateText(int progress) {
        text = progress + "%";
    }

    @Override
    public synchronized int getProgress() {
        super.getProgress();
        return progress;
    }


    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        updateText(getProgress());
        Rect bounds = new Rect();
        // drawText's y is the baseline, so the text is centered by subtracting the bounds' center;
        // a height of 40 with a centerY of -8 puts the baseline at 28.
        paint.getTextBounds(text, 0, text.length(), bounds);
        //获取ProgressBar的中心点
        int x = getWidth() / 2 - bounds.centerX();
        int y = getHeight() / 2 - bounds.centerY();
        //画文字
        canvas.drawText(text, x, y, paint);
    }

    @Override
    public synchronized void setProgress(int progress) {
        updateText(progress);
        this.progress = progress;
        super.setProgress(progress);
    }
}
