/*
 * Passes the control points 0, 0, 0.2 and 1 to BezierInterpolator, which does all the work.
 */
package motion.easing.view.animation;

import com.example.search.utils.BezierInterpolator;

/**
 * The control center's slide: a quick start that settles gently, as a cubic Bezier ease-out.
 */
public class PanelInterpolator extends BezierInterpolator {

    public PanelInterpolator() {
        super(0.0f, 0.0f, 0.2f, 1.0f);
    }
}
