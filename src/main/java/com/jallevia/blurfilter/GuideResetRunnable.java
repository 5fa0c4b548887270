/*
 * Resets the guide screen one second after this runs, but only if the teaching view is still
 * shown; the delayed step checks the flag again when it fires.
 */
package com.jallevia.blurfilter;

import com.jallevia.launcher.Launcher;

class GuideResetRunnable implements Runnable{

    final TeachingView view;

    GuideResetRunnable(TeachingView view){
        this.view = view;
    }

    @Override
    public void run() {
        if(Launcher.isShowTeachingView){
            view.postDelayed(new Runnable(){
                    @Override
                    public void run() {
                        if(Launcher.isShowTeachingView){
                            view.resetGuide(view);
                        }
                    }
                }, 1000);
        }
    }
}
