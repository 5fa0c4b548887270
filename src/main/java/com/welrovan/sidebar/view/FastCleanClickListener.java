/*
 * Click handler that starts a memory cleanup on the given CleanupToolView and logs an analytics
 * event, ignoring clicks while that view reports a cleanup in progress.
 */
package com.welrovan.sidebar.view;

import android.view.View;

import com.umeng.analytics.MobclickAgent;

/**
 * 点击后在未清理时触发快捷清理。
 */
class FastCleanClickListener implements View.OnClickListener {

    final CleanupToolView toolView;

    FastCleanClickListener(CleanupToolView toolView) {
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
