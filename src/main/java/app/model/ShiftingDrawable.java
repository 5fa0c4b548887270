/*
 * ClipDrawable that clips its content to a pill shape, two half circles joined by a rectangle, and
 * slides the content rightward as the level rises from 0 to 10000.
 */
package app.model;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;

public class ShiftingDrawable extends ClipDrawable {

    private Path path = new Path();
    private int sweepAngle = 180;
    private int leftStartAngle = -270;
    private int rightStartAngle = -90;

    public ShiftingDrawable(Drawable drawable, int gravity, int orientation) {
        super(drawable, gravity, orientation);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        int width = bounds.width();
        int height = bounds.height();
        int level = getLevel();

        // Angles run clockwise from the 3 o'clock direction. The left arc starts at the bottom
        // (-270) and sweeps through the left edge to the top; the right arc starts at the top
        // (-90) and sweeps through the right edge to the bottom.
        path.reset();
        RectF leftSemiCircle = new RectF(0, 0, height, height);
        path.addArc(leftSemiCircle, leftStartAngle, sweepAngle);
        path.addRect(height / 2, 0, width - height / 2, height, Path.Direction.CW);
        RectF rightSemiCircle = new RectF(width - height, 0, width, height);
        path.addArc(rightSemiCircle, rightStartAngle, sweepAngle);

        canvas.save();
        canvas.clipPath(path);
        // Example: width 200 gives -100 at level 0, 50 at level 5000 and 200 at level 10000,
        // moving the content from half off the left edge to fully off the right.
        float translateX = -width / 2;
        translateX += (width + width / 2) * level / 10000F;
        canvas.translate(translateX, 0);
        super.draw(canvas);
        canvas.restore();
    }
}
