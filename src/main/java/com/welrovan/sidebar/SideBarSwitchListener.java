/*
 * Saves the switch's new state under SiderBarConfigActivity.enableSideBarKey and raises the
 * activity's pendingChange flag.
 */
package com.welrovan.sidebar;

import android.preference.PreferenceManager;
import android.widget.CompoundButton;

/**
 * Turns the launcher's sidebar page on or off; the launcher reads the setting when its home
 * screen is next created.
 */
class SideBarSwitchListener implements CompoundButton.OnCheckedChangeListener {
    final SiderBarConfigActivity activity;

    SideBarSwitchListener(SiderBarConfigActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        PreferenceManager.getDefaultSharedPreferences(activity).edit()
                .putBoolean(SiderBarConfigActivity.enableSideBarKey, isChecked).commit();
        // Set after the write has been committed; nothing here clears the flag again.
        activity.pendingChange = true;
    }
}
