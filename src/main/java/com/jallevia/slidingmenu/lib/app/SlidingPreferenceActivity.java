/*
 * A settings activity built on BaseSettingActivity that routes its lifecycle, key and content-view
 * calls through a SlidingActivityHelper.
 */
package com.jallevia.slidingmenu.lib.app;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.jallevia.launcher.setting.pref.BaseSettingActivity;

public class SlidingPreferenceActivity extends BaseSettingActivity {
    private SlidingActivityHelper helper;

    /**
     * The helper's views are searched only when the activity's own tree has no view with this id.
     */
    public View findViewById(int id) {
        View v = super.findViewById(id);
        return v != null ? v : this.helper.findViewById(id);
    }

    public void onCreate(Bundle savedInstanceState) {
        // The helper is created before super.onCreate, so findViewById or setContentView called
        // from the base class's onCreate finds a helper rather than null. The helper's own
        // onCreate still runs only after the base class has finished.
        this.helper = new SlidingActivityHelper(this);
        super.onCreate(savedInstanceState);
        this.helper.onCreate();
    }

    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // If the helper handles the key-up, the base activity never sees it.
        boolean b = this.helper.onKeyUp(keyCode);
        return b ? b : super.onKeyUp(keyCode, event);
    }

    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        this.helper.onPostCreate(savedInstanceState);
    }

    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        this.helper.onSaveInstanceState(outState);
    }

    public void setBehindContentView(View v) {
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(-1, -1);
        this.helper.setBehindContentView(v);
    }

    public void setContentView(int id) {
        this.setContentView(this.getLayoutInflater().inflate(id, null));
    }

    public void setContentView(View v) {
        this.setContentView(v, new ViewGroup.LayoutParams(-1, -1));
    }

    /**
     * All three setContentView overloads end here, so each content view is registered with the
     * helper.
     */
    public void setContentView(View v, ViewGroup.LayoutParams params) {
        super.setContentView(v, params);
        this.helper.registerAboveContentView(v);
    }
}
