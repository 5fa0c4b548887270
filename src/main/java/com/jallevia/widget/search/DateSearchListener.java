/*
 * Ripple-completion handler attached to both date areas of the widget; it behaves like the search
 * button's handler, giving a haptic tap after the ripple ends and then starting the launcher
 * search.
 */
package com.jallevia.widget.search;

import android.content.Context;
import android.view.HapticFeedbackConstants;

import com.andexert.library.RippleView;

class DateSearchListener implements RippleView.OnRippleCompleteListener {

    final SearchWidgetView searchBarView;
    final Context context;

    DateSearchListener(SearchWidgetView searchBarView,Context context) {
        this.searchBarView = searchBarView;
        this.context = context;
    }

    @Override
    public void onComplete(RippleView rippleView) {
        rippleView.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
        SearchWidgetView.startSearch(searchBarView,context);
    }
}
