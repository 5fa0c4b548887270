/*
 * Shows a sidebar panel as a system overlay window pinned to the left or right screen edge, built
 * once and reused for later openings. open() builds the views on first use, resets the layout and
 * the recent-apps row, adds the container to the WindowManager, and then either slides the panel
 * in or finishes at once. close() first clears the dim, then slides out or removes the window
 * directly. Both paths end in onOpenFinished or removeSidebarView, which tell the controller's
 * host about the change. The controller must be set before open, because the touch, key and click
 * handlers and both end steps call into it.
 */
package com.jallevia.sidebar.ui;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.model.x.launcher.R;
import com.jallevia.launcher.Stats;
import com.jallevia.launcher.setting.data.SettingData;
import com.jallevia.sidebar.SampleListView;
import com.jallevia.sidebar.SidebarConfig;
import com.jallevia.sidebar.SidebarController;
import com.jallevia.sidebar.SidebarMessenger;

import app.util3.SizeFormatter;

public class SidebarWindow {

    private Context context;
    private WindowManager windowManager;
    private LayoutInflater inflater;

    private SidebarController controller;
    private SidebarConfig settings;

    /**
     * Inflated panel layout; this is the view that slides and carries the background color.
     */
    private View contentView;
    private SampleListView listView;
    private HorizontalListView recents;
    /**
     * Full-size wrapper added to the WindowManager that holds the outside-press and back-key
     * handling; it stays null until the first open, which is how open() knows the views must be
     * built.
     */
    private FrameLayout container;

    /**
     * The no-argument Handler binds to the looper of the thread that constructs this object, so
     * that thread must have one.
     */
    private Handler handler = new Handler();
    /**
     * Checked on removal together with keepAliveAfterClose to decide whether a message is sent
     * through SidebarMessenger; resetLayout clears it on each open.
     */
    private boolean pendingClose;
    /**
     * True only from the end of the opening (onOpenFinished) until close() starts; the touch, key
     * and open/close guards all read it.
     */
    private boolean opened;

    private TranslateAnimation slideAnimation;
    private AnimationSet animationSet;

    public SidebarWindow(Context context) {
        this.context = context;
        this.windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        this.settings = SidebarConfig.getInstance(this.context);
        this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    /**
     * Runs once, on the first open; the views are kept in fields and reused, so the background
     * color read here stays fixed for this window object.
     */
    private synchronized void createSidebarView() {
        // Inflated with no parent, so the root's own layout params are dropped and the container
        // decides the size.
        contentView = inflater.inflate(R.layout.new_view, null, false);

        int sideBarBackgroundColor = SettingData.getSideBarBackgroundColor(context);
        contentView.setBackgroundColor(sideBarBackgroundColor);

        listView = (SampleListView) contentView.findViewById(R.id.new_samplelistfragment);
        recents = (HorizontalListView) contentView.findViewById(R.id.sidebar_recents);
        // Returns false, so the panel never claims a touch through this listener.
        contentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });

        container = new FrameLayout(context);
        container.addView(contentView);

