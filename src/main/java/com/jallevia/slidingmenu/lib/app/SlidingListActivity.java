/*
 * A ListActivity that routes its lifecycle, key and content-view calls through a
 * SlidingActivityHelper. In onCreate it builds its own ListView as the default content.
 */
package com.jallevia.slidingmenu.lib.app;

import android.app.ListActivity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

public class SlidingListActivity extends ListActivity {
    private SlidingActivityHelper helper;

    /**
     * The helper answers only when the activity's own view tree has no view with this id.
     */
    public View findViewById(int id) {
        View v = super.findViewById(id);
        return v != null ? v : this.helper.findViewById(id);
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.helper = new SlidingActivityHelper(this);
        this.helper.onCreate();
        // ListActivity looks up its list by the platform id android.R.id.list, so the view built
        // here is given that id. Setting it through the overridden setContentView also registers
        // it with the helper as the above view.
        ListView listView = new ListView(this);
        listView.setId(android.R.id.list);
        this.setContentView(listView);
    }

    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // A true result from the helper consumes the key-up. A false result passes it to
        // ListActivity.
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
     * The helper registers each view set as content, whichever overload was called.
     */
    public void setContentView(View v, ViewGroup.LayoutParams params) {
        super.setContentView(v, params);
        this.helper.registerAboveContentView(v);
    }
}
