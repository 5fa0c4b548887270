/*
 * Static wrappers that send analytics events through SizeFormatter. The one-argument forms call
 * trackEvent with the id. Every two-string form calls trackEventWithType with the id and value
 * unchanged, so which of these wrappers a caller picks makes no difference to what is sent.
 */
package com.welrovan.theme.store;

import android.content.Context;

import app.util3.SizeFormatter;

/**
 * Store analytics: plain events go out under their id, the two-part ones as an id with a type.
 */
public class MobclickThemeReceiver {
    public static void logEvent(Context context, String id) {
        SizeFormatter.trackEvent(context, id);
    }

    public static void onEvent(Context context, String id) {
        SizeFormatter.trackEvent(context, id);
    }

    /**
     * The value is passed on as the event's type.
     */
    public static void onEvent(Context context, String id, String value) {
        SizeFormatter.trackEventWithType(context, id, value);
    }

    public static void logEventValue(Context context, String id, String value) {
        SizeFormatter.trackEventWithType(context, id, value);
    }

    public static void logEventWithValue(Context context, String id, String value) {
        SizeFormatter.trackEventWithType(context, id, value);
    }

    public static void logCategoryEvent(Context context, String id, String value) {
        SizeFormatter.trackEventWithType(context, id, value);
    }

    public static void recordEvent(Context context, String id, String value) {
        SizeFormatter.trackEventWithType(context, id, value);
    }
}
