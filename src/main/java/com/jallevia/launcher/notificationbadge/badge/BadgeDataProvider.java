/*
 * Keeps a per-package notification count map for icon badges and asks the Launcher to redraw the
 * badges of each package it changes. Notification callbacks write the map and getBadgeInfoForItem
 * reads it when icons draw. PackageKey compares by package name alone, so every notification for a
 * package shares one BadgeInfo.
 */
package com.jallevia.launcher.notificationbadge.badge;

import com.jallevia.launcher.ItemInfo;
import com.jallevia.launcher.Launcher;
import com.jallevia.launcher.Utilities;
import com.jallevia.launcher.notificationbadge.ShowBadgeListenerService;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

/**
 * Data model for notification badges on icons
 */
public class BadgeDataProvider implements ShowBadgeListenerService.NotificationsChangedListener {
    private final Launcher mLauncher;
    /**
     * Notification removal drops an entry once its count reaches zero, but putBadgeInfo can still
     * insert an entry with any count.
     */
    private Map<PackageKey, BadgeInfo> mPackageUserToBadgeInfos = new HashMap<>();

    public BadgeDataProvider(Launcher launcher) {
        mLauncher = launcher;
    }

    /**
     * Null if no badge exists or if the item is not of item type 0 or 1
     * or has no component.
     */
    public BadgeInfo getBadgeInfoForItem(ItemInfo info) {
        if (info.itemType != 0
                && info.itemType != 1) {
            return null;
        }
        if (info.getIntent() == null ||
                info.getIntent().getComponent() == null) {
            return null;
        }

        // A fresh key built from the component's package matches any stored key with the same
        // package name.
        return mPackageUserToBadgeInfos.get(new PackageKey(info.getIntent().getComponent().getPackageName()));

    }


    @Override
    public void onNotificationPosted(PackageKey postedPackageKey) {


        // The first post for a package creates its BadgeInfo with count 1; later posts add one,
        // capped at 99 inside BadgeInfo.
        BadgeInfo badgeInfo = mPackageUserToBadgeInfos.get(postedPackageKey);
        if (badgeInfo == null) {
            badgeInfo = new BadgeInfo();
            badgeInfo.addNotification();
            mPackageUserToBadgeInfos.put(postedPackageKey, badgeInfo);
        } else {
            badgeInfo.addNotification();
        }
        // The launcher is asked to refresh badges for just this package.
        final HashSet<PackageKey> updatedBadges = Utilities.singletonHashSet(postedPackageKey);
        if (!updatedBadges.isEmpty()) {
            mLauncher.updateIconBadges(updatedBadges);
        }
    }

    @Override
    public void onNotificationRemoved(PackageKey removedPackageKey) {
        // Removals reported under the telecom package are applied to the contacts package's badge.
        if (removedPackageKey.mPackageName.equals("com.android.server.telecom")) {
            removedPackageKey = new PackageKey("com.android.contacts");
        }
        BadgeInfo oldBadgeInfo = mPackageUserToBadgeInfos.get(removedPackageKey);
        if (oldBadgeInfo != null) {
            // removeNotification resets the count to 0 instead of decrementing, so one removal
            // clears the whole badge and the entry is always dropped next.
            oldBadgeInfo.removeNotification();
            if (oldBadgeInfo.getNotificationCount() == 0) {
                mPackageUserToBadgeInfos.remove(removedPackageKey);
            }
            final HashSet<PackageKey> updatedBadges = Utilities.singletonHashSet(removedPackageKey);
            if (!updatedBadges.isEmpty()) {
                mLauncher.updateIconBadges(updatedBadges);
            }
        }
    }

    /**
     * Removal is done via onNotificationRemoved() rather than here.
     */
    public void putBadgeInfo(PackageKey packageKey, BadgeInfo badgeInfo) {
        // An existing object gets the new count copied in, so holders of it see the change; the
        // passed object is stored only for a new key, and the launcher is not notified.
        final BadgeInfo oldBadge = mPackageUserToBadgeInfos.get(packageKey);
        if (oldBadge != null) {
            oldBadge.setNotificationCount(badgeInfo.getNotificationCount());
        } else {
            mPackageUserToBadgeInfos.put(packageKey, badgeInfo);
        }
    }
}
