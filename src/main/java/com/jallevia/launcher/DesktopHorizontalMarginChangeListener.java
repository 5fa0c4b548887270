/*
 * Change handler for the desktop horizontal margin list. It reports the change, looks up the
 * display text for the new index in pref_desktop_margin_entries, sets that text as the
 * preference's summary, and accepts the value.
 */
package com.jallevia.launcher;

import android.preference.Preference;

import com.model.x.launcher.R;
import com.jallevia.launcher.setting.sub.IconListPreference;

/**
 * Shows the chosen horizontal margin entry as the summary.
 */
class DesktopHorizontalMarginChangeListener implements Preference.OnPreferenceChangeListener {
    final LauncherSetting launcherSetting;
    /**
     * List preference whose summary is rewritten; it is passed in at construction rather than read
     * from the activity.
     */
    final IconListPreference pref_desktop_horizontal_margin;
    
    DesktopHorizontalMarginChangeListener(final LauncherSetting launcherSetting, final IconListPreference pref_desktop_horizontal_margin) {
        this.launcherSetting = launcherSetting;
        this.pref_desktop_horizontal_margin = pref_desktop_horizontal_margin;
    }
    
    @Override
    public boolean onPreferenceChange(final Preference preference, final Object o) {
        LauncherSetting.GAOnPreferenceChange(preference, o);
        // The new value must be a decimal string that indexes pref_desktop_margin_entries. For
        // example, "2" selects the third entry. A non-numeric value throws NumberFormatException,
        // and an index past the end throws ArrayIndexOutOfBoundsException.
        this.pref_desktop_horizontal_margin.setSummary(this.launcherSetting.getResources().getStringArray(R.array.pref_desktop_margin_entries)[Integer.parseInt((String)o)]);
        // True lets the preference store the new index.
        return true;
    }
}
