/*
 * Closes the sort screen without writing anything; pending changes stay only in the activity's
 * lists.
 */
package com.jallevia.draggablegridviewpager;

import android.view.View;

class CancelClickListener implements View.OnClickListener {

    final DraggableGridViewPagerTestActivity activity;

    CancelClickListener(DraggableGridViewPagerTestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
