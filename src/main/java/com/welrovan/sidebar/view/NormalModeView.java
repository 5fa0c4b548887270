/*
 * Keeps one full-screen overlay window that tints the screen a warm color and dims what lies
 * behind it. createWindow builds the window manager, the layout params and the tint view, and
 * updateLayoutSize sizes the params to the physical screen. updateSchedule and showIfAllowed add
 * or refresh the view, and hide removes it. viewAdded records whether the view was handed to the
 * window manager. The schedule writes the eye-protection preference back through PrefsUtil.
 */
package com.welrovan.sidebar.view;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.FrameLayout;

import java.lang.reflect.Method;
import java.util.Calendar;

import Utils.PrefsUtil;
import com.welrovan.sidebar.utils.AppLauncher;
import com.welrovan.sidebar.utils.SidebarUtils;

public class NormalModeView {

    private FrameLayout dimView;
    private WindowManager windowManager;
    private WindowManager.LayoutParams layoutParams;
    public static NormalModeView instance;
    private Context context;
    /**
     * True once addView has run for dimView and false again after hide removes it; it chooses
     * between addView and updateViewLayout.
     */
    private boolean viewAdded = false;
    /**
     * While true, updateSchedule leaves the overlay up during an off period; it is cleared when
     * updateSchedule reaches a show period or finds timing disabled.
     */
    public boolean overridden;

    private volatile boolean navBarChecked;
    private volatile boolean navBarResult;

    public static NormalModeView getInstance(Context context) {
        if (instance == null) {
            instance = new NormalModeView(context.getApplicationContext());
        }
        return instance;
    }

    public NormalModeView(Context context) {
        this.context = context;
    }

    /**
     * Clamps the level to 10..80, raises alpha linearly to 180 and lowers blue as the level rises.
     * For level 20, alpha is 20/80*180 = 45 and blue is 60 - 12 = 48.
     */
    private int colorForLevel(int level) {
        if (level < 10) level = 10;
        else if (level > 80) level = 80;
        int alpha = (int) (level / 80.f * 180);
        int r = 200;
        int g = 180;
        int b = (int) (60 - (level / 100.f * 60));
        return Color.argb(alpha, r, g, b);
    }


    /**
     * Starts from the framework boolean resource, which a system property read through
     * SystemProperties by reflection can override: 1 means no on-screen bar and 0 forces one. For
     * one brand on API 18+ with a tall screen, a global setting of 0 counts as the bar being
     * shown. Needs windowManager to be set already.
     */
    private int getNavBarHeight(Resources res) {
        int result = 0;
        int resourceId = res.getIdentifier("navigation_bar_height", "dimen", "android");
        if (resourceId > 0) {
            boolean hasNav = false;
            int hasNavResId = res.getIdentifier("config_showNavigationBar", "bool", "android");
            if (hasNavResId > 0) {
                hasNav = res.getBoolean(hasNavResId);
            }
            try {
                Class systemPropertiesClass = Class.forName("android.os.SystemProperties");
                Method m = systemPropertiesClass.getMethod("get", String.class);
                String navBarOverride = (String) m.invoke(systemPropertiesClass, "qemu.hw.mainkeys");
                if ("1".equals(navBarOverride)) {
                    hasNav = false;
                } else if ("0".equals(navBarOverride)) {
                    hasNav = true;
                }
            } catch (Exception ignored) {

            }
            if (TextUtils.equals("Xiaomi", android.os.Build.BRAND) &&
                    android.os.Build.VERSION.SDK_INT > 17 && hasNavigationBar(this.context)) {
                hasNav = Settings.Global.getInt(context.getContentResolver(), "force_fsg_nav_bar", 0) == 0;
            }
            if (hasNav) {
                result = res.getDimensionPixelSize(resourceId);
            }
        }

        // For this brand the resource answer is dropped, and the height is the real screen height
        // minus the usable height. For example, 2340 - 2210 = 130; the result is 0 when the real
        // height is not larger.
        if (TextUtils.equals("Xiaomi", android.os.Build.BRAND) &&
                android.os.Build.VERSION.SDK_INT > 17 && hasNavigationBar(this.context)) {
            // Use the difference between real and usable screen height
            result = 0;
            DisplayMetrics metrics = new DisplayMetrics();
            windowManager.getDefaultDisplay().getMetrics(metrics);
            int widthpixer = metrics.heightPixels;
            windowManager.getDefaultDisplay().getRealMetrics(metrics);
            if (metrics.heightPixels > widthpixer) {
                result = metrics.heightPixels - widthpixer;
            }
        }

        return result;
    }

