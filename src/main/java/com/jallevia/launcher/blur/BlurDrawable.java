/*
 * Draws a tinted, optionally rounded panel behind launcher elements such as the dock, folders,
 * widgets and the search box. The panel is either a flat colour or a slice of the blurred
 * wallpaper bitmap held by the BlurWallpaperProvider. The owning view sends its screen position
 * through setPositionX and setPositionY, and the provider sends the wallpaper scroll offset
 * through onOffsetChanged; draw shifts the shared bitmap by these values so the slice matches what
 * lies beneath. Preference changes to the per-type blur switches and to dark mode arrive through
 * onSharedPreferenceChanged and update the fields draw reads. registerWallpaperListener and
 * unregisterWallpaperListener are meant to be called as a pair by the owner.
 */
package com.jallevia.launcher.blur;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

import com.jallevia.launcher.Launcher;
import com.jallevia.launcher.Utilities;
import com.jallevia.launcher.setting.data.SettingData;

public class BlurDrawable extends Drawable
        implements SharedPreferences.OnSharedPreferenceChangeListener, BlurWallpaperProvider.Listener {
    /**
     * Reused rounded outline, rebuilt by resetPath before every rounded draw.
     */
    public final Path mPath = new Path();
    /**
     * Area painted by draw. Callers may fill it and set rectValid to keep it; otherwise draw
     * resets it to the bounds' size at the origin whenever it is empty or rectValid is false.
     */
    public final RectF mRect = new RectF();
    /**
     * Tint laid over the blurred bitmap. Its colour depends on the type and dark mode, and its
     * transfer mode on night mode and setTransparency.
     */
    public final Paint mColorPaint = new Paint(1);
    public static final String TAG = BlurDrawable.class.getName();
    public boolean rectValid = false;
    public DarkModeListener darkModeListener;
    /**
     * Paint used to draw the blurred wallpaper bitmap.
     */
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint mBlurPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint paint1 = new Paint(1);

    /**
     * Paint used to draw the shape beneath the blurred bitmap.
     */
    private final Paint paint2 = new Paint(1);
    /**
     * Paint for the flat fallback panel and for the type 6 tint; draw sets its colour just before
     * each use.
     */
    private final Paint paint3 = new Paint(1);
    private final BlurWallpaperProvider mBlurWallpaperProvider;
    /**
     * Whether the position differs from the one the current blur was made for.
     */
    private boolean mBlurInvalid;
    /**
     * Whether the drawable draws anything; set through setAlpha.
     */
    private boolean mActiveVisible = true;
    private Rect mPadding = new Rect();
    /**
     * The global (wallpaper) X-axis offset the current bitmap (if any)
     */
    private float mOffset;
    /**
     * Position the current blur was made for; invalidateBlur compares it and mBlurredY with
     * positionX and positionY.
     */
    private float mBlurredX;
    /**
     * The global (screen) X-axis position for the current bitmap (if any)
     */
    private float positionX;
    /**
     * The global (screen) Y-axis position for the current bitmap (if any)
     */
    private float positionY;
    private float mBlurredY;
    /**
     * Corner radius. Above zero, every draw goes through the rounded mPath; otherwise plain
     * rectangles are drawn.
     */
    private float mCircleRadius;
    private int mDownsampleFactor;
    private boolean mTransparencyEnabled;
    /**
     * Light and dark tints used by the flat fallback and the type 6 overlay; the constructor may
     * override both, depending on the type.
     */
    public int whiteColor = 0x33FFFFFF;
    private int blackColor = 0x50000000;
    // The alpha value applied to the BlurDrawable bitmap and colors.
    private int mOpacity = 0xFF;
    /**
     * Per-type blur switches read from shared preferences. When the switch matching blurWidgetType
     * is off, draw paints a flat colour instead of the blurred bitmap.
     */
    private boolean blurDock = false;
    private boolean blurWidget = true;
    private boolean blurSearch = false;
    private boolean blurFolder = false;
    private boolean darkMode;
    /**
     * Type code fixed at construction; it selects the colours, the blur switch and several
     * branches in draw.
     */
    private int blurWidgetType;
    /**
     * One RenderScript context kept for the whole process and shared by every instance.
     */
    private static RenderScript sRenderScript;
    private RenderScript mRenderScript;
    private ScriptIntrinsicBlur mBlurScript;
    private Canvas mCanvas = new Canvas();
    private final boolean legacyFlag;
    private SharedPreferences sharedPreferences;
    /**
     * Reads the night-mode setting and, for a Launcher context, the dark_mode preference, treating
     * either one as dark. It then registers for preference changes, picks the tint and blur switch
     * for the type, sets the transfer modes and prepares the blur script.
     */
    public BlurDrawable(BlurWallpaperProvider blurWallpaperProvider, float cornerRadius, int type) {
        mBlurWallpaperProvider = blurWallpaperProvider;
        blurWidgetType = type;
        boolean isNightMode = SettingData.getNightModeEnable(blurWallpaperProvider.context);
        if(blurWallpaperProvider.context instanceof Launcher) {
            sharedPreferences = ((Launcher) blurWallpaperProvider.context).getSharedPrefs();
            darkMode = sharedPreferences.getBoolean("dark_mode", false);
            // Night mode forces dark mode even when the preference is off.
            darkMode = isNightMode || darkMode;
            sharedPreferences.registerOnSharedPreferenceChangeListener(this);
            // 1 dock, 2 folder, 3 widget, 4 search box
            switch (type) {
                case 1:
                    // With automatic dock colour the tint follows dark mode. Otherwise the chosen
                    // dock colour replaces both the light and dark tints, so dark mode no longer
                    // changes the dock's colour.
                    if (SettingData.getDockColorAuto(mBlurWallpaperProvider.context)) {
                        mColorPaint.setColor(darkMode ? blackColor : 1090519039);
                    } else {
                        int dock_bg_color = SettingData.getDockBgColor(mBlurWallpaperProvider.context);
                        whiteColor = dock_bg_color;
                        blackColor = dock_bg_color;
                        mColorPaint.setColor(dock_bg_color);
                    }
                    blurDock = sharedPreferences.getBoolean("preference_blur_dock", true);
                    break;
                case 2:
                    mColorPaint.setColor(darkMode ? blackColor : 1672721331);
                    blurFolder = sharedPreferences.getBoolean("preference_blur_folder", false);
                    break;
                case 3:
                    // Widget, search box and types 5 and 6 key their tint on the night-mode
                    // setting alone, not on the dark_mode preference.
                    mColorPaint.setColor(isNightMode ? blackColor : 1526726655);
                    blurWidget = sharedPreferences.getBoolean("preference_blur_widget", true);
                    break;
                case 4:
                    if (mBlurWallpaperProvider.isLiveWallpaper()) {
                        mColorPaint.setColor(isNightMode ? blackColor : 1441722094);
                    } else {
                        mColorPaint.setColor(isNightMode ? -1155390942 : 1441722094);
                    }
                    blurSearch = sharedPreferences.getBoolean("preference_blur_search", true);
                    break;
                case 5:
                    whiteColor = 1509949439;
                    mColorPaint.setColor(isNightMode ? blackColor : 1509949439);
                    break;
                case 6:
                    whiteColor = 0x2E000000;
                    blackColor = 0x60000000;
                    mColorPaint.setColor(isNightMode ? blackColor : whiteColor);
                    break;
            }
        } else {
            // Outside the launcher no preferences are read, so every blur switch keeps its field
            // default and no change listener is registered.
            mColorPaint.setColor(isNightMode ? blackColor : 0x50FFFFFF);
        }
        mCircleRadius = cornerRadius;
        legacyFlag = false;
        // In night mode the tint darkens what lies below it; otherwise the tint is screened, which
        // can only lighten.
        mColorPaint.setXfermode(new PorterDuffXfermode(isNightMode ? PorterDuff.Mode.DARKEN: PorterDuff.Mode.SCREEN));
        // SRC_IN keeps the bitmap only where pixels were already drawn, so the shape painted first
        // with paint2 acts as its mask.
        mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        mBlurPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
        mDownsampleFactor = mBlurWallpaperProvider.mDownsampleFactor;
        // The RenderScript context is created once from the application context, and the intrinsic
        // blur needs JB MR1 or later. Any failure is swallowed and leaves mBlurScript null, which
        // onWallpaperChanged checks for.
        try {
            if (sRenderScript == null) {
                sRenderScript = RenderScript.create(mBlurWallpaperProvider.context.getApplicationContext());
            }
            mRenderScript = sRenderScript;
            if (Utilities.ATLEAST_JB_MR1) {
                mBlurScript = ScriptIntrinsicBlur.create(mRenderScript, Element.U8_4(mRenderScript));
                mBlurScript.setRadius(mBlurWallpaperProvider.mBlurRadius);
            }
        } catch (Exception warning) {
        }
    }

    private void invalidateBlur() {
        // Marks the blur stale whenever either screen coordinate differs from the one the blur was
        // made for.
        mBlurInvalid = positionX != mBlurredX || positionY != mBlurredY;
    }

    /**
     * Builds a rounded rectangle whose corners are quadratic curves with control points at the box
     * corners. The width shrinks by the left and right padding and stays centred: a width of 100
     * with padding 10 and 20 gives a width of 70, starting 15 to the right of rectF.left. The top
     * and bottom come from rectF unchanged.
     */
    private void resetPath(RectF rectF, float radius) {
        mPath.reset();
        float w, h, left, right, top, bottom;
        w = rectF.width() - mPadding.left - mPadding.right;
        h = rectF.height();
        left = rectF.left - (w - rectF.width()) / 2.0f;
        right = left + w;
        top = rectF.top;
        bottom = rectF.bottom;
        mPath.moveTo(left, top + radius);
        mPath.quadTo(left, top, left + radius, top);
        mPath.lineTo(right - radius, top);
        mPath.quadTo(right, top, right, top + radius);
        mPath.lineTo(right, bottom - radius);
        mPath.quadTo(right, bottom, right - radius, bottom);
        mPath.lineTo(left + radius, bottom);
        mPath.quadTo(left, bottom, left, bottom - radius);
        mPath.close();
    }

    /**
     * Lets wallpaper and offset changes reach this drawable; pair it with
     * unregisterWallpaperListener.
     */
    public final void registerWallpaperListener() {
        mBlurWallpaperProvider.addWallpaperListener(this);
    }

    public final void unregisterWallpaperListener() {
        mBlurWallpaperProvider.removeWallpaperListener(this);
    }

    /**
     * The first call switches the tint to SRC_ATOP and the blur paint to SRC_IN, and this happens
     * only once. Every call stores the alpha that draw later uses to scale the tint and the
     * bitmap.
     */
    public final void setTransparency(int alpha) {
        if (!mTransparencyEnabled) {
            mTransparencyEnabled = true;
            mColorPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
            mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            mBlurPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        }
        mOpacity = alpha;
    }

    public final void requestBlur() {
        mBlurWallpaperProvider.blurBitmap(this);
    }

    @Override
    public void draw(Canvas canvas) {
        // Any alpha other than exactly 255 passed to setAlpha hides the drawable entirely.
        if (!mActiveVisible)
            return;
        // Falls back to the provider's placeholder while no blurred bitmap exists.
        Bitmap bitmap = mBlurWallpaperProvider.mBlurWallpaperBitmap;
        if (bitmap == null) {
            bitmap = mBlurWallpaperProvider.placeholder;
        }
        // A live wallpaper, no bitmap at all, or a launcher desktop colour other than 0x00ffffff
        // each produce a flat tinted panel instead of the blur.
        if (mBlurWallpaperProvider.isLiveWallpaper() ||
                bitmap == null ||
                (mBlurWallpaperProvider.context instanceof Launcher
                        && ((Launcher) mBlurWallpaperProvider.context).mDesktopColorWallpaper != 0x00ffffff)) {
            if (mRect.isEmpty() || !rectValid)
                mRect.set(0, 0, getBounds().width(), getBounds().height());
            int color;
            // Folders use their own fixed light colour instead of whiteColor.
            if (blurWidgetType != 2) {
                if (!darkMode)
                    color = whiteColor;
                else
                    color = blackColor;
            } else
                color = darkMode ? blackColor : 1672721331;
            // Scales the colour's own alpha by mOpacity: blackColor's alpha of 0x50 (80) with
            // mOpacity 128 becomes 80 × 128 / 255, which truncates to 40.
            if (mTransparencyEnabled)
                color = Color.argb((int) ((1.0f * mOpacity * Color.alpha(color) / 0xff)), Color.red(color), Color.green(color), Color.blue(color));
            paint3.setColor(color);
            if (mCircleRadius > 0.0f) {
                resetPath(mRect, mCircleRadius);
                canvas.drawPath(mPath, paint3);
            } else {
                canvas.drawRect(mRect, paint3);
            }
            return;
        }
        // Blur is drawn only when the matching switch is on for types 1 to 4, and always for type
        // 6. Type 5 and any other code always get the flat panel.
        if ((!(blurWidgetType == 1 && blurDock)) &&
                (!(blurWidgetType == 2 && blurFolder)) &&
                (!(blurWidgetType == 3 && blurWidget)) &&
                (!(blurWidgetType == 4 && blurSearch)) &&
                (!(blurWidgetType == 6))) {
            if (mRect.isEmpty() || !rectValid)
                mRect.set(0, 0, getBounds().width(), getBounds().height());
            int color;
            if (blurWidgetType != 2) {
                if (!darkMode)
                    color = whiteColor;
                else
                    color = blackColor;
            } else
                color = darkMode ? blackColor : 1672721331;
            if (mTransparencyEnabled)
                color = Color.argb((int) ((1.0f * mOpacity * Color.alpha(color) / 0xff)), Color.red(color), Color.green(color), Color.blue(color));
            paint3.setColor(color);
            if (mCircleRadius > 0.0f) {
                resetPath(mRect, mCircleRadius);
                canvas.drawPath(mPath, paint3);
            } else {
                canvas.drawRect(mRect, paint3);
            }
            return;
        }
        // Shifts the shared wallpaper bitmap left by the scroll offset plus the screen x, and up
        // by the screen y, so the part under this drawable lands in its bounds. An offset of 200
        // and an x of 50 draw the bitmap at -250.
        float dx, dy;
        dx = (-mOffset - positionX);
        dy = -positionY;
        if (mRect.isEmpty() || !rectValid)
            mRect.set(0, 0, getBounds().width(), getBounds().height());
        // The shape drawn with paint2 becomes the mask for the SRC_IN bitmap draw. The search box
        // skips it, so its bitmap shows only where the canvas already has pixels.
        if (blurWidgetType != 4) {
            if (mCircleRadius > 0.0f) {
                resetPath(mRect, mCircleRadius);
                canvas.drawPath(mPath, paint2);
            } else {
                canvas.drawRect(mRect, paint2);
            }
        }
        // With transparency on, the bitmap is drawn at mOpacity alpha.
        if (mTransparencyEnabled) {
            paint1.setColor(mOpacity << 24);
            mPaint.setAlpha(mOpacity);
        }
        canvas.drawBitmap(bitmap, dx, dy, mPaint);
        // A tint of colour 0 is skipped. Type 6 draws its light or dark tint through paint3
        // instead of mColorPaint.
        if (mColorPaint.getColor() != 0 && mColorPaint.getColor() != 0) {
            Paint paint = mColorPaint;
            if (blurWidgetType == 6) {
                paint = paint3;
                int color;
                if (!darkMode)
                    color = whiteColor;
                else
                    color = blackColor;
                paint.setColor(color);
            }
            if (mCircleRadius > 0.0f) {
                resetPath(mRect, mCircleRadius);
                canvas.drawPath(mPath, paint);
            } else {
                canvas.drawRect(mRect, paint);
            }
        }
    }

    /**
     * Reports the value stored by setTransparency, not the value given to setAlpha.
     */
    @Override
    public final int getAlpha() {
        return mOpacity;
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public final void onOffsetChanged(float offsetX) {
        mOffset = offsetX;
        invalidateSelf();
    }

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences preferences, String s) {
        int ret = -1;
        switch (s) {
            case "preference_blur_dock":
                ret = 0;
                break;
            case "preference_blur_search":
                ret = 1;
                break;
            case "preference_blur_widget":
                ret = 2;
                break;
            case "preference_blur_folder":
                ret = 3;
                break;
            case "dark_mode":
                ret = 4;
                break;
        }
        if (ret == 0) {
            blurDock = sharedPreferences.getBoolean(s, true);
        } else if (ret == 1) {
            blurSearch = sharedPreferences.getBoolean(s, true);
        } else if (ret == 2) {
            blurWidget = sharedPreferences.getBoolean(s, true);
        } else if (ret == 3) {
            blurFolder = sharedPreferences.getBoolean(s, false);
        } else if (ret == 4) {
            // Here dark mode follows the preference alone, without the night-mode override applied
            // at construction. The listener is told first, then the tint colour and blend mode are
            // replaced; the search box gets its own fixed pair of colours.
            darkMode = sharedPreferences.getBoolean(s, false);
            if (darkModeListener != null) darkModeListener.onDarkModeChanged(darkMode);
            int color;
            if (blurWidgetType == 4)
                color = darkMode ? 218103808 : 234881023;
            else
                color = darkMode ? blackColor : whiteColor;
            // Dark mode uses OVERLAY here, rather than the DARKEN set at construction.
            mColorPaint.setXfermode(new PorterDuffXfermode(
                    darkMode ? PorterDuff.Mode.OVERLAY : PorterDuff.Mode.SCREEN));
            mColorPaint.setColor(color);
            invalidateSelf();
            return;
        }
        invalidateSelf();
    }

    @Override
    public final void onWallpaperChanged() {
        if (Utilities.ATLEAST_JB_MR1 && mBlurScript != null) {
            try {
                mBlurScript.setRadius(mBlurWallpaperProvider.mBlurRadius);
            } catch (Exception ex) {
            }
        }
        mBlurInvalid = true;
        invalidateSelf();
    }

    @Override
    public void setAlpha(int i) {
        mActiveVisible = i == 255;
    }

    @Override
    public final void setBounds(int left, int top, int right, int bottom) {
        // Any Throwable thrown by the superclass while setting bounds is swallowed.
        try {
            super.setBounds(left, top, right, bottom);
        } catch (Throwable th) {
        }
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {

    }

    /**
     * Changes only the flag that draw reads. The tint colour and blend mode stay as they were, and
     * no redraw is requested.
     */
    public void setDarkMode(boolean darkMode) {
        this.darkMode = darkMode;
    }

    /**
     * Stores the owning view's screen x; each change rechecks whether the blur is stale and
     * redraws.
     */
    public final void setPositionX(float x) {
        positionX = x;
        invalidateBlur();
        invalidateSelf();
    }

    public final void setPositionY(float y) {
        positionY = y;
        invalidateBlur();
        invalidateSelf();
    }

    /**
     * Told of dark_mode preference changes from onSharedPreferenceChanged.
     */
    public interface DarkModeListener {
        public void onDarkModeChanged(boolean darkMode);
    }
}
