/*
 * Result callback that posts the closing of the apply dialog to the main thread, because
 * dismissing a dialog is UI work.
 */
package com.welrovan.theme.store;

import com.midelor.util.ResultCallback;

/**
 * Called on a pool thread once the theme's wallpaper is set; closes the apply dialog on the main
 * thread.
 */
class ThemeApplyBackListener implements ResultCallback {
    final ThemeApplyActivity activity;

    ThemeApplyBackListener(ThemeApplyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void back(String str, int i) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The posted code can run after the activity has started finishing; in that case
                // it leaves the dialog alone.
                if (!activity.isFinishing()) {
                    activity.dismissApplyDialog();
                }
            }
        });
    }
}
