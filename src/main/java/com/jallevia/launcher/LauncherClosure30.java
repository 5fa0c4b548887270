package com.jallevia.launcher;

import f.a.a.g_2;

/**
 * Three-button dialog: negative and positive each run one tidy action and close the folder;
 * neutral just dismisses.
 */
class LauncherClosure30 extends g_2.b {    LauncherClosure30(Launcher launcher) {
        this.launcher = launcher;
    }
    
    @Override
    public void onNegative(g_2 deepsaverfragment) {
        Launcher._access$3700(launcher);
        launcher.closeFolder();
        deepsaverfragment.dismiss();
    }
    
    @Override
    public void onNeutral(g_2 deepsaverfragment) {
        deepsaverfragment.dismiss();
    }
    
    @Override
    public void onPositive(g_2 deepsaverfragment) {
        Launcher._access$3600(launcher);
        launcher.closeFolder();
        deepsaverfragment.dismiss();
    }
    
    private final Launcher launcher;
}
