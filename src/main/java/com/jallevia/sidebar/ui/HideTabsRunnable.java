/*
 * Restores full opacity on a scroll view and hides the first three tab views of a sidebar panel,
 * as a task that can be posted to run later.
 */
package com.jallevia.sidebar.ui;

import android.widget.HorizontalScrollView;

class HideTabsRunnable implements Runnable
{
    final HorizontalScrollView scrollView;
    final SidebarView tabPanel;

    @Override
    public void run()
    {
        scrollView.setAlpha(1.0F);
        // 8 is View.GONE, so these tabs also give up their layout space; tabViews needs at least
        // three entries.
        tabPanel.tabViews[0].setVisibility(8);
        tabPanel.tabViews[1].setVisibility(8);
        tabPanel.tabViews[2].setVisibility(8);
    }

    HideTabsRunnable(SidebarView sidebarview, HorizontalScrollView horizontalscrollview)
    {
        tabPanel = sidebarview;
        scrollView = horizontalscrollview;

    }
}
