/*
 * Public-field record for one launchable app: its display label, icon drawable, launch intent and
 * package name, filled and read directly by callers.
 */
package com.example.search.model;

import android.content.Intent;
import android.graphics.drawable.Drawable;

public class LauncherAppInfo {
    public String label;
    public Drawable icon;
    public Intent intent;
    public String packageName;

    @Override
    public String toString() {
        if (label != null) {
            label.toString();
        }
        return super.toString();
    }
}
