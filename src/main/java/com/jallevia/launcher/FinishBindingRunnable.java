/*
 * A Runnable that ends a workspace load for a LoaderTask. It tells the still-current callbacks
 * that binding is finished, then lowers the task's loading flag.
 */
package com.jallevia.launcher;

// Finishes binding and marks the workspace as no longer loading
class FinishBindingRunnable implements Runnable {
    final LauncherModel.LoaderTask loaderTask;
    final LauncherModel.Callbacks oldCallbacks;
    /**
     * changeId is accepted but not stored.
     */
    FinishBindingRunnable(LauncherModel.LoaderTask task, final LauncherModel.Callbacks cbs, final long changeId) {
        loaderTask = task;
        oldCallbacks = cbs;
    }

    /**
     * This always clears the loading flag, even when the callbacks are stale, so loading is never
     * left stuck on.
     */
    public void run() {
        // When tryGetCallbacks gives null for these callbacks, the finish step is skipped.
        LauncherModel.Callbacks callbacks = loaderTask.tryGetCallbacks(oldCallbacks);
        if (callbacks != null) {
            callbacks.finishBindingItems(false);
        }
        loaderTask.mIsLoadingAndBindingWorkspace = false;
    }
}
