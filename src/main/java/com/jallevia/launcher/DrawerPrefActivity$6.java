package com.jallevia.launcher;

import android.preference.Preference;

import app.util3.SizeFormatter;

class DrawerPrefActivity$6 implements Preference.OnPreferenceChangeListener {
	final DrawerPrefActivity this$0;

	DrawerPrefActivity$6(final DrawerPrefActivity drawerPrefActivity) {
		this.this$0 = drawerPrefActivity;
	}
	
	@Override
	public boolean onPreferenceChange(final Preference preference,
			final Object o) {
		// Logs the chosen sort option. The cast assumes the new value is a String.
		SizeFormatter.trackEventWithType(
				this.this$0
						.getApplicationContext(),
				"click_drawer_setting_sorting_para", (String) o);
		return true;
	}
}
