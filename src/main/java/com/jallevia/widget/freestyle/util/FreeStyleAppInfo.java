package com.jallevia.widget.freestyle.util;

import android.content.ComponentName;

/**
 * One app placed on a free-style widget: the place on the shape (the item's view id) and the app.
 */
public class FreeStyleAppInfo {
    public int position;
    public ComponentName componentName;

    public FreeStyleAppInfo(int position, ComponentName componentName) {
        this.position = position;
        this.componentName = componentName;
    }
}
