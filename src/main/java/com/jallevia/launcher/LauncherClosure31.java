package com.jallevia.launcher;

import android.view.View;

import com.jallevia.launcher.dialog.MaterialDialog;

/**
 * Only the dialog is kept; the launcher argument is not used.
 */
class LauncherClosure31 implements View.OnClickListener {    LauncherClosure31(Launcher  launcher, MaterialDialog  materialdialog) {
        dialog = materialdialog;
    }
    
    @Override
    public void onClick(View view) {
        // Closes the dialog and does nothing else.
        dialog.dismiss();
    }
    
    private final MaterialDialog dialog;
}
