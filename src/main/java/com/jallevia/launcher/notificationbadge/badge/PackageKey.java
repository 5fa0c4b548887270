package com.jallevia.launcher.notificationbadge.badge;

import com.jallevia.launcher.ItemInfo;

import java.util.Arrays;

/**
 * Identifies an application by its package name.
 */
public class PackageKey {
    /**
     * Equality and hash use only the package name, so keys for the same package match across
     * instances.
     */
    public String mPackageName;
    private int mHashCode;

    public PackageKey(String packageName) {
        mPackageName = packageName;
        // Hash is cached; it must be recomputed whenever mPackageName changes, as
        // updateFromItemInfo does.
        mHashCode = Arrays.hashCode(new Object[]{packageName});
    }

    @Override
    public boolean equals(Object key) {
        if (!(key instanceof PackageKey)) {
            return false;
        }
        PackageKey packageKey = (PackageKey) key;
        // A null package name here throws instead of returning false.
        return mPackageName.equals(packageKey.mPackageName);
    }

    @Override
    public int hashCode() {
        return mHashCode;
    }

    /**
     * Updates this key from the given item if it is of item type 0 or 1 and has a component.
     */
    public boolean updateFromItemInfo(ItemInfo itemInfo) {
        int itemType = itemInfo.itemType;
        if (itemType != 0
                && itemType != 1) {
            return false;
        }
        if (itemInfo.getIntent() == null ||
                itemInfo.getIntent().getComponent() == null) {
            return false;
        }
        mPackageName = itemInfo.getIntent().getComponent().getPackageName();
        mHashCode = Arrays.hashCode(new Object[]{mPackageName});
        return true;
    }
}
