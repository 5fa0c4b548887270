/*
 * A bound-only service whose binder gives local clients the running service instance itself.
 */
package com.jallevia.launcher;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

/**
 * Helper service bound by LauncherService's keep-alive mode: both services go foreground with the
 * same notification id, then this one stops its foreground, which takes the shared notification
 * away while LauncherService stays foreground.
 */
public class AssistService extends Service {

    public class LocalBinder extends Binder {
        /**
         * This only works within one process: the client casts the binder and reads this field.
         */
        public final AssistService assistService = AssistService.this;
    }

    private final LocalBinder binder = new LocalBinder();

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
