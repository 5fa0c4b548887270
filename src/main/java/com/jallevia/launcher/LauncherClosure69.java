/*
 * Runnable that walks the items of the launcher's workspace and of its app drawer content, each in
 * two passes driven by a flag string and a miss count. For each surface, one empty PackageKey and
 * one HashSet are shared by both passes. The pass run with true gets its closure first, then the
 * pass run with false gets the same set, so that order must be kept for the second pass to see
 * anything the first adds.
 */
package com.jallevia.launcher;

import com.jallevia.launcher.notificationbadge.badge.PackageKey;
import com.jallevia.launcher.util.GestureActionUtil;

import java.util.HashSet;

class LauncherClosure69 implements Runnable {
    final int missCount;
    final String flag;
    final Launcher launcher;

    LauncherClosure69(final Launcher launcher, final String flag, final int missCount) {
        this.launcher = launcher;
        this.flag = flag;
        this.missCount = missCount;
    }

    @Override
    public void run() {
        final Workspace workspace = this.launcher.mWorkspace;
        if (workspace != null && this.flag != null) {
            // Only the first element of the split flag is used as the key, yet at least two
            // elements are required, so a flag that splits into one element changes nothing.
            final String[] flagData = GestureActionUtil.initStringData(this.flag);
            if (flagData.length >= 2) {
                final String flagKey = flagData[0];
                final PackageKey key = new PackageKey(null);
                final HashSet set = new HashSet<>();
                workspace.mapOverItems(true, new WorkspaceClosure28(workspace, key, flagKey, this.missCount, set));
                workspace.mapOverItems(false, new WorkspaceClosure29(workspace, set, key, flagKey, this.missCount));
            }
        }
        // This block is independent of the workspace block, so a null workspace does not skip the
        // drawer; the flag is split again here instead of reusing the earlier result.
        final AppsCustomizePagedView appsCustomizeContent = this.launcher.mAppsCustomizeContent;
        if (appsCustomizeContent != null && this.flag != null) {
            final String[] flagData = GestureActionUtil.initStringData(this.flag);
            if (flagData.length >= 2) {
                final String flagKey = flagData[0];
                final PackageKey key = new PackageKey(null);
                final HashSet set = new HashSet<>();
                appsCustomizeContent.mapOverItems(true,
                        new AppsCustomizePagedViewClosure8(appsCustomizeContent, key, flagKey, this.missCount, set));
                appsCustomizeContent.mapOverItems(false,
                        new AppsCustomizePagedViewClosure9(appsCustomizeContent, set, key, flagKey, this.missCount));
            }
        }
    }
}
