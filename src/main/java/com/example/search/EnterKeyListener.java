/*
 * Runs the activity's search when the Enter key goes down in the attached view.
 */
package com.example.search;

import android.view.KeyEvent;
import android.view.View;

class EnterKeyListener implements View.OnKeyListener {
    final SearchActivity activity;

    EnterKeyListener(SearchActivity activity){
        this.activity = activity;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
            activity.startSearch();
        }
        // Returning false leaves the key to default handling. The up event of the same press fails
        // the ACTION_DOWN test, so one press searches once.
        return false;
    }
}
