/*
 * Handles a tap in the app chooser dialog. In set-default mode it first rebinds the icon that
 * opened the dialog to the chosen app and saves it. In every mode it then launches the chosen
 * app's package and removes the dialog from the drag layer. The launcher, the shown list, the
 * dialog and the icon view are all fixed when the listener is built.
 */
package com.jallevia.launcher;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.jallevia.launcher.compat.UserHandleCompat;
import com.jallevia.launcher.dialog.ChooseAppsLayout;

import java.util.ArrayList;

/**
 * Item click handler for the app chooser; i indexes subList, so the adapter must show the same
 * list in the same order.
 */
class ChooseAppClickListener implements AdapterView.OnItemClickListener {    ChooseAppClickListener(Launcher launcher, ArrayList arraylist, ChooseAppsLayout chooseappslayout, View view) {
        this.launcher = launcher;
        subList = arraylist;
        dialog = chooseappslayout;
        itemView = view;
    }
    
    @Override
    public void onItemClick(AdapterView<?> adapterview, View view, int i, long l) {
        AppInfo appinfo = (AppInfo) subList.get(i);
        // In set-default mode the tapped icon is replaced in place: the new shortcut takes the old
        // item's cell, screen, id and container, so the database row is overwritten rather than
        // added.
        if (dialog.isSetDefault()) {
            // itemView must carry a ShortcutInfo tag; any other tag type makes this cast throw.
            ItemInfo iteminfo = (ShortcutInfo) itemView.getTag();
            ShortcutInfo shortcutinfo = appinfo.makeShortcut();
            shortcutinfo.cellX = iteminfo.cellX;
            shortcutinfo.cellY = iteminfo.cellY;
            shortcutinfo.screenId = iteminfo.screenId;
            shortcutinfo.id = iteminfo.id;
            shortcutinfo.container = iteminfo.container;
            BubbleTextView bubbletextview = (BubbleTextView) itemView;
            // Drops the cached icon first so applyFromShortcutInfo loads a fresh one.
            launcher.mIconCache.remove(shortcutinfo.intent.getComponent(), UserHandleCompat.myUserHandle());
            bubbletextview.applyFromShortcutInfo(shortcutinfo, launcher.mIconCache);
            LauncherModel.updateItemInDatabase(launcher, shortcutinfo);
        }
        Context context = LauncherApplication.getContext();
        // Only the package name is used, so the activity started is the package's launch activity,
        // not necessarily appinfo's own component.
        String s = appinfo.componentName.getPackageName();
        // Returns null for packages without a launch activity; then nothing is started but the
        // dialog still closes.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(s);
        if (intent != null) {
            intent.addCategory("android.intent.category.LAUNCHER");
            // 0x10200000 is FLAG_ACTIVITY_NEW_TASK | FLAG_ACTIVITY_RESET_TASK_IF_NEEDED; NEW_TASK
            // is required when starting from the application context.
            intent.setFlags(0x10200000);
            context.startActivity(intent);
        }
        // Removing the dialog view from the launcher's drag layer is how the chooser closes here.
        launcher.mDragLayer.removeView(dialog);
    }
    
    /**
     * All four fields are set once in the constructor; subList is a raw list that is read as
     * AppInfo by position.
     */
    private final ChooseAppsLayout dialog;
    private final View itemView;
    private final Launcher launcher;
    private final ArrayList subList;
}
