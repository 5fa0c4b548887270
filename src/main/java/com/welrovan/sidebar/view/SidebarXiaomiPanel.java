/*
 * Shows the same warm tint as a full-screen overlay, but attaches it through a Toast's private
 * internals rather than adding a window itself. bindToastInternals uses reflection to take the
 * toast's inner object, its show and hide methods and its window params. It then rewrites the
 * params for a touch-through dimming window and hands over the tint view. showToast and
 * refreshToast call the inner show, and hideToast calls the inner hide. updateSchedule chooses
 * between show and hide from the preferences and the time window.
 */
package com.welrovan.sidebar.view;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Calendar;

import Utils.PrefsUtil;
import com.welrovan.sidebar.utils.SidebarUtils;

public class SidebarXiaomiPanel {
    private FrameLayout backgroundView;
    private WindowManager windowManager;
    /**
     * Read from the toast's internal params field by reflection, so edits here change the object
     * the toast holds.
     */
    private WindowManager.LayoutParams layoutParams;
    public static SidebarXiaomiPanel instance;
    /**
     * True after the inner show was invoked and false after hideToast; it blocks a second show or
     * hide.
     */
    private boolean shown = false;

    private Method showMethod;
    private Method hideMethod;
    private Context context;
    private Toast toast;
    private Object toastTN;

    static int lastSize = 0;

    /**
     * The constructor is private, so this is the only way to get an instance. The instance holds
     * only the application context.
     */
    public static SidebarXiaomiPanel getInstance(Context context) {
        if (instance == null) {
            instance = new SidebarXiaomiPanel(context.getApplicationContext());
        }
        return instance;
    }

    private SidebarXiaomiPanel(Context context) {
        this.context = context;
    }

