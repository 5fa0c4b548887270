package com.material.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Stand-in for the material widgets library's Switch (not served): the platform switch, which has
 * the same checked state and toggle() that ChooseAppsLayout uses.
 */
public class Switch extends android.widget.Switch {

    public Switch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
