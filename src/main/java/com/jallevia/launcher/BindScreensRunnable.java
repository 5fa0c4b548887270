/*
 * Carries a loader task, the callbacks it began with and a screen list; when run it asks the task
 * for the current callbacks and passes the list to bindScreens.
 */
package com.jallevia.launcher;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

// Binds the ordered screens, reporting any failure
class BindScreensRunnable implements Runnable {
    final LauncherModel.LoaderTask loaderTask;
    final LauncherModel.Callbacks oldCallbacks;
    /**
     * A raw list, passed to bindScreens as it was given; it is not copied here.
     */
    final ArrayList orderedScreens;
    BindScreensRunnable(LauncherModel.LoaderTask task, final LauncherModel.Callbacks cbs, final ArrayList screens) {
        loaderTask = task;
        oldCallbacks = cbs;
        orderedScreens = screens;
    }

    public void run() {
        // If the callbacks have changed since the task started, null is returned and binding is
        // skipped.
        LauncherModel.Callbacks callbacks = loaderTask.tryGetCallbacks(oldCallbacks);
        if (callbacks != null) {
            // A binding exception is reported instead of crashing the loader thread, so the later
            // bind steps still run.
            try {
                callbacks.bindScreens(orderedScreens);
            }catch(Exception e){
                MobclickAgent.reportError(loaderTask.mContext,e);
            }
        }
    }
}
