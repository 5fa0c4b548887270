package com.jallevia.launcher;

import android.preference.Preference;

import com.jallevia.launcher.setting.data.SettingData;

class EditModePagedView$5 implements Preference.OnPreferenceChangeListener {

	final EditModePagedView this$0;

	EditModePagedView$5(EditModePagedView editmodepagedview) {
		this$0 = editmodepagedview;
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object obj) {
		int i = ((Integer) obj).intValue();
		SettingData.setDesktopKKColorWallpaper(this$0.mLauncher, i);
		// Returning true lets the preference store the new colour value as well.
		return true;
	}
}
