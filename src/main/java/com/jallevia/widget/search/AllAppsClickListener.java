/*
 * Click handler that opens the launcher's all-apps view when the widget's context is a Launcher;
 * with any other context the click does nothing.
 */
package com.jallevia.widget.search;

import android.view.View;

import com.jallevia.launcher.Launcher;

class AllAppsClickListener implements View.OnClickListener {

    final SearchWidgetView searchBarView;

    AllAppsClickListener(SearchWidgetView searchBarView) {
        this.searchBarView = searchBarView;
    }

    @Override
    public void onClick(View view) {
        if (searchBarView.context instanceof Launcher) {
            ((Launcher) searchBarView.context).showAllApps(true,true);
        }
    }
}
