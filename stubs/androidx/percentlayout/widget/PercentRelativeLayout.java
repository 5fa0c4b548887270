package androidx.percentlayout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Stand-in for androidx.percentlayout (not served; the served com.android.support:percent needs
 * the old support library, whose resources clash with AndroidX). It lays its children out as a
 * RelativeLayout does; sizes given as percentages are not read.
 */
public class PercentRelativeLayout extends RelativeLayout {

    /**
     * Unlike the library class, no one- or two-argument constructor is declared.
     */
    public PercentRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
