/*
 * Only reports a search_SE_toolbar event to the MobclickAgent analytics library when the toolbar
 * is clicked, using the activity's context field.
 */
package com.example.search;

import android.view.View;

import com.umeng.analytics.MobclickAgent;

class ToolbarClickListener implements View.OnClickListener {
    final SearchActivity activity;

    ToolbarClickListener(SearchActivity activity){
        this.activity = activity;

    }

    @Override
    public void onClick(View view) {
        MobclickAgent.onEvent(activity.context,"search_SE_toolbar");
    }
}
