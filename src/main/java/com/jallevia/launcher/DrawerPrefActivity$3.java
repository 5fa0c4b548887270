/*
 * On a preference click, calls DrawerPrefActivity._access$100 with the activity as both arguments.
 */
package com.jallevia.launcher;

import android.preference.Preference;

class DrawerPrefActivity$3 implements Preference.OnPreferenceClickListener {
	final DrawerPrefActivity this$0;

	DrawerPrefActivity$3(final DrawerPrefActivity drawerPrefActivity) {
		this.this$0 = drawerPrefActivity;
	}
	
	public boolean onPreferenceClick(final Preference preference) {
		DrawerPrefActivity._access$100(this.this$0,
				this.this$0);
		// Returning false marks the click as not handled.
		return false;
	}
}
