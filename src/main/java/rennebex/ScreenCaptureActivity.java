/*
 * Shows the system screen-capture consent dialog as soon as it is created. On approval it starts
 * ScreenshotService with the result code and the result Intent as extras. It always finishes,
 * whatever the answer.
 */
package rennebex;

import android.app.Activity;
import android.content.Intent;
import android.media.projection.MediaProjectionManager;
import android.os.Bundle;

/**
 * Asks the user for the screen capture and hands the answer to ScreenshotService, which takes
 * the media projection from it.
 */
public class ScreenCaptureActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MediaProjectionManager manager = (MediaProjectionManager) getSystemService(MEDIA_PROJECTION_SERVICE);
        // Request code 1 is never checked in onActivityResult, because this is the only request
        // the activity makes.
        startActivityForResult(manager.createScreenCaptureIntent(), 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A refusal or cancel starts no service, and the activity simply closes.
        if (resultCode == RESULT_OK) {
            Intent service = new Intent(this, ScreenshotService.class);
            service.putExtra("owner", "control_center");
            service.putExtra("resultCode", resultCode);
            // The service needs both resultCode and this data Intent to build the projection; the
            // consent is spent by that one use.
            service.putExtra("data", data);
            startService(service);
        }
        finish();
    }
}
