/*
 * An AppCompatActivity whose lifecycle, key and content-view calls are routed through a
 * SlidingActivityHelper. The helper is created in onCreate and is told about every view set as
 * content.
 */
package com.jallevia.slidingmenu.lib.app;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

public class SlidingActivity extends AppCompatActivity {
    private SlidingActivityHelper helper;

    /**
     * The helper is asked only when the normal lookup misses. Because the helper is created in
     * onCreate, a miss before then throws on the null helper.
     */
    public View findViewById(int id) {
        View v = super.findViewById(id);
        return v != null ? v : this.helper.findViewById(id);
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.helper = new SlidingActivityHelper(this);
        this.helper.onCreate();
    }

    /**
     * The helper gets the first chance at key-up, and the activity's default handling runs only
     * when the helper returns false.
     */
    public boolean onKeyUp(int keyCode, KeyEvent event) {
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
        // The layout is inflated without a parent, so it is shown with match-parent size from the
        // overload below rather than with its own root layout parameters.
        this.setContentView(this.getLayoutInflater().inflate(id, null));
    }

    public void setContentView(View v) {
        this.setContentView(v, new ViewGroup.LayoutParams(-1, -1));
    }

    /**
     * Every setContentView overload ends here, so whatever view becomes the content is registered
     * with the helper as the above view.
     */
    public void setContentView(View v, ViewGroup.LayoutParams params) {
        super.setContentView(v, params);
        this.helper.registerAboveContentView(v);
    }
}
