/*
 * Passes the context, and the XML attributes when inflated from a layout, to BaseRecyclerView; all
 * of its behaviour comes from that base class.
 */
package com.jallevia.launcher.allapps;

import android.content.Context;
import android.util.AttributeSet;

import com.jallevia.launcher.BaseRecyclerView;

/**
 * The scrolling grid of the drawer's N style: all apps in rows, with the fast-scroll bar.
 */
public class AllAppsRecyclerView extends BaseRecyclerView {

    public AllAppsRecyclerView(Context context) {
        super(context);
    }

    public AllAppsRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
