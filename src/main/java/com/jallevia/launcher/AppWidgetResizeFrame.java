/*
 * Turns a widget's span into dp sizes from the device profile's cell size, for the size ranges
 * reported as the widget's options.
 */
package com.jallevia.launcher;

import android.content.Context;
import android.graphics.Rect;

/**
 * The size a widget of a given span takes on the home screen, as the system asks it for the
 * widget's options.
 */
public class AppWidgetResizeFrame {

    /**
     * Puts the size in dp of a spanX by spanY widget into rect: the smallest width and height in
     * left and top, the largest in right and bottom. The pages have one grid, so both are alike.
     */
    public static Rect getWidgetSizeRanges(Context context, int spanX, int spanY, Rect rect) {
        if (rect == null) {
            rect = new Rect();
        }
        DeviceProfile grid = LauncherAppState.getInstance().getDynamicGrid().getDeviceProfile();
        float density = context.getResources().getDisplayMetrics().density;
        // Cells are measured in pixels; dividing by density gives dp, truncated. Example: spanX 2,
        // cellWidthPx 180 and density 2.0 give 2 * 180 / 2 = 180 dp.
        int width = (int) (spanX * grid.cellWidthPx / density);
        int height = (int) (spanY * grid.cellHeightPx / density);
        rect.set(width, height, width, height);
        return rect;
    }
}
