/*
 * Starts a cleanup on the shared CleanupToolView when clicked, logging the same analytics event,
 * and does nothing while the view's cleaning flag is set.
 */
package com.welrovan.sidebar.view;

import android.view.View;

import com.umeng.analytics.MobclickAgent;

class MemoryProgressClickListener implements View.OnClickListener {

    final CleanupToolView toolView;

    MemoryProgressClickListener(CleanupToolView toolView) {
        this.toolView = toolView;
    }

    @Override
    public void onClick(View v) {
        if (!toolView.cleaning) {
            MobclickAgent.onEvent(toolView.context, "sidebar_click_memory");
            toolView.startCleanup();
        }
    }
}
