/*
 * Change handler for the desktop vertical margin list. It reports the change, sets
 * pref_desktop_vertical_margin's summary to the entry at the new index, and accepts the value.
 */
package com.jallevia.launcher;

import android.preference.Preference;

import com.model.x.launcher.R;
import com.jallevia.launcher.setting.sub.IconListPreference;

/**
 * Shows the chosen vertical margin entry as the summary. It uses the same entry array as the
 * horizontal margin.
 */
class DesktopVerticalMarginChangeListener implements Preference.OnPreferenceChangeListener {
    final LauncherSetting launcherSetting;
    /**
     * Preference whose summary is rewritten, passed in at construction.
     */
    final IconListPreference pref_desktop_vertical_margin;
    
    DesktopVerticalMarginChangeListener(final LauncherSetting launcherSetting, final IconListPreference pref_desktop_vertical_margin) {
        this.launcherSetting = launcherSetting;
        this.pref_desktop_vertical_margin = pref_desktop_vertical_margin;
    }
    
    @Override
    public boolean onPreferenceChange(final Preference preference, final Object o) {
        LauncherSetting.GAOnPreferenceChange(preference, o);
        // The value is parsed and used as an index exactly as for the horizontal margin, so it
        // fails the same way on bad input.
        this.pref_desktop_vertical_margin.setSummary(this.launcherSetting.getResources().getStringArray(R.array.pref_desktop_margin_entries)[Integer.parseInt((String)o)]);
        // True lets the list preference store the new index.
        return true;
    }
}
