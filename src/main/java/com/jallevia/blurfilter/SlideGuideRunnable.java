/*
 * Deferred step that starts the upward slide demonstration on its teaching view when posted.
 */
package com.jallevia.blurfilter;

class SlideGuideRunnable implements Runnable{

    final TeachingView view;

    SlideGuideRunnable(TeachingView view){
        this.view = view;
    }

    @Override
    public void run() {
        TeachingView.startSlideAnimation(view);
    }
}
