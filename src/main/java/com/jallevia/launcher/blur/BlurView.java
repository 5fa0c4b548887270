/*
 * Shows a widget-style BlurDrawable (type 3) as its background, clipped to a rounded rectangle. It
 * keeps the drawable informed of the view's screen position so the blurred wallpaper slice lines
 * up. Position updates come from a scroll listener and from the translation setters. Attaching
 * registers the drawable with the wallpaper provider, and detaching requests a blur and
 * unregisters it.
 */
package com.jallevia.launcher.blur;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;

import com.model.x.launcher.R;
import com.jallevia.launcher.Launcher;
import com.jallevia.launcher.Utilities;
import com.jallevia.launcher.util.BackupUtil;

public class BlurView extends View {

    private final Rect mRect = new Rect();
    /**
     * Scratch array filled by getLocationOnScreen.
     */
    int[] mLocation = new int[2];
    BlurDrawable mBlurDrawable;
    /**
     * Last x and y sent to the drawable. Both start at -1 so the first real position is sent.
     * translationY is written by both the scroll listener and setTranslationY.
     */
    private int translationX = -1;
    float translationY = -1;
    private int mCircleRadius;

    private Path mPath = new Path();
    private RectF mRectF = new RectF();

    public BlurView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        mCircleRadius = getResources().getDimensionPixelSize(R.dimen.widget_background_corner);
        // Only a Launcher context supplies the wallpaper provider; otherwise the drawable stays
        // null until createBlurDrawable is called.
        if(context instanceof Launcher) {
            BlurWallpaperProvider blurWallpaperProvider = ((Launcher) context).mBlurWallpaperProvider;
            mBlurDrawable = new BlurDrawable(blurWallpaperProvider, mCircleRadius, 3);
        }
        setBackgroundDrawable(mBlurDrawable);
        getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            public final void onScrollChanged() {
                if(mBlurDrawable != null) {
                    BlurView blurView = BlurView.this;
                    blurView.getLocationOnScreen(mLocation);
                    // A negative screen y is wrapped by adding the display height: y -300 on a
                    // 1920-pixel display gives 1620.
                    if (mLocation[1] < 0) {
                        mLocation[1] += getResources().getDisplayMetrics().heightPixels;
                    }
                    // Only a changed y reaches the drawable, which limits redraws while scrolling.
                    if(mLocation[1] != translationY) {
                        translationY = mLocation[1];
                        mBlurDrawable.setPositionY(translationY);
                    }
                }
            }
        });
    }

    /**
     * Does nothing if a drawable already exists, in which case the radius argument is ignored.
     */
    public void createBlurDrawable(BlurWallpaperProvider wallpaperProvider, int radius){
        if(mBlurDrawable == null) {
            mCircleRadius = radius;
            mBlurDrawable = new BlurDrawable(wallpaperProvider, mCircleRadius, 3);
            setBackgroundDrawable(mBlurDrawable);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        mRectF.set(0, 0, getWidth(), getHeight());
        // Clipping to the rounded path happens only on KitKat or later; earlier versions draw
        // without the clip.
        BackupUtil.setRoundPath(mPath, mRectF, null, mCircleRadius);
        if (Utilities.ATLEAST_KITKAT) {
            canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
            canvas.clipPath(mPath);
        }
        super.draw(canvas);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if(mBlurDrawable != null)
            mBlurDrawable.registerWallpaperListener();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if(mBlurDrawable != null) {
            // Requests a blur before unregistering from the provider.
            mBlurDrawable.requestBlur();
            mBlurDrawable.unregisterWallpaperListener();
        }
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // On a layout change the clip bounds are set to the view's size, and any error is
        // swallowed.
        if(changed) {
            try {
                if (mBlurDrawable != null) {
                    int width = getWidth();
                    int height = getHeight();
                    if (Utilities.ATLEAST_KITKAT) {
                        mRect.set(0, 0, width, height);
                        setClipBounds(mRect);
                    }
                }
            } catch (Throwable th) {
            }
        }
    }

    @Override
    public void setTranslationX(float f) {
        if(mBlurDrawable != null) {
            getLocationOnScreen(mLocation);
            if (mLocation[0] != translationX) {
                translationX = mLocation[0];
                mBlurDrawable.setPositionX(translationX);
            }
        }
    }

    @Override
    public void setTranslationY(float f){
        if(mBlurDrawable != null && f != translationY){
            translationY = f;
            mBlurDrawable.setPositionY(translationY);
        }
    }
}
