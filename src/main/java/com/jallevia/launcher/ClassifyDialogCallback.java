/*
 * Connects a library MaterialDialog to the launcher through MaterialDialog.ButtonCallback. It
 * keeps the launcher it was given, and no button leaves the dialog open, because every handler
 * ends by calling dismiss.
 */
package com.jallevia.launcher;

import com.afollestad.materialdialogs.MaterialDialog;

/**
 * Three-button dialog: negative and positive each run one tidy action and close the folder;
 * neutral just dismisses.
 */
class ClassifyDialogCallback extends MaterialDialog.ButtonCallback {    ClassifyDialogCallback(Launcher launcher) {
        this.launcher = launcher;
    }
    
    @Override
    public void onNegative(MaterialDialog deepsaverfragment) {
        launcher.tidyByAZ();
        launcher.closeFolder();
        deepsaverfragment.dismiss();
    }
    
    @Override
    public void onNeutral(MaterialDialog deepsaverfragment) {
        deepsaverfragment.dismiss();
    }
    
    @Override
    public void onPositive(MaterialDialog deepsaverfragment) {
        launcher.tidyByClassify();
        launcher.closeFolder();
        deepsaverfragment.dismiss();
    }
    
    private final Launcher launcher;
}
