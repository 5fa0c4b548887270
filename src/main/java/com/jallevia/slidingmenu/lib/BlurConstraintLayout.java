/*
 * Lays out children over a blurred copy of the wallpaper, clipped to a rounded rectangle. The
 * constructor reads the blur and corner radius attributes, then installs a BlurDrawable as
 * background: built from the Launcher's wallpaper provider when hosted there, otherwise from the
 * provider returned by getInstance, with a zero corner radius and a fixed blur of 3. Attach and
 * detach register and release the drawable's wallpaper listener, draw re-clips every frame to the
 * current size, and horizontal translation passes the on-screen x position to the drawable.
 */
package com.jallevia.slidingmenu.lib;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.model.x.launcher.R;
import com.jallevia.launcher.Launcher;
import com.jallevia.launcher.Utilities;
import com.jallevia.launcher.blur.BlurDrawable;
import com.jallevia.launcher.blur.BlurWallpaperProvider;
import com.jallevia.launcher.util.BackupUtil;

public class BlurConstraintLayout extends ConstraintLayout {

    /**
     * Reused on each changed layout so no new Rect is allocated per size change.
     */
    private final Rect clipBounds;
    /**
     * Scratch buffer for getLocationOnScreen, with index 0 holding x and index 1 holding y.
     */
    int[] location;
    int lastPositionY;
    BlurDrawable blurDrawable;
    private int lastPositionX;
    private int blurRadius;
    private float cornerRadius;
    private Path clipPath;
    private RectF clipRectF;

    public BlurConstraintLayout(Context context,
                                AttributeSet attrs) {
        super(context, attrs);

        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.BlurConstraintLayout);
        // Attribute index 1 is the blur radius, defaulting to 4; index 0 is the corner radius,
        // defaulting to the card corner dimension.
        blurRadius = a.getInt(1, 4);
        cornerRadius = a.getDimension(0,
                getResources().getDimensionPixelSize(R.dimen.card_round_corner));
        a.recycle();

        clipBounds = new Rect();
        location = new int[2];
        lastPositionX = -1;
        lastPositionY = -1;
        clipPath = new Path();
        clipRectF = new RectF();

        Context context1 = context;

        // Only a Launcher context supplies its own wallpaper provider; any other context falls
        // back to getInstance and asks that provider to update asynchronously.
        if (context1 instanceof Launcher) {
            Launcher launcherContext = (Launcher) context1;
            BlurWallpaperProvider mBlurWallpaperProvider = launcherContext
                    .mBlurWallpaperProvider;
            blurDrawable = new BlurDrawable(mBlurWallpaperProvider, cornerRadius, blurRadius);
        } else {
            cornerRadius = 0;
            BlurWallpaperProvider mBlurWallpaperProvider = BlurWallpaperProvider.getInstance(context);
            mBlurWallpaperProvider.updateAsync();
            blurDrawable = new BlurDrawable(mBlurWallpaperProvider, cornerRadius, 3);
        }
        setBackgroundDrawable(blurDrawable);

        // Registered on the view tree, so scroll changes anywhere in the hierarchy reach
        // ScrollPositionListener, which is given this view.
        getViewTreeObserver().addOnScrollChangedListener(
                new ScrollPositionListener(this));
    }


    @Override
    public void draw(Canvas canvas) {
        clipRectF.set(0, 0, getWidth(), getHeight());
        // The rounded path is rebuilt from the current width and height on every draw, so a size
        // change needs no separate path update.
        BackupUtil.setRoundPath(clipPath, clipRectF, null, cornerRadius);

        // The antialias and bitmap-filter flags smooth the clipped curve; below KitKat no clip
        // path is applied at all.
        if (Utilities.ATLEAST_KITKAT) {
            canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint
                    .ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
            canvas.clipPath(clipPath);
        }

        super.draw(canvas);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (blurDrawable != null) {
            blurDrawable.registerWallpaperListener();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (blurDrawable != null) {
            // Requests a blur and then stops listening for wallpaper changes while the view is
            // off-window; onAttachedToWindow registers again.
            blurDrawable.requestBlur();
            blurDrawable.unregisterWallpaperListener();
        }
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Clip bounds are reset only when the layout actually changed, and any throwable here is
        // swallowed so layout still completes.
        if (changed) {
            try {
                if (blurDrawable != null) {
                    int width = getWidth();
                    int height = getHeight();
                    if (Utilities.ATLEAST_KITKAT) {
                        clipBounds.set(0, 0, width, height);
                        setClipBounds(clipBounds);
                    }
                }
            } catch (Throwable ignored) {

            }
        }
    }

    @Override
    public void setTranslationX(float translationX) {
        if (blurDrawable != null) {
            getLocationOnScreen(location);
            // The drawable is told about x only when the on-screen position differs from the
            // cached one, which starts at -1.
            if (location[0] != lastPositionX) {
                lastPositionX = location[0];
                blurDrawable.setPositionX(lastPositionX);
            }
        }
    }

}
