/*
 * A fragment that holds the app drawer sorting options, loaded from an XML preference resource.
 * The sort list's current value is mirrored in saveTheSortState, and the quick A–Z bar checkbox is
 * enabled only while that value is 0. Choosing value 3 starts DraggableGridViewPagerTestActivity
 * for a result and rejects the list change unless 3 was already chosen. A RESULT_OK reply then
 * sets 3 on the list directly and disables the A–Z bar. Changes to the sort list and the slide
 * orientation list are also passed to LauncherSetting.GAOnPreferenceChange.
 */
package com.jallevia.launcher.setting.pref;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;

import com.model.x.launcher.R;
import com.jallevia.draggablegridviewpager.DraggableGridViewPagerTestActivity;
import com.jallevia.launcher.LauncherSetting;
import com.jallevia.launcher.setting.data.SettingData;
import com.jallevia.launcher.setting.sub.IconListPreference;

public class DrawerSortPreference extends PreferenceFragment {
	private static final String ENABLE_QUICK_A_S_Z_BAR = "pref_drawer_enable_quick_A_Z_bar";
	CheckBoxPreference pref_drawer_enable_quick_A_Z_bar;
	
	/**
	 * Holds -1 until onCreate loads the stored sort value; after that it follows the list's
	 * accepted value.
	 */
	int saveTheSortState = -1;
	/**
	 * onActivityResult matches this request code to recognise the reply from the drag grid screen.
	 */
	private static final int INTENT_REQUEST_CODE = 301;
	private IconListPreference pref_apps_sort_new_second;
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any other result, such as a cancel, leaves both the list and saveTheSortState unchanged,
		// so the earlier choice stays.
		if (requestCode == INTENT_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
				// Records 3 as accepted and applies it to the list directly, because the change
				// listener rejected the earlier selection of 3.
				saveTheSortState = 3;
				if (pref_drawer_enable_quick_A_Z_bar != null)
					pref_drawer_enable_quick_A_Z_bar.setEnabled(false);
				if (pref_apps_sort_new_second != null) {
					pref_apps_sort_new_second.setValue(saveTheSortState + "");
				}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.settings_drawer_host_sorting);
		pref_drawer_enable_quick_A_Z_bar = (CheckBoxPreference)findPreference(ENABLE_QUICK_A_S_Z_BAR);
		
		IconListPreference slideOrientation_Preference = (IconListPreference)findPreference("pref_drawer_slide_orientation");
		if(slideOrientation_Preference!=null){
			slideOrientation_Preference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
				@Override
				public boolean onPreferenceChange(Preference preference,Object newValue) {
					LauncherSetting.GAOnPreferenceChange(preference, newValue);
					return true;
				}
			});
		}
		pref_apps_sort_new_second = (IconListPreference)findPreference("pref_apps_sort_new_second");
		if(pref_apps_sort_new_second!=null){
			pref_apps_sort_new_second.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
				@Override
				public boolean onPreferenceChange(Preference preference,Object newValue) {
					LauncherSetting.GAOnPreferenceChange(preference, newValue);
					
					// Entry values must be integer strings, or parseInt throws
					// NumberFormatException.
					int theSortStateValue = Integer.parseInt((String)newValue);
					if (theSortStateValue == 3) {
						Intent intent = new Intent(getActivity(),
								DraggableGridViewPagerTestActivity.class);
						startActivityForResult(intent, INTENT_REQUEST_CODE);
						// Returning false keeps the old list value until the grid screen replies
						// with RESULT_OK; if 3 is already selected, the change is accepted and the
						// screen still opens.
						if (saveTheSortState != 3) {
							return false;
						}
					}
					saveTheSortState = theSortStateValue;
					// Only value 0 enables the A–Z checkbox, so 1 or 3 disable it; the checkbox is
					// used here and in onCreate without a null check, so the resource must contain
					// it.
					pref_drawer_enable_quick_A_Z_bar.setEnabled(saveTheSortState == 0);
					return true;
				}
			});
		}
		
		// The stored sort value sets the checkbox state at creation, before any change is made.
		saveTheSortState = SettingData.getAppsSort(getActivity());
		pref_drawer_enable_quick_A_Z_bar.setEnabled(saveTheSortState == 0);
	}
}
