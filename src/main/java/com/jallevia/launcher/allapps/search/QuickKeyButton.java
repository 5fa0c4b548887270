/*
 * Draws the content description in white, anti-aliased text centred over whatever the ImageButton
 * itself draws; a key without a description shows only the button.
 */
package com.jallevia.launcher.allapps.search;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageButton;

/**
 * A key of the letter keyboard: an image button that shows its label (its content description)
 * as text, the keyboard having no pictures of the letters.
 */
public class QuickKeyButton extends ImageButton {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public QuickKeyButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.WHITE);
        mPaint.setTextAlign(Paint.Align.CENTER);
        // scaledDensity follows the user's font-size setting, so the size behaves like 16 sp.
        mPaint.setTextSize(16 * getResources().getDisplayMetrics().scaledDensity);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        CharSequence label = getContentDescription();
        if (label != null) {
            // Ascent is negative, so subtracting half of descent plus ascent moves the baseline
            // below the middle until the glyphs sit centred.
            float y = getHeight() / 2f - (mPaint.descent() + mPaint.ascent()) / 2f;
            canvas.drawText(label.toString(), getWidth() / 2f, y, mPaint);
        }
    }
}
