package com.jallevia.slidingmenu.lib.app;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.jallevia.slidingmenu.lib.SlidingMenu;

/**
 * Joins a SlidingMenu to an activity: the activity's content view becomes the menu's content
 * once the activity has been created, and the view set as behind content becomes the menu.
 */
public class SlidingActivityHelper {
    private static final String KEY_OPEN = "SlidingActivityHelper.open";

    private final Activity mActivity;
    private SlidingMenu mSlidingMenu;
    private View mViewAbove;
    private View mViewBehind;
    private boolean mOnPostCreateCalled;

    public SlidingActivityHelper(Activity activity) {
        mActivity = activity;
    }

    public void onCreate() {
        mSlidingMenu = new SlidingMenu(mActivity);
        if (mViewBehind != null) {
            mSlidingMenu.setMenu(mViewBehind);
        }
    }

    /**
     * Moves the content into the menu. Called after the activity's onCreate, so the content view
     * and the menu are known by then.
     */
    public void onPostCreate(Bundle savedInstanceState) {
        mOnPostCreateCalled = true;
        mSlidingMenu.attachToActivity(mActivity, SlidingMenu.SLIDING_CONTENT);
        if (savedInstanceState != null && savedInstanceState.getBoolean(KEY_OPEN, false)) {
            mSlidingMenu.showMenu(false);
        }
    }

    /** Looks in the menu, which is outside the activity's view tree until onPostCreate. */
    public View findViewById(int id) {
        if (mSlidingMenu != null) {
            return mSlidingMenu.findViewById(id);
        }
        return null;
    }

    public void onSaveInstanceState(Bundle outState) {
        outState.putBoolean(KEY_OPEN, mSlidingMenu.isMenuShowing());
    }

    public void registerAboveContentView(View v) {
        if (!mOnPostCreateCalled) {
            mViewAbove = v;
        }
    }

    public void setBehindContentView(View view) {
        mViewBehind = view;
        if (mSlidingMenu != null) {
            mSlidingMenu.setMenu(mViewBehind);
        }
    }

    public SlidingMenu getSlidingMenu() {
        return mSlidingMenu;
    }

    /** BACK closes an open menu instead of leaving the activity. */
    public boolean onKeyUp(int keyCode) {
        if (keyCode == KeyEvent.KEYCODE_BACK && mSlidingMenu != null && mSlidingMenu.isMenuShowing()) {
            mSlidingMenu.showContent(true);
            return true;
        }
        return false;
    }
}
