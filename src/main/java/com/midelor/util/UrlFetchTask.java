/*
 * Fetches a URL with query parameters and passes the response body to the callback with code 0.
 * After an I/O error, the callback gets null instead.
 */
package com.midelor.util;

import android.os.Bundle;

import java.io.IOException;

class UrlFetchTask implements Runnable {
    private ResultCallback callback;
    private Bundle params;
    private String url;

    public UrlFetchTask(String str, Bundle bundle, ResultCallback resultCallback) {
        this.url = str;
        this.params = bundle;
        this.callback = resultCallback;
    }

    public void run() {
        String str;
        try {
            str = NetworkUtils.httpGet(this.url, this.params);
        } catch (IOException e) {
            String str2 = (String) null;
            e.printStackTrace();
            str = str2;
        }
        this.params.toString();
        ResultCallback resultCallback = this.callback;
        if (resultCallback != null) {
            // When run through TaskExecutor, the callback runs on the worker thread, not the UI
            // thread.
            resultCallback.back(str, 0);
        }
    }
}
