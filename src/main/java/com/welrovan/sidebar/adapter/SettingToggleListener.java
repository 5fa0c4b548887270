/*
 * Handles a tap on one row of the sidebar settings list by flipping one stored on/off value and
 * then refreshing the list. The row's view type picks the preferences file and key: 0 uses
 * "showMemoryClean", 1 "showBatteryManage", 2 "showStorageManage", all defaulting to true, and 3
 * uses "load_news", defaulting to SidebarContainerView.loadNewsDefault. Each flip is written with
 * commit() before ConfigAdapter.setItemState receives the value as it was before the tap. Turning
 * news on may instead start a storage permission request and leave the stored value unchanged.
 */
package com.welrovan.sidebar.adapter;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Build;
import android.view.View;

import com.welrovan.sidebar.SidebarContainerView;
import com.model.x.launcher.R;

class SettingToggleListener implements View.OnClickListener {
    final int viewType;
    final ConfigAdapter.ConfigViewHolder item;
    /**
     * Adapter whose prefs field is overwritten on every click and whose context also serves as the
     * Activity for the permission request.
     */
    final ConfigAdapter holder;

    SettingToggleListener(ConfigAdapter holder, int viewType, ConfigAdapter.ConfigViewHolder item) {
        this.holder = holder;
        this.viewType = viewType;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        // Stays false for any view type above 3 and for the news path that only asks for
        // permission, so setItemState then receives false.
        boolean reverseEnable = false;
        SharedPreferences.Editor editor;
        if (viewType == 0) {
            holder.prefs = holder.context.getSharedPreferences("ShowMemoryClean", Context.MODE_PRIVATE);
            boolean memoryCleanEnable = holder.prefs.getBoolean("showMemoryClean", true);
            if (memoryCleanEnable) {
                editor = holder.prefs.edit().putBoolean("showMemoryClean", false);
            } else {
                editor = holder.prefs.edit().putBoolean("showMemoryClean", true);
            }
            // commit() writes synchronously, so a read of this file right after the click already
            // sees the flipped value.
            editor.commit();
            // The value from before the flip is passed on: true means the switch has just been
            // turned off.
            reverseEnable = memoryCleanEnable;
        } else if (viewType == 1){
            holder.prefs = holder.context.getSharedPreferences("ShowBatteryManage", Context.MODE_PRIVATE);
            boolean batteryManageEnable = holder.prefs.getBoolean("showBatteryManage", true);
            if (batteryManageEnable) {
                editor = holder.prefs.edit().putBoolean("showBatteryManage", false);
            } else {
                editor = holder.prefs.edit().putBoolean("showBatteryManage", true);
            }
            editor.commit();
            reverseEnable = batteryManageEnable;
        } else if (viewType == 2) {
            holder.prefs = holder.context.getSharedPreferences("ShowStorageManage", Context.MODE_PRIVATE);
            boolean storageManageEnable = holder.prefs.getBoolean("showStorageManage", true);
            if (storageManageEnable) {
                editor = holder.prefs.edit().putBoolean("showStorageManage", false);
            } else {
                editor = holder.prefs.edit().putBoolean("showStorageManage", true);
            }
            editor.commit();
            reverseEnable = storageManageEnable;
        } else if (viewType == 3) {
            holder.prefs = holder.context.getSharedPreferences("LoadNews", Context.MODE_PRIVATE);
            boolean load1 = holder.prefs.
                    getBoolean("load_news", SidebarContainerView.loadNewsDefault);
            if (load1) {
                editor = holder.prefs.edit().putBoolean("load_news", false);
                editor.commit();
                reverseEnable = load1;
            } else {
                // From API 23 reading external storage needs a runtime grant; without it the value
                // is not turned on here and only the request with code 123 is started.
                if (Build.VERSION.SDK_INT >= 23 && !ConfigAdapter.hasStoragePermission(holder)) {
                    // Requires the adapter's context to be an Activity; any other Context makes
                    // this cast throw ClassCastException.
                    final Activity activity = (Activity) holder.context;
                    boolean shouldShow = activity.shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE);
                    // The dialog is only shown when no rationale is advised; otherwise the
                    // permission is requested directly.
                    if (!shouldShow) {
                        new AlertDialog.Builder(activity)
                                .setMessage("Please allow permission to read sdcard to obtain news!")
                                .setCancelable(false)
                                .setPositiveButton(R.string.got_it, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        activity.requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 123);

                                    }
                                })
                                .show();
                    } else {
                        activity.requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 123);
                    }
                } else {
                    // Reached below API 23 or when the permission is already held; reverseEnable
                    // stays false because load1 was false.
                    editor = holder.prefs.edit().putBoolean("load_news", true);
                    editor.commit();
                    reverseEnable = load1;
                }
            }
        }
        // Runs for every view type, including the permission path where nothing was written.
        holder.setItemState(reverseEnable, item.title, item.icon);
        holder.notifyDataSetChanged();
    }
}
