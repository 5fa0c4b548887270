/*
 * Performs blocking HTTP GET requests with a query string built from a Bundle, and owns the single
 * connectivity monitor. httpGet appends each bundle entry as key=value, encodes the values with
 * URLEncode, and reads the whole response as UTF-8 text. startMonitoring picks a callback-based or
 * broadcast-based monitor by API level on first use and registers it. stopMonitoring unregisters
 * it and clears the reference.
 */
package com.midelor.util;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Iterator;

public class NetworkUtils {
    /**
     * Shared by start and stop; null means no monitor exists.
     */
    private static ConnectivityMonitor monitor;

    public static String httpGet(String str, Bundle bundle) throws IOException {
        StringBuilder urlBuilder = new StringBuilder().append(str);
        Iterator<String> iterator = bundle.keySet().iterator();
        // The '?' is added only when there is at least one key. For example, keys a="x y" and
        // b=null give url?a=x%20y&b=, with pair order following the bundle's key set.
        if (iterator.hasNext()) {
            urlBuilder.append("?");
        }
        while (iterator.hasNext()) {
            String str2 = iterator.next();
            urlBuilder.append(str2);
            urlBuilder.append("=");
            String string = bundle.getString(str2);
            // Keys are written unencoded. A null value leaves nothing after the '='.
            if (string != null) {
                String encoded = URLEncode(string);
                if (encoded != null) {
                    urlBuilder.append(encoded);
                } else {
                    urlBuilder.append("");
                }
            }
            if (iterator.hasNext()) {
                urlBuilder.append("&");
            }
        }
        HttpURLConnection httpURLConnection = (HttpURLConnection) new URL(urlBuilder.toString()).openConnection();
        // Connecting and reading each wait at most 30 seconds before throwing an IOException
        // subclass.
        httpURLConnection.setConnectTimeout(30000);
        httpURLConnection.setReadTimeout(30000);
        httpURLConnection.addRequestProperty("Cache-Control", "no-cache,max-age=0");
        httpURLConnection.addRequestProperty("Pragma", "no-cache");
        httpURLConnection.setRequestMethod("GET");
        httpURLConnection.connect();
        // An HTTP status of 400 or above makes getInputStream throw an IOException, so only
        // successful bodies are returned.
        InputStream inputStream = httpURLConnection.getInputStream();
        String result = "";
        if (inputStream != null) {
            try (InputStream in = inputStream;
                 BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(in, "UTF-8"))) {
                StringBuilder stringBuilder = new StringBuilder();
                while (true) {
                    String readLine = bufferedReader.readLine();
                    if (readLine == null) {
                        break;
                    }
                    // readLine strips line terminators, so a multi-line body comes back joined
                    // with no separators.
                    stringBuilder.append(readLine);
                }
                result = stringBuilder.toString();
            }
        }
        return result;
    }

    // URL-encodes a value, writing '*' as %2A, spaces as %20 and keeping '~' unescaped
    private static String URLEncode(String str) {
        // For "a b*~", URLEncoder returns "a+b*%7E", which the loop below rewrites to "a%20b%2A~".
        // Null is returned only if UTF-8 is unsupported.
        String str2 = null;
        try {
            str2 = URLEncoder.encode(str, "UTF-8");
        } catch (UnsupportedEncodingException unused) {
        }
        if (str2 == null) {
            return str2;
        }
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < str2.length(); i++) {
            char charAt = str2.charAt(i);
            if (charAt == '*') {
                stringBuilder.append("%2A");
            } else if (charAt == '+') {
                stringBuilder.append("%20");
            } else if (charAt == '%' && i + 1 < str2.length() && str2.charAt(i + 1) == '7' && str2.charAt(i + 2) == 'E') {
                stringBuilder.append('~');
                i += 2;
            } else {
                stringBuilder.append(charAt);
            }
        }
        return stringBuilder.toString();
    }

    public static void startMonitoring(Context context) {
        if (monitor == null) {
            // Network callbacks exist from API 21; older versions fall back to the connectivity
            // broadcast.
            if (Build.VERSION.SDK_INT >= 21) {
                monitor = new CallbackConnectivityMonitor();
            } else {
                monitor = new BroadcastConnectivityMonitor();
            }
        }
        // Runs on every call, even when the monitor already exists and is registered.
        monitor.register(context);
    }

    public static void stopMonitoring(Context context) {
        if (monitor != null) {
            monitor.unregister(context);
            // Clearing the reference makes the next startMonitoring build a fresh monitor.
            monitor = null;
        }
    }
}
