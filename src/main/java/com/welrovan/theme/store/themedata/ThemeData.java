/*
 * Holds one theme's display and state values as a plain serializable record with public fields, so
 * any code can read or set them directly. reset() returns an instance to blank values so it can be
 * filled again, and toString() renders the fields for logging.
 */
package com.welrovan.theme.store.themedata;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ThemeData implements Serializable {
    public String themeName;
    public String packageName;
    public boolean applied = false;
    public String imgFilePath;
    public String imgUrl;
    public int position;
    public int themeId;
    public int newHotType = 0;
    public String imgZipUrl;
    /**
     * Boxed, so it is null on a new instance, but reset() sets it to 0.0, so a null check gives a
     * different answer after a reset.
     */
    public Double zipSize;
    public boolean isNewStyleTheme;
    public long themeFileLastModified;
    public boolean isTestTheme;
    public int themeLike;
    public int thirdPartyThemeLikeNum;
    public boolean isLike;
    public List<String> categoryNames = new ArrayList<>();
    public String categoryName;
    public List<String> themePreview = new ArrayList<>();
    public List<String> themeTags = new ArrayList<>();
    public boolean selected;

    public void reset() {
        themeName = null;
        packageName = null;
        applied = false;
        imgFilePath = null;
        imgUrl = null;
        position = 0;
        themeId = 0;
        newHotType = 0;
        imgZipUrl = null;
        zipSize = 0D;
        isNewStyleTheme = false;
        themeFileLastModified = 0;
        isTestTheme = false;
        themeLike = 0;
        thirdPartyThemeLikeNum = 0;
        isLike = false;
        // Clearing in place keeps the same list objects, so any outside reference to categoryNames
        // or themePreview also sees them emptied.
        categoryNames.clear();
        themePreview.clear();
        categoryName = null;
    }


    @Override
    public String toString() {
        // The output uses m-prefixed labels that differ from the field names, so search logs by
        // these labels rather than by field name.
        return "ThemeDataBeans{" +
                "mThemeName='" + themeName + '\'' +
                ", mThemePackageName='" + packageName + '\'' +
                ", mIsApply=" + applied +
                ", mImgFilePath='" + imgFilePath + '\'' +
                ", mImgUrl='" + imgUrl + '\'' +
                ", mPosition=" + position +
                ", mThemeId=" + themeId +
                ", mNewHotType=" + newHotType +
                ", mImgZipUrl='" + imgZipUrl + '\'' +
                ", mZipSize" + zipSize +
                ", mIsNewStyleTheme=" + isNewStyleTheme +
                ", mThemeFileLastModified=" + themeFileLastModified +
                ", mIsTestTheme=" + isTestTheme +
                ", mThemeLike=" + themeLike +
                ", mThirdPartyThemeLikeNum=" + thirdPartyThemeLikeNum +
                ", mIsLike=" + isLike +
                ", mCategoryNames=" + categoryNames +
                ", mThemePreview=" + themePreview +
                ", mCategoryName='" + categoryName + '\'' +
                '}';
    }
}
