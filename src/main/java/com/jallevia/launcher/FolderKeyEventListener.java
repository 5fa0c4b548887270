/*
 * Key listener for folder views that passes every key event to FocusHelper.handleFolderKeyEvent
 * and returns its result.
 */
package com.jallevia.launcher;

import android.view.KeyEvent;
import android.view.View;

class FolderKeyEventListener implements View.OnKeyListener {
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        return FocusHelper.handleFolderKeyEvent(v, keyCode, event);
    }
}
