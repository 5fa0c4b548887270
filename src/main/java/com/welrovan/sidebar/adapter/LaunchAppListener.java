/*
 * Starts the app behind a sidebar tool entry. It builds an explicit launcher MAIN intent from the
 * item's packageName and className and starts it through the adapter's context. ToolsAdapter uses
 * this listener for every row after the five fixed tools, and it logs the same click event as
 * those tools.
 */
package com.welrovan.sidebar.adapter;

import android.content.ComponentName;
import android.content.Intent;
import android.view.View;

import com.welrovan.sidebar.BubbleTextView;
import com.umeng.analytics.MobclickAgent;

class LaunchAppListener implements View.OnClickListener {
    final ToolsAdapter adapter;
    final BubbleTextView item;

    LaunchAppListener(ToolsAdapter toolsAdapter, BubbleTextView bubbleTextView) {
        this.adapter = toolsAdapter;
        this.item = bubbleTextView;
    }

    @Override
    public void onClick(View v) {
        MobclickAgent.onEvent(this.adapter.context, "sidebar_click_tools");
        Intent intent = new Intent("android.intent.action.MAIN");
        intent.addCategory("android.intent.category.LAUNCHER");
        intent.setComponent(new ComponentName(this.item.packageName, this.item.className));
        intent.addFlags(268435456);
        this.adapter.context.startActivity(intent);
    }
}
