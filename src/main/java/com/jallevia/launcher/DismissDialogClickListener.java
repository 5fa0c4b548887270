/*
 * Click handler that closes a MaterialDialog and can be attached to any view.
 */
package com.jallevia.launcher;

import android.view.View;

import com.jallevia.launcher.dialog.MaterialDialog;

/**
 * Only the dialog is kept; the launcher argument is not used.
 */
class DismissDialogClickListener implements View.OnClickListener {    DismissDialogClickListener(Launcher  launcher, MaterialDialog  materialdialog) {
        dialog = materialdialog;
    }
    
    @Override
    public void onClick(View view) {
        // Closes the dialog and does nothing else.
        dialog.dismiss();
    }
    
    /**
     * Dialog closed by every click; each further click calls dismiss again.
     */
    private final MaterialDialog dialog;
}
