/*
 * ClipDrawable that shows its wrapped drawable inside a circle and slides it upward as the level
 * rises, on top of ClipDrawable's own level-based clipping.
 */
package app.model;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;

public class ScanningDrawable extends ClipDrawable {

    private Path path = new Path();

    public ScanningDrawable(Drawable drawable, int gravity, int orientation) {

        super(drawable, gravity, orientation);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        int width = bounds.width();
        int height = bounds.height();

        path.reset();
        path.addCircle(width / 2, height / 2, width / 2, Path.Direction.CW);

        // Saving and restoring keeps the clip and translation from affecting later drawing on the
        // same canvas.
        canvas.save();
        canvas.clipPath(path);
        // Example: height 100 gives a shift of 50 at level 0, -25 at level 5000 and -100 at level
        // 10000.
        float shift = height / 2 - getLevel() / 10000F * (height + height / 2);
        canvas.translate(0, shift);
        super.draw(canvas);
        canvas.restore();
    }
}
