package com.jallevia.launcher;

import android.content.ComponentName;
import android.preference.Preference;

import com.model.x.launcher.R;

import java.util.ArrayList;

class DrawerPrefActivity$7 implements Preference.OnPreferenceClickListener {
	final DrawerPrefActivity this$0;

	DrawerPrefActivity$7(final DrawerPrefActivity drawerPrefActivity) {
		this.this$0 = drawerPrefActivity;
	}
	
	public boolean onPreferenceClick(final Preference preference) {
		// Starts app selection with an empty preselection. The request code 34 must match the code
		// the activity result handler expects.
		ChoseAppsActivity.startActivityForComponentNameResult(
				this.this$0,
				new ArrayList<ComponentName>(),
				this.this$0
						.getString(R.string.select_drawer_folder_apps_title), 34);
		return false;
	}
}
