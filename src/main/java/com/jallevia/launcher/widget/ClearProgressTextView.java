/*
 * A TextView that, after drawing its normal text, draws a fixed black "0%" label. The label is
 * centred horizontally in the lower part of the view, at the text size the view had when it was
 * constructed.
 */
package com.jallevia.launcher.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

public class ClearProgressTextView extends TextView {

    private int mTextSize;

    private TextPaint mTextPaint = new TextPaint();

    public ClearProgressTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTextSize = (int) getTextSize();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int halfWidth = getWidth() / 2;
        int halfHeight = getHeight() / 2;
        mTextPaint.setColor(0xff000000);
        mTextPaint.setTextSize(mTextSize);
        mTextPaint.setAntiAlias(true);
        mTextPaint.setTypeface(Typeface.SANS_SERIF);
        // Example: with width 200, a label 30 px wide, height 100 and text size 40, x = 100 − 15 =
        // 85 and the baseline y = 75 + 20 = 95.
        canvas.drawText("0%", halfWidth - (int) mTextPaint.measureText("0%") / 2, halfHeight * 1.5f + mTextSize * 0.5f, mTextPaint);
    }
}
