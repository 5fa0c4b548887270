package com.jallevia.notificationtoolbar;

import android.service.notification.StatusBarNotification;

import com.jallevia.launcher.blur.BlurView;

/**
 * What NotificationAdapter tells its owner: a row was tapped, and a row's blur background needs
 * its drawable.
 */
public interface NotificationListener {
    void onNotificationClicked(StatusBarNotification sbn);

    void createBlurDrawable(BlurView blurView);
}
