/*
 * Hides the soft keyboard of the activity's window when a press begins on the view this listener
 * is attached to.
 */
package com.example.feedback_client;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 触摸消息列表时收起键盘
 */
class ListTouchListener implements View.OnTouchListener {
    final MainActivity activity;

    ListTouchListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
        // Returning false leaves the event unconsumed, so the list still scrolls and handles
        // clicks as usual.
        return false;
    }
}
