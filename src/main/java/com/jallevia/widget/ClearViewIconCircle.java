/*
 * Shows the device's memory use as an arc on a launcher shortcut and frees memory when the arc is
 * tapped or when showResult is called. A tap or showResult starts a CleanTask, whose onPreExecute
 * winds the LoadingCircle arc back toward zero. When that arc animation ends, the fan image is
 * scaled in through showAnimator, or, when no show animation exists, showCleanResult runs at once.
 * showCleanResult compares the angle saved before the clean with the one measured after, turns the
 * difference into megabytes and shows it either as a ResultToast on the launcher's drag layer or
 * in the caller's TextView. The tap handler, the task and the animation callbacks share the flags
 * cleaning, cleanRunning, resultWaiting and inResultMode, which decide whether a tap is ignored
 * and when the result is shown.
 */
package com.jallevia.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.model.x.launcher.R;
import com.umeng.analytics.MobclickAgent;
import com.jallevia.cleanupwidget.CleanupWidgetUtil;
import com.jallevia.launcher.Launcher;
import com.jallevia.launcher.LauncherAppState;
import com.jallevia.launcher.Utilities;
import com.jallevia.launcher.Workspace;
import common.prefs.store.PreferenceAccessor;
import app.popup.ResultToast;

public class ClearViewIconCircle extends ShortcutStyleWidgetView {

    /**
     * Arc view inflated from clear_loading_circle in initShortcutIcon; it is null until then,
     * which is why most uses check it.
     */
    LoadingCircle loadingCircle;
    /**
     * Total memory in bytes, refreshed by calculateSweepAngle and by the CleanTask;
     * showCleanResult multiplies it by the freed share of the circle.
     */
    private long totalMemory;

    /**
     * Added by hand in initShortcutIcon, hidden until the arc animation ends, and sized in
     * updateBadgeSize and onMeasure.
     */
    ImageView fanImage;
    private Context context;
    private TextView messageView;

    /**
     * Time in milliseconds of the last refresh scheduled from onWindowVisibilityChanged; -1 means
     * none, so the first VISIBLE change always schedules one.
     */
    private long lastRefreshTime = -1;
    /**
     * True from a tap or showResult until showCleanResult finishes; while it is set, taps are
     * ignored.
     */
    private boolean cleaning = false;
    /**
     * Set on the UI thread while a CleanTask runs. A result the animations ask for meanwhile waits
     * in resultWaiting and is shown from onPostExecute, after the apps are killed.
     */
    private boolean cleanRunning = false;
    private boolean resultWaiting = false;

    /**
     * Used memory as degrees of a full circle, 0 to 360; this is the value passed to
     * LoadingCircle.setProgress.
     */
    float sweepAngle = 0;
    /**
     * sweepAngle as it was when the last clean started; the drop from it to the new sweepAngle is
     * the amount reported as freed.
     */
    private float lastSweepAngle = 0;

    /**
     * Bound to the looper of the thread that constructs the view; it runs refreshRunnable.
     */
    private Handler handler = new Handler();
    private AnimatorSet showAnimator = null;
    AnimatorSet hideAnimator = null;

    ObjectAnimator rotateAnimator = null;

