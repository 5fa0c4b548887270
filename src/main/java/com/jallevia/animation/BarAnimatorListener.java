/*
 * Update listener for one bar: copies each animated Float into that bar's slot in barScales and
 * invalidates the drawable so the next draw uses it.
 */
package com.jallevia.animation;

import android.animation.ValueAnimator;

class BarAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    final int barIndex;
    final BarsDrawable bars;

    BarAnimatorListener(BarsDrawable bars, int index) {
        this.bars = bars;
        this.barIndex = index;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        Float newScale = (Float) animation.getAnimatedValue();
        bars.barScales[barIndex] = newScale;
        bars.invalidateSelf();
    }
}
