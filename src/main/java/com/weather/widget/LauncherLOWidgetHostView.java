/*
 * A FrameLayout built from XML attributes that adds nothing of its own.
 */
package com.weather.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Base of the weather client's own widget views, which a launcher widget host wraps.
 */
public class LauncherLOWidgetHostView extends FrameLayout {

    public LauncherLOWidgetHostView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
