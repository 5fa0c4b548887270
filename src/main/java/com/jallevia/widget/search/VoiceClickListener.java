/*
 * Click handler for the regular bar's voice button: it gives a virtual-key haptic tap, then runs
 * the widget's voice search with its package-targeted first attempt and fallback.
 */
package com.jallevia.widget.search;

import android.view.HapticFeedbackConstants;
import android.view.View;

class VoiceClickListener implements View.OnClickListener {

    final SearchWidgetView searchBarView;

    VoiceClickListener(SearchWidgetView searchBarView) {
        this.searchBarView = searchBarView;
    }

    @Override
    public void onClick(View view) {
        view.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
        searchBarView.startVoiceSearch();
    }
}
