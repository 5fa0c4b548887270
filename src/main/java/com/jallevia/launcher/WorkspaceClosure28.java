/*
 * Run over each home-screen item, it reads the item into the shared key and, when the key's
 * package equals flagKey, stores a new badge holding missCount with the launcher's badge data
 * provider. It also records a view in the shared set for a later redraw. The key and the set are
 * handed in by the caller and kept across every call of evaluate, so one instance serves one whole
 * walk.
 */
package com.jallevia.launcher;

import android.view.View;

import com.jallevia.launcher.notificationbadge.badge.BadgeInfo;
import com.jallevia.launcher.notificationbadge.badge.PackageKey;

import java.util.HashSet;

/**
 * First pass of a missed-count update on the home screen: every item of the package flagKey gets
 * the count as its badge, and the view showing it (its icon, or the folder it is in) is collected
 * in set for the second pass.
 */
class WorkspaceClosure28 implements Workspace.ItemOperator {
    private final Workspace workspace;
    private final PackageKey key;
    private final String flagKey;
    private final int missCount;
    private final HashSet set;

    WorkspaceClosure28(Workspace workspace, PackageKey key, String flagKey, int missCount, HashSet set) {
        this.workspace = workspace;
        this.key = key;
        this.flagKey = flagKey;
        this.missCount = missCount;
        this.set = set;
    }

    @Override
    public boolean evaluate(ItemInfo info, View view, View parent) {
        // The checks short-circuit: updateFromItemInfo runs only on non-null info, and flagKey is
        // compared with key.mPackageName only after it returns true.
        if (info != null && key.updateFromItemInfo(info) && flagKey.equals(key.mPackageName)) {
            BadgeInfo badge = new BadgeInfo();
            badge.setNotificationCount(missCount);
            if (workspace.mLauncher.getBadgeDataProvider() != null) {
                // A new PackageKey is built from the name rather than storing key itself, which
                // every later call of evaluate uses again.
                workspace.mLauncher.getBadgeDataProvider().putBadgeInfo(new PackageKey(key.mPackageName), badge);
            }
            // When parent is non-null, that view is recorded instead of the item's own view; the
            // HashSet keeps one entry however many matching items share it.
            set.add(parent != null ? parent : view);
        }
        return false;
    }
}
