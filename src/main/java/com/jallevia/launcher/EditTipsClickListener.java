/*
 * Opens a dialog titled and worded from the overview tips strings, with a single got-it button
 * that closes it.
 */
package com.jallevia.launcher;

import android.view.View;

import com.model.x.launcher.R;
import com.jallevia.launcher.dialog.MaterialDialog;

/**
 * Shows the edit-mode tips dialog; a new dialog is built on every click.
 */
class EditTipsClickListener implements View.OnClickListener {    EditTipsClickListener(Launcher launcher) {
        this.launcher = launcher;
    }
    
    @Override
    public void onClick(View view) {
        MaterialDialog materialdialog = new MaterialDialog(launcher);
        materialdialog.setTitle(R.string.overview_tips_title);
        materialdialog.setMessage(R.string.overview_tips_content);
        // The got-it button only dismisses; the dialog is captured from the enclosing method.
        materialdialog.setPositiveButton(R.string.got_it, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    materialdialog.dismiss();

                }
            });
        // Each tap builds and shows a new dialog, so nothing here prevents two dialogs from being
        // open at once after two taps.
        materialdialog.show();
    }

    private final Launcher launcher;
}
