/*
 * A lazily created single instance that drives the camera flash through the legacy Camera API.
 * turnOn opens the camera when needed, sets torch flash mode and starts a preview on an unattached
 * texture. turnOff sets the flash off, stops the preview and releases the camera, so each turnOn
 * opens it again. on records the last requested state and is also set directly by callers.
 */
package com.welrovan.sidebar.torch;

import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.hardware.Camera.Parameters;

public class TorchController {

    private boolean on = false;

    private static TorchController instance;
    private Parameters parameters;

    private TorchController() {
        try {
            // A failed open leaves camera null, and the next turnOn or turnOff tries to open it
            // again.
            camera = Camera.open();
        } catch (Exception e) {
        }
    }

    public static TorchController getInstance() {
        if (instance == null) {
            instance = new TorchController();
        }
        return instance;
    }

    private Camera camera;

    public boolean isOn() {
        return on;
    }

    public void setOn(boolean on) {
        this.on = on;
    }

    public void release() {
        if (camera != null) {
            camera.release();
            camera = null;
        }
    }

    public void turnOff() {
        try {
            if (camera == null) {
                camera = Camera.open();
            }
            parameters = camera.getParameters();
            parameters.setFlashMode(Parameters.FLASH_MODE_OFF);
            camera.setParameters(parameters);
            camera.setPreviewCallback(null);
            camera.stopPreview();
            // Releasing here frees the camera whenever the torch is off, so turnOn must reopen it.
            release();
            on = false;
        } catch (Exception e) {
            // Any failure still reports the torch as off and frees the camera.
            on = false;
            release();
        }
    }

    public void turnOn() {
        try {
            if (camera == null) {
                camera = Camera.open();
            }
            parameters = camera.getParameters();
            parameters.setFlashMode(Parameters.FLASH_MODE_TORCH);
            camera.setParameters(parameters);
            // startPreview needs a preview target, so a texture that is never displayed is
            // supplied.
            camera.setPreviewTexture(new SurfaceTexture(0));
            camera.startPreview();
            on = true;
        } catch (Exception e) {
            e.printStackTrace();
            release();
        }
    }

}