    // 创建一个悬浮窗口用于遮蔽整个屏幕
    private void createWindow() {
        // Builds the window but does not add it. windowManager and layoutParams must exist before
        // updateLayoutSize runs below.
        windowManager = (WindowManager) context.getSystemService(
                Context.WINDOW_SERVICE);

        int type;
        // With AppLauncher.isNougatOrLater set, API 25 uses TYPE_SYSTEM_OVERLAY and other levels
        // use TYPE_APPLICATION_OVERLAY; without that flag the type is TYPE_TOAST.
        if (AppLauncher.isNougatOrLater) {
            if (Build.VERSION.SDK_INT == 25) {
                type = WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY;
            } else {
                type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            }
        } else {
            type = WindowManager.LayoutParams.TYPE_TOAST;
        }

        // The window is not focusable and not touchable, so input reaches the apps below, and the
        // layout flags let it extend over the system bars.
        layoutParams = new WindowManager.LayoutParams(
                type,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                        | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                        | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                        | WindowManager.LayoutParams.FLAG_FULLSCREEN,
                PixelFormat.TRANSLUCENT);

        if (AppLauncher.isKitKatOrLater) {
            layoutParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION;
            layoutParams.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        }

        float eyeProtectionBrightness = PrefsUtil.getEyeProtectionBrightness(context);
        layoutParams.dimAmount = eyeProtectionBrightness;

        updateLayoutSize();
        dimView = new FrameLayout(context);
        int level = PrefsUtil.getEyeProtectionColor(context);
        level = (int) ((double) level / 2.55);
        dimView.setBackgroundColor(colorForLevel(level));
    }

    /**
     * True only when hh2:mm2 is strictly later than hh:mm; (8, 30, 9, 0) gives true and equal
     * times give false.
     */
    private boolean isTimeAfter(int hh, int mm, int hh2, int mm2) {
        if (hh2 > hh) {
            return true;
        }
        if (hh == hh2) {
            if (mm2 > mm) {
                return true;
            }
        }
        return false;
    }

    /**
     * Last portrait height, static and shared by every instance; landscape sizing falls back to it
     * as the screen's long side.
     */
    static int lastSize = 0;

    /**
     * Uses the real display size from API 17. On older levels the point stays 0, and the fallback
     * adds the navigation bar height, plus the status bar height in portrait, to the usable size.
     */
    private void updateLayoutSize() {
        Resources res = context.getResources();
        boolean isLandscape = res.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        DisplayMetrics metrics = new DisplayMetrics();

        Point realSize = new Point();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            windowManager.getDefaultDisplay().getRealSize(realSize);
        }

