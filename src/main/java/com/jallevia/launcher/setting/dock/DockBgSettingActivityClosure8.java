package com.jallevia.launcher.setting.dock;

import android.preference.Preference;

import com.android.colorpicker.ui.ColorSwatchDrawable;
import com.jallevia.launcher.Utilities;
import com.jallevia.launcher.setting.data.SettingData;

/**
 * Handles a color picked for the dock background and refreshes the swatch and the preview.
 */
class DockBgSettingActivityClosure8 implements Preference.OnPreferenceChangeListener {

    final DockBgSettingActivity activity;
    DockBgSettingActivityClosure8(DockBgSettingActivity dockBgSettingActivity){
        activity=dockBgSettingActivity;
    }
    @Override
    public boolean onPreferenceChange(Preference preference, Object obj) {
           // Picking the stored color again is accepted without any redraw.
           if (SettingData.getDockBgColor(activity) == ((Integer) obj).intValue()) {
               return true;
           }
           activity.mColor = (Integer) obj;
           activity.mColorIcon.setImageDrawable(new ColorSwatchDrawable(activity.getResources(), (Integer) obj));
           // In this mode the full drawable is rebuilt; otherwise only the existing drawable's
           // color is changed.
           if (Utilities.IS_IOS_LAUNCHER) {
               activity.updateDrawable();
           } else {
               activity.mDrawable.setColor(activity.mColor);
           }
           return true;
       }
}
