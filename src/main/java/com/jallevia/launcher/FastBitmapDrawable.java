/*
 * Wraps an icon bitmap, or only a size, as a Drawable that scales the bitmap into its bounds.
 * Brightness and pressed state together decide one colour filter on the shared Paint. updateFilter
 * rebuilds that filter whenever either one changes, and removes it when both are neutral. The
 * palette used for badges is worked out from the bitmap on first request and then cached.
 */
package com.jallevia.launcher;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

import androidx.palette.graphics.Palette;

import com.jallevia.launcher.graphics.IconPalette;

/**
 * Draws an icon bitmap scaled to its bounds, with a white overlay of a given brightness (used for
 * folder previews) and a darker look while pressed.
 */
public class FastBitmapDrawable extends Drawable {
    /** How dark a pressed icon gets: its colours are multiplied by this. */
    private static final float PRESSED_SCALE = 0.7f;

    private final Paint mPaint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);
    private final Bitmap mBitmap;
    private final int mWidth;
    private final int mHeight;
    /**
     * Kept separately because Paint's alpha is not read back by getAlpha.
     */
    private int mAlpha = 255;
    private int mBrightness = 0;
    private boolean mPressed = false;
    private IconPalette mIconPalette;

    public FastBitmapDrawable(Bitmap b) {
        mBitmap = b;
        // A null bitmap gives a 0×0 drawable that draws nothing.
        mWidth = b != null ? b.getWidth() : 0;
        mHeight = b != null ? b.getHeight() : 0;
        setBounds(0, 0, mWidth, mHeight);
    }

    /** A blank drawable of the given size, that only takes room. */
    public FastBitmapDrawable(int width, int height) {
        mBitmap = null;
        mWidth = width;
        mHeight = height;
        setBounds(0, 0, width, height);
    }

    @Override
    public void draw(Canvas canvas) {
        // A recycled bitmap is skipped rather than drawn, so the drawable turns blank instead of
        // failing.
        if (mBitmap != null && !mBitmap.isRecycled()) {
            canvas.drawBitmap(mBitmap, null, getBounds(), mPaint);
        }
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        mPaint.setColorFilter(cf);
    }

    @Override
    public int getOpacity() {
        // Always reports translucent, whatever the bitmap holds.
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void setAlpha(int alpha) {
        mAlpha = alpha;
        mPaint.setAlpha(alpha);
    }

    @Override
    public int getAlpha() {
        return mAlpha;
    }

    public void setFilterBitmap(boolean filterBitmap) {
        mPaint.setFilterBitmap(filterBitmap);
        // Anti-aliasing is switched together with bitmap filtering, so turning filtering off gives
        // hard edges too.
        mPaint.setAntiAlias(filterBitmap);
    }

    @Override
    public int getIntrinsicWidth() {
        return mWidth;
    }

    @Override
    public int getIntrinsicHeight() {
        return mHeight;
    }

    @Override
    public int getMinimumWidth() {
        // Unlike the intrinsic size, the minimum size follows the current bounds, so a scaled icon
        // reports its scaled size.
        return getBounds().width();
    }

    @Override
    public int getMinimumHeight() {
        return getBounds().height();
    }

    public Bitmap getBitmap() {
        return mBitmap;
    }

    /** The palette of the icon's dominant colour, which its notification badge is drawn in. */
    public IconPalette getIconPalette() {
        // Worked out once: a bitmap recycled later keeps the palette already made. Without a
        // usable bitmap, white is used.
        if (mIconPalette == null) {
            int color = mBitmap != null && !mBitmap.isRecycled()
                    ? Palette.from(mBitmap).generate().getDominantColor(Color.WHITE) : Color.WHITE;
            mIconPalette = IconPalette.fromDominantColor(color);
        }
        return mIconPalette;
    }

    /** Lightens the icon towards white: 0 leaves it as it is, 255 makes it white. */
    public void setBrightness(int brightness) {
        // Setting the same value again does not rebuild the filter or redraw.
        if (mBrightness != brightness) {
            mBrightness = brightness;
            updateFilter();
            invalidateSelf();
        }
    }

    public int getBrightness() {
        return mBrightness;
    }

    /** Darkens the icon while it is pressed. */
    public void setPressed(boolean pressed) {
        if (mPressed != pressed) {
            mPressed = pressed;
            updateFilter();
            invalidateSelf();
        }
    }

    public boolean isPressed() {
        return mPressed;
    }

    private void updateFilter() {
        // With no brightness and no press, the filter is removed instead of an identity matrix
        // being applied.
        if (mBrightness == 0 && !mPressed) {
            mPaint.setColorFilter(null);
            return;
        }
        float scale = mPressed ? PRESSED_SCALE : 1f;
        // Each colour channel becomes c * scale * (1 - b) + 255 * b, a blend towards white.
        float b = mBrightness / 255f;
        // Example: brightness 128, not pressed gives b≈0.502, mul≈0.498 and add≈128, so a channel
        // of 200 becomes about 228. Pressed at brightness 0 gives mul 0.7 and add 0, so 200
        // becomes 140.
        float mul = scale * (1 - b);
        float add = 255 * b;
        ColorMatrix cm = new ColorMatrix(new float[]{
                mul, 0, 0, 0, add,
                0, mul, 0, 0, add,
                0, 0, mul, 0, add,
                0, 0, 0, 1, 0});
        mPaint.setColorFilter(new ColorMatrixColorFilter(cm));
    }
}
