/*
 * Runs a full-screen overlay panel that slides down from the top of the screen to list posted
 * notifications over a blurred crop of the wallpaper. It slides back up on an upward drag, a back
 * press, or a click on a row or on the permission prompt. Notifications arrive by two paths, and
 * both classify them with getNotificationType. loadActiveNotifications reads every active
 * notification on a background thread and splits them into recent rows and per-package groups of
 * older ones. onNotificationPosted merges single new posts from the panel's own HandlerThread.
 * Both paths post their list changes to the UI thread, and show depends on the window layout
 * params that initialize stores.
 */
package com.jallevia.notificationtoolbar;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.media.session.MediaSession;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.provider.Settings;
import android.service.notification.StatusBarNotification;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.model.x.launcher.R;
import com.umeng.analytics.MobclickAgent;
import com.jallevia.cropper.geometry.NotificationListenerUtil;
import com.jallevia.launcher.Utilities;
import com.jallevia.launcher.blur.BlurView;
import com.jallevia.launcher.blur.BlurWallpaperProvider;
import com.jallevia.launcher.notificationbadge.ShowBadgeListenerService;
import com.jallevia.launcher.setting.data.SettingData;

import java.util.ArrayList;

public class NotificationCenterView extends RelativeLayout {
    public static final String TAG = NotificationCenterView.class.getName();

    /**
     * Raw screen Y of the last ACTION_DOWN, used as the origin for drag offsets in handleTouch.
     */
    private float touchStartY;

    /**
     * Handler
     */
    private Handler handler;
    /**
     * Background thread whose looper backs handler, so notification classification and signal
     * handling stay off the UI thread.
     */
    private HandlerThread handlerThread;

    /**
     * Window manager
     */
    private WindowManager windowManager;

    /**
     * Notifications
     */
    public boolean expanded;
    /**
     * Individual (recent) notification rows, shared by reference with the adapter, so it must only
     * be changed on the UI thread before notifying the adapter.
     */
    private ArrayList<StatusBarNotification> notifications = new ArrayList<StatusBarNotification>();
    /**
     * Per-package groups of notifications older than fifteen minutes, also shared with the
     * adapter.
     */
    private ArrayList<NotificationGroup> groups = new ArrayList<NotificationGroup>();
    private NotificationAdapter adapter = null;
    private LinearLayoutManager layoutManager;
    RecyclerView recyclerView;

