/*
 * A Handler with no message logic of its own: the activity only posts delayed runnables to it and
 * clears them on destroy.
 */
package com.jallevia.widget.clock;

import android.os.Handler;
import android.os.Message;

class ClockSettingHandler extends Handler
{
    ClockSettingHandler(ClockSettingActivity activity) {
        super();
    }

    @Override
    public void handleMessage(Message message)
    {
        super.handleMessage(message);
    }

}
