/*
 * On a preference click, chooses between two flows: DrawerPrefActivity._access$200 when
 * Utilities.IS_IOS_LAUNCHER is set, otherwise ChoseAppsActivity.
 */
package com.jallevia.launcher;

import android.preference.Preference;

import com.model.x.launcher.R;
import com.jallevia.launcher.setting.data.SettingData;

class DrawerPrefActivity$8 implements Preference.OnPreferenceClickListener {
	final DrawerPrefActivity this$0;

	DrawerPrefActivity$8(final DrawerPrefActivity drawerPrefActivity) {
		this.this$0 = drawerPrefActivity;
	}
	
	public boolean onPreferenceClick(final Preference preference) {
		if (Utilities.IS_IOS_LAUNCHER) {
			DrawerPrefActivity._access$200(this.this$0,
					this.this$0);
		} else {
			// Starts ChoseAppsActivity with the hide-apps JSON currently stored in SettingData,
			// the select_app_to_hide title and 33.
			ChoseAppsActivity
					.startActivityForJsonResult(
							this.this$0,
							SettingData.getHideAppsJson(this.this$0),
							this.this$0.getString(R.string.select_app_to_hide), 33);
		}
		// Returning false marks the click as not handled.
		return false;
	}
}
