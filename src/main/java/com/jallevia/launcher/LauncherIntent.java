/*
 * Holds the action string that settings broadcast when the drawer layout changes; a receiver must
 * match this exact value.
 */
package com.jallevia.launcher;

/** Broadcasts the settings send to the launcher. */
public class LauncherIntent {
    public static class Action {
        /** The drawer's settings changed: the drawer lays its apps out again. */
        public static final String ACTION_CHANGE_APPS_DRAWER = "com.model.x.launcher.ACTION_CHANGE_APPS_DRAWER";
    }
}
