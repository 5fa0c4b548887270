/*
 * Keeps a most-recent-first list of launched components in private SharedPreferences as one
 * semicolon-joined string. recordLaunch reads the list with getRecentComponents, moves the
 * component to the front, trims the list and writes it back asynchronously with apply().
 */
package com.jallevia.launcher;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;

import java.util.ArrayList;

/**
 * Remembers the apps the user started from the launcher, the latest first, for the recent apps
 * of the search page.
 */
public class Stats {
    private static final String PREFS = "com.model.x.launcher.stats";
    private static final String KEY_RECENT = "recent_launches";
    /**
     * At most ten entries are kept, and older ones drop off the end.
     */
    private static final int MAX_RECENT = 10;

    private final SharedPreferences mPrefs;

    public Stats(Context context) {
        mPrefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** Puts the started app first in the recent list. */
    public void recordLaunch(View v, Intent intent, ItemInfo info) {
        ComponentName component = intent.getComponent();
        // Launches without an explicit component, such as package-only intents, are not recorded.
        if (component == null) {
            return;
        }
        String flat = component.flattenToString();
        ArrayList<String> recent = getRecentComponents();
        // Removing first avoids duplicates. For example, launching B with the list [A,B,C] gives
        // [B,A,C].
        recent.remove(flat);
        recent.add(0, flat);
        while (recent.size() > MAX_RECENT) {
            recent.remove(recent.size() - 1);
        }
        mPrefs.edit().putString(KEY_RECENT, TextUtils.join(";", recent)).apply();
    }

    /** The started apps, flattened, the latest first. */
    public ArrayList<String> getRecentComponents() {
        ArrayList<String> recent = new ArrayList<String>();
        // A missing key yields an empty string, whose split gives one empty entry that the isEmpty
        // check drops.
        String stored = mPrefs.getString(KEY_RECENT, "");
        for (String flat : stored.split(";")) {
            if (!flat.isEmpty()) {
                recent.add(flat);
            }
        }
        return recent;
    }
}
