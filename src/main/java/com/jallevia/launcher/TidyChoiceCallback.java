/*
 * Single-choice list callback that keeps no state and ignores the launcher passed to its
 * constructor.
 */
package com.jallevia.launcher;

import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;

/**
 * Selection callback that accepts every choice and does nothing else.
 */
class TidyChoiceCallback implements MaterialDialog.ListCallbackSingleChoice {    TidyChoiceCallback(Launcher  launcher) {
    }
    
    @Override
    public boolean onSelection(MaterialDialog  deepsaverfragment, View  view, int  i, CharSequence  charsequence) {
        // Returning true accepts the selection.
        return true;
    }
}
