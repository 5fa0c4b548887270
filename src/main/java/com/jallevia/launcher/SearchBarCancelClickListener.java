/*
 * Cancel-button handler of the search bar dialog, the counterpart of RemoveSearchBarClickListener.
 * It keeps the dialog it closes and the launcher whose application context logs the event.
 */
package com.jallevia.launcher;

import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.jallevia.launcher.dialog.MaterialDialog;

class SearchBarCancelClickListener implements View.OnClickListener {
    /**
     * The dialog this button belongs to, dismissed on every click.
     */
    final MaterialDialog dialog;
    final Launcher launcher;

    SearchBarCancelClickListener(final Launcher launcher, final MaterialDialog dialog) {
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
