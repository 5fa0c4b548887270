/*
 * Launches a recent app on tap, shows a toast if the launch throws, records an analytics event and
 * hides the soft keyboard.
 */
package com.example.search.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.example.search.model.LauncherAppInfo;
import com.umeng.analytics.MobclickAgent;

class RecentAppClickListener implements View.OnClickListener {
    final RecentAppsAdapter adapter;
    final LauncherAppInfo app;

    RecentAppClickListener(RecentAppsAdapter recentAppsAdapter, LauncherAppInfo launcherAppInfo) {
        this.adapter = recentAppsAdapter;
        this.app = launcherAppInfo;
    }

    @Override
    public void onClick(View view) {
        if (this.app.intent != null) {
            try {
                this.adapter.context.startActivity(this.app.intent);
            } catch (Exception e) {
                Toast.makeText(this.adapter.context,
                        "App not found", Toast.LENGTH_LONG).show();
            }
            // The event is logged even when the launch failed. The adapter's context must be an
            // Activity for the focus lookup.
            MobclickAgent.onEvent(this.adapter.context, "search_click_recent");
            View currentFocus = ((Activity) this.adapter.context).getCurrentFocus();
            // Flag 2 is HIDE_NOT_ALWAYS, so a keyboard the user opened explicitly stays up.
            if (currentFocus != null) {
                ((InputMethodManager) this.adapter.context.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(currentFocus.getWindowToken(), 2);
            }
        }
    }
}
