/*
 * Posted step of the model loader that starts the bind sequence, checking through the loader task
 * that the callbacks captured when it was queued are still current.
 */
package com.jallevia.launcher;

// Tells the current callbacks that binding starts
class StartBindingRunnable implements Runnable {
    final LauncherModel.LoaderTask loaderTask;
    /**
     * The callbacks seen when this step was queued, which tryGetCallbacks checks against.
     */
    final LauncherModel.Callbacks oldCallbacks;
    StartBindingRunnable(
            LauncherModel.LoaderTask task, final LauncherModel.Callbacks cbs) {
        loaderTask = task;
        oldCallbacks = cbs;
    }

    public void run() {
        // This is skipped when the callbacks are stale, matching the other bind steps.
        LauncherModel.Callbacks callbacks = loaderTask.tryGetCallbacks(oldCallbacks);
        if (callbacks != null) {
            callbacks.startBinding();
        }
    }
}
