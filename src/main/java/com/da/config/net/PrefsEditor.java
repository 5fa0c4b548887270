/*
 * Batches SharedPreferences edits per preferences file and commits them on a dedicated
 * HandlerThread. One shared instance from getInstance caches a SharedPreferences and an Editor for
 * each file name. put and remove calls stage changes on that cached editor, and commitInBackground
 * or putValueAsync posts a commit to the thread, where commits run one at a time in posting order.
 */
package com.da.config.net;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import java.util.HashMap;
import java.util.Set;

public class PrefsEditor {
    private Context appContext;
    private HashMap<String, Integer> commitCounts;
    /**
     * One editor per file name, kept after commit, so later edits to the same file reuse it and a
     * commit writes everything staged since the last one.
     */
    private HashMap<String, SharedPreferences.Editor> editors;
    private Handler handler;
    private HashMap<String, SharedPreferences> pms;
    private HandlerThread thread;

    private static class WorkHandler extends Handler {
        WorkHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
        }
    }

    private PrefsEditor(Context context) {
        this.thread = new HandlerThread("prefs_thread");
        this.pms = new HashMap<>();
        this.editors = new HashMap<>();
        this.commitCounts = new HashMap<>();
        // Only the application context is kept, so the long-lived instance holds no activity.
        this.appContext = context.getApplicationContext();
        // The thread is started before its looper is fetched, since getLooper returns null for a
        // thread that has not started.
        this.thread.start();
        this.handler = new WorkHandler(this.thread.getLooper());
    }

    private SharedPreferences.Editor getEditor(String str) {
        SharedPreferences.Editor editor = this.editors.get(str);
        if (editor == null) {
            SharedPreferences sharedPreferences = this.pms.get(str);
            if (sharedPreferences == null) {
                sharedPreferences = this.appContext.getSharedPreferences(str, 0);
                this.pms.put(str, sharedPreferences);
            }
            editor = sharedPreferences.edit();
            this.editors.put(str, editor);
        }
        return editor;
    }

    private static PrefsEditor instance;

    /**
     * Created on the first call and reused after; context arguments to later calls are ignored.
     */
    public static PrefsEditor getInstance(Context context) {
        if (instance == null) {
            instance = new PrefsEditor(context);
        }
        return instance;
    }

    public void commitInBackground(final String str) {
        // The editor is captured now, on the calling thread; the commit itself runs later on
        // prefs_thread.
        final SharedPreferences.Editor editor = getEditor(str);
        this.handler.post(new Runnable() {
            @Override
            public void run() {
                editor.commit();
            }
        });
    }

    public PrefsEditor remove(String str, String str2) {
        getEditor(str).remove(str2);
        return this;
    }

    /**
     * The int is boxed to an Integer, so it is staged with putInt; nothing is written until a
     * commit.
     */
    @SuppressWarnings("unchecked")
    public PrefsEditor putValue(String dbName, String key, int i) {
        SharedPreferences.Editor editor = getEditor(dbName);
        Object value = i;
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Set) {
            editor.putStringSet(key, (Set<String>) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        }
        return this;
    }

    /**
     * Stages the int under key2 in file key, then posts a CommitTask so the write reaches disk on
     * prefs_thread.
     */
    @SuppressWarnings("unchecked")
    public void putValueAsync(final String key, final String key2, final int i) {
        final SharedPreferences.Editor editor = getEditor(key);
        this.commitCounts.put(key, 0);
        Object value = i;
        if (value instanceof Integer) {
            editor.putInt(key2, (Integer) value);
        } else {
            if (value instanceof String) {
                editor.putString(key2, (String) value);
            } else {
                if (value instanceof Long) {
                    editor.putLong(key2, (Long) value);
                } else {
                    if (value instanceof Float) {
                        editor.putFloat(key2, (Float) value);
                    } else {
                        if (value instanceof Set) {
                            editor.putStringSet(key2, (Set<String>) value);
                        } else {
                            if (value instanceof Boolean) {
                                editor.putBoolean(key2, (Boolean) value);
                            }
                        }
                    }
                }
            }
        }
        this.handler.post(new CommitTask(this, key2, editor));
    }
}
