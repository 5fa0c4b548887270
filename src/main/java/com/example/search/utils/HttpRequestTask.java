/*
 * Background task that fetches a URL with Bundle parameters through SearchHelper.fetchContent and
 * passes the text to the callback with code 0.
 */
package com.example.search.utils;

import android.os.Bundle;

import java.io.IOException;

class HttpRequestTask implements Runnable {
    String url;
    Bundle params;
    ResultCallback callback;

    public HttpRequestTask(String str, Bundle bundle,ResultCallback callback) {
        url = str;
        params = bundle;
        this.callback= callback;
    }

    @Override
    public void run() {
        String str = null;
        try {
            str = SearchHelper.fetchContent(url, params);
        } catch (IOException e) {
            // An IOException is printed and the callback still runs, receiving null.
            e.printStackTrace();
        }
        params.toString();
        if (callback != null)
            callback.back(str, 0);
    }
}
