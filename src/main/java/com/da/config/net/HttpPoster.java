/*
 * HTTP GET helpers for the ad code, plus connectivity monitoring. readText and fetchBytes both
 * open the request through openStream, which builds the URL from a route and Bundle with
 * Utils.UrlBuilder, then read the whole body and close the stream on every path. serverUrl
 * rewrites hosts to the configured ad server, and startMonitoring installs the ConnectivityChecker
 * that isNetworkOk later polls.
 */
package com.da.config.net;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Iterator;

public class HttpPoster {
    /**
     * Null until startMonitoring runs; shared by all callers.
     */
    private static ConnectivityChecker checker;


    /**
     * Returns the body as one string with line breaks dropped, since readLine strips them: a body
     * of lines a and b becomes "ab". A null stream gives "", and any error closes the streams and
     * is rethrown.
     */
    public static String readText(String route, Bundle bundle) throws IOException {
        InputStream inputStream = null;
        BufferedReader bufferedReader = null;
        String stringBuffer;
        try {
            inputStream = openStream(route, bundle);
            if (inputStream != null) {
                bufferedReader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
                StringBuffer stringBuffer2 = new StringBuffer();
                while (true) {
                    String readLine = bufferedReader.readLine();
                    if (readLine == null) {
                        break;
                    }
                    stringBuffer2.append(readLine);
                }
                stringBuffer = stringBuffer2.toString();
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                    }
                }
                if (bufferedReader != null) {
                    try {
                        bufferedReader.close();
                    } catch (IOException e2) {
                    }
                }
            } else {
                stringBuffer = "";
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e3) {
                    }
                }
            }
            return stringBuffer;
        } catch (Throwable th) {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e4) {
                }
            }
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e5) {
                }
            }
            throw th;
        }
    }

    /**
     * Returns the full body as bytes, read in 8 KB chunks until read returns 0 or -1, or null when
     * no stream was opened.
     */
    public static byte[] fetchBytes(String route, Bundle bundle) throws IOException {
        byte[] byteArray;
        InputStream inputStream = null;
        try {
            inputStream  = openStream(route, bundle);
            if (inputStream  != null) {
                byte[] buffer = new byte[8192];
                ByteArrayOutputStream arrayOutputStream = new ByteArrayOutputStream();
                while (true) {
                    int read = inputStream.read(buffer, 0, buffer.length);
                    if (read <= 0) {
                        break;
                    }
                    arrayOutputStream.write(buffer, 0, read);
                }
                byteArray = arrayOutputStream.toByteArray();
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                    }
                }
            } else {
                byteArray = null;
                if (inputStream  != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e2) {
                    }
                }
            }
            return byteArray;
        } catch (Throwable th) {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e3) {
                }
            }
            throw th;
        }
    }

    /**
     * Both timeouts are 30 seconds, and the no-cache headers ask caches on the way not to answer
     * from stored copies. For an HTTP error status getInputStream throws, so callers see an
     * IOException instead of the error body.
     */
    private static InputStream openStream(String route, Bundle params) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) Utils.UrlBuilder.buildUrl(route, params).openConnection();
        connection.setConnectTimeout(30000);
        connection.setReadTimeout(30000);
        connection.addRequestProperty("Cache-Control", "no-cache,max-age=0");
        connection.addRequestProperty("Pragma", "no-cache");
        connection.setRequestMethod("GET");
        connection.connect();
        return connection.getInputStream();
    }

    /**
     * Every ad-config and recommended-apps host named in the code goes to one server: the
     * "ad_server" setting in damixgg_pref, by default the ad_server string. The path and query are
     * kept, e.g. "http://203.0.113.10:8002/personal/config.php" becomes
     * "<ad_server>/personal/config.php".
     */
    public static String serverUrl(Context context, String url) {
        String server = context.getSharedPreferences("damixgg_pref", 0)
                .getString("ad_server", context.getString(com.model.x.launcher.R.string.ad_server));
        // Without "://" the path search starts at 0, so the whole url is appended; a URL with a
        // scheme and host but no slash after the host gets just "/".
        int hostStart = url.indexOf("://");
        int pathStart = hostStart < 0 ? 0 : url.indexOf('/', hostStart + 3);
        return server + (pathStart < 0 ? "/" : url.substring(pathStart));
    }

    /**
     * Reports connected until startMonitoring has installed a checker, so callers see true before
     * monitoring starts.
     */
    public static boolean isNetworkOk() {
        boolean connected = true;
        if (checker == null) {
            return connected;
        }
        return checker.isConnected();
    }

    public static void startMonitoring(Context context) {
        if (checker == null) {
            // API 21 and later use network callbacks, older versions the connectivity broadcast.
            // The checker is created once, but each call registers it again.
            if (Build.VERSION.SDK_INT >= 21) {
                checker = new NetworkCallbackChecker();
            } else {
                checker = new BroadcastConnectivityChecker();
            }
        }
        checker.startListening(context);
    }
}