        windowManager.getDefaultDisplay().getMetrics(metrics);
        if (isLandscape) {
            layoutParams.gravity = Gravity.TOP;
            layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
            int size = realSize.x;
            if (size == 0) {
                size = lastSize;
                if (size == 0) {
                    size = metrics.widthPixels + getNavBarHeight(context.getResources());
                } else {
                    if (metrics.widthPixels > size) {
                        size = metrics.widthPixels + getNavBarHeight(context.getResources());
                    }
                }
            }
            layoutParams.width = size;
        } else {
            layoutParams.gravity = Gravity.TOP;
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            int size = realSize.y;
            if (size == 0) {
                size = metrics.heightPixels + getNavBarHeight(context.getResources());
                size += SidebarUtils.getStatusBarHeight(context);
            }
            layoutParams.height = size;
            lastSize = layoutParams.height;
        }

    }

    /**
     * With timing off it only clears overridden. Start and end must be H:M strings, or split and
     * Integer.valueOf throw. In an off period the overlay is hidden and the preference set false
     * unless overridden; otherwise the window is added or refreshed and the preference set true.
     */
    public void updateSchedule() {
        boolean eyeProtectionEnabled = PrefsUtil.isTimingProtectionEnabled(context);
        String eyeProtectionStartTime = PrefsUtil.getProtectionStartTime(context);
        String eyeProtectionEndTime = PrefsUtil.getProtectionEndTime(context);

        if (!eyeProtectionEnabled) {
            overridden = false;
            return;
        }

        Calendar calendar = Calendar.getInstance();
        int hours = calendar.get(Calendar.HOUR_OF_DAY);
        int minutes = calendar.get(Calendar.MINUTE);

        String[] startTimes = eyeProtectionStartTime.split(":");
        int startHours = Integer.valueOf(startTimes[0]);
        int startMinutes = Integer.valueOf(startTimes[1]);

        String[] endTimes = eyeProtectionEndTime.split(":");
        int endHours = Integer.valueOf(endTimes[0]);
        int endMinutes = Integer.valueOf(endTimes[1]);

        // Same-day range: the overlay shows for start <= now < end. With 08:00-18:00 at 12:30,
        // start is not later than now and end is, so it stays shown.
        if (isTimeAfter(startHours, startMinutes, endHours, endMinutes)) {
            Boolean hidden = false;
            if (isTimeAfter(hours, minutes, startHours, startMinutes)) {
                hidden = true;
            } else if (!isTimeAfter(hours, minutes, endHours, endMinutes)) {
                hidden = true;
            }

            if (hidden) {
                if (!overridden) {
                    hide();
                    PrefsUtil.setEyeProtection(context, false);
                }
                return;
            }
        } else if ((startHours == endHours) && (startMinutes == endMinutes)) {
            if (!overridden) {
                hide();
                PrefsUtil.setEyeProtection(context, false);
            }
            return;
        } else {
            Boolean hidden = false;
            if (isTimeAfter(hours, minutes, startHours, startMinutes)) {
                if (isTimeAfter(hours, minutes, endHours, endMinutes)) {
                    hidden = false;
                } else {
                    hidden = true;
                }
            }
            if (hidden) {
                if (!overridden) {
                    hide();
                    PrefsUtil.setEyeProtection(context, false);
                }
                return;
            }
        }

        // The parent check avoids adding a view that is already attached to a window.
        if (!viewAdded) {
            if (dimView == null || windowManager == null || layoutParams == null) {
                createWindow();
            } else {
                updateLayoutSize();
            }
            if (dimView.getParent() == null) {
                viewAdded = true;
                windowManager.addView(dimView, layoutParams);
            }
        } else {
            if (dimView == null || windowManager == null || layoutParams == null) {
                createWindow();
            } else {
                updateLayoutSize();
                windowManager.updateViewLayout(dimView, layoutParams);
            }
        }

        PrefsUtil.setEyeProtection(context, true);

        if (overridden) overridden = false;
    }

    public void showIfAllowed() {
        if (PrefsUtil.isEyeProtectionEnabled(context)) {
            if (!viewAdded) {
                if (dimView == null || windowManager == null || layoutParams == null) {
                    createWindow();
                } else {
                    updateLayoutSize();
                }
                if (dimView.getParent() == null) {
                    viewAdded = true;
                    windowManager.addView(dimView, layoutParams);
                }
            } else {
                if (viewAdded) {
                    if (dimView == null || windowManager == null || layoutParams == null) {
                        createWindow();
                    } else {
                        updateLayoutSize();
                        windowManager.updateViewLayout(dimView, layoutParams);
                    }
                }
            }
        }
    }

    /**
     * A screen whose real long side is at least 1.97 times its short side counts as having an
     * on-screen navigation bar. 1080x2160 gives 2.0 and true; 1080x1920 gives about 1.78 and
     * false. Below API 21 the answer is false. The first answer is cached, so later calls ignore
     * the context and rotation.
     */
    public boolean hasNavigationBar(Context context) {
        if (navBarChecked) {
            return navBarResult;
        }
        navBarChecked = true;
        navBarResult = false;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return false;
        }
        WindowManager _windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (_windowManager != null) {
            Display d = _windowManager.getDefaultDisplay();

            Point realSize = new Point();
            d.getRealSize(realSize);

            int realHeight = realSize.x;
            int realWidth = realSize.y;
            float shortSide;
            float longSide;
            if(realHeight < realWidth){
                shortSide = realHeight;
                longSide = realWidth;
            }else {
                longSide = realHeight;
                shortSide = realWidth;
            }
            if (longSide / shortSide >= 1.97f) {
                navBarResult = true;
            }
        }
        return navBarResult;
    }

    /**
     * Acts only after an add. viewAdded stays true if the view has no parent.
     */
    public void hide() {
        if (!viewAdded) return;
        if (dimView == null || windowManager == null || layoutParams == null) {
            createWindow();
        }
        if (dimView.getParent() != null) {
            windowManager.removeView(dimView);
            viewAdded = false;
        }
    }

    public void setOverlayAlpha(int level) {
        if (dimView == null || windowManager == null || layoutParams == null) {
            createWindow();
        }
        level = (int) ((double) level / 2.55);
        dimView.setBackgroundColor(colorForLevel(level));
    }

    /**
     * Does nothing before createWindow. If the view is not attached, the value applies at the next
     * addView, unless a later createWindow resets it from the brightness preference.
     */
    public void setDimAmount(float amount) {
        if (layoutParams != null) {
            layoutParams.dimAmount = amount;

            if (dimView != null && viewAdded) {
                windowManager.updateViewLayout(dimView, layoutParams);
            }
        }
    }
}
