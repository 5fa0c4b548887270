/*
 * Runnable that commits a SharedPreferences editor when run, used by PrefsEditor to move the write
 * onto its handler thread.
 */
package com.da.config.net;

import android.content.SharedPreferences;

class CommitTask implements Runnable {


    final SharedPreferences.Editor editor;

    CommitTask(PrefsEditor prefsEditor, String key, SharedPreferences.Editor editor) {
        this.editor = editor;
    }

    @Override
    public void run() {
        this.editor.commit();
    }
}
