/*
 * Draws a notification count badge at an icon's top-right corner: a white rounded pill over a soft
 * two-layer shadow, tinted by the palette's color filter, with the count in white on top. All
 * sizes scale from the icon size given to the constructor. Background bitmaps are built once per
 * text length and cached, so later draws only translate, scale and blit them.
 */
package com.jallevia.launcher.notificationbadge.badge;

import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.SparseArray;

import com.jallevia.launcher.graphics.IconPalette;

import app.util2.MathUtils;

/**
 * Renderer responsible to draw a badge onto the app.
 */
public class BadgeRenderer {
    private final int mSize;
    private final int mCharSize;
    private final int mOffset;
    private final int mTextHeight;
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mBackgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG |
            Paint.FILTER_BITMAP_FLAG);

    // Number of characters -> background bitmap
    private final SparseArray<Bitmap> mBackgroundsWithShadow;

    public BadgeRenderer(int size) {
        // For an icon size of 100 the pill is 38 px tall, each extra character widens it by 12 px,
        // shifts cap at 2 px and text is 26 px.
        mSize = (int) (0.38f * size);
        mCharSize = (int) (0.12f * size);
        mOffset = (int) (0.02f * size);
        mTextPaint.setTextSize(0.26f * size);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        Rect bounds = new Rect();
        mTextPaint.getTextBounds("0", 0, 1, bounds);
        mTextHeight = bounds.height();
        // Keys are text lengths 1 to 3, covering "1" up to "99+".
        mBackgroundsWithShadow = new SparseArray<>(3);
    }

    /**
     * Draws the cached background and the count at the correct position onto the given
     * target canvas.
     */
    public void draw(Canvas targetCanvas, IconPalette palette, BadgeInfo badgeInfo, Rect iconBounds,
                     float progress, Point shiftDirection) {
        mTextPaint.setColor(Color.WHITE);
        // With no BadgeInfo the text stays "0" and nothing is drawn, because hasAnyNotifications
        // is false.
        String text = "0";
        int count = 0;
        int width;
        int height = mSize;
        if (badgeInfo != null) {
            count = badgeInfo.getNotificationCount();
            text = String.valueOf(count);
            // Any count that reached the 99 cap, including exactly 99, is shown as "99+".
            if (badgeInfo.getNotificationCount() == 99) {
                text = MathUtils.concatStrings(text, "+");
            }
        }
        // Width depends only on text length, mCharSize and height, which is why one cached bitmap
        // per length serves every count of that length.
        width = MathUtils.addScaleOffset(text.length(), -1, mCharSize, height);

        Bitmap bg = mBackgroundsWithShadow.get(text.length());
        if (bg == null) {
            float scale = 1.0f * height;
            // Shadow blur radius is 1/32 of the height and its downward offset 1/16; a height of
            // 38 gives 1.1875 and 2.375.
            float shadowRadius = scale / 32;
            float shadowOffset = scale / 16;
            int circleRadius = height / 2;

            Canvas bgCanvas = new Canvas();
            Paint bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG |
                    Paint.FILTER_BITMAP_FLAG);
            bgPaint.setMaskFilter(new BlurMaskFilter(shadowRadius, BlurMaskFilter.Blur.NORMAL));
            // Half the square's side must hold either half the pill plus blur or the radius plus
            // blur plus shadow offset, whichever is larger; width 38 and height 38 give max(20,
            // 23) = 23, a 46 by 46 bitmap.
            int lateral = Math.max(Math.round(width / 2 + shadowRadius),
                    Math.round(circleRadius + shadowRadius + shadowOffset));
            Bitmap b = Bitmap.createBitmap(lateral * 2, lateral * 2, Bitmap.Config.ARGB_8888);

            bgCanvas.setBitmap(b);
            // First a faint centered shadow at alpha 30, then a darker one at alpha 61 moved down
            // by shadowOffset.
            bgPaint.setAlpha(30);
            RectF r = new RectF(lateral - width / 2, lateral - height / 2,
                    lateral + width / 2, lateral + height / 2);
            bgCanvas.drawRoundRect(r, circleRadius, circleRadius, bgPaint);
            bgPaint.setAlpha(61);
            r.top += shadowOffset;
            r.bottom += shadowOffset;
            bgCanvas.drawRoundRect(r, circleRadius, circleRadius, bgPaint);

            // A fresh paint without the blur filter draws the crisp white pill over the shadows at
            // the unshifted rectangle.
            bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG |
                    Paint.FILTER_BITMAP_FLAG);
            bgPaint.setColor(Color.WHITE);
            r.left = lateral - width / 2;
            r.right = lateral + width / 2;
            r.top = lateral - height / 2;
            r.bottom = lateral + height / 2;
            bgCanvas.drawRoundRect(r, circleRadius, circleRadius, bgPaint);
            mBackgroundsWithShadow.put(text.length(), b);
            bg = b;
        }

        targetCanvas.save();
        // The origin is put at the pill's center, so the pill's right edge meets the icon's right
        // edge and its top meets the icon's top.
        final int bgLeft = iconBounds.right - width / 2;
        final int bgTop = iconBounds.top + mSize / 2;
        final boolean hasAnyNotifications = badgeInfo != null &&
                badgeInfo.getNotificationCount() != 0;
        // Shifts are capped at mOffset, added on x and subtracted on y; with mOffset 2 a shift of
        // (5, 5) moves the badge 2 right and 2 up, while negative shifts pass through uncapped.
        targetCanvas.translate(bgLeft + Math.min(mOffset, shiftDirection.x),
                bgTop - Math.min(mOffset, shiftDirection.y));

        float iconScale = progress;
        // Scaling happens about the badge center, so progress 0 shrinks it to a point and 1 draws
        // it full size.
        targetCanvas.scale(iconScale, iconScale);

        mBackgroundPaint.setColorFilter(palette.backgroundColorMatrixFilter);
        int size = bg.getHeight(); // bg is a square bitmap
        if (hasAnyNotifications) {
            // Drawing at minus half the side centers the square bitmap on the origin.
            targetCanvas.drawBitmap(bg, -size / 2f, -size / 2f, mBackgroundPaint);
            // The baseline sits half a digit height below center so the digits look vertically
            // centered.
            targetCanvas.drawText(text, 0, mTextHeight / 2, mTextPaint);
        }

        // Restoring undoes the translate and scale for the caller's later drawing.
        targetCanvas.restore();
    }
}
