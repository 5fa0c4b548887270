/*
 * Holds screen metrics in static fields, filled from a context's display metrics. Width is always
 * the shorter side and height the longer, so a landscape reading of 2340x1080 stores width 1080
 * and height 2340.
 */
package com.welrovan.theme.store.config;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen size and density that the store grids divide into cells; zero until init or apply runs.
 */
public class ScreenConfig {
    public static int screenWidth;
    public static int screenHeight;
    public static float density;

    public static void init(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        screenWidth = Math.min(metrics.widthPixels, metrics.heightPixels);
        screenHeight = Math.max(metrics.widthPixels, metrics.heightPixels);
        density = metrics.density;
    }

    /**
     * The store runs in portrait, so width is the short side of the activity's display.
     */
    public static void apply(Activity activity) {
        init(activity);
    }
}
