/*
 * Carries one wallpaper's source and thumbnail URIs, local thumbnail path, naming and flags as a
 * serializable record with public fields; reset() restores the defaults so the object can be
 * refilled.
 */
package com.welrovan.theme.store.themedata;

import java.io.Serializable;

public class WallpaperData implements Serializable {
    public String uri;
    public String thumbUri;
    public String thumbPath;
    public String wallpaperName;
    public String description;
    /**
     * Defaults to true, and reset() also restores true, so a reset entry counts as free.
     */
    public boolean isFree = true;
    public String category;
    public int stat = 0;
    public String extraInfo;
    public int sortOrder;
    public boolean isChecked;

    public void reset() {
        uri = null;
        thumbUri = null;
        thumbPath = null;
        wallpaperName = null;
        description = null;
        isFree = true;
        category = null;
        stat = 0;
        extraInfo = null;
        sortOrder = 0;
        isChecked = false;
    }

    @Override
    public String toString() {
        // Only the URIs, thumbnail path, name, free flag, stat, description and category appear;
        // extraInfo, sortOrder and isChecked are left out.
        return "WallapaperDataBeans{" +
                "WallpaperUri='" + uri + '\'' +
                ", WallpaperThumbUri='" + thumbUri + '\'' +
                ", WallpaperThumbPath='" + thumbPath + '\'' +
                ", WallpaperName='" + wallpaperName + '\'' +
                ", isFress=" + isFree +
                ", stat=" + stat +
                ", describtion='" + description + '\'' +
                ", WallpaperCategory='" + category + '\'' +
                '}';
    }
}
