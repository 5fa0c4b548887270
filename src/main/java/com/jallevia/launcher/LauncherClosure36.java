package com.jallevia.launcher;

import android.view.View;

import f.a.a.g_2;

/**
 * Selection callback that accepts every choice and does nothing else.
 */
class LauncherClosure36 implements g_2.g_3 {    LauncherClosure36(Launcher  launcher) {
    }
    
    @Override
    public boolean onSelection(g_2  deepsaverfragment, View  view, int  i, CharSequence  charsequence) {
        // Returning true accepts the selection.
        return true;
    }
}
