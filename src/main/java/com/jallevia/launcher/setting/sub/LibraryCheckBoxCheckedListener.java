/*
 * Reacts to the library checkbox by storing its state and enabling the two swipe-up radio buttons
 * only while it is checked. On uncheck it also resets the swipe-up gesture to "0" and clears both
 * buttons.
 */
package com.jallevia.launcher.setting.sub;

import android.widget.CompoundButton;

import com.jallevia.launcher.setting.data.SettingData;

class LibraryCheckBoxCheckedListener implements CompoundButton.OnCheckedChangeListener {

    final LibraryStatePreference preference;

    LibraryCheckBoxCheckedListener(LibraryStatePreference preference) {
        this.preference = preference;
    }


    @Override
    public void onCheckedChanged(CompoundButton compoundbutton, boolean flag) {
        SettingData.setSwipeUpOpenAppLibraryOrDrawer(preference.getContext(), flag);
        preference.mLeftButton.setEnabled(flag);
        preference.mRightButton.setEnabled(flag);
        // Clearing the buttons fires their listeners with false, and those write nothing, so the
        // "0" stored here stays.
        if (!flag) {
            SettingData.setGuestureAction(
                    preference.mContext,
                    "pref_guesture_swipe_up",
                    "0");
            preference.mLeftButton.setChecked(false);
            preference.mRightButton.setChecked(false);
        }
    }
}
