/*
 * Opens the clicked top-site tile's URL in a browser through SearchHelper, then logs a
 * search_homepage_websites analytics event.
 */
package com.example.search;

import android.view.View;

import com.example.search.adapter.TopSitesAdapter;
import com.example.search.utils.SearchHelper;
import com.umeng.analytics.MobclickAgent;

class WebsiteClickListener implements TopSitesAdapter.OnItemClickListener {
    final SearchActivity activity;

    WebsiteClickListener(SearchActivity activity){
        this.activity = activity;
    }

    @Override
    public void onItemClick(View view, int position) {
        // position indexes activity.topSites directly, so the adapter and that list must hold the
        // same items in the same order.
        String url = activity.topSites.get(position).getUrl();
        SearchHelper.openInBrowser(activity, url);
        MobclickAgent.onEvent(activity.context,"search_homepage_websites");
    }
}
