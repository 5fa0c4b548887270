/*
 * Runnable that performs one GET request and hands the response body to a ResultCallback. run
 * opens the connection with no-cache headers, reads the body as UTF-8 text, and always closes the
 * reader, stream and connection. If the body is null or lacks the substring success and retrying
 * is enabled, it queues one new request through RequestUtils.sendRequest with retrying turned off.
 * Otherwise it passes the body and resultCode to the callback.
 */
package com.example.search.utils;

import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import app.util2.MathUtils;

class HttpRequest implements Runnable {
    final Context context;

    /**
     * requestCode, headers and cacheEnabled are only passed on to the retry request.
     */
    final int requestCode;

    final Map<String, String> headers;

    final URL url;

    final ResultCallback callback;

    final boolean cacheEnabled;

    final int resultCode;

    /**
     * When true, one retry is allowed. The retry is built with false, so a request is sent at most
     * twice.
     */
    final boolean retryOnFail;

    public HttpRequest(int requestCode, Map<String,String> headers,Context context,
                              ResultCallback callback, URL url,boolean cacheEnabled,
                       int resultCode,boolean retryOnFail) {
        this.requestCode = requestCode;
        this.headers = headers;
        this.context = context;
        this.callback = callback;
        this.url = url;
        this.cacheEnabled = cacheEnabled;
        this.resultCode = resultCode;
        this.retryOnFail = retryOnFail;

    }

    @Override
    public void run() {
        // Stays null when connecting, reading or decoding throws. That null reaches the callback
        // when no retry follows.
        String result = null;
        HttpURLConnection connection = null;
        InputStream inputStream = null;
        BufferedReader bufferedReader = null;
        try {
            connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout( 12000); // 连接超时时间
            connection.setReadTimeout( 10000); // 读取数据超时时间
            // 强制不用缓存
            connection.addRequestProperty("Cache-Control", "no-cache,max-age=0");
            connection.addRequestProperty("Pragma", "no-cache");
            connection.setRequestMethod("GET");
            connection.connect();

            inputStream = connection.getInputStream();
            StringBuffer buffer = new StringBuffer();
            bufferedReader = new BufferedReader(new InputStreamReader(
                    inputStream, "UTF-8"));
            String tmp;
            // readLine drops line terminators, so a body of two lines a and b arrives as ab.
            while ((tmp = bufferedReader.readLine()) != null) {
                buffer.append(tmp);
            }
            result = new String(buffer);
        } catch (Exception ex) {
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                }
            }
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                }
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
        // 重新请求网络
        if (((result == null) || !result.contains("success")) && retryOnFail) {
            // The retry is queued and delivers the result itself, so the callback below is skipped.
            RequestUtils.sendRequest(requestCode, headers, context, callback,
                    this.url, cacheEnabled, resultCode, false);
            return;
        }

        // An exception from the callback is logged and not rethrown. A null callback means the
        // result is dropped.
        try {
            if (callback != null)
                callback.back(result, resultCode);
        } catch (Exception e) {
            Log.e("AsynHttpRequest", MathUtils.newBuilder("___________").append(e.getMessage()).toString());
        }
    }
}
