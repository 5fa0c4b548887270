/*
 * A process-wide holder of sidebar and handle layout values, created once through getInstance from
 * the application context. The constructor fills pixel sizes from display density and resources,
 * then calls loadPreferences. loadPreferences reads the user's choices from the default shared
 * preferences and can be called again to reapply them. The screen size helpers query the window
 * manager on every call, so they follow rotation.
 */
package com.jallevia.sidebar;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Point;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.model.x.launcher.R;
import com.jallevia.launcher.setting.data.SettingData;
import com.jallevia.sidebar.ui.SolidThumbnail;

public class SidebarConfig {

    /**
     * Null until the first getInstance call creates it.
     */
    public static SidebarConfig instance;

    private WindowManager windowManager;

    public boolean pendingReset;

    public float density;
    public float scale;

    public boolean visible;
    public boolean autoHide;
    public boolean animate;
    public boolean dragHandleEnable;

    public int sidebarMode;
    public int handleSize;
    public int spacing;
    public int maxWidth;
    public int minWidth;
    public int gap;
    public int handleHeight;
    public int handleWidth;
    public int handleWidthNarrow;
    public int sidebarWidth;
    public int thumbnailWidth;
    public int thumbnailHeight;

    public int defaultHandleColor;
    public int dragHandleColor;
    public float dragHandleOpacity;

    public int handleOffset;

    public int handlePosStart;

    /**
     * The sidebar window: 0 puts it (and the handle) at the right edge, else the left; it dims
     * what is behind it while it is open, and it is kept for reuse after closing.
     */
    public int sidePosition;
    public boolean useOverlayWindow = true;
    public float dimAmount = 0.4f;
    public boolean keepAliveAfterClose = true;

    private int defaultHandleHeight;
    /**
     * Read from SettingData and used to place the default handle above the hotseat.
     */
    private int hotseatHeight = -1;

    private SidebarConfig(final Context context) {
        super();

        {
            hotseatHeight = SettingData.getSideBarHotseatHeight(context);

            scale = 1;

            sidebarMode = 1;
            animate = true;

            handleSize = 60;

            // Pixels per dp; the dp sizes below are multiplied by it. For example, 80 dp at
            // density 2.0 gives a 160 px handle width.
            this.density = context.getResources().getDisplayMetrics().density;
            windowManager = (WindowManager) context
                    .getSystemService(Context.WINDOW_SERVICE);

            final Point outSize = new Point();
            // An Error thrown by getRealSize, such as a missing method, falls back to getSize.
            try {
                windowManager.getDefaultDisplay().getRealSize(outSize);
            } catch (final Error e) {
                windowManager.getDefaultDisplay().getSize(outSize);
            }

            defaultHandleColor = context.getResources().getColor(R.color.sidebar_color_transparent);

            // 60 dp rounded to a whole pixel. At density 1.33 this is 79.8 plus 0.5, truncated to
            // 80 px.
            this.defaultHandleHeight = (int) (density
                    * (60) + 0.5);
            this.visible = true;

            this.handleWidth = Math.round(80 * density);
            this.handleWidthNarrow = Math.round(40 * density);

            this.maxWidth = Math.round((100) * density);
            this.minWidth = Math.round((60) * density);
            // spacing and sidebarWidth stay raw numbers and are not scaled by density.
            this.spacing = (8);

            this.gap = Math.round((60) * density);
            this.sidebarWidth = 60;

            // If either dimension resource is missing, both thumbnail sizes stay 0.
            try {
                this.thumbnailWidth = context.getResources().getDimensionPixelSize(R.dimen.thumbnail_width);
                this.thumbnailHeight = context.getResources().getDimensionPixelSize(R.dimen.thumbnail_height);
            } catch (final Exception ignore) {
            }

            new SolidThumbnail(
                    0xff000000, thumbnailWidth, thumbnailHeight);

            loadPreferences(context,
                    PreferenceManager.getDefaultSharedPreferences(context));
        }
    }

    public static SidebarConfig getInstance(final Context context) {
        if (instance == null) {
            // Using the application context keeps the singleton from holding on to whichever
            // activity or service asked first.
            instance = new SidebarConfig(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Reads the display's current metrics on each call, so the value follows rotation.
     */
    public int getScreenHeight() {
        final DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);
        return metrics.heightPixels;
    }

    public int getScreenWidth() {
        final DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);
        return metrics.widthPixels;
    }

    /**
     * The "not full screen" style leaves a strip of slidingmenu_offset pixels; for example, 1080
     * px wide with a 120 px offset gives 960. Any other style uses the full width.
     */
    public int getSidebarWidth(final Context context) {
        if (TextUtils.equals(SettingData.getSidebarStyle(context), "not full screen")) {
            return getScreenWidth() - context.getResources().getDimensionPixelSize(R.dimen.slidingmenu_offset);
        }
        return getScreenWidth();
    }

    public void loadPreferences(final Context context, final SharedPreferences sharedPreferences) {

        // sidebarMode and handleSize are reset to fixed values rather than read from preferences.
        sidebarMode = 1;
        animate = sharedPreferences.getBoolean("animate", true);

        handleSize = Integer.valueOf("60");

        {
            final String mEverywhereHandleShow = "show_rambar";
            final boolean mEverywhereHandleShowFirst = sharedPreferences.getBoolean(mEverywhereHandleShow,
                    false);
        }

        // The default handle start as a percentage of screen height, with the handle's middle just
        // above the hotseat. For example, height 1920, hotseat 200 and handle 120 give (1920 - 200
        // - 60) / 19 = 87 with integer division.
        final int defaultHandlePos = (int) (getScreenHeight()
                - this.hotseatHeight - (defaultHandleHeight / 2))
                / (getScreenHeight() / 100);

        final int configOrientation = context.getResources().getConfiguration().orientation;
        final boolean isLand = configOrientation == Configuration.ORIENTATION_LANDSCAPE;
        final boolean hotseatTransposeable = context
                .getResources()
                .getBoolean(
                        R.bool.hotseat_transpose_layout_with_orientation);
        {
            // Each orientation has its own keys. The landscape keys are used only when the hotseat
            // layout also transposes; otherwise the portrait keys apply even in landscape.
            if (isLand && hotseatTransposeable) {
                handlePosStart = sharedPreferences.getInt(
                        "handle_pos_start_relative_land", defaultHandlePos);
                handleHeight = sharedPreferences.getInt("handle_height_land",
                        defaultHandleHeight);
            } else {
                handlePosStart = sharedPreferences.getInt(
                        "handle_pos_start_relative_port", defaultHandlePos);
                handleHeight = sharedPreferences.getInt("handle_height_port",
                        defaultHandleHeight);
            }
        }

        // A transparent handle keeps its place and its touch but shows no colour.
        dragHandleColor = sharedPreferences.getBoolean("pref_drag_handle_transparent", false) ? defaultHandleColor
                : sharedPreferences.getInt("drag_handle_color", defaultHandleColor);
        // "0" puts the handle and the window at the right edge, "1" at the left.
        sidePosition = Integer.parseInt(sharedPreferences.getString("drag_handle_location_new", "0"));
        // Stored as a whole percentage, so the default 30 becomes 0.3.
        dragHandleOpacity = sharedPreferences.getInt("drag_handle_opacity", 30) / 100f;
        autoHide = sharedPreferences.getBoolean("auto_hide_handle", false);

        {
            dragHandleEnable = sharedPreferences.getBoolean("drag_handle_enable", false);
        }

        {
            pendingReset = false;
        }

        // 20 dp in pixels, for example 60 px at density 3.
        handleOffset = Math.round(density * 20);
    }
}
