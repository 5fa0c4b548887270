package com.jallevia.launcher.mode;

import android.graphics.Bitmap;

import com.jallevia.launcher.ItemInfo;

/**
 * A package in the widgets list: the header above the widgets one app provides, with the app's
 * title and icon.
 */
public class PackageItemInfo extends ItemInfo {
    public Bitmap iconBitmap;

    /** True while the icon is a low-resolution stand-in that the cache will replace. */
    public boolean usingLowResIcon;

    public String packageName;

    public PackageItemInfo(String packageName) {
        this.packageName = packageName;
    }
}
