/*
 * Handles the end of the long-click demonstration animation. If the guide is still showing, it
 * hides the hand and long-click images and puts the workspace into overview mode. It then leaves
 * overview mode two seconds later.
 */
package com.jallevia.blurfilter;

import android.view.View;
import android.view.animation.Animation;

import com.jallevia.launcher.Launcher;
import com.jallevia.launcher.Workspace;

class OverviewAnimationListener implements Animation.AnimationListener{

    final TeachingView view;

    OverviewAnimationListener(TeachingView view){
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {

        if(Launcher.isShowTeachingView){
            if (view.handView != null) {
                view.handView.setVisibility(View.GONE);
            }
            if (view.longClickView != null) {
                view.longClickView.setVisibility(View.GONE);
            }
            if (view.longClickBgView != null) {
                view.longClickBgView.setVisibility(View.GONE);
            }
            final Workspace workspace = view.launcher.mWorkspace;
            if(workspace != null){
                workspace.enterOverviewMode(true);
                // Restores the normal desktop two seconds after entering overview. This inner step
                // checks no flag of its own.
                view.postDelayed(new Runnable(){
                    @Override
                    public void run() {
                        workspace.exitOverviewMode(-1, true);
                    }
                }, 2000);
            }
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
