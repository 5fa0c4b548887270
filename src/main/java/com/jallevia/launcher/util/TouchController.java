package com.jallevia.launcher.util;

import android.view.MotionEvent;

/**
 * A gesture handler the drag layer asks first: it may take over a touch sequence (the drawer's
 * pull-up, the App Library's side pull) before the views below see it.
 */
public interface TouchController {

    /** Whether the controller takes the touch sequence from here on. */
    boolean onInterceptTouchEvent(MotionEvent ev);

    boolean onTouchEvent(MotionEvent ev);
}
