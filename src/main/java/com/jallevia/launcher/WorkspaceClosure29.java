/*
 * For each item visited, it checks whether the item's view is in the shared set and, if so,
 * redraws its badge: a BubbleTextView redraws from the item's info and a FolderIcon updates its
 * badges. Views not in the set, or of other types, are left alone, so only what the earlier pass
 * collected is touched.
 */
package com.jallevia.launcher;

import android.view.View;

import com.jallevia.launcher.notificationbadge.badge.PackageKey;

import java.util.HashSet;

/**
 * Second pass of a missed-count update: the icons and folders collected by the first pass draw
 * their badges again.
 */
class WorkspaceClosure29 implements Workspace.ItemOperator {
    private final Workspace workspace;
    private final HashSet set;
    private final PackageKey key;
    private final String flagKey;
    private final int missCount;

    WorkspaceClosure29(Workspace workspace, HashSet set, PackageKey key, String flagKey, int missCount) {
        this.workspace = workspace;
        this.set = set;
        this.key = key;
        this.flagKey = flagKey;
        this.missCount = missCount;
    }

    @Override
    public boolean evaluate(ItemInfo info, View view, View parent) {
        // Membership is tested on the view object passed for the item, through the HashSet's
        // equals and hashCode.
        if (set.contains(view)) {
            if (view instanceof BubbleTextView) {
                ((BubbleTextView) view).applyBadgeState(info, true);
            } else if (view instanceof FolderIcon) {
                ((FolderIcon) view).updateBadges();
            }
        }
        return false;
    }
}
