/*
 * Reacts to any broadcast it receives by starting ScreenCaptureActivity, which asks for capture
 * consent.
 */
package rennebex;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Takes the control center's "<package>.open_screen_capture_service" broadcast and asks for the
 * screen capture on the tile's behalf; ScreenCaptureActivity then starts the scrolling screenshot service.
 */
public class ScreenCaptureReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // FLAG_ACTIVITY_NEW_TASK is required because a receiver's Context is not an Activity, and
        // starting one without it throws.
        context.startActivity(new Intent(context, ScreenCaptureActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
