/*
 * Handles the time chosen in a TimePickerDialog. It formats the time, stores it under
 * pref_protection_end_time and shows it on the activity's endTimeSwitch row. It calls applyModeOn
 * only when pref_protection_timing is true, which it is not when unset.
 */
package com.welrovan.sidebar;

import android.app.TimePickerDialog;
import android.preference.PreferenceManager;
import android.widget.TimePicker;

import java.util.Locale;

/**
 * Saves the time picked for turning eye protection off, shows it in its row and, with the
 * schedule on, applies the new schedule at once.
 */
class EndTimeListener implements TimePickerDialog.OnTimeSetListener {
    final EyeProtectionActivity activity;

    EndTimeListener(EyeProtectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        // Stored as "H:mm", e.g. 7:05, the form the schedule parses.
        String time = String.format(Locale.US, "%d:%02d", hourOfDay, minute);
        // commit finishes the write before returning, ahead of the timing check below.
        PreferenceManager.getDefaultSharedPreferences(activity).edit()
                .putString("pref_protection_end_time", time).commit();
        activity.endTimeSwitch.setTime(time);
        if (PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("pref_protection_timing", false)) {
            EyeProtectionActivity.applyModeOn(activity);
        }
    }
}
