/*
 * Click handler for the background-free mic icon that starts voice search directly, without the
 * haptic tap that VoiceClickListener gives.
 */
package com.jallevia.widget.search;

import android.view.View;

class VoiceButtonClickListener implements View.OnClickListener {

    final SearchWidgetView searchBarView;

    VoiceButtonClickListener(SearchWidgetView searchBarView) {
        this.searchBarView = searchBarView;
    }

    @Override
    public void onClick(View view) {
        searchBarView.startVoiceSearch();
    }
}
