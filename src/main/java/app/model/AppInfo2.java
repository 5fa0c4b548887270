/*
 * Holds an app's icon, title, package name and size, and turns the icon into a Bitmap on first
 * request.
 */
package app.model;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.AdaptiveIconDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;

public class AppInfo2 {

    public Drawable icon;
    public String title;
    public String packageName;
    private Bitmap iconBitmap;
    public float size;

    /**
     * A BitmapDrawable yields its own bitmap. An AdaptiveIconDrawable on API 26 or later is drawn
     * onto a new ARGB_8888 bitmap at its intrinsic size, clamped to at least 1 pixel. Any other
     * type yields null, and it is tried again on every call because nothing is cached.
     */
    public Bitmap getIconBitmap() {

        if (iconBitmap == null)
            if (icon != null) {

                if (icon instanceof BitmapDrawable)
                    iconBitmap = ((BitmapDrawable) icon).getBitmap();
                else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && icon instanceof AdaptiveIconDrawable) {

                    int width = icon.getIntrinsicWidth();
                    int height = icon.getIntrinsicHeight();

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
}
