/*
 * Pairs a feature name with an icon and converts the icon to a Bitmap the first time it is
 * requested, caching the result.
 */
package app.model;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.AdaptiveIconDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;

public class FeatureInfo {
    private String name;
    private Drawable icon;
    private Bitmap iconBitmap;

    /**
     * Returns the cached bitmap or builds it once. Icons that are neither BitmapDrawable nor, on
     * API 26 and later, AdaptiveIconDrawable give null.
     */
    public Bitmap getIconBitmap() {

        if (iconBitmap == null)
            if (icon != null) {

                if (icon instanceof BitmapDrawable)
                    iconBitmap = ((BitmapDrawable) icon).getBitmap();
                else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && icon instanceof AdaptiveIconDrawable) {

                    int width = icon.getIntrinsicWidth();
                    int height = icon.getIntrinsicHeight();

                    // Intrinsic sizes can be -1, and createBitmap() throws for non-positive sizes,
                    // so both are raised to 1.
                    if (width <= 0)
                        width = 1;

                    if (height <= 0)
                        height = 1;

                    iconBitmap = Bitmap.createBitmap(
                        width,
                        height,
                        Bitmap.Config.ARGB_8888
                    );

                    Canvas canvas = new Canvas(iconBitmap);
                    icon.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                    icon.draw(canvas);
                }
            }

        return iconBitmap;
    }

    public String getName() {
        return this.name;
    }

    public void setIcon(Drawable setIcon) {
        this.icon = setIcon;
    }

    public void setName(String setName) {
        this.name = setName;
    }
}
