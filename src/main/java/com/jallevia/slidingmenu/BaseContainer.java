/*
 * A linear layout that swallows every touch while Launcher.isShowTeachingView is set, so its
 * children get none; otherwise touches dispatch as usual.
 */
package com.jallevia.slidingmenu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.jallevia.launcher.Launcher;

public class BaseContainer extends LinearLayout {

    public BaseContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (Launcher.isShowTeachingView) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }
}
