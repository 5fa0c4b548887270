/*
 * Runs the flashlight screen in two modes: the camera flash through TorchController, or a lit
 * screen background with forced brightness. State lives in static fields shared with the click
 * listeners and the scale view. blinkTask reposts itself on the handler at delays indexed by
 * frequency and toggles the torch or the background on each run. onCreate checks the camera
 * permission and saved preferences to light the torch or resume blinking. The listeners then call
 * turnOn and turnOff. onStop saves the on-state and frequency, restores the captured brightness
 * and sends a broadcast.
 */
package com.welrovan.sidebar.torch;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.midelor.util.MaterialDialog2;
import com.model.x.launcher.R;
import com.umeng.analytics.MobclickAgent;

public class TorchActivity extends Activity {

    /**
     * True while the screen light is on in screen mode.
     */
    static boolean screenFlashOn;
    static TorchController torchController;
    static Handler handler;
    static boolean cameraMode;
    private static final String TORCH_CONFIG = "torch_config";

    static boolean flashOn;
    public static String prefName = TORCH_CONFIG;

    static boolean screenMode;

    /**
     * Current phase of a screen blink: true when the bright background is showing.
     */
    static boolean screenLit;
    static View backgroundView;

    View gradeScrollbar;
    View turnOnContainer;
    ImageView turnOffButton;
    ImageView switcher;
    /**
     * Blink delays in milliseconds indexed by frequency 1 to 9; index 0 is never posted because
     * frequency 0 means steady light.
     */
    static int[] screenIntervals = new int[]{
                    0, 1500, 1300, 1100, 900, 700, 500, 400, 300, 200};
    /**
     * The torch toggles faster than the screen at high levels; level 9 flips every 20 ms.
     */
    static int[] cameraIntervals = new int[]{
                    0, 1500, 1000, 800, 600, 400, 200, 100, 50, 20};
    /**
     * Filled by readBrightnessSettings and written back when the screen light turns off and in
     * onStop.
     */
    int savedBrightness;
    boolean autoBrightness;
    ImageView turnOnButton;
    TextView gradeText;
    /**
     * Static so the scale view can write it directly; 0 means steady light.
     */
    static int frequency = 0;
    private SharedPreferences prefs;
    /**
     * Returns false at once when the permission is missing. The dialog's button only requests it,
     * and onRequestPermissionsResult does nothing further, so the user has to tap again once it is
     * granted.
     */
    private boolean ensureCameraPermission() {
        int s = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.CAMERA);
        if (s != PackageManager.PERMISSION_GRANTED) {
            final MaterialDialog2 dialog = new MaterialDialog2(this);
            dialog.setMessage(R.string.request_permission_string);
            dialog.setTitle(R.string.notice);
            dialog.setPositiveButton(R.string.go_to_set, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityCompat.requestPermissions(TorchActivity.this,
                            new String[]{Manifest.permission.CAMERA}, 1001);
                    dialog.dismiss();
                }
            });
            dialog.show();
            return false;
        }
        return true;
    }

    /**
     * newValue is a percentage scaled to the system's 0 to 255 range. On M and later without write
     * permission nothing is written.
     */
    final void applyBrightness(boolean isAuto, int newValue) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || Settings.System.canWrite(this)) {
            Settings.System.putInt(getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS_MODE,
                    (isAuto ? Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC
                            : Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL));
        }
        int mappedOutput = (int) (((float) newValue / 100f) * 255f);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || Settings.System.canWrite(this)) {
            Settings.System.putInt(getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS, mappedOutput);
        }
    }

    /**
     * Reads the same preferences file as the activity and returns false when the key was never
     * written.
     */
    public static boolean shouldShowRedirect(Context context) {
        return context.getSharedPreferences(TORCH_CONFIG, Context.MODE_PRIVATE)
                .getBoolean("pref_show_redirect", false);
    }

    final void showWriteSettingsDialog() {
        final MaterialDialog2 dialog = new MaterialDialog2(this);
        dialog.setMessage(R.string.request_write_setting_permission);
        dialog.setTitle(R.string.notice);
        dialog.setPositiveButton(R.string.go_to_set,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the system write-settings page for this package. A failure to
                        // start it is ignored, and the dialog closes either way.
                        Intent i = new Intent(
                                Settings.ACTION_MANAGE_WRITE_SETTINGS);
                        i.setData(Uri.parse("package:" + getPackageName()));
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        try {
                            startActivity(i);
                        } catch (Exception e) {
                        }
                        dialog.dismiss();
                    }
                });
        dialog.show();
    }

    /**
     * Restores the off-state views and stops blinking, then undoes what the current mode lit.
     * screenMode itself is left set, so the next turnOn stays in screen mode.
     */
    static void turnOff(TorchActivity activity) {
        activity.gradeScrollbar.setVisibility(View.VISIBLE);
        activity.gradeText.setVisibility(View.VISIBLE);
        activity.turnOnContainer
                .setBackgroundResource(R.drawable.turn_on_button_container);

        activity.turnOffButton.setVisibility(View.VISIBLE);
        activity.turnOnButton.setVisibility(View.INVISIBLE);
        handler.removeCallbacks(blinkTask);
        // Screen mode brings back the torch background and the captured brightness; camera mode
        // clears flashOn and switches the flash off.
        if (screenMode) {
            screenFlashOn = false;
            screenLit = false;
            backgroundView.setBackgroundResource(R.drawable.torch_bg);
            activity.switcher
                    .setImageResource(R.drawable.screen_off_switcher);
            activity.applyBrightness(activity.autoBrightness,
                    activity.savedBrightness);
        } else {
            flashOn = false;
            torchController.turnOff();
        }
        // Gives a 50 ms vibration only when isRingerAudible reports true; a failure to vibrate is
        // printed and ignored.
        if (com.welrovan.sidebar.utils.DeviceSettingsUtils.isRingerAudible(activity)) {
            try {
                Vibrator vibrator = (Vibrator) activity
                        .getSystemService(Context.VIBRATOR_SERVICE);
                vibrator.vibrate(50);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Each run flips the torch or the screen background and reposts itself for the next interval.
     * Only the branch matching the current flags acts, so clearing flashOn or screenFlashOn ends
     * the chain after one more run.
     */
    static Runnable blinkTask = new Runnable() {

        @Override
        public void run() {
            if (cameraMode && flashOn) {
                if (torchController.isOn()) {
                    torchController.turnOff();
                } else {
                    torchController.turnOn();
                }
                // Removing before posting keeps a single pending copy of the task.
                if (frequency > 0) {
                    handler.removeCallbacks(blinkTask);
                    handler.postDelayed(blinkTask,
                            cameraIntervals[frequency]);
                } else if (frequency == 0) {
                    // If the frequency was set to 0 mid-blink, the chain stops and the torch is
                    // left lit.
                    handler.removeCallbacks(blinkTask);
                    if (!torchController.isOn()) {
                        torchController.turnOn();
                    }
                }
            } else if (screenMode & screenFlashOn) {
                // Flips between the off and on backgrounds and records the phase in screenLit.
                if (screenLit) {
                    backgroundView
                            .setBackgroundResource(R.drawable.screen_off_bg);
                    screenLit = false;
                } else {
                    backgroundView
                            .setBackgroundResource(R.drawable.screen_on_bg);
                    screenLit = true;
                }
                if (frequency > 0) {
                    handler.postDelayed(blinkTask,
                            screenIntervals[frequency]);
                } else if (frequency == 0) {
                    // At frequency 0 the chain stops with the bright background showing.
                    handler.removeCallbacks(blinkTask);
                    if (!screenLit) {
                        backgroundView
                                .setBackgroundResource(R.drawable.screen_on_bg);
                    }
                }
            }
        }
    };

    /**
     * Checks the precondition for the current mode first: camera permission for the torch, or
     * write-settings permission for the screen. On failure it resets the views and flags to off
     * and returns without lighting anything.
     */
    static void turnOn(TorchActivity activity) {
        if (cameraMode) {
            if (!activity.ensureCameraPermission()) {
                activity.turnOffButton.setVisibility(View.VISIBLE);
                activity.turnOnButton.setVisibility(View.INVISIBLE);

                screenFlashOn = false;
                // Clearing screenMode keeps the activity in camera mode.
                screenMode = false;

                flashOn = false;
                return;
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                    && !Settings.System
                            .canWrite(activity)) {
                activity.showWriteSettingsDialog();

                activity.turnOffButton.setVisibility(View.VISIBLE);
                activity.turnOnButton.setVisibility(View.INVISIBLE);

                screenFlashOn = false;
                // Clearing cameraMode keeps the activity in screen mode.
                cameraMode = false;

                flashOn = false;
                return;
            }
        }
        activity.turnOffButton.setVisibility(View.INVISIBLE);
        activity.turnOnButton.setVisibility(View.VISIBLE);
        if (cameraMode) {
            activity.turnOnButton.setImageResource(R.drawable.torch_on_button);
            flashOn = true;
            // Frequency 0 lights the torch now. A blinking torch, which starts off, first comes on
            // after one interval; at frequency 1 that is 1500 ms.
            if (frequency == 0) {
                torchController.turnOn();
            } else if (frequency > 0) {
                handler.removeCallbacks(blinkTask);
                handler.postDelayed(blinkTask,
                        cameraIntervals[frequency]);
            }
        } else {
            // The screen light starts bright at 90 percent brightness and hides the scale, so the
            // blink rate can't change while it is lit.
            screenFlashOn = true;
            screenLit = true;
            backgroundView.setBackgroundResource(R.drawable.screen_on_bg);
            activity.turnOnButton
                    .setImageResource(R.drawable.screen_on_button);
            activity.gradeScrollbar.setVisibility(View.INVISIBLE);
            activity.gradeText.setVisibility(View.INVISIBLE);
            activity.turnOnContainer
                    .setBackgroundResource(R.drawable.turn_on_button_white_container);
            activity.switcher.setImageResource(R.drawable.screen_on_switcher);
            activity.applyBrightness(false, 90);
            if (frequency > 0) {
                handler.removeCallbacks(blinkTask);
                handler.postDelayed(blinkTask,
                        screenIntervals[frequency]);
            }
        }
        if (com.welrovan.sidebar.utils.DeviceSettingsUtils.isRingerAudible(activity)) {
            try {
                Vibrator vibrator = (Vibrator) activity
                        .getSystemService(Context.VIBRATOR_SERVICE);
                vibrator.vibrate(50);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    final void readBrightnessSettings() {
        boolean isAuto;
        // Any failure reading the brightness mode counts as manual.
        try {
            isAuto = Settings.System
                        .getInt(getContentResolver(),
                            Settings.System.SCREEN_BRIGHTNESS_MODE) == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC;
        } catch (Exception e1) {
            e1.printStackTrace();
            isAuto = false;
        }
        if (isAuto) {
            autoBrightness = true;
        } else {
            autoBrightness = false;
        }
        savedBrightness = com.welrovan.sidebar.utils
                .DeviceSettingsUtils.getScreenBrightness(TorchActivity.this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_torch);
        prefs = getSharedPreferences(TORCH_CONFIG, Context.MODE_PRIVATE);
        // Runtime permissions do not exist before M, so the check is skipped there. Otherwise a
        // missing permission shows its dialog and leaves the torch unlit.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || ensureCameraPermission()) {
            cameraMode = true;
            flashOn = true;
        } else {
            cameraMode = true;
            flashOn = false;
        }

        // The activity always starts in camera mode, whatever mode was used last.
        screenMode = false;
        screenFlashOn = false;

        // A new handler replaces the static one each time the activity is created.
        handler = new Handler();
        torchController = TorchController.getInstance();

        backgroundView = findViewById(R.id.rl_background);
        gradeScrollbar = findViewById(R.id.iv_flashing_grade_scrollbar);
        gradeText = (TextView) findViewById(R.id.tv_flashing_grade);
        turnOnButton = (ImageView) findViewById(R.id.iv_turn_on_button);
        turnOffButton = (ImageView) findViewById(R.id.iv_turn_off_button);
        switcher = (ImageView) findViewById(R.id.iv_switcher);

        if (cameraMode && flashOn) {
            turnOffButton.setVisibility(View.INVISIBLE);
            turnOnButton.setVisibility(View.VISIBLE);
            // When the last stop recorded the light as off, the torch is lit steadily now. When it
            // recorded it as on, it is not switched on here; a saved frequency above 0 restores
            // the scale, the text and the blinking.
            if (!prefs.getBoolean("is_flashlight_on", false)) {
                torchController.turnOn();
                torchController.setOn(true);
            } else {
                frequency = prefs.getInt("flashlight_blink_frequency", 0);
                if (frequency > 0) {
                    gradeText.setText(String.valueOf(frequency));
                    ((HorizontalScrollView) gradeScrollbar)
                            .scrollToPosition(frequency);
                    handler.removeCallbacks(blinkTask);
                    handler.postDelayed(blinkTask,
                            cameraIntervals[frequency]);
                }
            }
        }
        turnOnContainer = this.findViewById(R.id.turn_on_container);
        ((HorizontalScrollView) gradeScrollbar)
                .setListener(new ActivityScrollListener(
                        TorchActivity.this));
        turnOnContainer.setOnClickListener(new TorchToggleClickListener(
                TorchActivity.this));
        // The off-state button image is the one visible while the light is off, so tapping it
        // lights the current mode.
        turnOffButton
                .setOnClickListener(new TurnOnClickListener(TorchActivity.this));
        switcher.setOnClickListener(new ModeSwitchClickListener(
                TorchActivity.this));
        // Captures the brightness before either mode can overwrite it.
        readBrightnessSettings();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // With the light off, the camera is released and the static state is cleared, including
        // frequency. With the light on, the controller is kept so the torch stays lit.
        if (!flashOn && torchController != null) {
            torchController.release();
            handler.removeCallbacks(blinkTask);
            handler = null;
            torchController = null;
            frequency = 0;
        } else if (frequency == 0) {
            // With steady light only the handler is dropped; a blinking light keeps its handler
            // and posted task.
            handler.removeCallbacks(blinkTask);
            handler = null;
        }
        backgroundView = null;
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        prefs.edit().putBoolean("is_flashlight_on", flashOn).commit();
        // The frequency is saved only while the torch is on; otherwise 0 is stored. The screen
        // light leaves flashOn false, so it is saved as off.
        prefs.edit().putInt("flashlight_blink_frequency", flashOn ? frequency : 0).commit();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || Settings.System.canWrite(this)) {
            applyBrightness(autoBrightness, savedBrightness);
        }

        // Sent after both commits, which write synchronously, so a receiver that reads the
        // preferences sees the new values.
        Intent intent = new Intent();
        intent.setAction("action_update_tools_view");
        sendBroadcast(intent);
    }

}
