/*
 * Forwards key events on icons to FocusHelper.handleIconKeyEvent and returns its handled result.
 */
package com.jallevia.launcher;

import android.view.KeyEvent;
import android.view.View;

class IconKeyEventListener implements View.OnKeyListener {
    /**
     * {@inheritDoc}
     */
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        return FocusHelper.handleIconKeyEvent(v, keyCode, event);
    }
}
