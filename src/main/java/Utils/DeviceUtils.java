/*
 * Static helpers for device and display queries: overlay permission, a vendor UI version number,
 * status-bar height, navigation-bar presence, dp-to-pixel conversion and guarded activity
 * launches. The vendor version is read by running a getprop shell command and is cached in a
 * static field once parsed. The navigation-bar check layers a brand rule and a system-property
 * override, read by reflection, over the framework's boolean resource. The methods are
 * independent, and none needs a prior call.
 */
package Utils;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Method;

public class DeviceUtils {
    /**
     * -1 means not yet known; a failed read or parse leaves it at -1, so the shell command runs
     * again on the next call.
     */
    static int cachedMiuiVersion = -1;
    public static final boolean IS_NOUGAT_MR1_OR_LATER = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1;

    public static boolean canDrawOverlays(Context context) {
        // Below API 23 the overlay permission is granted at install time, so the check passes
        // without asking Settings.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context);
    }

    public static int getMiuiVersion() {
        if (cachedMiuiVersion != -1) {
            return cachedMiuiVersion;
        }

        String miuiVersion = null;
        BufferedReader reader = null;

        try {
            Process process = Runtime.getRuntime().exec("getprop ro.miui.ui.version.name");
            reader = new BufferedReader(new InputStreamReader(process.getInputStream()), 1024);
            String line = reader.readLine();
            reader.close();
            miuiVersion = line;
        } catch (IOException e) {
            // version stays unknown
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException ignored) {}
            }
        }

        if (miuiVersion != null) {
            try {
                // Drops the first character before parsing, so a property value of V12 yields 12;
                // a blank or non-numeric remainder is swallowed and the version stays -1.
                cachedMiuiVersion = Integer.parseInt(miuiVersion.substring(1));
            } catch (Exception ignored) {}
        }

        return cachedMiuiVersion;
    }

    public static int getStatusBarHeight(Context context) {
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // A zero id means the framework has no such dimen, and the method then reports 0 pixels.
        if (resourceId > 0)
            return context.getResources().getDimensionPixelSize(resourceId);
        return 0;
    }

    public static boolean hasNavigationBar(Resources resources) {
        boolean hasNavigationBar;
        int id = resources.getIdentifier("config_showNavigationBar", "bool", "android");
        hasNavigationBar = id > 0 && resources.getBoolean(id);

        // The brand rule beats both the resource and the override property, because it returns
        // before the property is read.
        if(TextUtils.equals("Meizu", Build.BRAND)) {
            return false;
        }

        // Check override flag
        try {
            Class<?> systemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method m = systemPropertiesClass.getMethod("get", String.class);
            String navBarOverride = (String) m.invoke(systemPropertiesClass, "qemu.hw.mainkeys");
            // An override of 1 forces no bar and 0 forces a bar; any other value, or a reflection
            // failure, keeps the resource answer.
            if ("1".equals(navBarOverride)) {
                hasNavigationBar = false;
            } else if ("0".equals(navBarOverride)) {
                hasNavigationBar = true;
            }
        } catch (Exception e) {

        }

        return hasNavigationBar;
    }

    public static int dpToPx(float dp, DisplayMetrics displayMetrics) {
        // Rounds to the nearest pixel: 24.3 dp at density 2.0 is 48.6, returned as 49.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, displayMetrics));
    }

    public static void startActivitySafely(Context context, Intent intent) {
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            // Any launch failure, such as no activity matching the intent, is shown as a long
            // toast instead of propagating to the caller.
            Toast.makeText(context, "Failed to activate", Toast.LENGTH_LONG).show();
        }
    }
}
