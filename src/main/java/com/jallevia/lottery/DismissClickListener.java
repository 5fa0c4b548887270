/*
 * Closes the result dialog from its dismiss button, which in turn triggers DialogDismissListener;
 * taps while the dialog is hidden do nothing.
 */
package com.jallevia.lottery;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
    private final LotteryActivity activity;

    DismissClickListener(LotteryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.resultDialog.isShowing()) {
            activity.resultDialog.dismiss();
        }
    }
}
