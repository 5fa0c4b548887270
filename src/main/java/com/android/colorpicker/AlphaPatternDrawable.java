/*
 * Fills its bounds with alternating squares in two fixed opaque colours, starting with a light
 * square at the top-left corner.
 */
package com.android.colorpicker;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * A chequerboard of light and grey squares, drawn behind a colour so that its transparency
 * shows.
 */
public class AlphaPatternDrawable extends Drawable {
    private final int mSquareSize;
    private final Paint mLight = new Paint();
    private final Paint mGrey = new Paint();

    public AlphaPatternDrawable(int squareSize) {
        // Clamped to at least 1 so the draw loops always advance; a size of 0 or less would never
        // end.
        mSquareSize = Math.max(1, squareSize);
        mLight.setColor(0xFFFFFFFF);
        mGrey.setColor(0xFFCBCBCB);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        for (int y = b.top, row = 0; y < b.bottom; y += mSquareSize, row++) {
            for (int x = b.left, col = 0; x < b.right; x += mSquareSize, col++) {
                // Squares in the last row and column are cut at the bounds, so 50 pixels with size
                // 20 gives squares at 0, 20 and 40, the last only 10 wide; the parity of row + col
                // picks the colour.
                canvas.drawRect(x, y, Math.min(x + mSquareSize, b.right), Math.min(y + mSquareSize, b.bottom),
                        (row + col) % 2 == 0 ? mLight : mGrey);
            }
        }
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public int getOpacity() {
        // Both paints are fully opaque and the squares cover every pixel of the bounds.
        return PixelFormat.OPAQUE;
    }
}
