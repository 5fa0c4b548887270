/*
 * Robolectric tests for TorchActivity: the camera flash turns on as soon as the screen opens, a
 * switch changes to screen mode, where the screen is lit instead, and strobe mode toggles the
 * light on a delay. TorchActivity keeps its controller, mode flags, handler and blink task in
 * static fields, and TorchController is a singleton, so the @Before method clears them and each
 * test starts fresh. The flash state is read through the controller's private camera field.
 */
package com.welrovan.sidebar.torch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.hardware.Camera;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;

import com.model.x.launcher.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class TorchActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void grantCamera() {
        // Camera and settings permissions are granted first; without them the activity could not
        // open the flash or write the brightness.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_SETTINGS);
        // Clears the singleton so the next getInstance builds a new controller with a new camera
        // instead of one left by a previous test.
        ReflectionHelpers.setStaticField(TorchController.class, "instance", null);
        // Static, so a value set by the strobe test would otherwise carry into later tests.
        TorchActivity.frequency = 0;
    }

    private static String flashMode() {
        Camera camera = ReflectionHelpers.getField(TorchController.getInstance(), "camera");
        // A null camera means the controller has released it, reported as "released"; otherwise
        // the flash mode from the camera's parameters is returned.
        return camera == null ? "released" : camera.getParameters().getFlashMode();
    }

    @Test
    public void flashLightsAtOnceAndScreenModeLightsTheScreen() throws Exception {
        TorchActivity torch = Robolectric.buildActivity(TorchActivity.class).setup().get();
        assertTrue(TorchActivity.torchController.isOn());
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, flashMode());

        torch.findViewById(R.id.turn_on_container).performClick();
        assertFalse(TorchActivity.torchController.isOn());
        assertEquals("released", flashMode());
        assertEquals(View.VISIBLE, torch.findViewById(R.id.iv_turn_off_button).getVisibility());

        // screen mode: the screen lights at 90% manual brightness until the light goes off
        Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 51);
        torch.findViewById(R.id.iv_switcher).performClick();
        assertTrue(TorchActivity.screenMode);
        torch.findViewById(R.id.turn_on_container).performClick();
        // 90% of the 0–255 brightness range is 229.5, which comes out as 229.
        assertEquals(229, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS));
        assertTrue(TorchActivity.screenLit);
        torch.findViewById(R.id.turn_on_container).performClick();
        // Turning the light off restores the brightness of 51 that was set before screen mode.
        assertEquals(51, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS));
    }

    @Test
    public void strobeBlinksTheFlashAtTheChosenFrequency() {
        TorchActivity torch = Robolectric.buildActivity(TorchActivity.class).setup().get();
        TorchActivity.frequency = 5;
        // Posting the task by hand starts the blink loop; the first run happens on this idle and
        // leaves the light off.
        TorchActivity.handler.post(TorchActivity.blinkTask);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(TorchActivity.torchController.isOn());
        // frequency 5 waits 400 ms between flashes
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertTrue(TorchActivity.torchController.isOn());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertFalse(TorchActivity.torchController.isOn());
    }
}
