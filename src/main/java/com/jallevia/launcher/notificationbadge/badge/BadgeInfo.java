/*
 * One package's badge count: increments stop at 99, removal resets it to zero, and the getter
 * clamps any value set directly to 99.
 */
package com.jallevia.launcher.notificationbadge.badge;

public class BadgeInfo {
    private int mTotalCount;

    public void addNotification() {
        if (mTotalCount < 99) {
            ++mTotalCount;
        }
    }

    public int getNotificationCount() {
        return Math.min(mTotalCount, 99);
    }

    public void removeNotification() {
        mTotalCount = 0;
    }

    public void setNotificationCount(int count) {
        mTotalCount = count;
    }
}
