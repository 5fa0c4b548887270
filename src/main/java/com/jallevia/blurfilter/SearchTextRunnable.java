/*
 * Shows the search caption on the teaching view, then schedules the slide step 2.6 seconds later,
 * as long as the guide is still showing.
 */
package com.jallevia.blurfilter;

import com.model.x.launcher.R;
import com.jallevia.launcher.Launcher;

class SearchTextRunnable implements Runnable{


    final TeachingView view;

    SearchTextRunnable(TeachingView view){
        this.view = view;
    }

    @Override
    public void run() {
        if(Launcher.isShowTeachingView){
            view.showText(R.string.user_guide_search);
            view.postDelayed(view.slideStep, 2600);
        }
    }
}
