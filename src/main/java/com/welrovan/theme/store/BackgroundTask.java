/*
 * Steps the alpha by 0.01 every 4 ms between 1 and 0.7, clamping the last step so the loop ends
 * exactly at the target. That makes about 30 messages over roughly 120 ms, and the sleeps block
 * whichever thread runs the task for that time.
 */
package com.welrovan.theme.store;

import android.os.Message;

/**
 * Fades the store window's alpha while the filter popup is up: down to 0.7 when it opens, back
 * to 1 when it closes, in small steps sent to the activity's alpha handler. The window is the
 * store host's, so a theme page opened on its own is left as it is.
 */
class BackgroundTask implements Runnable {
    final NewThemeTabActivity activity;
    final boolean darken;

    BackgroundTask(NewThemeTabActivity activity, boolean darken) {
        this.activity = activity;
        this.darken = darken;
    }

    @Override
    public void run() {
        if (activity.getParent() == null) {
            // Without a parent activity no message is sent at all.
            return;
        }
        float alpha = darken ? 1f : 0.7f;
        float target = darken ? 0.7f : 1f;
        float step = darken ? -0.01f : 0.01f;
        while (darken ? alpha > target : alpha < target) {
            try {
                Thread.sleep(4);
            } catch (InterruptedException e) {
                // An interrupt ends the fade at the last alpha sent.
                return;
            }
            alpha = darken ? Math.max(target, alpha + step) : Math.min(target, alpha + step);
            Message msg = activity.alphaHandler.obtainMessage(1, Float.valueOf(alpha));
            activity.alphaHandler.sendMessage(msg);
        }
    }
}
