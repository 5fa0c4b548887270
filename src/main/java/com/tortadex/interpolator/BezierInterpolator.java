/*
 * Computes points on a cubic Bezier curve. The two inner control points are held in fields and can
 * be swapped with setControlPoints, while the start and end points are passed on each call.
 */
package com.tortadex.interpolator;

import android.graphics.PointF;
import android.view.animation.Interpolator;

public class BezierInterpolator implements Interpolator{
    private PointF controlPoint1;
    private PointF controlPoint2;

    public BezierInterpolator(PointF controlPoint1, PointF controlPoint2){
        this.controlPoint1=controlPoint1;
        this.controlPoint2=controlPoint2;
    }

    // Point of the cubic Bezier curve from p0 to p3 through the two control points
    public PointF evaluateBezier(float progress, PointF p0, PointF p3){
        float u =1-progress;
        PointF f =new PointF();

        // Bernstein weights for t = progress, which always sum to 1; at progress 0.5 they are
        // 0.125, 0.375, 0.375 and 0.125.
        float a =u*u*u;
        float b =3*u*u*progress;
        float c =3*u*progress*progress;
        float d =progress*progress*progress;

        f.x =a*p0.x+b*controlPoint1.x+c*controlPoint2.x+d*p3.x;
        f.y =a*p0.y+b*controlPoint1.y+c*controlPoint2.y+d*p3.y;

        return f;
    }

    public void setControlPoints(PointF cp1, PointF cp2){
        controlPoint1=cp1;
        controlPoint2=cp2;
    }

    @Override
    public float getInterpolation(float v) {
        return 0;
    }
}
