/*
 * Click handler for the sidebar's calculator row. It records the shared tools-click analytics
 * event, opens the calculator through BubbleTextView, and then records a second event tagged
 * "calc".
 */
package com.welrovan.sidebar.adapter;

import android.view.View;

import com.welrovan.sidebar.BubbleTextView;
import com.umeng.analytics.MobclickAgent;

class CalcToolListener implements View.OnClickListener {
    final ToolsAdapter adapter;

    CalcToolListener(ToolsAdapter toolsAdapter) {
        this.adapter = toolsAdapter;
    }

    @Override
    public void onClick(View v) {
        MobclickAgent.onEvent(this.adapter.context, "sidebar_click_tools");
        BubbleTextView.launchCalculator(this.adapter.context);
        app.util3.SizeFormatter.trackEventWithType(this.adapter.context, "new_click_sidebar_tools_bar_para", "calc");
    }
}
