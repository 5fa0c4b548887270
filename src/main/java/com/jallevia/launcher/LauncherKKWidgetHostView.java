/*
 * Registers a wallpaper-changed receiver when the view attaches and removes it when it detaches.
 * The receiver calls onWallpaperChange, an empty hook that subclasses override. The registered
 * flag makes repeated attach or detach calls neither register twice nor unregister a receiver that
 * is not registered; the latter makes Context.unregisterReceiver throw IllegalArgumentException.
 */
package com.jallevia.launcher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Base of the launcher's own widgets (cleaner, search, weather, photo frame, switch...), the views
 * that LauncherKKWidgetHost makes from a widget id and that sit in a CellLayout like any widget.
 * While attached it tells the widget when the wallpaper changes, so it can re-theme itself.
 */
public class LauncherKKWidgetHostView extends FrameLayout {

    private boolean wallpaperReceiverRegistered;

    private final BroadcastReceiver wallpaperReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            onWallpaperChange();
        }
    };

    public LauncherKKWidgetHostView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LauncherKKWidgetHostView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Called on the UI thread after the wallpaper changed; widgets that follow its colours override it. */
    protected void onWallpaperChange() {
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!wallpaperReceiverRegistered) {
            // A receiver registered without a handler gets its broadcasts on the main thread,
            // which is why onWallpaperChange runs there.
            getContext().registerReceiver(wallpaperReceiver, new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED));
            wallpaperReceiverRegistered = true;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (wallpaperReceiverRegistered) {
            getContext().unregisterReceiver(wallpaperReceiver);
            wallpaperReceiverRegistered = false;
        }
    }
}
