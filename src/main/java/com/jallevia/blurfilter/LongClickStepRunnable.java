/*
 * Deferred step that starts the long-click demonstration on its teaching view when posted.
 */
package com.jallevia.blurfilter;

class LongClickStepRunnable implements Runnable{

    final TeachingView view;

    LongClickStepRunnable(TeachingView view){
        this.view = view;
    }

    @Override
    public void run() {
        TeachingView.startLongClickAnimation(view);
    }
}
