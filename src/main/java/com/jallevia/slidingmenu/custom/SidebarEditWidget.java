/*
 * A FrameLayout that inflates the sidebar_edit layout into itself when constructed. The XML
 * constructor passes a default style of 0 to the three-argument form.
 */
package com.jallevia.slidingmenu.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.model.x.launcher.R;

public class SidebarEditWidget
        extends FrameLayout {

    public SidebarEditWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SidebarEditWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.sidebar_edit, this, true);
    }
}
