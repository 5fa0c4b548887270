/*
 * Abstract base for panel widgets drawn over a blurred, rounded-corner wallpaper background, with
 * a helper that animates child views open and closed. The constructor needs a Launcher context; it
 * reads blur and corner attributes plus the night-mode setting and installs a BlurDrawable whose
 * dark-mode callback recolours the more_icon view. Attach and detach manage the drawable's
 * wallpaper listener, while layout and horizontal translation pass the widget's on-screen y and x
 * to the drawable. Tint and alpha getters hand subclasses a colour tied to night mode and alpha
 * values from dimension resources.
 */
package com.jallevia.slidingmenu.lib;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.PathInterpolator;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.model.x.launcher.R;
import com.jallevia.launcher.Launcher;
import com.jallevia.launcher.Utilities;
import com.jallevia.launcher.blur.BlurDrawable;
import com.jallevia.launcher.blur.BlurWallpaperProvider;
import com.jallevia.launcher.setting.data.SettingData;
import com.jallevia.launcher.util.BackupUtil;
import com.jallevia.launcher.util.PathInterpolatorV16;

public abstract class BlurConstraintLayoutWidget extends
        ConstraintLayout implements BlurDrawable.DarkModeListener {

    /**
     * Read once in the constructor; getTintColor uses this cached value, so a later change to the
     * setting is not seen by this instance.
     */
    private boolean nightMode;
    private String logTag = "BlurConstraintLayoutWidget";
    private int blurRadius;
    private float cornerRadius;
    private int[] location;
    private int lastPositionX;
    private int lastPositionY;
    private Path clipPath;
    private RectF clipRectF;
    private Launcher launcher;
    private BlurDrawable blurDrawable;
    private ValueAnimator visibilityAnimator;
    /**
     * Set to 1 when showing and 0 when hiding; the end listener reads it to choose the final
     * visibility and alpha.
     */
    private int visibilityState;

    public BlurConstraintLayoutWidget(Context context,
                                      AttributeSet attrs) {
        super(context, attrs);

        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.BlurConstraintLayoutWidget);
        // Same attribute indices as BlurConstraintLayout, but the blur radius defaults to 5.
        blurRadius = a.getInt(1, 5);
        cornerRadius = a.getDimension(0,
                getResources().getDimensionPixelSize(R.dimen.card_round_corner));
        a.recycle();

        nightMode = SettingData.getNightModeEnable(context);

        location = new int[2];
        lastPositionX = -1;
        lastPositionY = -1;
        clipPath = new Path();
        clipRectF = new RectF();

        // The host context must be a Launcher, or this cast throws; the launcher is kept for its
        // shared preferences and device profile.
        launcher = (Launcher) context;
        BlurWallpaperProvider mBlurWallpaperProvider = launcher
                .mBlurWallpaperProvider;
        blurDrawable = new BlurDrawable(mBlurWallpaperProvider, cornerRadius, blurRadius);
        blurDrawable.darkModeListener = this;
        setBackgroundDrawable(blurDrawable);
    }

    @Override
    public void onDarkModeChanged(boolean darkMode) {
        View view = findViewById(R.id.more_icon);
        if (view != null) {
            // Light mode tints the icon black and dark mode tints it white.
            int color = !darkMode ? Color.BLACK : Color.WHITE;
            if (view instanceof ImageView) {
                ((ImageView) view).setColorFilter(color);
            }
        }
    }

    public final void animateVisibility(View view, boolean visibility) {
        view.measure(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // This measured height is the full size the view grows to when shown or shrinks from when
        // hidden.
        int height = view.getMeasuredHeight();

        int startHeight, endHeight;
        if (visibility) {
            // Made visible before the height starts at 0 so it is laid out while growing; when
            // hiding, it stays visible until the animation ends.
            view.setVisibility(View.VISIBLE);
            visibilityState = 1;
            startHeight = 0;
            endHeight = height;
        } else {
            visibilityState = 0;
            startHeight = height;
            endHeight = 0;
        }

        visibilityAnimator = ValueAnimator.ofInt(startHeight, endHeight);
        visibilityAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                view.getLayoutParams().height = value;
                // Alpha follows height proportionally, e.g. 50 of 100 px gives 0.5.
                view.setAlpha((float) value / height);
                view.requestLayout();
            }
        });

        visibilityAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);

                // At the end alpha is pinned to exactly 0 or 1, and a hidden view becomes GONE so
                // it no longer takes layout space.
                if (visibilityState == 0) {
                    view.setVisibility(View.GONE);
                    view.setAlpha(0);
                } else {
                    view.setAlpha(1);
                }
            }
        });

        float scale = getResources().getDisplayMetrics().density;
        // Duration scales with height in dp, truncated to int: 260 px at density 2 gives 2.6 * 260
        // / 2 = 338 ms.
        int duration = (int) (2.6f * height / scale);


        visibilityAnimator.setDuration(duration);
        TimeInterpolator mInterpolator;
        // Both branches use the same cubic curve control points; PathInterpolatorV16 provides that
        // curve where PathInterpolator is unavailable.
        if (Utilities.ATLEAST_LOLLIPOP) {
            mInterpolator = new PathInterpolator(0.25f, 0.1f, 0.25f, 1f);
        } else {
            mInterpolator = new PathInterpolatorV16(0.25f, 0.1f, 0.25f, 1f);
        }
        visibilityAnimator.setInterpolator(mInterpolator);
        visibilityAnimator.start();
    }

    @Override
    public void draw(Canvas canvas) {
        clipRectF.set(0, 0, getWidth(), getHeight());
        BackupUtil.setRoundPath(clipPath, clipRectF, null, cornerRadius);

        // As in BlurConstraintLayout, the rounded clip is applied only from KitKat on, with
        // antialiasing and bitmap filtering for smooth edges.
        if (Utilities.ATLEAST_KITKAT) {
            canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint
                    .ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
            canvas.clipPath(clipPath);
        }

        super.draw(canvas);
    }

    public int getTintColor() {
        return nightMode ? Color.WHITE : Color.BLACK;
    }

    public float getSecondaryAlpha() {
        TypedValue out = new TypedValue();
        // Reads a float stored as a dimension resource, resolving references, so the value can
        // vary by configuration.
        getResources().getValue(R.dimen.side_bar_secondary_alpha_value, out, true);
        return out.getFloat();
    }

    public float getTitleAlpha() {
        TypedValue out = new TypedValue();
        getResources().getValue(R.dimen.side_bar_title_alpha_value, out, true);
        return out.getFloat();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (blurDrawable != null) {
            blurDrawable.registerWallpaperListener();
        }
        // Dark mode here comes from the "dark_mode" preference at attach time, separate from the
        // night-mode setting and the drawable's onDarkModeChanged callback.
        final SharedPreferences sharedPreferences = launcher.getSharedPrefs();
        boolean darkMode = sharedPreferences.getBoolean("dark_mode", false);
        if (darkMode) {
            View view = findViewById(R.id.more_icon);
            if (view != null && view instanceof ImageView) {
                // half-transparent white
                ((ImageView) view).setColorFilter(-2130706433);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (blurDrawable != null) {
            blurDrawable.requestBlur();
            blurDrawable.unregisterWallpaperListener();
        }
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (changed) {
            try {
                if (blurDrawable != null) {
                    // Leaves without updating when there is no location buffer, when y has not
                    // changed, or when y exceeds the device profile's available width in pixels.
                    if (location == null || location.length == 0) {
                        return;
                    }
                    getLocationOnScreen(location);
                    if (lastPositionY == location[1]) {
                        return;
                    }
                    if (launcher.getDeviceProfile().availableWidthPx < location[1]) {
                        return;
                    }
                    // The cached y is updated only when it is forwarded, so skipped values are
                    // re-checked on the next changed layout.
                    lastPositionY = location[1];
                    blurDrawable.setPositionY(lastPositionY);
                }
            } catch (Throwable ignored) {

            }
        }
    }

    @Override
    public void setTranslationX(float translationX) {
        if (blurDrawable != null) {
            getLocationOnScreen(location);
            // x is forwarded to the drawable only when it differs from the cached value, which
            // starts at -1.
            if (location[0] != lastPositionX) {
                lastPositionX = location[0];
                blurDrawable.setPositionX(lastPositionX);
            }
        }
    }

}
