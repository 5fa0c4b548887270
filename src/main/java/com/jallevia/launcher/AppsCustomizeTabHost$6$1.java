/*
 * Reacts when the user picks an app sort value in the dialog opened by
 * AppsCustomizeTabHostClosure6. It parses the chosen string to an int, passes the change to
 * LauncherSetting.GAOnPreferenceChange and stores it with SettingData. It then shows or hides the
 * host's color bar and resets the search keyboard view's inset. It reaches the host only through
 * the closure's this$0 field.
 */
package com.jallevia.launcher;

import android.content.Intent;
import android.preference.Preference;
import android.util.DisplayMetrics;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.jallevia.launcher.setting.data.SettingData;

class AppsCustomizeTabHost$6$1 implements Preference.OnPreferenceChangeListener {
    final AppsCustomizeTabHostClosure6 this$1;

    AppsCustomizeTabHost$6$1(AppsCustomizeTabHostClosure6 closure) {
        super();
        this.this$1 = closure;
    }

    public boolean onPreferenceChange(Preference preference, Object objValue) {
        int value = Integer.parseInt((String) objValue);
        LauncherSetting.GAOnPreferenceChange(preference, objValue);
        // The broadcast goes out only when 3 is picked while 3 is already stored, so this check
        // must run before setAppsSort overwrites the old value; picking 3 after any other value
        // sends nothing.
        if (SettingData.getAppsSort(this.this$1.this$0.getContext()) == value && value == 3) {
            this.this$1.this$0.getContext().sendBroadcast(new Intent(this.this$1.this$0.getContext().getPackageName() + ".customSort"));
        }
        SettingData.setAppsSort(this.this$1.this$0.getContext(), value);
        LinearLayout colorBar = this.this$1.this$0.mColorBar;
        // 0 is View.VISIBLE and 8 is View.GONE. The bar shows only for value 5 with the "N Style"
        // drawer and neither of the two listed launcher models.
        int visibility = (value == 5 && !SettingData.getLauncherModel(this.this$1.this$0.getContext()).equals("com.model.x.launcher.s10.plugin") && !SettingData.getLauncherModel(this.this$1.this$0.getContext()).equals("com.model.x.launcher.os.plugin") && "N Style".equals(SettingData.getDrawerOrientation(this.this$1.this$0.mContext))) ? 0 : 8;
        colorBar.setVisibility(visibility);
        if (this.this$1.this$0.mNavBar != null && this.this$1.this$0.mSearchKBView != null) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) this.this$1.this$0.mNavBar.getLayoutParams();
            DisplayMetrics metrics = this.this$1.this$0.getContext().getResources().getDisplayMetrics();
            // The inset is the nav bar height plus 50dp in pixels for value 5 with "N Style",
            // otherwise plus 0.
            this.this$1.this$0.mSearchKBView.setInsert(params.height + DynamicGrid.pxFromDp((float) ((value == 5 && SettingData.getDrawerOrientation(this.this$1.this$0.getContext()).equals("N Style")) ? 50 : 0), metrics));
        }
        return true;
    }
}
