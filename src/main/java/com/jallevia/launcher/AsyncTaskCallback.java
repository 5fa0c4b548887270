/*
 * One callback type serves both steps, and each gets the task and page.
 */
package com.jallevia.launcher;

/** A step of a page's preview loading: run in the background, or after it on the UI thread. */
interface AsyncTaskCallback {
    void run(AppsCustomizeAsyncTask task, AsyncTaskPageData data);
}
