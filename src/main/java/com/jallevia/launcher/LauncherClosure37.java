package com.jallevia.launcher;

import com.welrovan.sidebar.StorageManageActivity;

import f.a.a.g_2;

/**
 * Positive opens the usage-access settings; negative dismisses and clears the launcher field
 * passed null.
 */
class LauncherClosure37 extends g_2.b {    LauncherClosure37(Launcher launcher) {
        this.launcher = launcher;
    }
    
    @Override
    public void onNegative(g_2 deepsaverfragment) {
        deepsaverfragment.dismiss();
        Launcher.access$4002(launcher, null);
    }
    
    @Override
    public void onPositive(g_2 deepsaverfragment) {
        StorageManageActivity.openUsageAccessSettings(launcher);
    }

    private final Launcher launcher;
}
