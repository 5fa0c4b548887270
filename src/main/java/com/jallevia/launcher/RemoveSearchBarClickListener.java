/*
 * Remove-button handler of the search bar dialog. It turns the desktop search bar setting off,
 * rebuilds the search bar and workspace, logs an analytics event and closes the dialog.
 */
package com.jallevia.launcher;

import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.jallevia.launcher.dialog.MaterialDialog;
import com.jallevia.launcher.setting.data.SettingData;

class RemoveSearchBarClickListener implements View.OnClickListener {
    final MaterialDialog dialog;
    final Launcher launcher;

    RemoveSearchBarClickListener(final Launcher launcher, final MaterialDialog dialog) {
        this.launcher = launcher;
        this.dialog = dialog;
    }

    /**
     * The setting is saved before the reset so the workspace rebuild reads the search bar as
     * hidden.
     */
    public void onClick(final View view) {
        SettingData.setShowSearchBar(this.launcher.getApplicationContext(), false);
        this.launcher.resetSearcherBarAndResetWorkspace();
        MobclickAgent.onEvent(this.launcher.getApplicationContext(), "click_desktop_search_remove");
        // The dialog closes last, after the setting, the rebuild and the event have all run on
        // this thread.
        this.dialog.dismiss();
    }
}
