/*
 * A FragmentActivity that routes its lifecycle, key and content-view calls through a
 * SlidingActivityHelper created in onCreate. It also exposes the helper's sliding menu so callers
 * can configure it.
 */
package com.jallevia.slidingmenu.lib.app;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.jallevia.slidingmenu.lib.SlidingMenu;

public class SlidingFragmentActivity extends FragmentActivity {
    private SlidingActivityHelper mHelper;

    /**
     * The helper is consulted only when the normal lookup returns null. It must not run before
     * onCreate has created the helper.
     */
    public View findViewById(int id) {
        View v = super.findViewById(id);
        return v != null ? v : this.mHelper.findViewById(id);
    }

    /**
     * The menu comes from the helper and is only available after onCreate.
     */
    public SlidingMenu getSlidingMenu() {
        return this.mHelper.getSlidingMenu();
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.mHelper = new SlidingActivityHelper(this);
        this.mHelper.onCreate();
    }

    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * When the helper reports that it handled the key, the event stops there. Otherwise
     * FragmentActivity handles it.
     */
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean b = this.mHelper.onKeyUp(keyCode);
        return b ? b : super.onKeyUp(keyCode, event);
    }

    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        this.mHelper.onPostCreate(savedInstanceState);
    }

    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        this.mHelper.onSaveInstanceState(outState);
    }

    public void setBehindContentView(View v) {
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(-1, -1);
        this.mHelper.setBehindContentView(v);
    }

    public void setContentView(int id) {
        // The layout is inflated with a null parent, and the single-view overload then gives it
        // match-parent size (-1 is MATCH_PARENT).
        this.setContentView(this.getLayoutInflater().inflate(id, null));
    }

    public void setContentView(View v) {
        this.setContentView(v, new ViewGroup.LayoutParams(-1, -1));
    }

    /**
     * Every content overload ends here, so the helper always registers the view that actually
     * became the content.
     */
    public void setContentView(View v, ViewGroup.LayoutParams params) {
        super.setContentView(v, params);
        this.mHelper.registerAboveContentView(v);
    }
}
