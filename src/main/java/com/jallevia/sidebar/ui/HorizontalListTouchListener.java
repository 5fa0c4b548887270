/*
 * Passes every touch on the view straight to the horizontal list's gesture detector, and reports
 * the touch as consumed exactly when the detector says it handled it.
 */
package com.jallevia.sidebar.ui;

import android.view.MotionEvent;
import android.view.View;

class HorizontalListTouchListener implements View.OnTouchListener
{
    final HorizontalListView listView;

    @Override
    public boolean onTouch(View view, MotionEvent motionevent)
    {
        return listView.gestureDetector.onTouchEvent(motionevent);
    }

    HorizontalListTouchListener(HorizontalListView horizontallistview)
    {
        listView = horizontallistview;

    }
}
