/*
 * Maps 0 to 0, 0.5 to 0.5 and 1 to 1 along half a cosine wave, so the speed is zero at both ends.
 */
package lib.anim.easing.interpolator;

import android.view.animation.Interpolator;

/**
 * The easing of the icon "breathing" animation: a sine ease in and out, slow at both ends of a
 * cycle so the repeats join smoothly.
 */
public class SyncThread implements Interpolator {

    @Override
    public float getInterpolation(float input) {
        return (float) (0.5 - 0.5 * Math.cos(Math.PI * input));
    }
}
