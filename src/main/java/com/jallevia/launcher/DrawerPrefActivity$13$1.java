package com.jallevia.launcher;

import android.preference.Preference;

import com.jallevia.launcher.setting.data.SettingData;

class DrawerPrefActivity$13$1 implements Preference.OnPreferenceChangeListener
{
    final DrawerPrefActivity.BgColorStyleChangeListener this$1;

    DrawerPrefActivity$13$1(final DrawerPrefActivity.BgColorStyleChangeListener this$1) {
        this.this$1 = this$1;
    }
    
    @Override
    public boolean onPreferenceChange(final Preference preference, final Object o) {
        // The new value arrives boxed; this cast assumes the picker always reports an Integer.
        final Integer value = (Integer)o;
        SettingData.setDrawerIconBgColor(this.this$1.this$0, value);
        // The style preference may be null, so the preview is updated only when it exists.
        if (this.this$1.this$0.pref_drawer_bg_color_style != null) {
            this.this$1.this$0.pref_drawer_bg_color_style.setmPreviewColor(value);
            this.this$1.this$0.pref_drawer_bg_color_style.refreshPreviewColor();
        }
        return true;
    }
}
