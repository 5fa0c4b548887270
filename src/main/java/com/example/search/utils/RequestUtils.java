/*
 * Static entry points that queue HTTP work on ThreadPoolHelper. loadUrl builds a URL and sends a
 * GET through HttpRequest, and loadInBackground runs an HttpRequestTask. Both report their results
 * through ResultCallback.
 */
package com.example.search.utils;

import android.content.Context;
import android.os.Bundle;

import java.net.URL;
import java.util.Map;

public class RequestUtils {
    public static void loadUrl(Context context, ResultCallback callback, String addr, Bundle params,
                               boolean isCache, boolean isThread){
        URL url = null;
        try {
            // With params, the URL comes from Utils.UrlBuilder.buildUrl; otherwise addr is parsed
            // as is. A malformed address fails before anything is queued.
            if (params!= null)
                url = Utils.UrlBuilder.buildUrl(addr, params);
            else
                url = new URL(addr);
            url.toString();
            // Request code 2 and result code 0 are fixed here, and isThread becomes the
            // HttpRequest retry flag.
            sendRequest(2, null, context, callback, url, isCache, 0,
                    isThread);
        } catch (Exception e) {
            // Rethrow unchanged without declaring it
            throw sneakyThrow(e);
        }
    }

    public static void loadInBackground(String str,Bundle bundle,ResultCallback callback){
        ThreadPoolHelper.execute(new HttpRequestTask(str, bundle,callback));
    }

    public static void sendRequest(int i, Map<String, String> map, Context context,
                                   ResultCallback callback, URL url, boolean cache, int an,
                                   boolean isThread) {
        HttpRequest request = new HttpRequest(i,map,context,callback,url,cache,an,isThread);
        ThreadPoolHelper.execute(request);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
