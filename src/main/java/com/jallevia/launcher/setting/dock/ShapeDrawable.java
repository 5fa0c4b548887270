/*
 * Paints a dock background in one of five shapes chosen by an integer code, using a caller-given
 * colour and alpha, and reserves the navigation bar height along the height in portrait or along
 * the width in landscape. Orientation is sampled once in the constructor from the launcher's
 * device profile. The landscape geometry applies only while mIsSettingPage is false. Apart from
 * setColorFilter, each setter stores its value and calls invalidateSelf so the next draw uses it.
 * Shape codes other than 1 to 5 draw nothing.
 */
package com.jallevia.launcher.setting.dock;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import com.jallevia.launcher.LauncherAppState;
import com.jallevia.launcher.Utilities;

public class ShapeDrawable extends Drawable {
    private int mAlpha;
    private int mColor;
    /**
     * Caps the alpha of the shape 1 overlay strip, which uses the smaller of mAlpha and this
     * value: alpha 200 gives 88 and alpha 40 gives 40.
     */
    private int mDefaultAlpha = 88;
    private boolean mIsLandscape = false;
    private boolean mIsSettingPage = false;
    private boolean mNavEnable;
    private int mNavHeight;
    private Paint mPaint;
    /**
     * Used only for the strip over shape 1, so the strip's alpha can differ from the fill's.
     */
    private Paint mRectPaint;
    private int mShape;

