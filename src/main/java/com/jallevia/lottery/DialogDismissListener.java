/*
 * When the result dialog closes, restarts the idle go-button pulse five seconds later, clearing
 * any pending run first so only one is queued.
 */
package com.jallevia.lottery;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnDismissListener {
    private final LotteryActivity activity;

    DialogDismissListener(LotteryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        activity.handler.removeCallbacks(activity.idleRunnable);
        activity.handler.postDelayed(activity.idleRunnable, 5000L);
    }
}
