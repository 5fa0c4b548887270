/*
 * Runnable that writes to the default preferences for users AppUtil.isOldUser accepts. It stores
 * the current version code as "key_primary_version" and the current wall-clock time in
 * milliseconds as "key_current_version_install_time".
 */
package com.jallevia.launcher;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.jallevia.launcher.util.AppUtil;

/**
 * Stores the current version code and install time, but only for users that AppUtil counts as old.
 */
class SaveVersionInstallTimeRunnable implements Runnable {    SaveVersionInstallTimeRunnable(Launcher  launcher) {
        this.launcher = launcher;
    }
    
    @Override
    public void run() {
        // For any other user nothing is written, so both keys keep whatever values they had.
        if (AppUtil.isOldUser(launcher)) {
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(launcher);
            int versionCode = AppUtil.getVersionCode(launcher);
            // commit() writes synchronously, so the values are on disk before run() returns.
            sharedPreferences.edit().putInt("key_primary_version", versionCode).putLong("key_current_version_install_time", System.currentTimeMillis()).commit();
        }
    }
    
    private final Launcher launcher;
}
