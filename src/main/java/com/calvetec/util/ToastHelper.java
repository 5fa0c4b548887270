/*
 * Applies a ModeSetting to the device and stores it in preferences, returns the running processes,
 * provides a shared double-tap guard, and builds the detail dialogs that the junk list opens. The
 * three show methods format their message and pass it to showDetails, which toggles the item,
 * updates CleanJunkFragment.selectedSize and asks the adapter to refresh the group check box for
 * that kind of entry.
 */
package com.calvetec.util;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.util.Log;

import com.model.x.launcher.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.cleaner.ui.AppItem;
import app.cleaner.ui.CacheListAdapter;
import app.model.ModeSetting;
import app.solrilor.CleanJunkFragment;

/**
 * Puts a saving mode into effect and keeps it, guards against double taps, and shows the detail
 * dialogs of the junk list.
 */
public class ToastHelper {

    /**
     * Static and shared by all callers, so a tap on one button also blocks a tap on another within
     * the window.
     */
    private static long lastClickTime;

    /**
     * Sets brightness, screen timeout, ringer vibration, Wi-Fi, Bluetooth, sync and haptic
     * feedback as the setting says. System settings need the write-settings permission.
     */
    public static void applyMode(Context context, ModeSetting setting) {
        ContentResolver resolver = context.getContentResolver();
        // One try covers all three system writes: a SecurityException on the first skips the
        // timeout and haptic feedback writes as well.
        try {
            ModeSetting.ScreenBrightness brightness = setting.getScreenBrightness();
            // AUTO only switches the mode and leaves the level as it is; a null brightness leaves
            // both untouched.
            if (brightness == ModeSetting.ScreenBrightness.AUTO) {
                Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
            } else if (brightness != null) {
                Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
                // Converts a percentage to the 0 to 255 range with integer division: 50 gives 127
                // and 100 gives 255.
                Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS, brightness.getPercent() * 255 / 100);
            }
            if (setting.getScreenTimeout() != null)
                Settings.System.putInt(resolver, Settings.System.SCREEN_OFF_TIMEOUT, (int) setting.getScreenTimeout().getMillis());
            Settings.System.putInt(resolver, Settings.System.HAPTIC_FEEDBACK_ENABLED, setting.isHapticFeedback() ? 1 : 0);
        } catch (SecurityException e) {
            Log.w("ToastHelper", "no permission to write system settings", e);
        }

        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // Turning vibrate off only restores normal ringing when the ringer is on vibrate; a silent
        // ringer stays silent.
        if (setting.isVibrate()) {
            audioManager.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
        } else if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_VIBRATE) {
            audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
        }

        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // Switched only when the current state differs from the setting, and Bluetooth below works
        // the same way.
        if (wifiManager != null && wifiManager.isWifiEnabled() != setting.isWifi())
            wifiManager.setWifiEnabled(setting.isWifi());

        BluetoothManager bluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        // A missing manager or adapter means there is no Bluetooth, and that step is skipped.
        BluetoothAdapter bluetoothAdapter = bluetoothManager != null ? bluetoothManager.getAdapter() : null;
        try {
            if (bluetoothAdapter != null && bluetoothAdapter.isEnabled() != setting.isBluetooth()) {
                if (setting.isBluetooth())
                    bluetoothAdapter.enable();
                else
                    bluetoothAdapter.disable();
            }
        } catch (SecurityException e) {
            Log.w("ToastHelper", "no permission to switch Bluetooth", e);
        }

        // Outside any try, so it runs even when the settings writes above have failed.
        ContentResolver.setMasterSyncAutomatically(setting.isSync());
    }

    /**
     * Keeps the custom mode under the keys ModeListFragment reads back.
     */
    public static void saveModeSetting(ModeSetting setting, SharedPreferences.Editor editor) {
        // A null brightness or timeout leaves the value stored earlier under that key in place
        // instead of removing it.
        if (setting.getScreenBrightness() != null)
            editor.putInt("screen_brightness", setting.getScreenBrightness().getPercent());
        if (setting.getScreenTimeout() != null)
            editor.putLong("screen_timeout", setting.getScreenTimeout().getMillis());
        editor.putBoolean("is_vibrate", setting.isVibrate());
        editor.putBoolean("is_wifi_on", setting.isWifi());
        editor.putBoolean("is_bluetooth_on", setting.isBluetooth());
        editor.putBoolean("is_sync_on", setting.isSync());
        editor.putBoolean("is_haptic_feedback_on", setting.isHapticFeedback());
        // commit writes synchronously, so the values are on disk when this returns.
        editor.commit();
    }

    public static List<ActivityManager.RunningAppProcessInfo> getRunningProcesses(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // The result is copied into a new list, and an empty list is returned in place of null, so
        // callers always get a list they can modify.
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        // CoolerFragment keeps them as an ArrayList
        return processes != null ? new ArrayList<>(processes) : new ArrayList<ActivityManager.RunningAppProcessInfo>();
    }

    /**
     * True for a second tap within half a second of the one before.
     */
    public static boolean isBlocked(Context context) {
        long now = System.currentTimeMillis();
        // A blocked tap does not move lastClickTime: taps at 0, 400 and 600 ms are allowed,
        // blocked and allowed.
        if (now - lastClickTime < 500L)
            return true;
        lastClickTime = now;
        return false;
    }

    public static void showTempFileDetails(Context context, String label, String sizeText, AppItem item,
                                           CacheListAdapter adapter, int groupPosition, List<List<Map<String, AppItem>>> children) {
        String message = context.getString(R.string.detail_size, sizeText);
        // Temporary files pass their own byte size to showDetails.
        showDetails(context, label, message, item, item.getSizeBytes(), adapter, groupPosition, children, "temp");
    }

    public static void showApkDetails(Context context, String name, String packageName, String path, String sizeText, AppItem item,
                                      CacheListAdapter adapter, int groupPosition, List<List<Map<String, AppItem>>> children) {
        String message = context.getString(R.string.detail_package, packageName) + "\n"
                + context.getString(R.string.detail_path, path) + "\n" + context.getString(R.string.detail_size, sizeText);
        // APK entries take their size from the attached APK info rather than from the item itself.
        showDetails(context, name, message, item, item.getApkInfo().getSize(), adapter, groupPosition, children, "apk");
    }

    /**
     * For big files CleanJunkFragment keeps the modified date in the path and the full path in the
     * package name.
     */
    public static void showBigFileDetails(Context context, String label, String date, String path, String sizeText, AppItem item,
                                          CacheListAdapter adapter, int groupPosition, List<List<Map<String, AppItem>>> children) {
        // The date is trimmed before formatting, and the lines read path, then modified date, then
        // size.
        String message = context.getString(R.string.detail_path, path) + "\n"
                + context.getString(R.string.detail_modified, date.trim()) + "\n" + context.getString(R.string.detail_size, sizeText);
        showDetails(context, label, message, item, item.getSizeBytes(), adapter, groupPosition, children, "big");
    }

    /**
     * The dialog selects or deselects the item for cleaning, keeping the selected total and the
     * group's check box in step, as the row's own check box does.
     */
    private static void showDetails(Context context, String title, String message, final AppItem item, final long size,
                                    final CacheListAdapter adapter, final int groupPosition,
                                    final List<List<Map<String, AppItem>>> children, final String key) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(item.isChecked() ? R.string.detail_deselect : R.string.detail_select, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        item.setChecked(!item.isChecked());
                        // Adds the size when the item becomes checked and subtracts it when it is
                        // unchecked, so the running total follows each toggle.
                        CleanJunkFragment.selectedSize += item.isChecked() ? size : -size;
                        // key picks which group check box to recompute; any key other than temp or
                        // apk is treated as big files.
                        if (key.equals("temp"))
                            adapter.refreshTempChecked(groupPosition, children);
                        else if (key.equals("apk"))
                            adapter.refreshApkChecked(groupPosition, children);
                        else
                            adapter.refreshBigChecked(groupPosition, children);
                        // Redraws the rows so the item's own check box shows its new state.
                        adapter.notifyDataSetChanged();
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
