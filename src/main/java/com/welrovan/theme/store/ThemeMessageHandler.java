/*
 * Handler that ignores its constructor argument and passes each message straight to the base
 * Handler.
 */
package com.welrovan.theme.store;

import android.os.Handler;
import android.os.Message;

class ThemeMessageHandler extends Handler {

    ThemeMessageHandler(MineThemeView mtvObject) {
    }
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
    }
}
