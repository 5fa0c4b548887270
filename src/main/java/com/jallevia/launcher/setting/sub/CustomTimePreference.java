/*
 * Keeps the text given to setTime and shows it as the summary; nothing here stores it, so getTime
 * returns null until setTime is first called.
 */
package com.jallevia.launcher.setting.sub;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;

/** A row that shows a time of day, "H:mm", as its summary; its click listener picks the time. */
public class CustomTimePreference extends Preference {
    private String mTime;

    public CustomTimePreference(Context context) {
        super(context);
    }

    public CustomTimePreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTime(String time) {
        mTime = time;
        setSummary(time);
    }

    public String getTime() {
        return mTime;
    }
}
