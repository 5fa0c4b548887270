/*
 * Hands out one shared instance, created on the first call under the class lock, and gives the
 * user of a widget provider by wrapping the provider's profile with UserHandleCompat.fromUser.
 */
package com.jallevia.launcher.compat;

import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;

/**
 * What the launcher asks of the system about a widget provider.
 */
public class AppWidgetManagerCompat {

    private static AppWidgetManagerCompat sInstance;

    public static synchronized AppWidgetManagerCompat getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new AppWidgetManagerCompat();
        }
        return sInstance;
    }

    /** The user whose profile holds the provider. */
    public UserHandleCompat getUser(AppWidgetProviderInfo info) {
        return UserHandleCompat.fromUser(info.getProfile());
    }
}
