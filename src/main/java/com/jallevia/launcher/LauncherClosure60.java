package com.jallevia.launcher;

import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.jallevia.launcher.dialog.MaterialDialog;

class LauncherClosure60 implements View.OnClickListener {
    final MaterialDialog dialog;
    final Launcher launcher;

    LauncherClosure60(final Launcher launcher, final MaterialDialog dialog) {
        this.launcher = launcher;
        this.dialog = dialog;
    }

    /**
     * Cancel only logs the event and closes the dialog; no setting is changed.
     */
    public void onClick(final View view) {
        MobclickAgent.onEvent(this.launcher.getApplicationContext(), "click_desktop_search_cancel");
        this.dialog.dismiss();
    }
}
