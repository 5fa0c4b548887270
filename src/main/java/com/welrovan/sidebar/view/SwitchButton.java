/*
 * A SwitchCompat with only the two usual view constructors, adding no behaviour, so it can be
 * created in code or inflated from layout XML.
 */
package com.welrovan.sidebar.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.SwitchCompat;

/**
 * The on/off switch of the sidebar settings.
 */
public class SwitchButton extends SwitchCompat {

    public SwitchButton(Context context) {
        super(context);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
