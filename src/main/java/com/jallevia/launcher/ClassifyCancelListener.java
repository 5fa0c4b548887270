/*
 * Reacts only to the dialog being cancelled, which Android reports apart from a plain dismiss. If
 * element 0 of the shared flag array is true at that moment, a long toast says the sort is now
 * A-Z; otherwise nothing happens.
 */
package com.jallevia.launcher;

import android.content.DialogInterface;
import android.widget.Toast;

/**
 * noClassify is a one-element array so the caller can change the flag after this listener is
 * built.
 */
class ClassifyCancelListener implements DialogInterface.OnCancelListener {    ClassifyCancelListener(Launcher launcher, boolean[] flag) {
        this.launcher = launcher;
        noClassify = flag;
    }
    
    @Override
    public void onCancel(DialogInterface dialoginterface) {
        // Only tells the user about A-Z sorting when the flag was set at cancel time.
        if (noClassify[0])
            Toast.makeText(launcher, "Now it's A-Z sort.", Toast.LENGTH_LONG).show();
    }
    
    private final Launcher launcher;
    private final boolean[] noClassify;
}
