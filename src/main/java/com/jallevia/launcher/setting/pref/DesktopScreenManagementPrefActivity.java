/*
 * Builds the desktop screen management settings page from an XML preference resource and attaches
 * click handlers to two of its entries, each found by key and skipped if the resource lacks it.
 * Clicking the lock entry writes false through SettingData.setDesktopUnLockDesktop when the box
 * ends up ticked, while the help entry opens an informational dialog through a static helper that
 * other activities can also call. Umeng session timing is kept by pairing its pause and resume
 * calls with the activity lifecycle.
 */
package com.jallevia.launcher.setting.pref;

import android.app.Activity;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;

import com.model.x.launcher.R;
import com.umeng.analytics.MobclickAgent;
import com.jallevia.launcher.dialog.MaterialDialog;
import com.jallevia.launcher.setting.data.SettingData;

import app.util3.SizeFormatter;

/**
 * Settings screen for desktop locking and the how-to-add-desktop help; each click is reported
 * through SizeFormatter.trackEventWithType before its own action runs.
 */
public class DesktopScreenManagementPrefActivity extends BaseSettingActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.settings_desktop_screen_management);
		final CheckBoxPreference checkBoxLockDesktop = (CheckBoxPreference) findPreference("pref_desktop_lock_desktop");
        if (checkBoxLockDesktop != null) {
			checkBoxLockDesktop.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
				@Override
				public boolean onPreferenceClick(Preference preference) {
					// The empty catch means an exception thrown while tracking does not stop the
					// setting action below.
					try {
						SizeFormatter.trackEventWithType(preference.getContext(), "ScreenManagementPrefActivity_onPreferenceClick", preference.getKey());
					} catch (Exception e) {
					}
					// The checkbox has already toggled by the time a click listener runs, so
					// isChecked() reports the new state; unticking writes nothing here.
					if(checkBoxLockDesktop.isChecked()){
						SettingData.setDesktopUnLockDesktop(DesktopScreenManagementPrefActivity.this, false);
					}
					// Returning true marks the click as handled, so the framework does not go on
					// to launch any intent attached to the preference.
					return true;
				}
			});
		}
		final Preference howToAddDesktop = findPreference("pref_desktop_how_to_add_desktop");
		if (howToAddDesktop != null) {
			howToAddDesktop.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
				@Override
				public boolean onPreferenceClick(Preference preference) {
					try {
						SizeFormatter.trackEventWithType(preference.getContext(), "ScreenManagementPrefActivity_onPreferenceClick", preference.getKey());
					} catch (Exception e) {
					}
					// The enclosing activity is passed because the helper takes an Activity rather
					// than the preference's Context.
					helpHowAddDesktopDialog(DesktopScreenManagementPrefActivity.this);
					return true;
				}
			});
		}
    }

    /**
     * Displays a dialog offering the user advice on how to add desktop.
     */
    public static void helpHowAddDesktopDialog(Activity activity) {
    	// Title and message come from string resources; a new dialog is built and shown on each
    	// call, and no reference to it is kept.
    	final MaterialDialog dialog = new MaterialDialog(activity);
		dialog.setTitle(R.string.pref_desktop_how_to_add_desktop_title);
		dialog.setMessage(R.string.pref_desktop_how_to_add_desktop_content);
		dialog.show();
		
	}
    
	@Override
	protected void onPause() {
		super.onPause();
		// Umeng session timing needs onPause and onResume paired on every lifecycle pass, so these
		// two overrides belong together.
		MobclickAgent.onPause(this); //统计时长
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this); //统计时长
	}
}
