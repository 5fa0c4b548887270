package com.jallevia.launcher;

import android.preference.Preference;

import com.umeng.analytics.MobclickAgent;

class DrawerPrefActivity$4 implements Preference.OnPreferenceChangeListener {
	final DrawerPrefActivity this$0;

	DrawerPrefActivity$4(final DrawerPrefActivity drawerPrefActivity) {
		this.this$0 = drawerPrefActivity;
	}
	
	@Override
	public boolean onPreferenceChange(final Preference preference,
			final Object o) {
		// Only records an analytics event. Returning true always accepts the new value.
		MobclickAgent.onEvent(
				this.this$0.getApplicationContext(),
				"click_enable_a-z");
		return true;
	}
}
