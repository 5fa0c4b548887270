/*
 * Opens the app picker with a folder's title as its heading and sends that title back with the
 * picked apps, so the caller knows which folder they belong to.
 */
package com.jallevia.launcher;

import android.content.Intent;
import android.os.Bundle;

/**
 * Picks the apps of a new drawer folder; the folder's title, given under FOLDER_KEY, titles the
 * picker and comes back with the apps.
 */
public class AppAndShortcutPickActivity extends ChoseAppsActivity {
    public static final String FOLDER_KEY = "folder_key";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the title is already in the intent when the base activity's
        // onCreate runs.
        getIntent().putExtra("extra_title", getIntent().getStringExtra(FOLDER_KEY));
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onPicked(Intent result) {
        result.putExtra(FOLDER_KEY, getIntent().getStringExtra(FOLDER_KEY));
    }
}
