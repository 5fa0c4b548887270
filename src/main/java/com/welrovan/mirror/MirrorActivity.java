/*
 * Shows the front camera full-screen and sets the window brightness from a vertical seek bar. The
 * camera opens in startPreview only once the surface exists and the camera permission is granted.
 * startPreview is therefore called from both surfaceCreated and the permission result, whichever
 * comes last. surfaceDestroyed releases the camera, so the next surface reopens it.
 */
package com.welrovan.mirror;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;
import android.widget.SeekBar;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.model.x.launcher.R;
import com.welrovan.mirror.MirrorUtils.VerticalSeekBar;

/**
 * The tool box's mirror: the front camera's picture fills the screen (the camera shows its front
 * lens mirrored), and the light bar beside it (mirror_light) sets the screen's brightness.
 */
public class MirrorActivity extends Activity implements SurfaceHolder.Callback,
        SeekBar.OnSeekBarChangeListener {
    private Camera mCamera;
    private SurfaceHolder mHolder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mirror);
        ((SurfaceView) findViewById(R.id.mirror_preview)).getHolder().addCallback(this);
        VerticalSeekBar light = (VerticalSeekBar) findViewById(R.id.mirror_light);
        light.setOnSeekBarChangeListener(this);
        // Applies the bar's starting position at once, so the window brightness matches the bar
        // before any touch.
        onProgressChanged(light, light.getProgress(), false);
        if (!hasCamera()) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 1);
        }
    }

    private boolean hasCamera() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Called whether or not the grant was given; startPreview checks the permission again.
        startPreview();
    }

    /** Shows the front camera on the surface; without a front camera or the grant it stays dark. */
    private void startPreview() {
        // Stops a second open when both callers run, and any open before there is a surface to
        // show on.
        if (mCamera != null || mHolder == null || !hasCamera()) {
            return;
        }
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                try {
                    mCamera = Camera.open(i);
                    // Turns the preview against the lens's mounting angle: an orientation of 270
                    // gives 90, 90 gives 270, and 0 gives 0.
                    mCamera.setDisplayOrientation((360 - info.orientation) % 360);
                    mCamera.setPreviewDisplay(mHolder);
                    mCamera.startPreview();
                } catch (Exception e) {
                    // The camera is taken by another app: the screen stays dark.
                }
                // Only the first front camera is tried, whether or not opening it worked.
                return;
            }
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mHolder = holder;
        startPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Clearing the holder stops startPreview from using a destroyed surface until
        // surfaceCreated runs again.
        mHolder = null;
        if (mCamera != null) {
            mCamera.release();
            mCamera = null;
        }
    }

    /** The light bar: from dim (0) to the screen's full brightness (100). */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Progress 0 is raised to 1, so brightness ranges from 0.01 up to 1.0 at progress 100, and
        // 50 gives 0.5.
        lp.screenBrightness = Math.max(1, progress) / 100f;
        getWindow().setAttributes(lp);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
