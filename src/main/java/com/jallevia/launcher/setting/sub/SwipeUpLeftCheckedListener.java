/*
 * Listens to the left radio button and, when it becomes checked, stores "17" as the swipe-up
 * gesture.
 */
package com.jallevia.launcher.setting.sub;

import android.widget.CompoundButton;

import com.jallevia.launcher.setting.data.SettingData;

class SwipeUpLeftCheckedListener implements CompoundButton.OnCheckedChangeListener {

   final LibraryStatePreference preference;

   SwipeUpLeftCheckedListener(LibraryStatePreference preference) {
       this.preference = preference;
   }

   @Override
   public void onCheckedChanged(CompoundButton compoundbutton, boolean flag) {
       // A false flag is ignored, so when the library checkbox clears this button, the "0" it
       // wrote stays.
       if (flag) {
           SettingData.setGuestureAction(
                   preference.mContext,
                   "pref_guesture_swipe_up",
                   "17");
       }
   }
}
