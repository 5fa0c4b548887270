/*
 * The given launcher is the context passed to MobclickAgent.onKillProcess, and Process.myPid()
 * makes the kill hit this app's own process.
 */
package com.jallevia.launcher;

import android.os.Process;

import com.umeng.analytics.MobclickAgent;

/**
 * Reports the kill to analytics first, then ends the current process; nothing after this runs.
 */
class KillLauncherProcessRunnable implements Runnable {    KillLauncherProcessRunnable(Launcher launcher) {
        this.launcher = launcher;
    }
    
    @Override
    public void run() {
        MobclickAgent.onKillProcess(launcher);
        Process.killProcess(Process.myPid());
    }

    private final Launcher launcher;
}
