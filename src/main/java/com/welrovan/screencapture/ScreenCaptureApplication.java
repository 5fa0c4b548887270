/*
 * On process start, picks a screenshot folder inside the app's external files directory, or under
 * the shared external storage root when that directory is null, and creates the folder when it is
 * absent.
 */
package com.welrovan.screencapture;

import android.app.Application;
import android.os.Environment;

import java.io.File;

// 截屏图片保存路径
public class ScreenCaptureApplication extends Application {

    private String screenshotDir;

    @Override
    public void onCreate() {
        super.onCreate();
        final File dir = getExternalFilesDir(null);
        screenshotDir = dir != null ? dir.getPath() + "/ControlCenterScreenshot/" :
                Environment.getExternalStorageDirectory().getPath() + "/ControlCenterScreenshot/";

        File f = new File(screenshotDir);
        if (!f.exists()) {
            f.mkdirs();
        }
    }
}
