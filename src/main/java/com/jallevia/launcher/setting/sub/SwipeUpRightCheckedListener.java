/*
 * Listens to the right radio button and, when it becomes checked, stores "4" as the swipe-up
 * gesture. Unchecking writes nothing, so a value stored from elsewhere is not overwritten.
 */
package com.jallevia.launcher.setting.sub;

import android.widget.CompoundButton;

import com.jallevia.launcher.setting.data.SettingData;

class SwipeUpRightCheckedListener implements CompoundButton.OnCheckedChangeListener {


    final LibraryStatePreference preference;
    SwipeUpRightCheckedListener(LibraryStatePreference preference) {
        this.preference = preference;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundbutton, boolean flag){
        if(flag)
            SettingData.setGuestureAction(preference.mContext, "pref_guesture_swipe_up", "4");
    }


}
