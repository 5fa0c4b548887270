/*
 * Final guide step, run two seconds after the slide animation starts. It hides the slide images
 * and opens the search page in guide mode, both through SearchActivity.openSearch and through an
 * explicit intent carrying the guide extra. It then schedules the guide reset two seconds later
 * and records an analytics event.
 */
package com.jallevia.blurfilter;

import android.content.Intent;
import android.view.View;

import com.example.search.SearchActivity;
import com.umeng.analytics.MobclickAgent;
import com.jallevia.launcher.Launcher;

class SearchLaunchRunnable implements Runnable{

    final TeachingView view;

    SearchLaunchRunnable(TeachingView view){
        this.view = view;
    }

    @Override
    public void run() {

        if(Launcher.isShowTeachingView){
            view.slideTopView.setVisibility(View.GONE);
            view.handView.setVisibility(View.GONE);

            // guide时，打开搜索页面，之前先打开sideBar中的RecentApps
            view.launcher.setRecentAppsToSearchPage();
            SearchActivity.openSearch(view.launcher, false, false);

            Intent intent = new Intent(view.launcher, SearchActivity.class);
            intent.putExtra("GUIDE_TO_SHOW_SEARCH", true);
            view.launcher.startActivity(intent);
            view.postDelayed(view.guideResetStep, 2000);// removed in dismiss()
            MobclickAgent.onEvent(view.launcher, "desktop_click_search");
        }
    }
}
