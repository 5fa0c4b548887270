/*
 * Wraps one ThemePickerDialog: setType passes the mode on, and show opens the dialog and reports
 * the picked item's package name.
 */
package com.welrovan.theme;

import android.content.Context;

/**
 * The icon-pack list of the icon editor: ThemePickerDialog's list, reporting only the package
 * that was picked.
 */
public class IconPackChooser {

    public interface OnIconPackSelectListener {
        void onThemeItemSelect(String pkgName);
    }

    private final ThemePickerDialog mDialog = new ThemePickerDialog();

    /** 1 lists the installed icon packs, 2 the icon shapes. */
    public void setType(int type) {
        mDialog.setMode(type);
    }

    public void show(Context context, final OnIconPackSelectListener listener) {
        mDialog.show(context, new ThemePickerDialog.Listener() {
            @Override
            public void event(int i, int i2, int i3, Object obj) {
                // The three int arguments are ignored, and obj must be a
                // ThemePickerDialog.ThemeItem.
                listener.onThemeItemSelect(((ThemePickerDialog.ThemeItem) obj).getPackageName());
            }
        });
    }
}
