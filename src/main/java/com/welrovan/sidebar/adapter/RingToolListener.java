/*
 * Click handler for the sidebar's ring row. It logs the shared tools-click event, opens the clock
 * through BubbleTextView, and then logs a second event tagged "ring".
 */
package com.welrovan.sidebar.adapter;

import android.view.View;

import com.welrovan.sidebar.BubbleTextView;
import com.umeng.analytics.MobclickAgent;

class RingToolListener implements View.OnClickListener {
    final ToolsAdapter adapter;

    RingToolListener(ToolsAdapter toolsAdapter) {
        this.adapter = toolsAdapter;
    }

    @Override
    public void onClick(View v) {
        MobclickAgent.onEvent(this.adapter.context, "sidebar_click_tools");
        BubbleTextView.openClock(this.adapter.context);
        app.util3.SizeFormatter.trackEventWithType(this.adapter.context, "new_click_sidebar_tools_bar_para", "ring");
    }
}
