/*
 * Handles a theme-list event by logging the chosen theme and then opening ChangeIconSelectActivity
 * for that theme's package.
 */
package com.jallevia.launcher;

import android.content.Intent;

import com.welrovan.theme.ThemeAppList;
import com.jallevia.launcher.desktop.ChangeIconSelectActivity;
import app.util3.SizeFormatter;

class EditInfoActivity$6 implements ThemeAppList.OnEventListener {

	final EditInfoActivity this$0;

	EditInfoActivity$6(EditInfoActivity editinfoactivity) {
		this$0 = editinfoactivity;
	}

	@Override
	public void event(int i, int j, int k, Object obj) {
		// The event object must be an AppEntry, or this cast throws.
		ThemeAppList.AppEntry theme = (ThemeAppList.AppEntry) obj;
		String packageName = theme.getPackageName();
		String packageTag = theme.getAppName();
		try {
			// A tracking failure is swallowed, so the picker still opens.
			SizeFormatter.trackEventWithType(this$0.getApplicationContext(), "Theme_EditIcon", packageTag + " " + packageName);
		} catch (Exception e) {
		}
		// The launcher's own package is skipped, so choosing it opens nothing.
		if (!packageName.equals("com.model.x.launcher")) {
			Intent intent = new Intent(this$0.getApplicationContext(), ChangeIconSelectActivity.class);
			intent.putExtra("package_name", theme.getPackageName());
			intent.putExtra("app_name", theme.getAppName());
			// The picked icon returns to EditInfoActivity under request code 16.
			this$0.startActivityForResult(intent, 16);
		}
	}
}
