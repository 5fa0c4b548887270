package com.yanzhenjie.recyclerview.swipe;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Part of the recyclerview-swipe stand-in: a row that can slide open to show a menu. The app
 * gives its rows no menus, so a row only reports whether it was left open and closes itself.
 */
public class SwipeMenuLayout extends FrameLayout {

    private boolean mMenuOpen;

    public SwipeMenuLayout(Context context) {
        super(context);
    }

    public boolean isMenuOpen() {
        return mMenuOpen;
    }

    public void smoothCloseMenu() {
        mMenuOpen = false;
        animate().translationX(0f).start();
    }
}