    {
        new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
            }
        };
    }
    /**
     * Converts signal-strength callbacks into signalLevel on the handler thread.
     */
    private PhoneStateListener phoneStateListener = new PhoneStateListener() {
        @Override
        public void onSignalStrengthsChanged(
                final SignalStrength signalStrength) {
            super.onSignalStrengthsChanged(signalStrength);
            (handler).post(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (Utilities.ATLEAST_MARSHMALLOW) {
                            // On Marshmallow and later the level is 0 to 4 and is mapped as
                            // follows: 0 becomes 2, 1 to 4 become level*10-1 (3 gives 29), and
                            // anything else becomes -1.
                            switch (signalStrength.getLevel()) {
                                case 0:
                                    signalLevel = 2;
                                    break;
                                case 1:
                                case 2:
                                case 3:
                                case 4:
                                    signalLevel = signalStrength.getLevel() * 10 - 1;
                                    break;
                                default:
                                    signalLevel = -1;
                                    break;
                            }
                        } else {
                            // Before Marshmallow the raw GSM strength is stored unchanged.
                            signalLevel = signalStrength.getGsmSignalStrength();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    };
    /**
     * Cropped wallpaper set by WallpaperLoader; it is kept across reloads when a new bitmap can't
     * be read.
     */
    BitmapDrawable wallpaperDrawable;
    /**
     * Before each frame, gives every visible row's blur background a blurred-wallpaper drawable,
     * so rows that have just been bound or recycled also get one.
     */
    private final ViewTreeObserver.OnPreDrawListener preDrawListener = new ViewTreeObserver.OnPreDrawListener() {
        @Override
        public boolean onPreDraw() {
            if (wallpaperProvider != null) {
                for (int i = 0; i < recyclerView.getChildCount(); i++) {
                    View child = recyclerView.getChildAt(i);
                    View blendView = child.findViewById(R.id.view_blur_bg);
                    if (blendView instanceof BlurView) {
                        // Corner radius for the blurred background, matching the rounded row
                        // background.
                        int radius = getResources().getDimensionPixelSize(R.dimen.widget_background_corner);
                        (((BlurView) blendView)).createBlurDrawable(wallpaperProvider, radius);
                    }
                }
            }
            // Returning true lets the frame draw.
            return true;
        }
    };
    /**
     * Shared blurred-wallpaper source, also used by NotificationCenterCallback for rows.
     */
    protected BlurWallpaperProvider wallpaperProvider;

    /**
     * Signal strength level
     */
    private int signalLevel;
    /**
     * Prompt shown when the notification listener permission is missing; clicking it opens the
     * system settings.
     */
    View permissionView;

    /**
     * Drag handle at the bottom of the panel; its height depends on scroll position, and it
     * receives the panel's touch listener.
     */
    View bottomView;

    public NotificationCenterView(Context context) {
        super(context);
        initialize();
    }

    public NotificationCenterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public NotificationCenterView(Context context, AttributeSet attrs,
                                  int defStyle) {
        super(context, attrs, defStyle);
        initialize();
    }

    /**
     * Classifies a notification: 1 when both title and text are empty, 2 when the title contains
     * this app's name, 3 when it carries a media session token, and 0 otherwise. Only type 0 is
     * listed in the panel, and the checks are tried in that order.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static int getNotificationType(Context context, StatusBarNotification sbn) {
        Notification notification = sbn.getNotification();
        Bundle extras = notification.extras;
        String title = extras.getString(Notification.EXTRA_TITLE);
        // Falls back to the big title when the normal title is empty.
        if (TextUtils.isEmpty(title))
            title = extras.getString(Notification.EXTRA_TITLE_BIG);

        CharSequence content = (CharSequence) extras.get(Notification.EXTRA_TEXT);
        // The big-text extra is only read from KitKat on.
        if (TextUtils.isEmpty(content) && Utilities.ATLEAST_KITKAT) {
            content = extras.getString(Notification.EXTRA_BIG_TEXT);
        }


        if (TextUtils.isEmpty(title) && TextUtils.isEmpty(content))
            return 1;

        if (!TextUtils.isEmpty(title)) {
            if (title.contains(context.getResources().getString(R.string.app_name)))
                return 2;

        }

        if (Utilities.ATLEAST_LOLLIPOP) {
            try {
                // The extras lookup is wrapped so that a failure while reading the token counts as
                // a normal notification.
                Object object = notification.extras.get(Notification.EXTRA_MEDIA_SESSION);
                if (object instanceof MediaSession.Token)
                    return 3;
            } catch (Exception e) {
            }
        }
        return 0;
    }

    /**
     * Drag handler for the panel: ACTION_DOWN records the start, ACTION_MOVE follows the finger
     * only upward, and ACTION_UP closes the panel whatever the distance.
     */
    final boolean handleTouch(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                touchStartY = event.getRawY();
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                // Offset from the press point. For example, a start of 500 and a current value of
                // 380 gives -120, so the panel moves up 120 px. A current value of 600 gives +100,
                // which is clamped to 0 so the panel can't be pulled below its open position.
                float y = event.getRawY() - touchStartY;
                setTranslationY(y > 0 ? 0 : y);
                break;
            }
            case MotionEvent.ACTION_UP: {
                animatePanel(false);
                break;
            }
            // Cancel is consumed without moving the panel.
            case MotionEvent.ACTION_CANCEL:
                break;
            default:
                return false;
        }
        return true;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Back closes the panel on key down only, so one press doesn't start two close animations.
        // The event still goes to super.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                animatePanel(false);
            }
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Entry point for a single posted notification: it is classified on the handler thread, and
     * then either merged in on the UI thread (panel visible) or handled by reloading the full list
     * (panel hidden).
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    public void onNotificationPosted(final Object postedNotification) {
        (handler).post(new Runnable() {
            @Override
            public void run() {
                if (postedNotification instanceof StatusBarNotification) {
                    final StatusBarNotification notification = (StatusBarNotification) postedNotification;
                    try {
                        int type = NotificationCenterView.getNotificationType(getContext(), notification);
                        if (type == 0) {
                            if (getVisibility() == VISIBLE) {
                                NotificationCenterView.this.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        int count = 0;
                                        // Works on a copy so that duplicates can be removed while
                                        // indexing. The live list is swapped only when something
                                        // was replaced.
                                        final ArrayList<StatusBarNotification> list = new ArrayList(notifications);
                                        for (int i = 0; i < list.size(); i++) {
                                            StatusBarNotification sbn = list.get(i);
                                            // A notification replaces an earlier one with the same
                                            // tag (null-safe compare), the same id and the same
                                            // package. The index is stepped back after each
                                            // removal so the next element isn't skipped.
                                            if (TextUtils.equals(sbn.getTag(), notification.getTag()) && sbn.getId() == notification.getId() && sbn.getPackageName().equals(notification.getPackageName())) {
                                                list.remove(i);
                                                i--;
                                                count++;
                                            }
                                        }

                                        // The new post always goes to the front of the list.
                                        list.add(0, notification);

                                        // If an existing entry was replaced, positions changed, so
                                        // the whole list is swapped and redrawn. A brand-new post
                                        // is only inserted at the front with an insert
                                        // notification.
                                        if (count != 0) {
                                            notifications.clear();
                                            notifications.addAll(list);
                                            adapter.notifyDataSetChanged();
                                        } else {
                                            notifications.add(0, notification);
                                            adapter.notifyItemInserted(1);
                                        }
                                    }
                                });
                            } else
                                NotificationCenterView.this.loadActiveNotifications();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Re-attaches the panel to the window, hidden above the screen.
     */
    public void show() {
        // The window manager is fetched again here because release clears it.
        if (windowManager == null)
            windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        try {
            // Removes any earlier attachment first so addView doesn't fail on an already-attached
            // view. The failure when the view isn't attached is ignored.
            windowManager.removeView(this);
        } catch (Exception e) {

        }
        // Stays hidden until the slide-in, so the panel doesn't flash at full height before it is
        // translated off screen.
        setVisibility(INVISIBLE);
        try {
            // Uses the WindowManager params that initialize set as this view's layout params.
            windowManager.addView(this, getLayoutParams());
        } catch (Exception e) {

        }
        // post a runnable for initialization
        post(new Runnable() {
            @Override
            public void run() {
                // Runs after layout so getHeight is real, and parks the panel exactly one panel
                // height above the screen.
                setTranslationY(-getHeight());
                // Loads the wallpaper only now, because WallpaperLoader crops to the panel's
                // measured width and height.
                post(new WallpaperLoader(NotificationCenterView.this));
                post(new PanelSlideRunnable(NotificationCenterView.this));
            }
        });
    }

    /**
     * Removes the panel from the window and stops listening for signal strength.
     */
    public void release() {
        // Window removal errors are ignored, so release can be called when the panel is not
        // attached.
        try {
            if (windowManager == null)
                windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);

            windowManager.removeView(this);
            // Cleared so that show and release each look up the window manager again.
            windowManager = null;
        } catch (Exception e) {
        }

        if (handlerThread != null) {
            try {
                handlerThread.interrupt();
            } catch (Exception e) {
            }
        }
        // Stops the signal listener that initialize and onAttachedToWindow register.
        try {
            ((TelephonyManager) getContext().getSystemService(Context.TELEPHONY_SERVICE)).listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        } catch (Exception e) {
        }
    }

    public NotificationAdapter getAdapter() {
        return adapter;
    }

    /**
     * Gets the list of the currently posted notifications.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public void loadActiveNotifications() {
        // Reads all active notifications from the listener service on a new thread and posts the
        // sorted result to the UI thread.
        try {
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    // Waits once, for 5 s, if the listener service isn't up yet. If it is still
                    // missing after that, nothing is loaded.
                    if (ShowBadgeListenerService.myService == null) {
                        try {
                            Thread.sleep(5000);
                        } catch (Exception e) {
                        }
                    }
                    if (ShowBadgeListenerService.myService != null) {
                        try {
                            final ArrayList<StatusBarNotification> list = new ArrayList<StatusBarNotification>();
                            final ArrayList<NotificationGroup> groupList = new ArrayList<NotificationGroup>();
                            StatusBarNotification[] sbArray = ShowBadgeListenerService.myService.getActiveNotifications();
                            if (sbArray != null) {
                                for (int i = 0; i < sbArray.length; i++) {
                                    StatusBarNotification sbn = sbArray[i];
                                    int type = NotificationCenterView.getNotificationType(getContext(), sbn);
                                    // Only type 0 notifications are kept (see
                                    // getNotificationType).
                                    if (type == 0) {
                                        // 300000 * 3 ms is 900000 ms, or 15 minutes. Older
                                        // notifications go into groups, and newer ones are listed
                                        // individually in service order.
                                        if (System.currentTimeMillis() - sbn.getPostTime() > 300000 * 3) {
                                            boolean added = false;
                                            for (int g = 0; g < groupList.size(); g++) {
                                                NotificationGroup group = groupList.get(g);
                                                // At most one group exists per package name. A match
                                                // appends to that group, and a miss starts a new
                                                // group.
                                                if (group.getPackageName().equals(sbn.getPackageName())) {
                                                    group.getNotifications().add(sbn);
                                                    // Keeps the group's post time at its newest member.
                                                    if (sbn.getPostTime() > group.getPostTime())
                                                        group.setPostTime(sbn.getPostTime());
                                                    added = true;
                                                    break;
                                                }
                                            }
                                            if (!added) {
                                                ArrayList<StatusBarNotification> listTemp = new ArrayList<>();
                                                listTemp.add(sbn);
                                                groupList.add(new NotificationGroup(listTemp, sbn.getPackageName(), sbn.getPostTime()));
                                            }
                                        } else list.add(sbn);
                                    }
                                }
                            }

                            // Both shared lists are replaced together on the UI thread, and
                            // refresh(true) then rebuilds the adapter.
                            NotificationCenterView.this.post(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        notifications.clear();
                                        groups.clear();
                                        notifications.addAll(list);
                                        groups.addAll(groupList);
                                        adapter.refresh(true);

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }
                }
            }.start();
        } catch (Throwable e) {

        }

    }

    /**
     * Builds the panel once per construction. It starts the handler thread, inflates and wires the
     * list, kicks off the first load and wallpaper blur, and prepares the overlay window params.
     * It also starts listening to signal strength.
     */
    @SuppressLint("ClickableViewAccessibility")
    public void initialize() {
        // Initialize this handler
        handlerThread = new HandlerThread("NotificationCenter-Thread");
        handlerThread.start();
        // handler must exist before the phone listener or onNotificationPosted post to it, so this
        // runs first.
        handler = new Handler(handlerThread.getLooper());
        windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);

        // Inflate the layout
        addView(RelativeLayout.inflate(getContext(), R.layout.notification_center, null), new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));


        recyclerView = (RecyclerView) findViewById(R.id.view_notification_center_rcView);
        permissionView = findViewById(R.id.view_notification_permission);
        ImageView imgClose = (ImageView) findViewById(R.id.view_notification_permission_ivClose);
        bottomView = findViewById(R.id.view_notification_center_viewBottom);

        // Starts computing the blurred wallpaper early so rows can use it when they first draw.
        wallpaperProvider = BlurWallpaperProvider.getInstance(getContext());
        wallpaperProvider.updateAsync();

        // Row click behaviour: fire the notification's content intent if it has one, close the
        // panel, then dismiss the notification through the listener service.
        adapter = new NotificationAdapter(getContext(), notifications, groups, new NotificationCenterCallback(this) {
            @Override
            public void onNotificationClicked(StatusBarNotification sbn) {
                try {
                    if (Utilities.ATLEAST_KITKAT) {
                        PendingIntent pi = sbn.getNotification().contentIntent;
                        if (pi != null)
                            pi.send();
                    }
                    animatePanel(false);
                    // Cancels by key on Lollipop and later, and by package, tag and id on KitKat.
                    if (Utilities.ATLEAST_LOLLIPOP)
                        ShowBadgeListenerService.myService.cancelNotification(sbn.getKey());
                    else if (Utilities.ATLEAST_KITKAT)
                        ShowBadgeListenerService.myService.cancelNotification(sbn.getPackageName(), sbn.getTag(), sbn.getId());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // All four item animations share a 320 ms duration.
        recyclerView.getItemAnimator().setAddDuration(320);
        recyclerView.getItemAnimator().setRemoveDuration(320);
        recyclerView.getItemAnimator().setMoveDuration(320);
        recyclerView.getItemAnimator().setChangeDuration(320);


        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                try {
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) bottomView.getLayoutParams();
                    // The bottom handle is 40 dp while more rows lie below and 60 dp once the list
                    // is scrolled to its end. It is recomputed on each scroll-state change.
                    if (recyclerView.canScrollVertically(1)) {
                        params.height = Utilities.pxFromDp(40, getResources().getDisplayMetrics());
                    } else {
                        params.height = Utilities.pxFromDp(60, getResources().getDisplayMetrics());
                    }

                    bottomView.setLayoutParams(params);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            }
        });
        // Swipe-to-dismiss is driven by the same adapter that owns the lists.
        ItemTouchHelper swipeDismiss = new ItemTouchHelper(new NotificationSwipeCallback(adapter));
        swipeDismiss.attachToRecyclerView(recyclerView);
        recyclerView.addItemDecoration(new SpacingItemDecoration(getResources().getDimensionPixelOffset(R.dimen.padding_rcView)));

        // Dragging the bottom handle moves the panel.
        bottomView.setOnTouchListener(new PanelTouchListener(this));

        // Loading needs KitKat APIs, so older versions start with an empty list.
        if (Utilities.ATLEAST_KITKAT)
            loadActiveNotifications();


        permissionView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                animatePanel(false);
                // Opens the notification listener settings only on Lollipop and later, and only if
                // an activity can handle the intent.
                if (Utilities.ATLEAST_LOLLIPOP) {
                    Intent intent = new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS);
                    if (intent.resolveActivity(getContext().getPackageManager()) != null) {
                        // A new-task flag is required because the context isn't necessarily an
                        // Activity.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getContext().startActivity(intent);
                    }
                }


            }
        });

        // Full-screen, translucent overlay window params. The view stores them as its own layout
        // params, and show reuses them.
        final WindowManager.LayoutParams params;
        // Initialize the window LayoutParams for this panel
        if (Build.VERSION.SDK_INT >= 26) {
            // API 26 and later require TYPE_APPLICATION_OVERLAY for app overlays. Earlier versions
            // use TYPE_PHONE.
            params = new WindowManager.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
                    PixelFormat.TRANSLUCENT);
        } else {
            params = new WindowManager.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.TYPE_PHONE,
                    WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
                    PixelFormat.TRANSLUCENT);
        }

        // On Android P and later the panel also draws into short-edge display cutouts.
        if (Utilities.ATLEAST_P) {
            params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }


        setSystemUiVisibility(Build.VERSION.SDK_INT >= 16 ? View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN : View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);


        // Must come last so show has complete params to pass to addView.
        setLayoutParams(params);

        ((TelephonyManager) getContext().getSystemService(Context.TELEPHONY_SERVICE)).listen(phoneStateListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
    }

    /**
     * Re-registers the blur pre-draw listener and the signal listener on every attach, because
     * detach removes both.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Register RecyclerView pre-draw listener for blur handling
        getViewTreeObserver().addOnPreDrawListener(preDrawListener);
        try {
            ((TelephonyManager) getContext().getSystemService(Context.TELEPHONY_SERVICE)).listen(phoneStateListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
        } catch (Exception e) {
        }
        // Forces a redraw so the pre-draw listener runs and blurs the rows right away.
        postInvalidate();
    }

    /**
     * Removes the pre-draw listener before detaching, then releases window and telephony
     * resources.
     */
    @Override
    public void onDetachedFromWindow() {
        // Unregister RecyclerView pre-draw listener
        getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
        super.onDetachedFromWindow();
        release();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return handleTouch(event);
    }

    /**
     * Reloads and crops the wallpaper on the UI thread.
     */
    public void refreshWallpaper() {
        post(new WallpaperLoader(this));
    }

    /**
     * Slides the panel open (show true) or closed (show false) and swaps the overlay service's
     * handle visibility when the animation ends.
     */
    public void animatePanel(boolean show) {
        if (!show) {
            // Closing an already hidden panel does nothing.
            if (getVisibility() == INVISIBLE)
                return;
            // Closing moves the panel up by its own height. It becomes INVISIBLE only when the
            // animation finishes, and then the handle reappears.
            animate().translationY(-getHeight())
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animator) {
                            super.onAnimationEnd(animator);
                            setVisibility(INVISIBLE);

                            OverlayService service = OverlayService.instance;
                            if (service != null) {
                                try {
                                    service.handleView.setVisibility(VISIBLE);
                                } catch (Exception e) {

                                }
                            }
                        }
                    })
                    .start();

        } else {
            // Opening is skipped when the notification center is disabled in settings or the
            // device isn't in portrait orientation.
            if (!SettingData.isEnableNotificationCenter(getContext()) || getContext().getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT)
                return;

            // The permission prompt shows on Lollipop and later when the notification listener
            // service isn't enabled, and is hidden otherwise.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && !NotificationListenerUtil.isNotificationListenerServiceEnabled(getContext()))
                permissionView.setVisibility(VISIBLE);
            else
                permissionView.setVisibility(GONE);

            // Records an analytics event for each open.
            MobclickAgent.onEvent(getContext(), "open_notify_center_from_status_left");
            // Opening slides back to translation 0. expanded is set and the handle hidden only
            // after the animation ends.
            animate().translationY(0)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animator) {
                            super.onAnimationEnd(animator);
                            expanded = true;

                            OverlayService service = OverlayService.instance;
                            if (service != null) {
                                try {
                                    service.handleView.setVisibility(GONE);
                                } catch (Exception e) {

                                }
                            }
                        }
                    })
                    .start();

        }
    }

    /**
     * The adapter's listener: it knows its panel, so the adapter can scroll the panel's list, and
     * it gives each row's BlurView the panel's blurred wallpaper.
     */
    public abstract static class NotificationCenterCallback implements NotificationListener {
        /**
         * The panel whose blurred wallpaper and resources the rows use.
         */
        final NotificationCenterView centerView;

        NotificationCenterCallback(NotificationCenterView centerView) {
            this.centerView = centerView;
        }

        /**
         * Leaves the row's BlurView unchanged when no wallpaper provider exists.
         */
        @Override
        public void createBlurDrawable(BlurView blurView) {
            if (centerView.wallpaperProvider != null) {
                blurView.createBlurDrawable(centerView.wallpaperProvider,
                        centerView.getResources().getDimensionPixelSize(R.dimen.widget_background_corner));
            }
        }
    }

    @Override
    public void setTranslationY(float translationY) {
        super.setTranslationY(translationY);
    }
}