    /**
     * Same mapping as NormalModeView: level 40 gives alpha 40/80*180 = 90 and blue 60 - 24 = 36.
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

    private void createView() {
        backgroundView = new FrameLayout(context);
        int level = PrefsUtil.getEyeProtectionColor(context);
        level = (int) ((double) level / 2.55);
        backgroundView.setBackgroundColor(colorForLevel(level));
    }

    /**
     * Uses usable metrics plus the bar heights rather than the real display size. In portrait the
     * height is 1800 + 60 + 120 = 1980 for those usable, status and navigation values, and it is
     * stored in lastSize. In landscape the width reuses lastSize unless it is 0 or below the
     * usable width. Needs windowManager and layoutParams.
     */
    private void updateLayoutSize() {
        Resources res = context.getResources();
        boolean isLandscape = res.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);
        if (isLandscape) {
            layoutParams.gravity = Gravity.START;
            layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;

            int size = lastSize;
            if (size == 0 || metrics.widthPixels > size) {
                size = metrics.widthPixels + SidebarUtils.getNavigationBarHeightSafe(context.getResources()) + SidebarUtils.getStatusBarHeight(context);
            }

            layoutParams.width = size;
        } else {
            layoutParams.gravity = Gravity.TOP;
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;

            int size = metrics.heightPixels + SidebarUtils.getStatusBarHeight(context) + SidebarUtils.getNavigationBarHeightSafe(context.getResources());
            layoutParams.height = size;
            lastSize = layoutParams.height;
        }
    }

    /**
     * Needs toast to be set. The flags are replaced outright rather than added to. Any exception
     * is printed and swallowed, so fields not yet reached keep their earlier values, which are
     * null on the first call.
     */
    private void bindToastInternals() {
        try {
            Field mTNField = toast.getClass().getDeclaredField("mTN");
            mTNField.setAccessible(true);
            toastTN = mTNField.get(toast);
            showMethod = toastTN.getClass().getMethod("show");
            hideMethod = toastTN.getClass().getMethod("hide");
            windowManager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);

            Field mParamField = toastTN.getClass().getDeclaredField("mParams");
            mParamField.setAccessible(true);
            layoutParams = (WindowManager.LayoutParams) mParamField.get(toastTN);
            layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE |
                    WindowManager.LayoutParams.FLAG_FULLSCREEN |
                    WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
            if (SidebarUtils.isKitKatOrLater) {
                layoutParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION;
                layoutParams.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;

            }

            float eyeProtectionBrightness = PrefsUtil.getEyeProtectionBrightness(context);
            layoutParams.dimAmount = eyeProtectionBrightness;
            updateLayoutSize();
            // Points the internal next-view field at the toast's view, which showToast set to
            // backgroundView just before.
            Field mNextViewField = toastTN.getClass().getDeclaredField("mNextView");
            mNextViewField.setAccessible(true);
            mNextViewField.set(toastTN, toast.getView());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
private boolean isTimeAfter(int hh,int mm,int hh2,int mm2){
        if(hh2 > hh){
            return true;
        }
        if(hh == hh2){
            if(mm2 > mm){
                return true;
            }
        }
        return false;
}

    /**
     * setView must come before binding, because binding copies toast.getView() inward. Every
     * exception from the invoke is caught, and shown becomes true even when the call failed.
     */
    private void showToast() {
        if (shown) return;
        if (toast == null) {
            toast = new Toast(context);
        }
        toast.setView(backgroundView);

        bindToastInternals();

        try {
            //noinspection ConstantConditions
            showMethod.invoke(toastTN);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (Exception ignored) {
        }

        shown = true;
    }

    /**
     * Used once shown, for example after rotation: it resizes and invokes the inner show again,
     * binding internals only when params or the window manager are missing.
     */
    private void refreshToast() {
        if (toast == null) {
            toast = new Toast(context);
            toast.setView(backgroundView);
        }

        if (layoutParams == null || windowManager == null) {
            bindToastInternals();
        }

        if (layoutParams != null && windowManager != null) {
            updateLayoutSize();
        }

        try {
            //noinspection ConstantConditions
            showMethod.invoke(toastTN);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (Exception ignored) {

        }
    }

    /**
     * Returns without hiding when eye protection is off. With timing off it always shows or
     * refreshes. With timing on it follows NormalModeView's rules: start <= now < end for a
     * same-day range, never for equal times, and everything except end <= now < start overnight.
     */
    public void updateSchedule() {
        boolean eyeProtection = PrefsUtil.isEyeProtectionEnabled(context);
        if (!eyeProtection) {
            return;
        }

        boolean eyeProtectionEnabled = PrefsUtil.isTimingProtectionEnabled(context);
        String eyeProtectionStartTime = PrefsUtil.getProtectionStartTime(context);
        String eyeProtectionEndTime = PrefsUtil.getProtectionEndTime(context);

        if (eyeProtectionEnabled) {
            Calendar calendar = Calendar.getInstance();
            int hours = calendar.get(Calendar.HOUR_OF_DAY);
            int minutes = calendar.get(Calendar.MINUTE);

            String[] startTimes = eyeProtectionStartTime.split(":");
            int startHours = Integer.valueOf(startTimes[0]);
            int startMinutes = Integer.valueOf(startTimes[1]);

            String[] endTimes = eyeProtectionEndTime.split(":");
            int endHours = Integer.valueOf(endTimes[0]);
            int endMinutes = Integer.valueOf(endTimes[1]);

            if (isTimeAfter(startHours, startMinutes, endHours, endMinutes)) {
                Boolean hidden = false;
                if (isTimeAfter(hours, minutes, startHours, startMinutes)) {
                    hidden = true;
                } else if (!isTimeAfter(hours, minutes, endHours, endMinutes)) {
                    hidden = true;
                }

                if (hidden) {
                    hideToast();
                    return;
                }
            } else if ((startHours == endHours) && (startMinutes == endMinutes)) {
                hideToast();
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
                    hideToast();
                    return;
                }
            }

            if (!shown) {
                if (backgroundView == null) {
                    createView();
                }
                showToast();
            } else {
                refreshToast();
            }
        } else {
            if (!shown) {
                if (backgroundView == null) {
                    createView();
                }
                showToast();
            } else {
                if (shown) {
                    refreshToast();
                }
            }
        }
    }

    /**
     * If the view was never created, it is created and shown first so the inner hide has a view to
     * remove. shown is cleared even when the invoke fails.
     */
    public void hideToast() {
        if (!shown) return;
        if (backgroundView == null) {
            createView();
            showToast();
        }

        if (shown) {
            try {
                hideMethod.invoke(toastTN);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (Exception ignored) {

            }

            shown = false;
        }
    }

    /**
     * Creating the view here also shows it, without a schedule check. The raw value is divided by
     * 2.55, so 102 becomes 40.
     */
    public void setOverlayAlpha(int level) {
        if (backgroundView == null) {
            createView();
            showToast();
        }
        level = (int) ((double) level / 2.55);
        backgroundView.setBackgroundColor(colorForLevel(level));
    }

    /**
     * Needs params from bindToastInternals; the window is updated only while shown.
     */
    public void setDimAmount(float amount) {
        if (layoutParams != null) {
            layoutParams.dimAmount = amount;

            if (backgroundView != null && shown) {
                windowManager.updateViewLayout(backgroundView, layoutParams);
            }
        }
    }
}
