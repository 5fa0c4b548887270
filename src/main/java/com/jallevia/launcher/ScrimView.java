/*
 * A FrameLayout that implements Insettable but drops every inset passed to setInsets, so window
 * insets never change its layout or padding.
 */
package com.jallevia.launcher;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ScrimView extends FrameLayout implements Insettable {

    public ScrimView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScrimView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Insets are ignored. */
    @Override
    public void setInsets(Rect insets) {}
}
