/*
 * Key listener that Hotseat.setup installs on the dock; it passes every key event to FocusHelper's
 * hotseat handler, since both orientation branches make the same call and return its result.
 */
package com.jallevia.launcher;

import android.content.res.Configuration;
import android.view.KeyEvent;
import android.view.View;

class HotseatIconKeyEventListener implements View.OnKeyListener {
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        int configuration = v.getResources().getConfiguration().orientation;
        if (configuration == Configuration.ORIENTATION_LANDSCAPE) {
            return FocusHelper.handleHotseatButtonKeyEvent(v, keyCode, event);
        } else {
            return FocusHelper.handleHotseatButtonKeyEvent(v, keyCode, event);
        }
    }
}