    public ShapeDrawable(Context context, int shape, int color, int alpha, boolean navEnable) {
        this.mShape = shape;
        this.mPaint = new Paint();
        this.mPaint.setStrokeWidth(0.0f);
        this.mPaint.setStyle(Paint.Style.FILL);
        this.mPaint.setAntiAlias(true);
        this.mColor = color;
        this.mAlpha = alpha;
        this.mNavEnable = navEnable;
        this.mRectPaint = new Paint();
        this.mRectPaint.setAntiAlias(true);
        this.mRectPaint.setColor(-16777216);
        this.mRectPaint.setAlpha(this.mDefaultAlpha);
        this.mNavHeight = Utilities.getNavBarHeight(context.getResources());
        // If the app state or grid is unavailable, the exception is printed and mIsLandscape stays
        // false, so portrait geometry is used; the value is never refreshed later.
        try {
            this.mIsLandscape = LauncherAppState.getInstance().getDynamicGrid().getDeviceProfile().isLandscape;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        int width = bounds.width();
        bounds = getBounds();
        int height = bounds.height();
        // setColor also sets the paint's alpha from the colour, so setAlpha must come after it for
        // mAlpha to take effect.
        this.mPaint.setColor(this.mColor);
        this.mPaint.setAlpha(this.mAlpha);
        RectF rectF;
        Path path;
        Paint paint;
        if (this.mIsLandscape && !this.mIsSettingPage) {
            int drawWidth = 0;
            switch (this.mShape) {
                case 1:
                    // Shape 1 subtracts mNavHeight whatever mNavEnable is. Example with width 300
                    // and mNavHeight 100: drawWidth is 200, the inner edge at x=100 runs from
                    // y=120 to height-120, the outer edge at x=185 runs from y=30 to height-30,
                    // and a strip covers x 185 to 195.
                    drawWidth = width - this.mNavHeight;
                    path = new Path();
                    path.moveTo((float) (drawWidth / 2), (float) (height - 120));
                    path.lineTo((float) (drawWidth / 2), 120.0f);
                    path.lineTo((float) (drawWidth - 15), 30.0f);
                    path.lineTo((float) (drawWidth - 15), (float) (height - 30));
                    path.close();
                    canvas.drawPath(path, this.mPaint);
                    // The strip is filled with the main paint here, then painted again with
                    // mRectPaint by the drawRect after the switch, which layers the capped-alpha
                    // overlay on top.
                    canvas.drawRect(new RectF((float) (drawWidth - 15), 30.0f, (float) (drawWidth - 5), (float) (height - 30)), this.mPaint);
                    rectF = new RectF((float) (drawWidth - 15), 30.0f, (float) (drawWidth - 5), (float) (height - 30));
                    if (this.mAlpha < this.mDefaultAlpha) {
                        this.mRectPaint.setAlpha(this.mAlpha);
                    } else {
                        this.mRectPaint.setAlpha(this.mDefaultAlpha);
                    }
                    paint = this.mRectPaint;
                    break;
                case 2:
                    if (!this.mNavEnable) {
                        drawWidth = width - this.mNavHeight;
                    } else {
                        drawWidth = width;
                    }
                    rectF = new RectF(10.0f, 0.0f, (float) drawWidth, (float) height);
                    paint = this.mPaint;
                    break;
                case 3:
                    if (!this.mNavEnable) {
                        drawWidth = width - this.mNavHeight;
                    } else {
                        drawWidth = width;
                    }
                    // An inset rounded rectangle with 40 px corner radii; it returns early,
                    // skipping the shared drawRect.
                    rectF = new RectF(10.0f, 15.0f, (float) (drawWidth - 10), (float) (height - 15));
                    canvas.drawRoundRect(rectF, 40.0f, 40.0f, this.mPaint);
                    return;
                case 4:
                    if (!this.mNavEnable) {
                        drawWidth = width - this.mNavHeight;
                    } else {
                        drawWidth = width;
                    }
                    // The oval spans x from 10 to 2*(drawWidth-5) and y from -0.4h to 1.4h.
                    // Starting at -270 degrees (straight down) and sweeping 180 clockwise fills
                    // its left half, with the chord at x=drawWidth. Example with drawWidth 200:
                    // the oval spans x 10 to 390, the chord is at 200 and the bulge reaches x=10.
                    RectF arcRect = new RectF(10.0f, (float) (((-height) * 4) / 10), (float) ((drawWidth - 5) * 2), (float) ((height * 14) / 10));
                    canvas.drawArc(arcRect, -270.0f, 180.0f, false, this.mPaint);
                    // With the navigation bar enabled, drawing ends after the arc; otherwise a
                    // rectangle from y=height to height+mNavHeight is added.
                    if (this.mNavEnable) {
                        return;
                    }
                    rectF = new RectF(0.0f, (float) height, (float) drawWidth, (float) (this.mNavHeight + height));
                    paint = this.mPaint;
                    break;
                case 5:
                    // Landscape shape 5 rounds only the top-left and bottom-left corners with 40
                    // px quadratic curves, and its right edge is straight.
                    int pathHeight = height;
                    if (!this.mNavEnable) {
                        pathHeight = height - this.mNavHeight;
                    }
                    path = new Path();
                    path.moveTo(40.0f, 10.0f);
                    path.quadTo(0.0f, 10.0f, 0.0f, 50.0f);
                    path.lineTo(0.0f, (float) (pathHeight - 40));
                    path.quadTo(0.0f, (float) pathHeight, 40.0f, (float) pathHeight);
                    path.lineTo((float) width, (float) pathHeight);
                    path.lineTo((float) width, 0.0f);
                    path.lineTo((float) width, 10.0f);
                    path.lineTo((float) (width / 2), 10.0f);
                    path.close();
                    canvas.drawPath(path, this.mPaint);
                    return;
                default:
                    return;
            }
            // Shared tail for shapes 1, 2 and 4, using the rectF and paint chosen in the switch.
            canvas.drawRect(rectF, paint);
        } else {
            int drawHeight = 0;
            switch (this.mShape) {
                case 1:
                    Path shapePath = new Path();
                    // Portrait shape 1 always subtracts mNavHeight. Example with height 400 and
                    // mNavHeight 100: contentHeight is 300, the trapezoid runs from y=150 (x 120
                    // to width-120) down to y=285 (x 30 to width-30), and the strip covers y 285
                    // to 295.
                    int contentHeight = height - this.mNavHeight;
                    shapePath.moveTo(120.0f, (float) (contentHeight / 2));
                    shapePath.lineTo((float) (width - 120), (float) (contentHeight / 2));
                    shapePath.lineTo((float) (width - 30), (float) (contentHeight - 15));
                    shapePath.lineTo(30.0f, (float) (contentHeight - 15));
                    shapePath.close();
                    canvas.drawPath(shapePath, this.mPaint);
                    float top = (float) (contentHeight - 15);
                    canvas.drawRect(new RectF(30.0f, top, (float) (width - 30), (float) (contentHeight - 5)), this.mPaint);
                    rectF = new RectF(30.0f, top, (float) (width - 30), (float) (contentHeight - 5));
                    if (this.mAlpha < this.mDefaultAlpha) {
                        this.mRectPaint.setAlpha(this.mAlpha);
                    } else {
                        this.mRectPaint.setAlpha(this.mDefaultAlpha);
                    }
                    paint = this.mRectPaint;
                    break;
                case 2:
                    if (!this.mNavEnable) {
                        drawHeight = height - this.mNavHeight;
                    } else {
                        drawHeight = height;
                    }
                    // A top of -5 extends the rectangle just above the bounds.
                    rectF = new RectF(0.0f, -5.0f, (float) width, (float) drawHeight);
                    paint = this.mPaint;
                    break;
                case 3:
                    if (!this.mNavEnable) {
                        drawHeight = height - this.mNavHeight;
                    } else {
                        drawHeight = height;
                    }
                    rectF = new RectF(15.0f, 10.0f, (float) (width - 15), (float) (drawHeight - 10));
                    canvas.drawRoundRect(rectF, 40.0f, 40.0f, this.mPaint);
                    return;
                case 4:
                    if (!this.mNavEnable) {
                        // This reduces height itself, so the oval and the rectangle below both use
                        // the reduced value.
                        height -= this.mNavHeight;
                    }
                    // The oval spans x from -0.4w to 1.4w and y from 10 to 2*(height-5). A
                    // 180-degree clockwise sweep from -180 fills its upper half, with the chord at
                    // y=height and the peak at y=10. Example with width 500: the oval spans x -200
                    // to 700, so only its flatter middle shows.
                    RectF arcRect = new RectF((float) (((-width) * 4) / 10), 10.0f, (float) ((width * 14) / 10), (float) ((height - 5) * 2));
                    canvas.drawArc(arcRect, -180.0f, 180.0f, false, this.mPaint);
                    // Portrait adds the rectangle under the arc only when the navigation bar is
                    // enabled, the reverse of the landscape branch.
                    if (this.mNavEnable) {
                        rectF = new RectF(0.0f, (float) height, (float) width, (float) (this.mNavHeight + height));
                        paint = this.mPaint;
                        break;
                    }
                    return;
                case 5:
                    int pathHeight = height;
                    if (!this.mNavEnable) {
                        pathHeight = height - this.mNavHeight;
                    }
                    path = new Path();
                    // Top-left and top-right corners are rounded with 40 px curves, and the bottom
                    // edge is straight at pathHeight.
                    path.moveTo(40.0f, 10.0f);
                    path.quadTo(0.0f, 10.0f, 0.0f, 50.0f);
                    path.lineTo(0.0f, (float) pathHeight);
                    path.lineTo((float) width, (float) pathHeight);
                    path.lineTo((float) width, 50.0f);
                    path.quadTo((float) width, 10.0f, (float) (width - 40), 10.0f);
                    path.lineTo((float) (width / 2), 10.0f);
                    path.close();
                    canvas.drawPath(path, this.mPaint);
                    return;
                default:
                    return;
            }
            canvas.drawRect(rectF, paint);
        }
    }

    @Override
    public int getOpacity() {
        return -3;
    }

    @Override
    public void setAlpha(int alpha) {
        this.mAlpha = alpha;
        invalidateSelf();
    }

    public void setColor(int color) {
        this.mColor = color;
        invalidateSelf();
    }

    /**
     * Only the fill paint gets the filter, so mRectPaint's strip is unaffected, and no redraw is
     * requested.
     */
    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        this.mPaint.setColorFilter(colorFilter);
    }

    /**
     * True forces portrait geometry even when mIsLandscape is set.
     */
    public void setIsSetting(boolean isSettingPage) {
        this.mIsSettingPage = isSettingPage;
        invalidateSelf();
    }

    public void setNavEnable(boolean navEnable) {
        this.mNavEnable = navEnable;
        invalidateSelf();
    }

    /**
     * Overrides the height read from Utilities.getNavBarHeight in the constructor.
     */
    public void setNavHeight(int navHeight) {
        this.mNavHeight = navHeight;
        invalidateSelf();
    }

    public void setShape(int shape) {
        this.mShape = shape;
        invalidateSelf();
    }
}
