/*
 * Settings click handler that opens the store listing for this launcher's own package, using the
 * settings activity as the context.
 */
package com.jallevia.launcher;

import android.preference.Preference;

import com.jallevia.launcher.util.AppUtil;

/**
 * Opens this app's own store page.
 */
class StorePageClickListener implements Preference.OnPreferenceClickListener {
    final LauncherSetting launcherSetting;
    
    StorePageClickListener(final LauncherSetting launcherSetting) {
        this.launcherSetting = launcherSetting;
    }
    
    @Override
    public boolean onPreferenceClick(final Preference preference) {
        // The package name comes from the settings activity, so the listing always matches the
        // installed launcher.
        final LauncherSetting launcherSetting = this.launcherSetting;
        com.welrovan.theme.store.util.SystemUtils.openInMarket(launcherSetting, launcherSetting.getPackageName());
        // Returns true, unlike the sibling handlers, which tells the framework the click was
        // handled.
        return true;
    }
}
