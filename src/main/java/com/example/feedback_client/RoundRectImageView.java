/*
 * Draws bitmap drawables with rounded corners. It masks each bitmap in an offscreen ARGB_8888 copy
 * on every draw, then stretches that copy over the whole view. Any other drawable type is drawn by
 * the normal ImageView code.
 */
package com.example.feedback_client;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

//对背景圆角处理
public class RoundRectImageView
        extends AppCompatImageView {

    /**
     * The same paint is reused across draws. It is reset at the end of onDraw so the SRC_IN mode
     * does not carry into the next mask.
     */
    private Paint paint = new Paint();

    public RoundRectImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundRectImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();

        // Non-bitmap drawables, such as colors or vector images, are drawn unchanged.
        if (!(drawable instanceof BitmapDrawable)) {
            super.onDraw(canvas);
        } else {
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            // A new offscreen bitmap the size of the source is allocated on every onDraw call.
            Bitmap b = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(),
                    Bitmap.Config.ARGB_8888);
            Canvas canvas2 = new Canvas(b);

            int w = bitmap.getWidth();
            int h = bitmap.getHeight();

            Rect rect = new Rect(0, 0, w, h);
            RectF rectF = new RectF(rect);

            paint.setAntiAlias(true);
            // Starts fully transparent, so everything outside the rounded rectangle stays
            // see-through.
            canvas2.drawARGB(0, 0, 0, 0);
            paint.setColor(0xff424242);
            float roundPx = w - 10;
            // The radius of 14 is in bitmap pixels, so scaling changes how it looks on screen. A
            // 200-pixel-wide bitmap in a 100-pixel-wide view shows corners of about 7 pixels.
            roundPx = 14;
            canvas2.drawRoundRect(rectF, roundPx, roundPx, paint);

            // With SRC_IN the bitmap's pixels are kept only where the rounded rectangle was drawn.
            // The grey fill acts purely as a mask.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas2.drawBitmap(bitmap, rect, rect, paint);

            Rect src = new Rect(0, 0, b.getWidth(), b.getHeight());
            // The result fills the full view bounds, so padding and scaleType do not affect this
            // path.
            Rect visibleRect = new Rect(0, 0, getWidth(), getHeight());
            paint.reset();
            canvas.drawBitmap(b, src, visibleRect, paint);
        }
    }
}
