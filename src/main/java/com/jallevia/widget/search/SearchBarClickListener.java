/*
 * Plain click handler for the background-free logo that starts the launcher search with the
 * widget's own context, without haptic feedback.
 */
package com.jallevia.widget.search;

import android.view.View;

class SearchBarClickListener implements View.OnClickListener {

    final SearchWidgetView searchBarView;

    SearchBarClickListener(SearchWidgetView searchBarView) {
        this.searchBarView = searchBarView;
    }

    @Override
    public void onClick(View view) {
        SearchWidgetView.startSearch(searchBarView,searchBarView.context);
    }
}
