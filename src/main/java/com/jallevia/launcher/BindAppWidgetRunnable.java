/*
 * Holds a launcher and one LauncherAppWidgetInfo and, when run, hands that item to the launcher's
 * bindAppWidget; it can be posted and run later.
 */
package com.jallevia.launcher;

/**
 * Runnable that binds one app widget item to the launcher when it runs.
 */
class BindAppWidgetRunnable implements Runnable {    BindAppWidgetRunnable(Launcher  launcher, LauncherAppWidgetInfo  launcherappwidgetinfo) {
        this.launcher = launcher;
        item = launcherappwidgetinfo;
    }
    
    @Override
    public void run() {
        launcher.bindAppWidget(item);
    }
    
    private final Launcher launcher;
    private final LauncherAppWidgetInfo item;
}
