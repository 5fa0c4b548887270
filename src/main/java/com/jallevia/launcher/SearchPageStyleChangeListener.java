/*
 * Preference change handler that turns a search style value into a desktop search page.
 * "enhanced_search_style", "native_search_style" and "google_search_style" become the matching
 * "_page" values, which are stored with SettingData.setDesktopSearchPage.
 */
package com.jallevia.launcher;

import android.preference.Preference;
import android.text.TextUtils;

import com.jallevia.launcher.setting.data.SettingData;

/**
 * Maps each search style value to its search page and stores it.
 */
class SearchPageStyleChangeListener implements Preference.OnPreferenceChangeListener {
    final LauncherSetting launcherSetting;
    
    SearchPageStyleChangeListener(final LauncherSetting launcherSetting) {
        this.launcherSetting = launcherSetting;
    }
    
    @Override
    public boolean onPreferenceChange(final Preference preference, final Object o) {
        // The new value is compared as text, so any CharSequence with the same characters matches.
        // For example, "native_search_style" stores "native_search_page".
        final CharSequence charSequence = (CharSequence)o;
        if (TextUtils.equals(charSequence, "enhanced_search_style")) {
            SettingData.setDesktopSearchPage(this.launcherSetting, "enhanced_search_page");
        }
        else if (TextUtils.equals(charSequence, "native_search_style")) {
            SettingData.setDesktopSearchPage(this.launcherSetting, "native_search_page");
        }
        else {
            // An unknown style stores nothing.
            if (!TextUtils.equals(charSequence, "google_search_style")) {
                return false;
            }
            SettingData.setDesktopSearchPage(this.launcherSetting, "google_search_page");
        }
        // The return is always false, so the ListPreference never persists the value itself. Only
        // the mapped page is saved through SettingData.
        return false;
    }
}
