/*
 * On a preference click, calls DrawerPrefActivity._access$000 with the activity as both arguments.
 */
package com.jallevia.launcher;

import android.preference.Preference;

class DrawerPrefActivity$2 implements Preference.OnPreferenceClickListener {
	final DrawerPrefActivity this$0;

	DrawerPrefActivity$2(final DrawerPrefActivity drawerPrefActivity) {
		this.this$0 = drawerPrefActivity;
	}
	
	public boolean onPreferenceClick(final Preference preference) {
		DrawerPrefActivity._access$000(this.this$0,
				this.this$0);
		// Returning false marks the click as not handled.
		return false;
	}
}
