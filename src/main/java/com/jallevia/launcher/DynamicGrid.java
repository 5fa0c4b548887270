/*
 * Turns the screen's pixel sizes into a DeviceProfile. The constructor converts the smaller and
 * larger sides to dp and passes them, with five reference profiles, to DeviceProfile. It then
 * hands the profile's iconSizePx to Utilities.setIconSize. The static helpers convert between dp
 * and pixels.
 */
package com.jallevia.launcher;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import java.util.ArrayList;

/**
 * Builds the device profile for this screen. The reference profiles give the label text size
 * for known screen sizes (in dp); DeviceProfile blends the ones nearest to this screen. Rows,
 * columns and icon sizes come from the settings and resources.
 */
public class DynamicGrid {
    private final DeviceProfile mProfile;

    /** Pixels of a size in dp, rounded. */
    public static int pxFromDp(float size, DisplayMetrics metrics) {
        // Example: 48 dp at density 2.75 gives 132 px.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, size, metrics));
    }

    /** The size in dp of a size in pixels. */
    public static float dpiFromPx(int size, DisplayMetrics metrics) {
        // Example: densityDpi 480 against the default of 160 gives ratio 3, so 1080 px is 360 dp.
        // This uses densityDpi, while pxFromDp goes through metrics.density; the two agree when
        // density equals densityDpi / 160.
        float densityRatio = (float) metrics.densityDpi / DisplayMetrics.DENSITY_DEFAULT;
        return size / densityRatio;
    }

    /**
     * @param minWidthPx the smaller, and minHeightPx the larger, of the screen's sides in pixels
     * @param widthPx the real screen size
     * @param awPx the size the app gets, without the system bars
     */
    public DynamicGrid(Context context, Resources resources, int minWidthPx, int minHeightPx,
                       int widthPx, int heightPx, int awPx, int ahPx) {
        DisplayMetrics dm = resources.getDisplayMetrics();
        // Reference screens: name, smallest width and height in dp, rows, columns, icon size,
        // label size, dock icons (odd, so the all-apps button sits in the middle), dock icon size.
        ArrayList<DeviceProfile> deviceProfiles = new ArrayList<DeviceProfile>();
        deviceProfiles.add(new DeviceProfile("Small phone", 320, 480, 4, 4, 48, 12, 5, 48));
        deviceProfiles.add(new DeviceProfile("Phone", 360, 640, 5, 4, 56, 13, 5, 56));
        deviceProfiles.add(new DeviceProfile("Large phone", 411, 731, 6, 4, 60, 14, 5, 60));
        deviceProfiles.add(new DeviceProfile("Tablet", 600, 960, 5, 5, 72, 14, 7, 72));
        deviceProfiles.add(new DeviceProfile("Large tablet", 800, 1280, 6, 6, 76, 15, 7, 76));
        float minWidthDps = dpiFromPx(minWidthPx, dm);
        float minHeightDps = dpiFromPx(minHeightPx, dm);
        // The real and available sizes pass through in pixels; only the two minimum sides are
        // converted to dp.
        mProfile = new DeviceProfile(context, deviceProfiles, minWidthDps, minHeightDps,
                widthPx, heightPx, awPx, ahPx, resources);
        // Must follow the profile build, because it reads iconSizePx from the finished profile.
        Utilities.setIconSize(mProfile.iconSizePx);
    }

    public DeviceProfile getDeviceProfile() {
        return mProfile;
    }

    @Override
    public String toString() {
        return "-------- DYNAMIC GRID ------- \n" + "Wd: " + mProfile.minWidthDps + ", Hd: "
                + mProfile.minHeightDps + ", W: " + mProfile.widthPx + ", H: " + mProfile.heightPx
                + " [r: " + mProfile.numRows + ", c: " + mProfile.numColumns + ", is: "
                + mProfile.iconSizePx + ", its: " + mProfile.iconTextSizePx + ", cw: "
                + mProfile.cellWidthPx + ", ch: " + mProfile.cellHeightPx + "]";
    }
}
