/*
 * Item filter for the launcher model that accepts an item exactly when its component's package
 * name equals the one given at construction.
 */
package com.jallevia.launcher;

import android.content.ComponentName;

/**
 * Matches items whose component belongs to the given package.
 */
class PackageItemFilter implements LauncherModel.ItemInfoFilter {
    final String packageName;
    /**
     * Only pack is kept. Matching is plain case-sensitive String equality against it.
     */
    PackageItemFilter(final LauncherModel launch, final String pack) {
        packageName = pack;
    }
    @Override
    public boolean filterItem(final ItemInfo parent, final ItemInfo info, final ComponentName cn) {
        // cn must not be null. A null package name never matches.
        return cn.getPackageName().equals(packageName);
    }
}
