/*
 * Preference change handler for the colour wallpaper. It unboxes the new value as an Integer and
 * saves it through SettingData, using the launcher held by the edit-mode paged view as context.
 */
package com.jallevia.launcher;

import android.preference.Preference;

import com.jallevia.launcher.setting.data.SettingData;

class ColorWallpaperChangeListener implements Preference.OnPreferenceChangeListener {

	/**
	 * Paged view whose mLauncher field supplies the context for saving.
	 */
	final EditModePagedView this$0;

	ColorWallpaperChangeListener(EditModePagedView editmodepagedview) {
		this$0 = editmodepagedview;
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object obj) {
		// A value that is not an Integer throws ClassCastException, and a null value throws
		// NullPointerException.
		int i = ((Integer) obj).intValue();
		SettingData.setDesktopKKColorWallpaper(this$0.mLauncher, i);
		// Returning true lets the preference store the new colour value as well.
		return true;
	}
}
