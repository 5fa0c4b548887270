/*
 * Performs the same analytics report and process kill as KillLauncherProcessRunnable, but inside a
 * Runnable handed to the launcher's runOnUiThread.
 */
package com.jallevia.launcher;

import android.os.Process;

import com.umeng.analytics.MobclickAgent;

/**
 * Same kill sequence, but posted to the UI thread so it can be called from any thread.
 */
class KillLauncherOnUiThreadRunnable implements Runnable {    KillLauncherOnUiThreadRunnable(Launcher launcher) {
        this.launcher = launcher;
    }
    
    @Override
    public void run() {
        // runOnUiThread runs the inner Runnable at once when already on the UI thread, and posts
        // it to that thread otherwise.
        launcher.runOnUiThread(new Runnable() {
                
                @Override
                public void run() {
                    // Analytics is told before the kill because the process is gone right after.
                    MobclickAgent.onKillProcess(launcher);
                    Process.killProcess(Process.myPid());

                }
            });
    }
    
    private final Launcher launcher;
}
