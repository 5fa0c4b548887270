/*
 * Runs a background service that keeps a transparent strip across the top of the screen as a
 * system overlay window and turns drags on it into opening the notification center, the control
 * center or search. showOverlay tears down and rebuilds the strip and both panels, then
 * refreshRunnable, posted 1200 ms later, attaches the strip, reattaches the control panel and
 * shows the notification center. The views live in shared fields that removeViews nulls, and the
 * touch listener, broadcast receiver and public show methods check them for null. A public static
 * instance is set while the service starts and cleared on destroy or stopService.
 */
package com.jallevia.notificationtoolbar;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.IBinder;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.view.WindowManager;

import com.example.search.SearchActivity;
import com.welrovan.controlcenter.ControlCenterPanel;
import com.jallevia.launcher.Utilities;
import com.jallevia.launcher.setting.data.SettingData;

public class OverlayService extends Service implements SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * Public static reference to the running service; set in onCreate and onStartCommand, cleared
     * in onDestroy and stopService.
     */
    public static OverlayService instance;
    /**
     * Created in onCreate, which the platform runs before onStartCommand, so it exists by the time
     * showOverlay posts to it.
     */
    public Handler handler;
    public View handleView;
    public ControlCenterPanel controlCenterPanel;
    public NotificationCenterView notificationCenterView;
    public View auxView;
    SharedPreferences prefs;
    private WindowManager windowManager;
    /**
     * Puts the freshly built views on screen after the delay; it reads the fields as they are when
     * it runs, so any nulled in the meantime are skipped.
     */
    Runnable refreshRunnable = new Runnable() {
        public void run() {

            if (windowManager == null) {
                windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
            }

            if (handleView != null) {
                // Removing first lets an already attached strip be re-added with its current
                // layout params; when it is not attached yet the removal throws, which is only
                // logged, and the add still runs.
                try {
                    windowManager.removeView(handleView);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    windowManager.addView(handleView, handleView.getLayoutParams());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (controlCenterPanel != null)
                controlCenterPanel.reattachToWindow();

            if (notificationCenterView != null) {
                notificationCenterView.show();
            }
        }
    };
    /**
     * Gesture state for the strip: raw down position, deepest raw Y reached, and whether the drag
     * began in the search zone; all reset on each ACTION_DOWN.
     */
    private float touchDownX;
    private float touchDownY;
    private float maxTouchY;
    private boolean searchPending;
    /**
     * Handles the two actions registered in onCreate; a system-dialog close caused by the home or
     * recents key slides both panels shut.
     */
    BroadcastReceiver closeDialogsReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context ctx, Intent intent) {

            String action = intent.getAction();
            String reason = intent.getStringExtra("reason");
            // Gesture action 16 asks for the control center by this broadcast.
            if ((getPackageName() + ".open_control_center").equals(action))
                showControlCenter();
            if ("android.intent.action.CLOSE_SYSTEM_DIALOGS".equals(action) && ("homekey".equals(reason) || "recentapps".equals(reason))) {

                if (controlCenterPanel != null)
                    controlCenterPanel.slidePanel(false);
                if (notificationCenterView != null) {
                    notificationCenterView.animatePanel(false);
                }
            }

        }
    };

    /**
     * Tears down the strip and panels through removeViews, then hides auxView and drops the
     * reference.
     */
    private void resetViews(boolean removeAux) {
        removeViews();

        try {
            if (windowManager == null)
                windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
            if (auxView != null) {
                auxView.setVisibility(View.GONE);
                auxView = null;
            }
        } catch (Exception e) {
        }
    }

    /**
     * Hides, detaches and nulls each view in turn: control panel, notification center, strip. Any
     * exception ends the teardown silently, so views after the failing step keep their references.
     */
    private void removeViews() {
        try {
            if (windowManager == null)
                windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
            if (controlCenterPanel != null) {
                controlCenterPanel.setVisibility(View.GONE);
                controlCenterPanel.removeFromWindow();
                controlCenterPanel = null;
            }
            if (notificationCenterView != null) {
                notificationCenterView.setVisibility(View.GONE);
                notificationCenterView.release();
                notificationCenterView = null;
            }
            if (handleView != null) {
                handleView.setVisibility(View.GONE);
                windowManager.removeView(handleView);
                handleView = null;
            }
        } catch (Exception e) {
        }
    }

    /**
     * Rebuilds the overlay from current settings; each panel is created only when its setting is
     * on, so a disabled one stays null and its touch zone does nothing. The strip is not added to
     * the window here; refreshRunnable does that.
     */
    public void showOverlay(boolean reattachOnly) {
        removeViews();

        if (SettingData.isEnableNotificationCenter(this)) {
            notificationCenterView = new NotificationCenterView(getApplicationContext());
        }

        if (SettingData.getLauncherControlCenterEnable(this)) {
            if (controlCenterPanel == null)
                controlCenterPanel = new ControlCenterPanel(getApplicationContext(), true, true);
        }

        handleView = new View(this);

        WindowManager.LayoutParams params;
        // The strip spans the screen width and is 16 dp high in pixels.
        int height = Utilities.pxFromDp(16, getResources().getDisplayMetrics());
        // API 26 and later accept TYPE_APPLICATION_OVERLAY for app overlay windows, so older
        // releases use TYPE_PHONE; FLAG_NOT_FOCUSABLE leaves key input to the windows beneath.
        if (Utilities.ATLEAST_OREO) {
            params = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, height, WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        } else {
            params = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, height, WindowManager.LayoutParams.TYPE_PHONE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        }

        params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        // Colour 0 is fully transparent, so the strip is invisible yet still takes touches.
        handleView.setBackgroundColor(0);

        handleView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View view, MotionEvent event) {
                // A touch arriving after removeViews nulled the field is ignored.
                if (handleView == null)
                    return false;
                int action = event.getAction();

                if (action == MotionEvent.ACTION_DOWN) {

                    touchDownX = event.getRawX();
                    touchDownY = event.getRawY();
                    maxTouchY = 0;
                    searchPending = false;
                    // Returning true on ACTION_DOWN keeps this gesture's MOVE and UP events coming
                    // to the strip.
                    return true;

                } else if (action == MotionEvent.ACTION_MOVE) {

                    // auto adjust Y translation
                    float y = event.getRawY();
                    // Distance below the down point; a panel parked one full height above the
                    // screen moves down by exactly this much.
                    float deltaY = y - touchDownY;

                    // track max Y
                    if (maxTouchY < y)
                        maxTouchY = y;

                    // left two fifths: notification center, middle fifth: search, right: control center
                    if (touchDownX <= handleView.getWidth() / 5.0f * 2.0f) {
                        if (notificationCenterView == null)
                            return true;
                        notificationCenterView.expanded = false;
                        if (notificationCenterView.getVisibility() != View.VISIBLE)
                            notificationCenterView.setVisibility(View.VISIBLE);

                        float translation;
                        // Example: panel height 2000 and a 500 px drag give translationY -1500,
                        // revealing the bottom quarter.
                        translation = -notificationCenterView.getHeight() + deltaY;
                        notificationCenterView.setTranslationY(translation);
                    } else if (touchDownX <= handleView.getWidth() / 5.0f * 3.0f) {
                        searchPending = true;
                    } else {
                        // The setting is checked again here, so turning it off while the panel
                        // still exists stops drags from moving it.
                        if (!SettingData.getLauncherControlCenterEnable(OverlayService.this)) {
                            return true;
                        }
                        if (controlCenterPanel == null) {
                            return true;
                        }
                        if (controlCenterPanel.getVisibility() != View.VISIBLE) {
                            controlCenterPanel.setVisibility(View.VISIBLE);
                        }
                        controlCenterPanel.setTranslationY(-controlCenterPanel.getHeight() + deltaY);
                    }
                } else if (action == MotionEvent.ACTION_UP) {

                    // Runs on every release whatever the start zone, so after any drag the control
                    // panel is settled open or closed by the same test.
                    if (controlCenterPanel != null) {
                        float topMargin = -controlCenterPanel.getHeight();
                        // Opens when more than a quarter of the panel shows and maxTouchY minus
                        // the release Y is under an eighth of its height. Example: height 2000
                        // gives thresholds -1500 and 250; translationY -1200 with a gap of 100
                        // opens it.
                        if (controlCenterPanel.getTranslationY() > topMargin / 4.0f * 3.0f && maxTouchY - event.getY() < (float) controlCenterPanel.getHeight() / 8.0f) {
                            controlCenterPanel.slidePanel(true);
                        } else {
                            controlCenterPanel.slidePanel(false);
                        }
                    }

                    float deltaX = event.getX() - touchDownX;
                    float deltaY = event.getY() - touchDownY;

                    // Search opens only for a drag that began in the middle zone, stayed within
                    // one strip height sideways and ended more than one strip height down.
                    if (searchPending && Math.abs(deltaX) < handleView.getHeight() && deltaY > handleView.getHeight()) {
                        SearchActivity.openSearch(OverlayService.this, false, false);
                        app.util3.SizeFormatter.trackEvent(OverlayService.this, "open_search_from_status_middle");

                        searchPending = false;
                        // Returning here skips the notification-center settling below.
                        return true;
                    }

                    if (notificationCenterView == null) {
                        return true;
                    }


                    float topMargin = -notificationCenterView.getHeight();

                    // Same test as the control panel: open once more than a quarter shows unless
                    // maxTouchY minus the release Y reaches an eighth of the height; otherwise
                    // slide it shut.
                    if (notificationCenterView.getTranslationY() > topMargin / 4.0f * 3.0f
                            && maxTouchY - event.getY() < (float) notificationCenterView.getHeight() / 8.0f) {
                        notificationCenterView.animatePanel(true);
                        return true;
                    } else {
                        notificationCenterView.animatePanel(false);
                    }

                }
                return true;

            }
        });

        handleView.setLayoutParams(params);

        // Every caller in this class passes true, which leaves the strip visible; false would add
        // it hidden.
        if (reattachOnly)
            handleView.setVisibility(View.VISIBLE);
        else
            handleView.setVisibility(View.GONE);

        handleView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                return false;
            }
        });


        // Clearing pending runs first means several showOverlay calls within 1200 ms attach the
        // views only once.
        handler.removeCallbacks(refreshRunnable);
        handler.postDelayed(refreshRunnable, 1200);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        // Overlays are torn down on every configuration change and rebuilt only outside landscape,
        // so in landscape the strip and panels stay gone until the next change or start command.
        resetViews(false);
        if (configuration.orientation != Configuration.ORIENTATION_LANDSCAPE)
            showOverlay(true);

    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Bound to the looper of the thread running onCreate, the main thread, so refreshRunnable
        // touches windows on the UI thread.
        handler = new Handler();

        // Registration failures are ignored, leaving the service without home-key or
        // open-control-center handling.
        try {
            IntentFilter filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
            filter.addAction(getPackageName() + ".open_control_center");
            Utilities.registerReceiverCompat(this, closeDialogsReceiver, filter);
        } catch (Exception e) {
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops any pending refresh so views are not re-added after teardown.
        handler.removeCallbacks(refreshRunnable);
        resetViews(true);
        instance = null;
        if (prefs != null)
            prefs.unregisterOnSharedPreferenceChangeListener(this);
        if (closeDialogsReceiver != null) {
            // unregisterReceiver throws when registration failed in onCreate; the catch absorbs
            // that.
            try {
                unregisterReceiver(closeDialogsReceiver);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Called for changes in the preferences file registered in onStartCommand; only the
     * selected-controls key refreshes the control panel's items.
     */
    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // refresh controls
        if (key.equals("pref_controls_selected")) {
            if (controlCenterPanel != null)
                controlCenterPanel.refreshControlItems();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        instance = this;

        // Registered on every start command; the listener is removed in onDestroy.
        prefs = getSharedPreferences("pref_control_center_prefernce", MODE_PRIVATE);
        prefs.registerOnSharedPreferenceChangeListener(this);

        // Each start command rebuilds the overlay from scratch.
        showOverlay(true);
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public boolean stopService(Intent intent) {
        // Clears the static handle before passing the request on.
        instance = null;
        return super.stopService(intent);
    }

    /**
     * Returns false when the control center is disabled or torn down; otherwise makes it visible
     * and slides it open.
     */
    public boolean showControlCenter() {
        if (controlCenterPanel != null) {
            if (controlCenterPanel.getVisibility() != View.VISIBLE) {
                controlCenterPanel.setVisibility(View.VISIBLE);
            }
            controlCenterPanel.slidePanel(true);
            return true;
        }
        return false;
    }

    /**
     * Returns true only if the view exists and has a parent once the open animation starts; a view
     * not yet attached by refreshRunnable yields false.
     */
    public boolean showNotificationCenter() {
        if (notificationCenterView != null) {
            if (notificationCenterView.getVisibility() != View.VISIBLE) {
                notificationCenterView.setVisibility(View.VISIBLE);
            }
            notificationCenterView.animatePanel(true);
            ViewParent parent = notificationCenterView.getParent();
            if (parent == null) {
                return false;
            } else {
                return true;
            }
        }
        return false;
    }
}
