/*
 * Maps x through a hyperbolic ease curve scaled so that 0 gives 0 and 1 gives 1.
 */
package app.transform;

// Handle curvature of your animation.
public class EaseCurve {
    private float curvature;
    public EaseCurve(float curvature) {
        this.curvature = curvature;
    }
    public float apply(float x) {
        // With curvature 1, x = 0.5 gives 0.333 divided by 0.5, about 0.667.
        return ((1.0f - (this.curvature / (this.curvature + x))) / (1.0f - (this.curvature / (this.curvature + 1.0f))));
    }
}
