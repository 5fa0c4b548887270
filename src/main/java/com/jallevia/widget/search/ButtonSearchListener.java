/*
 * Ripple-completion handler for the search button: once the ripple animation ends, it gives a
 * virtual-key haptic tap and then starts the launcher search through the shared static
 * SearchWidgetView.startSearch.
 */
package com.jallevia.widget.search;

import android.content.Context;
import android.view.HapticFeedbackConstants;

import com.andexert.library.RippleView;

class ButtonSearchListener implements RippleView.OnRippleCompleteListener{

    final SearchWidgetView searchBarView;
    final Context context;

    ButtonSearchListener(SearchWidgetView searchBarView,Context context) {
        this.searchBarView = searchBarView;
        this.context = context;
    }

    @Override
    public void onComplete(RippleView rippleView) {
        rippleView.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
        SearchWidgetView.startSearch(searchBarView,context);
    }
}
