/*
 * Wraps Toast.makeText for a string resource and duration, returning the toast without showing it.
 */
package com.welrovan.theme.store.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Messages about the store's storage paths.
 */
public class PathUtils {
    public static Toast makeToast(Context context, int resId, int duration) {
        return Toast.makeText(context, resId, duration);
    }
}
