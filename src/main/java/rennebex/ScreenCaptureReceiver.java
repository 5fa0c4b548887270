package rennebex;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Takes the control center's "<package>.open_screen_capture_service" broadcast and starts the
 * scrolling screenshot service on the tile's behalf.
 */
public class ScreenCaptureReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Intent service = new Intent(context, ScreenshotService.class);
        service.putExtra("owner", "control_center");
        context.startService(service);
    }
}
