/*
 * Runs the background and UI-thread callbacks that the page data carries. The task itself is
 * passed to them, so the callbacks can read or change its page, data type and priority while it
 * runs.
 */
package com.jallevia.launcher;

import android.os.AsyncTask;

/**
 * Loads the previews of one page in the background and hands them to the page on the UI thread.
 * The page and thread priority can change while it runs, as the user pages.
 */
class AppsCustomizeAsyncTask extends AsyncTask<AsyncTaskPageData, Void, AsyncTaskPageData> {
    int page;
    AsyncTaskPageData.Type dataType;
    int threadPriority;

    AppsCustomizeAsyncTask(int p, AsyncTaskPageData.Type ty) {
        page = p;
        // Starts from the priority of the thread that creates the task.
        threadPriority = android.os.Process.getThreadPriority(android.os.Process.myTid());
        dataType = ty;
    }

    @Override
    protected AsyncTaskPageData doInBackground(AsyncTaskPageData... params) {
        if (params.length != 1) return null;
        // Only a single page data object is handled; the same object is returned, so onPostExecute
        // hands it to its own post-execute callback.
        params[0].doInBackgroundCallback.run(this, params[0]);
        return params[0];
    }

    @Override
    protected void onPostExecute(AsyncTaskPageData result) {
        result.postExecuteCallback.run(this, result);
    }
}
