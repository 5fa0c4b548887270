package com.umeng.commonsdk.debug;

/**
 * Stand-in for the Umeng SDK's debug log helper (not served). makeUrl formats a link for a log
 * line.
 */
public class UMLogUtils {

    public static String makeUrl(String url) {
        return "[" + url + "]";
    }
}