        // A press that no child consumes reaches the container and hides the sidebar through the
        // controller, but only once opened is true, so presses during the slide-in are ignored.
        container.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN && opened) {
                    controller.hide();
                    return true;
                }
                return false;
            }
        });

        // Reacts only to the first down event of Back (repeat count 0), so holding the key hides
        // the sidebar once; keys arrive only after onOpenFinished makes the container focusable
        // and focused.
        container.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK
                        && event.getAction() == KeyEvent.ACTION_DOWN
                        && event.getRepeatCount() == 0
                        && opened) {
                    controller.hide();
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Width comes from settings and height fills the screen. API 26 and later use the
     * application-overlay type, older releases TYPE_PHONE. FLAG_NOT_FOCUSABLE is not set, so the
     * window can take the key focus that the back-key listener needs. Dimming behind is on only
     * with useOverlayWindow, and close() passes 0 to undim. sidePosition 0 pins the window to the
     * right, any other value to the left.
     */
    private WindowManager.LayoutParams createLayoutParams(float dimAmount) {
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                settings.getSidebarWidth(context),
                WindowManager.LayoutParams.MATCH_PARENT,
                Build.VERSION.SDK_INT >= 26 ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE,
                settings.useOverlayWindow ? WindowManager.LayoutParams.FLAG_DIM_BEHIND : 0,

                PixelFormat.TRANSLUCENT
        );
        if (settings.useOverlayWindow)
            params.dimAmount = dimAmount;
        params.gravity = Gravity.TOP | (settings.sidePosition==0 ? Gravity.RIGHT : Gravity.LEFT);
        return params;
    }

    /**
     * Remove the sidebar overlay view.
     * Also posts a message to the handler when a close is pending and the keep alive flag is off
     */

    private synchronized void removeSidebarView() {
        long start = System.currentTimeMillis();
        // removeView throws if the container is not attached; the exception is swallowed so the
        // host still hears that the window closed.
        try {
            windowManager.removeView(container);
        } catch (Exception e) {
        }
        controller.getHost().onWindowClosed();
        if (pendingClose && !settings.keepAliveAfterClose) {
            SidebarMessenger.send(handler, 4);
        }
    }

    /**
     * open() calls this every time before adding the window. It restores the list to full size,
     * unscaled and visible, clears pendingClose and rebuilds the recents row, so nothing carries
     * over from the last session.
     */
    private synchronized void resetLayout() {
        listView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        listView.setScaleX(1f);
        listView.setVisibility(View.VISIBLE);

        contentView.setScaleX(1f);
        pendingClose = false;
        fillRecents();
    }

    /**
     * The apps started last from the launcher, the latest first, each as its icon on a thumbnail;
     * a tap starts the app and closes the sidebar.
     */
    private void fillRecents() {
        // The recents view's first child is the row that holds the thumbnails; it is emptied first
        // so repeated opens don't stack duplicates.
        LinearLayout row = (LinearLayout) recents.getChildAt(0);
        row.removeAllViews();
        // Each stored entry is a flattened component name, turned into a launcher intent; NEW_TASK
        // lets startActivity work from a context that is not an activity.
        for (String flat : new Stats(context).getRecentComponents()) {
            final Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setComponent(ComponentName.unflattenFromString(flat))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ImageView thumbnail = new ImageView(context);
            thumbnail.setBackground(new SolidThumbnail(0xff000000, settings.thumbnailWidth, settings.thumbnailHeight));
            thumbnail.setScaleType(ImageView.ScaleType.CENTER);
            // If the package manager cannot find the component, the entry is skipped and no
            // thumbnail is added.
            try {
                thumbnail.setImageDrawable(context.getPackageManager().getActivityIcon(intent));
            } catch (PackageManager.NameNotFoundException e) {
                continue;
            }
            // Starts the app first and then hides the sidebar through the controller.
            thumbnail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    context.startActivity(intent);
                    controller.hide();
                }
            });
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.setMargins(settings.spacing, settings.spacing, settings.spacing, settings.spacing);
            row.addView(thumbnail, lp);
        }
    }

    /**
     * Last step of opening. It focuses the container so the back-key listener gets events, sets
     * opened and notifies the host. The recents view is then passed to HideTabsRunnable, posted to
     * run after the current message.
     */
    private synchronized void onOpenFinished() {
        long time = System.currentTimeMillis();
        container.setFocusableInTouchMode(true);
        container.requestFocus();

        container.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (listView != null && listView == null) {
                    listView.cancelLongPress();
                }
            }
        }, 500);
        opened = true;
        controller.getHost().onWindowOpened();
        handler.post(new HideTabsRunnable(controller.getHost(), recents));
    }

    /**
     * Slides the panel sideways by its own width over 200 ms. On the right side (sidePosition 0)
     * opening goes from +width to 0 and closing from 0 to +width; the left side uses -width.
     * Example: width 300 on the right opens from an x offset of 300 down to 0.
     */
    private void startSlideAnimation(boolean open) {
        int width = settings.getSidebarWidth(context);

        animationSet = new AnimationSet(true);
        if (open) {
            if (settings.sidePosition == 0) {
                slideAnimation = new TranslateAnimation(
                        Animation.ABSOLUTE, width, Animation.ABSOLUTE, 0,
                        Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0
                );
            } else {
                slideAnimation = new TranslateAnimation(
                        Animation.ABSOLUTE, -width, Animation.ABSOLUTE, 0,
                        Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0
                );
            }
        } else {
            if (settings.sidePosition == 0) {
                slideAnimation = new TranslateAnimation(
                        Animation.ABSOLUTE, 0, Animation.ABSOLUTE, width,
                        Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0
                );
            } else {
                slideAnimation = new TranslateAnimation(
                        Animation.ABSOLUTE, 0, Animation.ABSOLUTE, -width,
                        Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0
                );
            }
        }
        slideAnimation.setDuration(200);
        // fillAfter holds the panel at the final offset, so a panel that slid out stays off-screen
        // until the window is removed instead of snapping back.
        animationSet.setFillAfter(true);
        slideAnimation.setAnimationListener(new TranslateAnimation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (!open) {
                    // Removal is posted, so it runs after this animation callback returns rather
                    // than inside it.
                    container.post(new Runnable() {
                        @Override
                        public void run() {
                            removeSidebarView();
                        }
                    });
                } else {
                    // With animation on, opened becomes true only here, after the 200 ms slide-in.
                    onOpenFinished();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        animationSet.addAnimation(slideAnimation);
        contentView.startAnimation(animationSet);
    }

    /**
     * Close the sidebar
     */
    public synchronized void close() {
        // Clearing opened first makes later presses, Back and repeat close calls do nothing while
        // the panel slides out.
        if (!opened) return;
        opened = false;
        // Re-applies the params with dim 0 so the screen behind brightens as the panel leaves;
        // updateViewLayout throws if the view is not attached, and that is ignored.
        try {
            if (settings.useOverlayWindow)
                windowManager.updateViewLayout(container, createLayoutParams(0.f));
        } catch (Exception e) {
        }
        if (settings.animate)
            startSlideAnimation(false);
        else
            removeSidebarView();

        SizeFormatter.trackEventWithType(context, "Sidebar_everywhere", "close");
    }

    /**
     * Whether the sidebar is opened
     */

    public boolean isOpened() {
        return opened;
    }

    /**
     * Set the controller of this instance. Must be set before opening the sidebar
     */

    public void setController(SidebarController controller) {
        this.controller = controller;
    }

    /**
     * Open the sidebar
     */

    public synchronized void open() {
        // Returns early only when fully opened; during a slide-in opened is still false, so the
        // body runs again.
        if (opened) return;
        if (container == null)
            createSidebarView();

        resetLayout();
        WindowManager.LayoutParams params;

        long time = System.currentTimeMillis();
        // If addView throws, for example while the container is still attached from a close whose
        // posted removal has not run, the view is removed and added once more; an exception from
        // this retry reaches the caller.
        try {
            windowManager.addView(container, params = createLayoutParams(settings.dimAmount));
        } catch (Exception e) {
            windowManager.removeView(container);
            windowManager.addView(container, params = createLayoutParams(settings.dimAmount));
        }

        if (settings.animate) {
            startSlideAnimation(true);
        } else {
            onOpenFinished();
        }

        SizeFormatter.trackEventWithType(context, "Sidebar_everywhere", "open");
    }

    /**
     * While opened, re-applies width, side and dim from the current settings; failures are
     * ignored.
     */
    public void updateLayoutParams() {
        try {
            if (opened)
                windowManager.updateViewLayout(container, createLayoutParams(settings.dimAmount));
        } catch (Exception e) {
        }
    }
}
