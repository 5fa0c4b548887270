package com.jallevia.launcher;

import android.preference.Preference;

class DrawerPrefActivity$9 implements Preference.OnPreferenceChangeListener {
	final DrawerPrefActivity this$0;

	DrawerPrefActivity$9(final DrawerPrefActivity drawerPrefActivity) {
		this.this$0 = drawerPrefActivity;
	}
	
	@Override
	public boolean onPreferenceChange(final Preference preference,
			final Object o) {
		// The transition effect setting is enabled only while the chosen value is exactly
		// "Horizontal".
		this.this$0.pref_drawer_transition_effect.setEnabled(o.toString()
				.equals("Horizontal"));
		return true;
	}
}
