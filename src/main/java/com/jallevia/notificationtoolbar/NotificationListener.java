package com.jallevia.notificationtoolbar;

/**
 * Declares no methods; implementing it imposes no obligations.
 */
public interface NotificationListener {
}
