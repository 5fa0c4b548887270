/*
 * Owns the sidebar's two parts, a SidebarWindow held as the handle and a SidebarView, and opens,
 * closes and relays out them together. The constructor makes sure the shared SidebarConfig exists
 * before either part is built. showHandle and hideSidebar check the handle's open state first, so
 * repeated calls do not open or close twice.
 */
package com.jallevia.sidebar;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.jallevia.sidebar.ui.SidebarView;
import com.jallevia.sidebar.ui.SidebarWindow;

public class SidebarController {

    private SidebarWindow handle;
    private SidebarView sidebarView;
    private Context context;

    public SidebarController(final Context context) {
        this.context = context;
        // Builds the config singleton now, before the two views are constructed.
        SidebarConfig.getInstance(context);

        handle = new SidebarWindow(this.context);
        handle.setController(this);
        sidebarView = new SidebarView(this.context);
    }

    /**
     * Slides the sidebar window in, as a tap on the handle asks.
     */
    public void show() {
        handle.open();
    }

    public void hide() {
        handle.close();
    }

    /**
     * The edge handle, told when the window opens and closes.
     */
    public SidebarView getHost() {
        return sidebarView;
    }

    /**
     * Uses the same broadcast action that SampleListView sends on a fling.
     */
    public void hideOverlay() {
        final Intent intent = new Intent("com.model.x.launcher.toucher.ACTION_HIDE_OVERLAY");
        context.sendBroadcast(intent);
    }

    public SidebarView getSidebarView() {
        return sidebarView;
    }

    public void hideSidebar() {
        if (isHandleShown()) {
            sidebarView.close();
            handle.close();
        }
    }

    public boolean isHandleShown() {
        return handle.isOpened();
    }

    public void refreshSidebar() {
        sidebarView.refresh();
    }

    public void showHandle() {
        if (!isHandleShown()) {
            sidebarView.open();
            handle.open();
        }
    }

    /**
     * Only the parts that are currently open get new layout params.
     */
    public void resetLayout() {
        if (handle.isOpened()) {
            handle.updateLayoutParams();
        }
        if (sidebarView.isOpened()) {
            sidebarView.updateLayoutParams();
        }
    }

    /**
     * Only the key is forwarded to the sidebar view.
     */
    public void onPreferenceChanged(final SharedPreferences sharedPreferences, final String key) {
        sidebarView.onPreferenceChanged(key);
    }
}
