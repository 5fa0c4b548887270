/*
 * The constructor captures two widths: one cell's width from the device profile, and half the
 * screen's width. maxWidthForWidgetPreview combines these into the cap a caller hands to
 * generateWidgetPreview. Both preview paths fall back to the icon cache's default activity icon
 * when no drawable can be loaded. Both paths also draw through renderDrawableToBitmap, so every
 * preview is a plain ARGB_8888 bitmap.
 */
package com.jallevia.launcher;

import android.appwidget.AppWidgetProviderInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * Makes the preview images of the edit-mode widget list: the launcher's own widgets from their
 * preview drawables, system widgets from the preview their provider gives (or their icon), both
 * no wider than the width their span gets in the list.
 */
public class WidgetPreviewLoader {

    private final Launcher mLauncher;
    private final IconCache mIconCache;
    private final int mCellWidth;
    private final int mMaxPreviewWidth;

    public WidgetPreviewLoader(Launcher launcher, IconCache iconCache) {
        mLauncher = launcher;
        mIconCache = iconCache;
        DeviceProfile grid = LauncherAppState.getInstance().getDynamicGrid().getDeviceProfile();
        // The cell width is read once, so a grid change after construction does not change the
        // caps.
        mCellWidth = grid.cellWidthPx;
        // The list shows two previews a row.
        mMaxPreviewWidth = launcher.getResources().getDisplayMetrics().widthPixels / 2;
    }

    /** The widest preview a widget of spanX columns gets in the list. */
    public int maxWidthForWidgetPreview(int spanX) {
        // Example with a 1080 px wide screen (cap 540) and 200 px cells: spanX 2 gives min(540,
        // 400) = 400, and spanX 4 gives min(540, 800) = 540.
        return Math.min(mMaxPreviewWidth, spanX * mCellWidth);
    }

    /** The preview drawable previewImage of the package, drawn at its own size. */
    public Bitmap getKKWidgetPreview(PackageManager pm, String packageName, int previewImage) {
        Drawable d = null;
        // A previewImage of 0 means there is no resource, so there is no lookup. A missing package
        // or resource also ends in the default icon instead of an exception.
        if (previewImage != 0) {
            try {
                Resources res = pm.getResourcesForApplication(packageName);
                d = res.getDrawable(previewImage);
            } catch (PackageManager.NameNotFoundException | Resources.NotFoundException e) {
                d = null;
            }
        }
        if (d == null) {
            d = mIconCache.getFullResDefaultActivityIcon();
        }
        // A drawable without an intrinsic size reports -1. Bitmap.createBitmap rejects sizes below
        // 1, so each side is clamped to at least 1.
        int w = Math.max(1, d.getIntrinsicWidth());
        int h = Math.max(1, d.getIntrinsicHeight());
        Bitmap preview = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        renderDrawableToBitmap(d, preview, 0, 0, w, h);
        return preview;
    }

    /**
     * The preview of a system widget, scaled down to maxWidth when wider. The width before the
     * scaling goes into previewSizeBeforeScale[0]. An existing bitmap of the right size is reused.
     */
    public Bitmap generateWidgetPreview(AppWidgetProviderInfo info, int maxWidth, Bitmap preview,
                                        int[] previewSizeBeforeScale) {
        int density = mLauncher.getResources().getDisplayMetrics().densityDpi;
        // The order of preference is the provider's preview image, then its icon, then the default
        // icon. All are loaded at the display's density.
        Drawable d = info.previewImage != 0 ? info.loadPreviewImage(mLauncher, density) : null;
        if (d == null) {
            d = info.loadIcon(mLauncher, density);
        }
        if (d == null) {
            d = mIconCache.getFullResDefaultActivityIcon();
        }
        int w = Math.max(1, d.getIntrinsicWidth());
        int h = Math.max(1, d.getIntrinsicHeight());
        // The array is optional. When given, its first slot receives the unscaled width, even when
        // no scaling happens.
        if (previewSizeBeforeScale != null) {
            previewSizeBeforeScale[0] = w;
        }
        float scale = 1f;
        // Only a positive maxWidth caps the size, and only shrinking happens, never enlarging.
        // Example: 800x400 with maxWidth 540 gives scale 0.675 and a final size of 540x270.
        if (maxWidth > 0 && w > maxWidth) {
            scale = maxWidth / (float) w;
        }
        int finalW = Math.max(1, (int) (w * scale));
        int finalH = Math.max(1, (int) (h * scale));
        // The passed bitmap is reused only at exactly the final size. It is erased first, because
        // drawing does not clear pixels from an earlier preview.
        if (preview == null || preview.getWidth() != finalW || preview.getHeight() != finalH) {
            preview = Bitmap.createBitmap(finalW, finalH, Bitmap.Config.ARGB_8888);
        } else {
            preview.eraseColor(Color.TRANSPARENT);
        }
        renderDrawableToBitmap(d, preview, 0, 0, finalW, finalH);
        return preview;
    }

    /** Draws the drawable into the bitmap in the rectangle at x, y of w by h. */
    public static void renderDrawableToBitmap(Drawable d, Bitmap bitmap, int x, int y, int w, int h) {
        if (bitmap != null) {
            Canvas c = new Canvas(bitmap);
            // The drawable's bounds are saved and restored, so the caller's bounds survive the
            // temporary rectangle.
            Rect oldBounds = d.copyBounds();
            d.setBounds(x, y, x + w, y + h);
            d.draw(c);
            d.setBounds(oldBounds);
            // Detaches the canvas from the bitmap once drawing is done.
            c.setBitmap(null);
        }
    }
}
