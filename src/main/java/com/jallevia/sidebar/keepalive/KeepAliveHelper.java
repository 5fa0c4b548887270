package com.jallevia.sidebar.keepalive;

import android.content.Context;
import android.content.Intent;

import com.jallevia.launcher.LauncherService;

/**
 * Keeps LauncherService running while one of its features is on: each start asks the service for
 * its keep-alive mode (ACTION_NOT_BE_KILL, operation 200 carried in the Intent flags), which makes
 * it foreground and sticky.
 */
public class KeepAliveHelper {
    /** The service that owns this helper; the keep-alive request goes to LauncherService itself. */
    public KeepAliveHelper(Context service) {
    }

    public void start(Context ctx) {
        Intent intent = new Intent(ctx, LauncherService.class)
                .setAction("com.model.x.launcher.LauncherService.ACTION_NOT_BE_KILL");
        intent.setFlags(200);
        try {
            ctx.startService(intent);
        } catch (Exception e) {
            // Background start refused: the service stays as it is.
        }
    }
}
