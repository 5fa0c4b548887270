package com.jallevia.launcher;

import android.preference.Preference;
import android.text.TextUtils;

import com.android.colorpicker.ColorPickerPreference;
import com.jallevia.launcher.setting.data.SettingData;

class DrawerPrefActivity$13 implements Preference.OnPreferenceChangeListener {
	final DrawerPrefActivity this$0;

	DrawerPrefActivity$13(final DrawerPrefActivity drawerPrefActivity) {
		this.this$0 = drawerPrefActivity;
	}
	
	@Override
	public boolean onPreferenceChange(final Preference preference,
			final Object o) {
		// Colors are ARGB ints, so 0x60000000 is black with alpha 0x60.
		int drawerIconColor = 0x60000000;
		if (TextUtils.equals("Default",
				(CharSequence) o)) {
			drawerIconColor = 0x60000000;
		} else if (TextUtils.equals("Light",
				(CharSequence) o)) {
			drawerIconColor = 0xFFF2F2F2;
			// Light and Dark also reset the icon label color preference to opaque black (-16777216
			// is 0xFF000000).
			this.this$0.pref_drawer_icon_label_color.setColor(-16777216);
		} else if (TextUtils.equals("Dark",
				(CharSequence) o)) {
			drawerIconColor = 0x60000000;
			this.this$0.pref_drawer_icon_label_color.setColor(-16777216);
		} else if (TextUtils.equals("Transparent",
				(CharSequence) o)) {
			drawerIconColor = 0x00FFFFFF;
		} else if (TextUtils.equals("Blur wallpaper",
				(CharSequence) o)) {
			drawerIconColor = -16777216;
		} else {
			// Any other value opens a color picker seeded with the stored custom color. Its
			// listener saves whatever color the user then picks.
			final ColorPickerPreference colorPickerPreference = new ColorPickerPreference(
					this.this$0);
			colorPickerPreference.setKey("pref_drawer_bg_color");
			colorPickerPreference.setHexValueEnabled(true);
			colorPickerPreference.setAlphaSliderEnabled(true);
			drawerIconColor = SettingData
					.getDrawerCustomBgColor(this.this$0);
			colorPickerPreference.setColor(drawerIconColor);
			colorPickerPreference.showDialog();
			colorPickerPreference
					.setOnPreferenceChangeListener(new DrawerPrefActivity$13$1(
							this));
			// The preview shows white until the picker reports a color, overwriting the stored
			// color read above.
			drawerIconColor = 0xFFFFFFFF;
		}
		// The style preference may be null, so the preview is updated only when it exists.
		if (this.this$0.pref_drawer_bg_color_style != null) {
			this.this$0.pref_drawer_bg_color_style
					.setmPreviewColor(drawerIconColor);
		}
		return true;
	}
}
