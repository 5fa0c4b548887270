/*
 * Sets the slide track image's height to the hand's distance from its 80 dp start, and runs
 * repeatedly during the slide animation.
 */
package com.jallevia.blurfilter;

import android.util.DisplayMetrics;
import android.widget.RelativeLayout;

class SlideHeightUpdater implements Runnable{

    final TeachingView view;
    final DisplayMetrics metrics;

    SlideHeightUpdater(TeachingView view, DisplayMetrics metrics){
        this.view = view;
        this.metrics = metrics;
    }

    @Override
    public void run() {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) view.slideTopView.getLayoutParams();
        // At density 2 with the hand at -200 px, the height is |-200 - 160| = 360 px.
        lp.height = (int) Math.abs((view.handView.getTranslationY() - metrics.density * 80));
        view.slideTopView.setLayoutParams(lp);
    }
}
