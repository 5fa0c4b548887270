/*
 * Launcher tile text views that start an action when clicked. onClick reads the clicked view's
 * label and dispatches to a torch toggle, a calculator, an alarm clock, the battery usage screen
 * or the camera. For any other label it starts the activity named by the view's packageName and
 * className. The helpers are static and take a Context, and the torch keeps a static Camera and
 * on/off flag shared by all instances, with the flag saved in the SharedPreferences file
 * "SharedPreTools". Exceptions that escape a helper during dispatch end in a short unsupported
 * toast.
 */
package com.welrovan.sidebar;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.provider.AlarmClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.model.x.launcher.R;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class BubbleTextView extends TextView implements View.OnClickListener {

    /**
     * Target of the explicit launch in onClick; set, like context, only by the three-argument
     * constructor.
     */
    public String packageName;
    public String className;
    public Context context;

    public BubbleTextView(Context context) {
        super(context);
    }

    public BubbleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BubbleTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The only constructor that records a context and a launch target. onClick relies on these
     * fields, so tiles built with the layout constructors leave them null.
     */
    public BubbleTextView(Context context, String packageName, String className) {
        super(context);
        this.context = context;
        this.packageName = packageName;
        this.className = className;
    }

    /***
     * 打开计算器
     */
    public static void launchCalculator(Context context) {
        List<PackageInfo> packages =
                context.getPackageManager().getInstalledPackages(0);

        // Launches the first installed package whose lower-cased name contains "calcul". The loop
        // stops at that match even when it has no launch intent, so later matches are never tried.
        for (int i = 0; i < packages.size(); i++) {
            PackageInfo packageInfo = packages.get(i);
            // Lower-casing uses a fixed locale, so the match does not change with the device
            // language.
            if (packageInfo.packageName.toString().toLowerCase(Locale.ENGLISH).contains("calcul")) {
                Intent clock_intent = context.getPackageManager()
                        .getLaunchIntentForPackage(packageInfo.packageName.toString());
                if (null != clock_intent) {
                    clock_intent.addCategory(Intent.CATEGORY_LAUNCHER);
                    clock_intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                    context.startActivity(clock_intent);
                }

                break;
            }
        }
    }

    /**
     * 打开相机
     */
    public static void openCamera(Context context) {
        try {
            // Any failure to start the still-image camera intent, such as having no handler, shows
            // the show_disable_open toast instead.
            Intent camera = new Intent("android.media.action.STILL_IMAGE_CAMERA");
            context.startActivity(camera);

        } catch (Exception e) {
            Toast.makeText(context, context.getString(R.string.show_disable_open), Toast.LENGTH_SHORT).show();
        }
    }

    public static boolean flashlightOn = false;
    private static Camera camera;

    /***
     * 打开/关闭 手电筒
     */
    public static void toggleFlashlight(Context context) {
        SharedPreferences share = context.getSharedPreferences("SharedPreTools", Context.MODE_PRIVATE);
        SharedPreferences.Editor edshare = share.edit();

        // The on/off state is taken from preferences, so it reflects the last saved toggle even in
        // a new process.
        flashlightOn = share.getBoolean("light_on_off", false);

        context.getPackageManager().getSystemAvailableFeatures();

        if (context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) {

            // The Camera is opened once and kept in the static field between calls. A failure from
            // open is not caught here and reaches onClick's handler.
            if (camera == null) {
                camera = Camera.open();
            }


            try {
                Camera.Parameters parameters = camera
                        .getParameters();
                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                //开启
                if (!flashlightOn) {
                    // Turning on starts a preview on a new SurfaceTexture with torch flash mode
                    // set, and the preview keeps running while the light stays on.
                    camera.setPreviewTexture(new SurfaceTexture(0));
                    camera.setParameters(parameters);
                    camera.startPreview();
                    flashlightOn = true;

                } else {//关闭
                    // Turning off releases the camera and clears the field, so the next toggle
                    // reopens it.
                    camera.stopPreview();
                    camera.release();
                    camera = null;
                    flashlightOn = false;
                }
                // commit writes the new state synchronously before returning.
                edshare.putBoolean("light_on_off", flashlightOn);
                edshare.commit();
            } catch (IOException e) {
                e.printStackTrace();
            }


        } else {
            Toast.makeText(context, "", Toast.LENGTH_SHORT).show();
            return;
        }


    }

    /**
     * Candidate clock apps from the last package scan; shared across calls and cleared before each
     * scan.
     */
    private static List<PackageInfo> clockPackages = new ArrayList<>();

    /***
     * 打开闹钟
     */
    public static void openClock(Context context) {
        PackageManager packageManager = context.getPackageManager();

        //Launch AOSP clock app, or google clock app.
        Intent intent = packageManager
                .getLaunchIntentForPackage("com.google.android.deskclock");

        Intent intent1 = packageManager
                .getLaunchIntentForPackage("com.android.deskclock");

        Intent intent2 = packageManager
                .getLaunchIntentForPackage("com.lenovo.deskclock");

        // The installed packages are scanned only when none of the three fixed clock packages has
        // a launch intent.
        if (intent == null && intent1 == null && intent2 == null) {
            List<PackageInfo> packageInfoList = packageManager
                    .getInstalledPackages(0);

            if (packageInfoList == null || packageInfoList.size() == 0) return;

            clockPackages.clear();

            for (int idx = 0; idx < packageInfoList.size(); idx++) {
                PackageInfo info = packageInfoList.get(idx);

                if (info == null) continue;

                // System apps and updated system apps count; user-installed packages are skipped.
                boolean isSystemApp =
                        (info.applicationInfo != null)
                                && ((info.applicationInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0 ||
                                (info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0);

                if (!isSystemApp) continue;

                String packageName = info.packageName;

                // Names containing "clock" but not "widget" are kept.
                if (packageName != null &&
                        packageName.contains("clock") &&
                        !packageName.contains("widget"))
                    clockPackages.add(info);
            }
        }

        // The fixed packages are tried in the order they were looked up, and the first with a
        // launch intent wins.
        if (intent != null) {
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            context.startActivity(intent);
        } else if (intent1 != null) {
            intent1.addCategory(Intent.CATEGORY_LAUNCHER);
            intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            context.startActivity(intent1);
        } else if (intent2 != null) {
            intent2.addCategory(Intent.CATEGORY_LAUNCHER);
            intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            context.startActivity(intent2);
        } else {
//            Start searching this list of system clocks app.
            if (clockPackages != null && clockPackages.size() != 0) {
                try {
                    // Only the first collected package is tried. If it has no launch intent or the
                    // start fails, the exception is caught and a failure toast is shown.
                    Intent packageIntent
                            = context.getPackageManager()
                            .getLaunchIntentForPackage(clockPackages.get(0).packageName);

                    packageIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                    packageIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                    context.startActivity(packageIntent);
                } catch (Exception e) {
                    Toast.makeText(context, "启动系统闹钟失败", Toast.LENGTH_SHORT).show();
                }
            } else {
                // Last resort: the set-alarm intent is sent only if some activity resolves it, and
                // a start failure is reported through MobclickAgent rather than shown.
                intent = new Intent(AlarmClock.ACTION_SET_ALARM);

                List<ResolveInfo> list = packageManager.queryIntentActivities(intent,
                        PackageManager.MATCH_DEFAULT_ONLY);

                if (list != null && !list.isEmpty()) {
                    try {
                        context.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                        MobclickAgent.reportError(context, "Alarm intent not found " + e.toString());
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        String name;
        // The cast assumes this listener is attached only to BubbleTextView instances. It sits
        // outside the try, so any other view throws past the toast handler.
        BubbleTextView tv = (BubbleTextView) v;
        this.context = tv.context;
        // The label is read as plain text, so a styled label (an app label can be one) acts like
        // a plain one.
        name = tv.getText().toString();

        try {
            // Dispatch is by exact, case-sensitive label text, so any tile whose label equals one
            // of these words runs that action instead of launching its own component.
            if (TextUtils.equals(name, "Torch")) {
                toggleFlashlight(context);
            } else if (TextUtils.equals(name, "Calc")) {
                launchCalculator(context);
            } else if (TextUtils.equals(name, "Alarm")) {
                openClock(context);
            } else if (TextUtils.equals(name, "Battery")) {
                // Battery failures are caught here and only printed, so they never show the
                // unsupported toast.
                try {
                    Intent intent = new Intent(
                            Intent.ACTION_POWER_USAGE_SUMMARY);
                    context.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (TextUtils.equals(name, "Camera")) {
                openCamera(context);
            } else {
                // Other labels start the activity named by the clicked view's packageName and
                // className as a launcher-category main intent.
                final Intent mainIntent = new Intent(Intent.ACTION_MAIN);
                mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                mainIntent.setComponent(new ComponentName(tv.packageName, tv.className));

                context.startActivity(mainIntent);
            }
        } catch (Exception e) {
            Toast.makeText(context, R.string.unsupport, Toast.LENGTH_SHORT).show();
        }
    }

}
