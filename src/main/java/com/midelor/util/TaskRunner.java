/*
 * Submits work to TaskExecutor: either a URL fetch whose body goes to a callback, or any runnable
 * followed by a callback.
 */
package com.midelor.util;

import android.os.Bundle;

public class TaskRunner {
    public static void runUrlTask(String str, Bundle bundle, ResultCallback resultCallback) {
        TaskExecutor.execute(new UrlFetchTask(str, bundle, resultCallback));
    }

    public static void runThenCallback(final Runnable runnable, final ResultCallback resultCallback) {
        TaskExecutor.execute(new Runnable() {
            public void run() {
                runnable.run();
                // If the runnable throws, the callback is skipped.
                if (resultCallback != null) {
                    resultCallback.back("", 0);
                }
            }
        });
    }
}