    /**
     * Set by showResult and called from onPostExecute after each CleanTask, whether or not a
     * result was shown then.
     */
    private CleanupCallback callback;
    /**
     * Listens for the app's own boost broadcast and redraws the arc from fresh memory figures;
     * onWindowVisibilityChanged registers and unregisters it.
     */
    private BroadcastReceiver updateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (TextUtils.equals(action, "com.model.x.launcher.ACTION_KK_BOOST_CLEAR_UPDATA")) {
                refreshProgress();
            }
        }
    };
    /**
     * Deferred refresh posted when the window becomes visible; it does nothing in result mode,
     * where showResult drives the arc.
     */
    private Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            if (!inResultMode) {
                refreshProgress();
            }
        }
    };
    private boolean inResultMode = false;

    public ClearViewIconCircle(Context context) {
        super(context, null);
    }

    public ClearViewIconCircle(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Result mode centres the circle and fan in onMeasure, blocks taps and the deferred refresh,
     * and sends the cleanup message to messageView instead of a toast.
     */
    public void setResultMode(boolean mode) {
        inResultMode = mode;
    }

    /**
     * Recomputes the memory in use, stores it in "cleanup_widget_pref" (as the cleanup widget
     * does) and redraws the arc. progress is a 0..1 fraction: 1 GB free of 4 GB gives 0.75. A total of zero gives NaN, not an exception,
     * because the division is done in float.
     */
    public void refreshProgress() {
        long totalSize = CleanupWidgetUtil.getTotalMemory();
        long usedSize = CleanupWidgetUtil.getAvailableMemory(context);
        long rmSize = totalSize - usedSize;
        float progress = (float) rmSize / totalSize;
        PreferenceAccessor p = PreferenceAccessor.getInstance(context);
        p.putFloat("cleanup_widget_pref", "progress", progress);
        p.putLong("cleanup_widget_pref", "RemainMemorySize", rmSize);
        p.commit("cleanup_widget_pref");
        sweepAngle = calculateSweepAngle();
        if (loadingCircle != null) {
            loadingCircle.setProgress(sweepAngle);
        }
    }

    @Override
    protected void initShortcutIcon() {
        // The super call must run first: it sets up the icon that the circle is drawn over.
        super.initShortcutIcon();
        // context is cached here, not in the constructors; the click listener, the receiver calls
        // and showCleanResult all use it.
        context = getContext();
        LayoutInflater.from(context).inflate(R.layout.clear_loading_circle, this);
        loadingCircle = findViewById(R.id.clear_view);
        fanImage = new ImageView(context);
        fanImage.setBackgroundResource(R.drawable.clear_fan);

        // Added after the inflated circle, so the FrameLayout draws the fan on top of it.
        addView(fanImage);
        fanImage.setVisibility(GONE);

        // badgeView is what updateBadgeSize and onMeasure use as the fan's positioning
        // reference.
        badgeView = loadingCircle;
        // A tap starts a clean unless the workspace is in overview mode, a clean is already in
        // progress, or the widget is in result mode.
        loadingCircle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (context != null && context instanceof Launcher) {
                    Workspace workspace = ((Launcher) context).mWorkspace;
                    if (workspace != null && workspace.isInOverviewMode()) {
                        return;
                    }
                }
                if (cleaning || inResultMode) {
                    return;
                } else {
                    cleaning = true;
                    CleanTask cleanTask = new CleanTask();
                    // THREAD_POOL_EXECUTOR lets the task run in parallel instead of queuing behind
                    // other AsyncTasks on the serial default executor.
                    cleanTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    MobclickAgent.onEvent(context, "desktop_click_boost");
                }
            }

        });
        // Drives the sequence after the arc animation. When it starts, each of the three fan
        // animators is built if it is missing; when it ends, either the fan appears or the result
        // is shown directly.
        loadingCircle.addAnimationListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                prepareShowAnimation(ClearViewIconCircle.this);
                prepareRotateAnimation(ClearViewIconCircle.this);
                prepareHideAnimation(ClearViewIconCircle.this);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // prepareShowAnimation sets showAnimator in onAnimationStart; the else branch
                // covers a null showAnimator by re-reading memory and showing the result without
                // the fan.
                if (showAnimator != null) {
                    fanImage.setVisibility(VISIBLE);
                    showAnimator.start();
                } else {
                    if (loadingCircle != null) {
                        sweepAngle = calculateSweepAngle();
                        loadingCircle.setProgress(sweepAngle);
                    }
                    showCleanResult(ClearViewIconCircle.this);
                    fanImage.setVisibility(GONE);
                }
            }


            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    @Override
    protected boolean applyIconBackground() {
        // When the super class applies an icon background, the circle drops its own bitmap, so
        // LoadingCircle.onDraw paints a plain circle instead of a bitmap over that background.
        boolean applied = super.applyIconBackground();
        if (applied && loadingCircle != null) {
            loadingCircle.releaseIcon();
        }
        return applied;
    }

    @Override
    public void updateBadgeSize(Context context) {
        super.updateBadgeSize(context);
        // The fan is a square whose side is the badge height plus clear_fan_width: a 100 px badge
        // and a 20 px dimension give 120 by 120.
        if (fanImage != null) {
            int height = badgeView.getLayoutParams().height;
            FrameLayout.LayoutParams flp = (FrameLayout.LayoutParams) fanImage.getLayoutParams();
            flp.gravity = Gravity.CENTER_HORIZONTAL;
            flp.width = (int) (getResources().getDimension(R.dimen.clear_fan_width) + height);
            flp.height = (int) (getResources().getDimension(R.dimen.clear_fan_width) + height);
            fanImage.setLayoutParams(flp);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // refreshProgress already sets the arc; the two lines after it compute the angle again
        // from a new memory reading.
        refreshProgress();
        sweepAngle = calculateSweepAngle();
        loadingCircle.setProgress(sweepAngle);
    }

    @Override
    protected void onDetachedFromWindow() {
        // unregisterReceiver throws IllegalArgumentException when the receiver is not registered,
        // as after the window was hidden; that exception is swallowed.
        try {
            context.unregisterReceiver(updateReceiver);
        } catch (Exception e) {

        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Runs after super.onMeasure, so the margins and the fan's measure below override what the
        // FrameLayout computed; the margins are read at the following layout.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (loadingCircle != null && inResultMode) {
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) loadingCircle.getLayoutParams();
            lp.gravity = Gravity.CENTER;
            lp.topMargin = 0;
        }

        if (fanImage != null) {
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) badgeView.getLayoutParams();
            FrameLayout.LayoutParams flp = (FrameLayout.LayoutParams) fanImage.getLayoutParams();
            if (inResultMode) {
                flp.gravity = Gravity.CENTER;
                flp.topMargin = 0;
            } else if (LauncherAppState.getInstance().getDynamicGrid().getDeviceProfile().isLandscape && !Utilities.IS_IOS_LAUNCHER) {
                DisplayMetrics dm = getResources().getDisplayMetrics();
                flp.gravity = Gravity.CENTER_VERTICAL;
                flp.leftMargin = (int) (-4f * dm.density + 0.5f);
            } else {
                flp.gravity = Gravity.CENTER_HORIZONTAL;
                // The cast binds before the division, so a 15.0 px dimension gives 15 / 2 = 7, and
                // the fan's top sits 7 px above the badge's top margin.
                flp.topMargin = lp.topMargin - (int) getResources().getDimension(R.dimen.clear_fan_width) / 2;
            }
            // The fan is measured exactly at its layout size, or at 80% of it when the theme
            // supplies an icon background, so 120 px becomes 96.
            int srcWidthSpec = MeasureSpec.makeMeasureSpec(flp.width, MeasureSpec.EXACTLY);
            int srcHeightSpec = MeasureSpec.makeMeasureSpec(flp.height, MeasureSpec.EXACTLY);
            BitmapDrawable bg = (BitmapDrawable) LauncherAppState.getInstance().getIconCache().getThemeUtil()
                    .getIconBackgroundDrawable(null);
            if (bg != null) {
                srcWidthSpec = MeasureSpec.makeMeasureSpec((int) (flp.width * 0.8f), MeasureSpec.EXACTLY);
                srcHeightSpec = MeasureSpec.makeMeasureSpec((int) (flp.height * 0.8f), MeasureSpec.EXACTLY);
            }
            fanImage.measure(srcWidthSpec, srcHeightSpec);
        }
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        // Refreshes are throttled: one is posted to run a second after the window becomes visible,
        // and only if more than 5000 ms have passed since the last one was posted.
        if (visibility == VISIBLE) {
            long now = System.currentTimeMillis();
            if (now - lastRefreshTime > 5000) {
                if (handler != null && refreshRunnable != null) {
                    handler.postDelayed(refreshRunnable, 1000);
                }
                lastRefreshTime = now;
            }
            // The receiver is registered on every VISIBLE change, not exported, as the broadcast is
            // the app's own. Repeated registration of the same receiver is balanced only by the
            // single unregister calls in the other paths.
            Utilities.registerReceiverCompat(context, updateReceiver, new IntentFilter("com.model.x.launcher.ACTION_KK_BOOST_CLEAR_UPDATA"));
        } else {
            // Hiding cancels a pending refresh and unregisters the receiver, ignoring the
            // exception thrown when it was not registered.
            if (handler != null && refreshRunnable != null) {
                handler.removeCallbacks(refreshRunnable);
            }
            try {
                context.unregisterReceiver(updateReceiver);
            } catch (Exception e) {

            }
        }
        super.onWindowVisibilityChanged(visibility);
    }

    /**
     * Starts a clean in result mode. It sets cleaning and inResultMode first, so taps are ignored
     * and the deferred refresh does nothing until showCleanResult clears cleaning. The messageView
     * and callback arguments are stored for reporting the result.
     */
    public void showResult(TextView messageView, CleanupCallback callback) {
        cleaning = true;
        inResultMode = true;
        this.messageView = messageView;
        if (loadingCircle != null) {
            loadingCircle.setProgressColor(0xFFF6F6F6);
        }
        if (fanImage != null) {
            FrameLayout.LayoutParams arrowLp = (FrameLayout.LayoutParams) fanImage.getLayoutParams();
            // The fan is shrunk to the widget's measured size when it is larger in either
            // dimension; both sides are replaced together, so the fan may stop being square.
            if (arrowLp.width > getMeasuredWidth() || arrowLp.height > getMeasuredHeight()) {
                arrowLp.width = getMeasuredWidth();
                arrowLp.height = getMeasuredHeight();
            }
            fanImage.setLayoutParams(arrowLp);
        }
        this.callback = callback;
        new CleanTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Lets the caller of showResult know that a CleanTask has finished.
     */
    public interface CleanupCallback {
        public void onCleanFinished();
    }

    /**
     * Runs the cleanup off the UI thread. The visible result comes from the progress animation
     * ending, or from onPostExecute when the cleanup outlasts the animations.
     */
    class CleanTask extends AsyncTask<Integer, Long, Integer> {
        @Override
        protected void onPreExecute() {
            // Set before the arc animation starts, so a result the animation asks for before the
            // apps are killed is deferred.
            cleanRunning = true;
            if (loadingCircle != null) {
                // Taken before the clean as the baseline for the freed amount.
                lastSweepAngle = sweepAngle;
                loadingCircle.resetProgressAnimation();
            }
            super.onPreExecute();
        }

        @Override
        protected Integer doInBackground(Integer... params) {
            try {
                // A failure to kill apps is only logged; the task still measures memory and stores
                // the figures.
                CleanupWidgetUtil.killBackgroundApps(context);
            } catch (Exception e) {
                e.printStackTrace();
            }
            System.gc();
            long totalSize = CleanupWidgetUtil.getTotalMemory();
            long usedSize = CleanupWidgetUtil.getAvailableMemory(context);
            long rmSize = totalSize - usedSize;
            // progress and rmSize come from the first reading and go to the preferences, while
            // sweepAngle below uses a second reading taken after them.
            float progress = (float) rmSize / totalSize;
            usedSize = CleanupWidgetUtil.getAvailableMemory(context);
            totalMemory = CleanupWidgetUtil.getTotalMemory();
            // This is written from the background thread. A result asked for before this task ends
            // waits for onPostExecute, which sees this value.
            sweepAngle = (float) (totalMemory - usedSize) / totalMemory * 360f;
            PreferenceAccessor p = PreferenceAccessor.getInstance(context);
            p.putFloat("cleanup_widget_pref", "progress", progress);
            p.putLong("cleanup_widget_pref", "RemainMemorySize", rmSize);
            p.commit("cleanup_widget_pref");
            return 0;
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            cleanRunning = false;
            // Shows the result the animation deferred, using the sweepAngle this task computed.
            if (resultWaiting) {
                resultWaiting = false;
                if (loadingCircle != null) {
                    loadingCircle.setProgress(sweepAngle);
                }
                showCleanResult(ClearViewIconCircle.this);
            }
            if (callback != null) {
                callback.onCleanFinished();
            }
        }
    }

    /**
     * Also updates totalMemory, which showCleanResult uses to turn degrees back into bytes.
     */
    public float calculateSweepAngle() {
        totalMemory = CleanupWidgetUtil.getTotalMemory();
        long usedMemory = CleanupWidgetUtil.getAvailableMemory(getContext());
        // Used share times 360: 1 GB free of 4 GB gives 270 degrees.
        return (float) (totalMemory - usedMemory) / totalMemory * 360f;
    }

    /**
     * Builds the fan's entry once per widget: it scales from 0 to 1 in both axes and fades in from
     * 0.1 to 1, all three over the same 300 ms.
     */
    static void prepareShowAnimation(ClearViewIconCircle clear) {
        if (clear.showAnimator == null) {
            ObjectAnimator scaleX = ObjectAnimator.ofFloat(clear.fanImage, View.SCALE_X, 0, 1);
            scaleX.setDuration(300);
            ObjectAnimator scaleY = ObjectAnimator.ofFloat(clear.fanImage, View.SCALE_Y, 0, 1);
            scaleY.setDuration(300);
            ObjectAnimator alpha = ObjectAnimator.ofFloat(clear.fanImage, View.ALPHA, 0.1f, 1);
            alpha.setDuration(300);
            clear.showAnimator = new AnimatorSet();
            clear.showAnimator.play(scaleX).with(scaleY).with(alpha);
            clear.showAnimator.addListener(new ClearViewIconCircleAnimatorListener(clear));
        }
    }

    /**
     * One cycle turns the fan from 0 to 360 and back to 0 degrees; repeat count 2 plays it three
     * times at a linear rate, with the animator's default duration because none is set.
     */
    static void prepareRotateAnimation(ClearViewIconCircle clear) {
        if (clear.rotateAnimator == null) {
            clear.rotateAnimator = ObjectAnimator.ofFloat(clear.fanImage, View.ROTATION, 0, 360, 0);
            clear.rotateAnimator.setRepeatCount(2);
            clear.rotateAnimator.setInterpolator(new LinearInterpolator());
            clear.rotateAnimator.addListener(new FanAnimatorListener(clear));
        }
    }

    /**
     * The reverse of the show animation: the fan shrinks to zero and fades out over 300 ms.
     */
    static void prepareHideAnimation(ClearViewIconCircle clear) {
        if (clear.hideAnimator == null) {
            ObjectAnimator scaleX = ObjectAnimator.ofFloat(clear.fanImage, View.SCALE_X, 1, 0);
            scaleX.setDuration(300);
            ObjectAnimator scaleY = ObjectAnimator.ofFloat(clear.fanImage, View.SCALE_Y, 1, 0);
            scaleY.setDuration(300);
            ObjectAnimator alpha = ObjectAnimator.ofFloat(clear.fanImage, View.ALPHA, 1, 0);
            alpha.setDuration(300);
            clear.hideAnimator = new AnimatorSet();
            clear.hideAnimator.play(scaleX).with(scaleY).with(alpha);
            clear.hideAnimator.addListener(new ClearIconAnimatorListener(clear));
        }
    }

    static void showCleanResult(ClearViewIconCircle clear) {
        // Until the CleanTask ends the freed memory is unknown, so the result waits for it.
        if (clear.cleanRunning) {
            clear.resultWaiting = true;
            return;
        }
        // Positive when used memory fell: 270 degrees before and 234 after give 36 degrees.
        float swapAngle = clear.lastSweepAngle - clear.sweepAngle;
        clear.lastSweepAngle = clear.sweepAngle;
        clear.sweepAngle = clear.sweepAngle;
        Intent in = new Intent();
        in.putExtra("sweepAngle", clear.sweepAngle);
        // 36 degrees of 4 GiB gives 429496729 bytes. The shift by 20 then gives 409 MB.
        long result = (long) (swapAngle / 360 * clear.totalMemory);
        // bytes to megabytes
        result = result >> 20;
        String message;
        // Less than one degree, or under one megabyte after the shift, counts as nothing freed.
        if (swapAngle < 1 || result <= 0) {
            message = clear.getResources().getString(R.string.cleaner_widget_toast_have_nothing_to_release);
        } else {
            message = clear.getContext().getString(R.string.cleaner_widget_toast_have_release, result);
        }
        in.putExtra("message", message);
        in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (!clear.inResultMode) {
            // Outside result mode, context must be a Launcher, otherwise this cast throws. The
            // toast covers the drag layer.
            Launcher launcher = (Launcher) clear.context;
            Activity activity = (Activity) clear.context;
            ViewGroup group = launcher.getDragLayer();
            ResultToast resultToast = new ResultToast(activity, false, false, clear.sweepAngle, message);
            ViewGroup.LayoutParams lp = resultToast.getLayoutParams();
            if (lp == null) {
                lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            }
            // getWidth is 0 before the drag layer is laid out; the toast then keeps its own layout
            // size or the MATCH_PARENT default.
            if (group.getWidth() != 0) {
                lp.width = group.getWidth();
                lp.height = group.getHeight();
            }
            group.addView(resultToast, lp);
            launcher.mPopupBoostView = resultToast;
        } else if (clear.messageView != null) {
            clear.messageView.setText(message);
        }
        // Clearing cleaning re-enables taps; inResultMode stays as it was set.
        clear.cleaning = false;
    }
}
