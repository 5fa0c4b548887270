/*
 * Turns the camera flash on as a torch and back off, as a two-state switch item. The base position
 * (1 on, 0 off) is the only record of state. camera holds the open camera while the light is on. A
 * press either opens the camera, sets torch mode and starts a preview, or stops and releases it.
 * release does the same teardown and resets the position to 0. If the camera throws, it is
 * released and the user is asked for camera permission.
 */
package com.jallevia.switchwidget.toggle;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.model.x.launcher.R;
import com.jallevia.launcher.dialog.MaterialDialog;
import com.jallevia.switchwidget.SwitchWidgetItem;

public class FlashlightSwitch extends SwitchWidgetItem {

    private Activity activity2;
    private Camera camera;
    private ImageView icon;
    private int[] icons = {
            R.drawable.switch_flash_light_state_off,
            R.drawable.switch_flash_light_state_on
    };
    private static final String[] cameraPermissions = {Manifest.permission.CAMERA};

    public FlashlightSwitch(Activity activity) {
        super(activity);
        this.activity2 = activity;

        label = activity.getResources().getString(R.string.switch_flashlightswitch);
    }

    //Request camera permission when click flashlight
    public static void requestCameraPermission(final Activity activity) {
            // Acts only on API 23 and up, and only when camera permission is not granted;
            // otherwise no dialog is shown.
            if (Build.VERSION.SDK_INT >= 23) {
                if (Utils.PrefsUtil.checkPackagePermission(activity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    final MaterialDialog dialog = new MaterialDialog(activity);
                    dialog.setMessage(R.string.camera_permission_request);
                    dialog.setPositiveButton(R.string.allow, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // On API 23 exactly, the runtime permission request runs with code
                            // 101. On later versions, the app's details screen in system settings
                            // opens in a new task, kept out of recents, so the user can grant the
                            // permission there.
                            if (Build.VERSION.SDK_INT == 23) {
                                ActivityCompat.requestPermissions(activity, cameraPermissions, 101);
                            } else {
                                String packageName = activity.getPackageName();
                                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", packageName, null));
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                                activity.startActivity(intent);
                            }
                            dialog.dismiss();
                        }
                    });
                    dialog.setNegativeButton(R.string.deny, null);
                    dialog.show();
                }
            }
    }

    @Override
    public String getTitle() {
        return label;
    }

    @Override
    public void bindView(ImageView icon) {
        this.icon = icon;
        int position = getPosition();
        icon.setImageResource(icons[position]);
    }

    @Override
    public void release() {
        // Only an open camera is torn down. The position is reset to 0 so that a later bindView
        // shows the off icon.
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
            super.setPosition(0);
        }
    }

    @Override
    public void onLongPress() {
    }

    @Override
    public void onPress() {
        // Any position other than 1 counts as off.
        int state = getPosition() == 1 ? 1 : 0;
        // Without a flash feature nothing is tried, and the current icon is redrawn unchanged.
        if (getActivity().getPackageManager().hasSystemFeature(android.content.pm.PackageManager.FEATURE_CAMERA_FLASH)) {
            // newState starts at 1 for the turn-on path and becomes 0 only on the turn-off path.
            // It reaches state only if nothing throws.
            int newState = 1;
            try {
                if (state != 0) {
                    camera.stopPreview();
                    camera.release();
                    camera = null;
                    newState = 0;
                } else {
                    if (camera == null) {
                        camera = Camera.open();
                    }
                    final Camera.Parameters p = camera.getParameters();
                    p.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                    camera.setParameters(p);
                    // The torch is lit through a preview started on a SurfaceTexture that is never
                    // displayed.
                    camera.setPreviewTexture(new SurfaceTexture(0));
                    camera.startPreview();
                }
                state = newState;
            } catch (Exception ex) {
                // On failure, an open camera is released and state is set to off. If camera was
                // still null, state keeps its value from before the press.
                if (camera != null) {
                    camera.stopPreview();
                    camera.release();
                    camera = null;
                    state = 0;
                }
                if (activity2 instanceof Activity) {
                    //Then request for camera permission from user
                    requestCameraPermission(activity2);
                } else {
                    Toast.makeText(activity2, R.string.unsupport, Toast.LENGTH_SHORT).show();
                }
            }
        }

        // bindView must have set icon first. The recorded base position is what the next press
        // reads.
        icon.setImageResource(icons[state]);
        super.setPosition(state);
    }
}
