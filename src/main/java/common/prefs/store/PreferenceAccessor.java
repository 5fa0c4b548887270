/*
 * Hands out a single accessor bound to the application context. It reads each file through
 * Context.getSharedPreferences and writes through one cached Editor per file name. Because editors
 * are kept in a map keyed by name, commit(name) and commit() reach the same editors the puts used.
 * Reads never touch the editors and always see values already applied.
 */
package common.prefs.store;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Reads and writes values in a named SharedPreferences file. Every put is applied at once; commit
 * writes a file's pending values to disk before it returns. The default file is the one that
 * PreferenceManager.getDefaultSharedPreferences uses, which SettingData reads.
 */
public class PreferenceAccessor {

    /**
     * Shared by all callers and replaced only when a different application context arrives.
     */
    private static PreferenceAccessor sInstance;

    private final Context mContext;
    private final Map<String, SharedPreferences.Editor> mEditors = new HashMap<String, SharedPreferences.Editor>();

    private PreferenceAccessor(Context context) {
        mContext = context;
    }

    public static synchronized PreferenceAccessor getInstance(Context context) {
        // The application context outlives any activity, so holding it does not keep a screen
        // alive. A context without one is used as given.
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // Compared by identity, so the instance is rebuilt only when the application context
        // object differs.
        if (sInstance == null || sInstance.mContext != app) {
            sInstance = new PreferenceAccessor(app);
        }
        return sInstance;
    }

    /**
     * The name of the default preferences file: the package name followed by "_preferences".
     */
    public static String getDefaultPrefName(Context context) {
        // For example, package "a.b" gives "a.b_preferences".
        return context.getPackageName() + "_preferences";
    }

    private SharedPreferences prefs(String prefName) {
        return mContext.getSharedPreferences(prefName, Context.MODE_PRIVATE);
    }

    /**
     * Synchronized so that two threads asking for a new file at once still end up sharing one
     * editor.
     */
    private synchronized SharedPreferences.Editor editor(String prefName) {
        SharedPreferences.Editor editor = mEditors.get(prefName);
        if (editor == null) {
            editor = prefs(prefName).edit();
            mEditors.put(prefName, editor);
        }
        return editor;
    }

    public void putBoolean(String prefName, String key, boolean value) {
        // apply updates memory now and writes to disk in the background without reporting failure.
        editor(prefName).putBoolean(key, value).apply();
    }

    public void putInt(String prefName, String key, int value) {
        editor(prefName).putInt(key, value).apply();
    }

    public void putLong(String prefName, String key, long value) {
        editor(prefName).putLong(key, value).apply();
    }

    public void putFloat(String prefName, String key, float value) {
        editor(prefName).putFloat(key, value).apply();
    }

    public void putString(String prefName, String key, String value) {
        editor(prefName).putString(key, value).apply();
    }

    public void putStringSet(String prefName, String key, Set<String> value) {
        editor(prefName).putStringSet(key, value).apply();
    }

    public boolean getBoolean(String prefName, String key, boolean defValue) {
        return prefs(prefName).getBoolean(key, defValue);
    }

    public int getInt(String prefName, String key, int defValue) {
        return prefs(prefName).getInt(key, defValue);
    }

    public long getLong(String prefName, String key, long defValue) {
        return prefs(prefName).getLong(key, defValue);
    }

    public float getFloat(String prefName, String key, float defValue) {
        return prefs(prefName).getFloat(key, defValue);
    }

    public String getString(String prefName, String key, String defValue) {
        return prefs(prefName).getString(key, defValue);
    }

    /**
     * The default is the string resource defValueRes.
     */
    public String getString(String prefName, String key, int defValueRes) {
        // The resource string is looked up on every call, even when the key is stored.
        return prefs(prefName).getString(key, mContext.getString(defValueRes));
    }

    /**
     * A copy of the stored set (empty when none), which the caller may change and put back.
     */
    public Set<String> getStringSet(String prefName, String key) {
        // The set SharedPreferences returns must not be modified, hence the copy.
        return new HashSet<String>(prefs(prefName).getStringSet(key, new HashSet<String>()));
    }

    /**
     * Writes the file's values to disk before returning.
     */
    public boolean commit(String prefName) {
        // commit blocks until the write finishes and returns false if it failed.
        return editor(prefName).commit();
    }

    /**
     * Commits every file written through this accessor.
     */
    public synchronized void commit() {
        // Goes over every file used through this accessor in no fixed order, discarding the
        // individual results.
        for (SharedPreferences.Editor editor : mEditors.values()) {
            editor.commit();
        }
    }
}
