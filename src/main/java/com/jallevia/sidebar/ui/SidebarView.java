package com.jallevia.sidebar.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.jallevia.launcher.setting.data.SettingData;
import com.jallevia.sidebar.SidebarConfig;
import com.jallevia.sidebar.SidebarEverywhereHandleOnclickDialog;

/**
 * The edge handle of "sidebar everywhere": a narrow strip over other apps at the side of the
 * screen, placed and coloured by the handle settings. A tap asks the service to open the sidebar
 * window (the very first tap shows a hint instead); the handle hides while that window is open.
 */
public class SidebarView {

    public static final String ACTION_SHOW_OVERLAY = "com.model.x.launcher.toucher.ACTION_SHOW_OVERLAY";

    private final Context context;
    private final WindowManager windowManager;
    private final SidebarConfig config;
    private LinearLayout handleView;
    /**
     * The three grip marks drawn on the handle.
     */
    public View[] tabViews;
    private boolean opened;

    public SidebarView(Context context) {
        this.context = context;
        this.windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        this.config = SidebarConfig.getInstance(context);
    }

    private void createHandleView() {
        handleView = new LinearLayout(context);
        handleView.setOrientation(LinearLayout.VERTICAL);
        handleView.setGravity(Gravity.CENTER);
        int mark = Math.round(4 * config.density);
        tabViews = new View[3];
        for (int i = 0; i < tabViews.length; i++) {
            tabViews[i] = new View(context);
            tabViews[i].setBackgroundColor(0x99FFFFFF);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(mark, mark);
            lp.topMargin = mark;
            handleView.addView(tabViews[i], lp);
        }
        handleView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    onHandleTapped();
                }
                return true;
            }
        });
        applyLook();
    }

    private void applyLook() {
        handleView.setBackgroundColor(config.dragHandleEnable ? config.dragHandleColor : config.defaultHandleColor);
        handleView.setAlpha(config.dragHandleEnable ? Math.max(config.dragHandleOpacity, 0.1f) : 1f);
    }

    final void onHandleTapped() {
        if (SettingData.getSidebarEverywhereHandleOnclickFirst(context)) {
            context.startActivity(new Intent(context, SidebarEverywhereHandleOnclickDialog.class)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            return;
        }
        context.sendBroadcast(new Intent(ACTION_SHOW_OVERLAY).setPackage(context.getPackageName()));
    }

    /**
     * The handle's centre sits at handlePosStart percent of the screen height.
     */
    private WindowManager.LayoutParams createLayoutParams() {
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                config.handleOffset, config.handleHeight,
                Build.VERSION.SDK_INT >= 26 ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                        : WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
                PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.TOP | (config.sidePosition == 0 ? Gravity.RIGHT : Gravity.LEFT);
        params.y = Math.max(0, config.getScreenHeight() * config.handlePosStart / 100 - config.handleHeight / 2);
        return params;
    }

    public synchronized void open() {
        if (opened) {
            return;
        }
        if (handleView == null) {
            createHandleView();
        }
        handleView.setVisibility(View.VISIBLE);
        windowManager.addView(handleView, createLayoutParams());
        opened = true;
    }

    public synchronized void close() {
        if (!opened) {
            return;
        }
        try {
            windowManager.removeView(handleView);
        } catch (Exception e) {
        }
        opened = false;
    }

    public boolean isOpened() {
        return opened;
    }

    public void updateLayoutParams() {
        if (opened) {
            windowManager.updateViewLayout(handleView, createLayoutParams());
        }
    }

    /**
     * Reads the handle settings again and redraws the handle with them.
     */
    public void refresh() {
        config.loadPreferences(context, PreferenceManager.getDefaultSharedPreferences(context));
        if (handleView != null) {
            applyLook();
        }
        updateLayoutParams();
    }

    /**
     * A handle setting changed (a null key when the service starts): the handle follows it, and
     * shows while the handle is set visible.
     */
    public void onPreferenceChanged(String key) {
        refresh();
        if (config.visible) {
            open();
        } else {
            close();
        }
    }

    public void onWindowOpened() {
        if (handleView != null) {
            handleView.setVisibility(View.GONE);
        }
    }

    public void onWindowClosed() {
        if (handleView != null) {
            handleView.setVisibility(View.VISIBLE);
            // the window hid the grip marks as it opened
            for (View tab : tabViews) {
                tab.setVisibility(View.VISIBLE);
            }
        }
    }
}
