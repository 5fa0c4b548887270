/*
 * Carries a model, the callbacks seen when it was made and a widgets model, and on run passes the
 * widgets model to those callbacks.
 */
package com.jallevia.launcher;

import com.jallevia.launcher.mode.WidgetsModel;

// Binds the widgets model if the given callbacks are still the current ones
class BindWidgetsModelRunnable implements Runnable {
    final LauncherModel launcherModel;
    final LauncherModel.Callbacks callbacks;
    final WidgetsModel widgetsModel;
    BindWidgetsModelRunnable(final LauncherModel launch, final LauncherModel.Callbacks cb, final WidgetsModel widget) {
        launcherModel = launch;
        callbacks = cb;
        widgetsModel = widget;
    }
    public void run() {
        // The current callbacks are read when the work runs, not when it is made, and compared by
        // reference.
        LauncherModel.Callbacks cb = launcherModel.mCallbacks.get();
        // The work is skipped if the callbacks were replaced or released while it was queued, so a
        // stale launcher is never bound.
        if (callbacks == cb && cb != null) {
            callbacks.bindWidgetsModel(widgetsModel);
        }
    }
}
