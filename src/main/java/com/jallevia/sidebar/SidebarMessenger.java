package com.jallevia.sidebar;

import android.os.Handler;

/**
 * Posts a sidebar event, by its code, to a handler.
 */
public class SidebarMessenger {

    public static void send(Handler handler, int what) {
        handler.sendEmptyMessage(what);
    }
}
