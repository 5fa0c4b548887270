/*
 * Opens the app sort dialog when a RippleView completes. It builds an IconListPreference whose
 * entries depend on the drawer orientation, sets its current value and shows it. It then attaches
 * AppsCustomizeTabHost$6$1 to handle the pick. The "Horizontal" and "N Style" orientations get the
 * plain new sort lists; all other orientations get the lists named without color. Both cases use
 * the same primes array.
 */
package com.jallevia.launcher;

import android.preference.PreferenceManager;

import com.model.x.launcher.R;
import com.jallevia.launcher.setting.data.SettingData;
import com.jallevia.launcher.setting.sub.IconListPreference;
import com.andexert.library.RippleView;

class AppsCustomizeTabHostClosure6 implements RippleView.OnRippleCompleteListener {
    final AppsCustomizeTabHost this$0;

    AppsCustomizeTabHostClosure6(AppsCustomizeTabHost host) {
        super();
        this.this$0 = host;
    }

    public void onComplete(RippleView rippleView) {
        IconListPreference pref = new IconListPreference(this.this$0.getContext());
        if (SettingData.getDrawerOrientation(this.this$0.getContext()).equals("Horizontal") || SettingData.getDrawerOrientation(this.this$0.getContext()).equals("N Style")) {
            pref.setEntryValues(R.array.pref_apps_sort_new_values);
            pref.setEntries(R.array.pref_apps_sort_new_entries);
            pref.setEntryPrimes(this.this$0.mContent.getResources().getTextArray(R.array.pref_apps_sort_new_primes));
        } else {
            pref.setEntryValues(R.array.pref_apps_sort_new_values_without_color);
            pref.setEntries(R.array.pref_apps_sort_new_entries_without_color);
            pref.setEntryPrimes(this.this$0.mContent.getResources().getTextArray(R.array.pref_apps_sort_new_primes));
        }
        // Otherwise, a stored sort of 5 is reset to 0 both in SettingData and in the dialog. In
        // the first case, the dialog value comes from the default shared preferences under
        // pref_apps_sort_new_second, defaulting to "0".
        if (SettingData.getDrawerOrientation(this.this$0.getContext()).equals("Horizontal")
                || SettingData.getDrawerOrientation(this.this$0.getContext()).equals("N Style")
                || SettingData.getAppsSort(this.this$0.getContext()) != 5) {
            pref.setValue(PreferenceManager.getDefaultSharedPreferences(this.this$0.getContext()).getString("pref_apps_sort_new_second", "0"));
        } else {
            SettingData.setAppsSort(this.this$0.getContext(), 0);
            pref.setValue("0");
        }
        pref.setKey("pref_apps_sort_new_second");
        pref.setDialogTitle(R.string.menu_apps_sort);
        pref.showDialogSortAndStyle();
        // The listener keeps this closure so it can reach the host through this$0.
        pref.setOnPreferenceChangeListener(new AppsCustomizeTabHost$6$1(this));
        return;
    }
}
