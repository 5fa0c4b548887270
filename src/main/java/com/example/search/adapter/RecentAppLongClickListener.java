/*
 * Opens the quick action popup for a recent app on long press after a 50 ms vibration, unless the
 * app has no intent or component or belongs to one of the two launcher packages excluded below.
 */
package com.example.search.adapter;

import android.view.View;

import com.example.search.model.LauncherAppInfo;

class RecentAppLongClickListener implements View.OnLongClickListener {
    final RecentAppsAdapter adapter;
    final int position;
    final RecentAppsAdapter.RecentAppViewHolder holder;

    RecentAppLongClickListener(RecentAppsAdapter recentAppsAdapter, int i, RecentAppsAdapter.RecentAppViewHolder recentAppViewHolder) {
        this.adapter = recentAppsAdapter;
        this.position = i;
        this.holder = recentAppViewHolder;
    }

    @Override
    public boolean onLongClick(View view) {
        // Uses the position captured at bind time.
        LauncherAppInfo launcherAppInfo = (LauncherAppInfo) this.adapter.apps.get(this.position);
        if (!(launcherAppInfo == null || launcherAppInfo.intent == null || launcherAppInfo.intent.getComponent() == null || launcherAppInfo.intent.getComponent().getPackageName().equals("com.welrovan.os.launcher"))) {
            if (!launcherAppInfo.intent.getComponent().getPackageName().equals("com.welrovan.os14.launcher")) {
                this.adapter.vibrator.vibrate(50L);
                RecentAppsAdapter recentAppsAdapter = this.adapter;
                RecentAppsAdapter.showQuickActions(recentAppsAdapter, recentAppsAdapter.context, this.holder.itemView, this.position);
            }
        }
        // Returns true even when no popup is shown, so the long press is always consumed and no
        // click follows.
        return true;
    }
}
