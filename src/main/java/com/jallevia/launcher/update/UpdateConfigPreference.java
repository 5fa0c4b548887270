/*
 * Lazily created single holder of the update_data preferences.
 */
package com.jallevia.launcher.update;

import android.content.Context;
import android.content.SharedPreferences;

public class UpdateConfigPreference {
    private static UpdateConfigPreference mSelf;
    private SharedPreferences mPref;

    private UpdateConfigPreference(Context context) {
        // MODE_MULTI_PROCESS lets other processes of the app see writes to these preferences.
        mPref = context.getSharedPreferences("update_data",
                Context.MODE_MULTI_PROCESS);
    }

    public static UpdateConfigPreference getInstance(Context context) {
        // The context passed on the first call creates the instance; later contexts are ignored.
        if (mSelf == null) {
            mSelf = new UpdateConfigPreference(context);
        }
        return mSelf;
    }

    public SharedPreferences getSharedPreferences() {
        return mPref;
    }
}
