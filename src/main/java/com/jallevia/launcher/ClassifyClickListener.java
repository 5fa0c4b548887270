/*
 * Click handler for a dialog from the app's own dialog package: it sorts by classification, closes
 * the open folder, then dismisses the dialog.
 */
package com.jallevia.launcher;

import android.view.View;

import com.jallevia.launcher.dialog.MaterialDialog;

/**
 * Runs the same action as the positive button of ClassifyDialogCallback from a plain dialog button.
 */
class ClassifyClickListener implements View.OnClickListener {    ClassifyClickListener(Launcher  launcher, MaterialDialog  materialdialog) {
        this.launcher = launcher;
        dialog = materialdialog;
    }
    
    @Override
    public void onClick(View view) {
        // Tidying comes before closing the folder and dismissing, the same order the callback
        // uses.
        launcher.tidyByClassify();
        launcher.closeFolder();
        dialog.dismiss();
    }
    
    private final MaterialDialog dialog;
    private final Launcher launcher;
}
