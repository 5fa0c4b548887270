/*
 * Drives the vertical slide between the home workspace and the all-apps drawer from one progress
 * value, where 0 shows the drawer and 1 the workspace. On ACTION_DOWN, onInterceptTouchEvent
 * decides whether the gesture goes to the VerticalPullDetector, which then calls onDragStart,
 * onDrag and onDragEnd; onDragEnd picks a side, sets the duration and asks the launcher to show
 * it. animateToAllApps and animateToWorkspace add a progress animator to a caller's AnimatorSet,
 * whose end handler settles visibility. Every frame passes through setProgress, which moves and
 * fades the drawer, hotseat and workspace. setupViews must run before any touch or progress call.
 */
package com.jallevia.launcher.allapps;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Interpolator;

import com.model.x.launcher.R;
import com.jallevia.launcher.AppsCustomizeTabHost;
import com.jallevia.launcher.DeviceProfile;
import com.jallevia.launcher.Hotseat;
import com.jallevia.launcher.Launcher;
import com.jallevia.launcher.LauncherAnimUtils;
import com.jallevia.launcher.LauncherApplication;
import com.jallevia.launcher.PageIndicator;
import com.jallevia.launcher.PagedView;
import com.jallevia.launcher.Utilities;
import com.jallevia.launcher.Workspace;
import com.jallevia.launcher.setting.data.SettingData;
import com.jallevia.launcher.util.TouchController;

public class AllAppsTransitionController
        implements TouchController, VerticalPullDetector.Listener, View.OnLayoutChangeListener {

    public static final String TAG = AllAppsTransitionController.class.getName();
    private final Launcher mLauncher;
    /**
     * AccelerateInterpolator with factor 2 yields t^4, so at progress 0.5 the page indicator alpha
     * is 0.0625.
     */
    private final Interpolator mAccelInterpolator = new AccelerateInterpolator(2.0f);
    /**
     * Factor 4 yields t^8, so the hotseat stays almost transparent until progress nears 1 (0.5
     * gives about 0.004).
     */
    private final Interpolator mAccelInterpolator1 = new AccelerateInterpolator(4.0f);
    /**
     * One shared instance, reconfigured by each animateTo call before its animator is built.
     */
    private final ScrollInterpolator mScrollInterpolator;
    public final VerticalPullDetector mDetector;
    /**
     * Pixel distance the drawer travels, taken from the hotseat's top (or bottom in vertical bar
     * layout) in onLayoutChange; all progress values are fractions of it.
     */
    private float mShiftRange; // changes depending on the orientation
    /**
     * Last value given to setProgress, stored unclamped; starts at 1, the workspace side.
     */
    private float mProgress;
    private int mBezelSwipeUpHeight;
    /**
     * Cached top inset of the drag layer; 0 means it has not been read yet, so preparePull reads
     * it again.
     */
    private float mStatusBarHeight;

    private float mShiftStart; // translation at the start of the vertical drag
    /**
     * The drawer color with its alpha byte cleared, so blending toward it in setProgress only
     * fades the alpha.
     */
    private int mHotseatBackgroundColor;
    protected int mAllAppsBackgroundColor;
    private AnimatorSet mCurrentAnimation;
    private AnimatorSet mDiscoBounceAnimation;
    /**
     * Set by calculateDuration when a drag ends, or by animateToAllApps and animateToWorkspace
     * when no drag is active.
     */
    private long mAnimationDuration;
    /**
     * Decided once on ACTION_DOWN and kept for the rest of the gesture, so later move events skip
     * the detector too.
     */
    private boolean mNoIntercept;

    private AppsCustomizeTabHost mAppsView;
    private Hotseat mHotseat;
    private Workspace mWorkspace;
    private AllAppsCaretController mCaretController;


    /**
     * Updated from drag callbacks and, while not dragging, recomputed from the per-frame shift in
     * setProgress.
     */
    private float mContainerVelocity;
    private boolean mIsTranslateWithoutWorkspace;

    /**
     * Progress starts at 1 (workspace); mShiftRange is replaced on the first hotseat layout pass.
     */
    public AllAppsTransitionController(Launcher l) {
        mIsTranslateWithoutWorkspace = false;
        mLauncher = l;
        mScrollInterpolator = new ScrollInterpolator();
        mDetector = new VerticalPullDetector(mLauncher);
        mDetector.mListener = this;

        mShiftRange = 10.0f;
        mProgress = 1f;

        mBezelSwipeUpHeight = l.getResources()
                .getDimensionPixelSize(R.dimen.all_apps_bezel_swipe_height);

        mAllAppsBackgroundColor = SettingData.getDrawerBgColor(l);
        mHotseatBackgroundColor = mAllAppsBackgroundColor & 0xFFFFFF;
    }

    /**
     * Calculates the duration for the align-page animation.
     */
    private void calculateDuration(float velocity, float progress) {
        // The base 1200 is divided by half the speed, with that half-speed floored at 2, then
        // scaled by the distance fraction, floored at 0.2; the result is never under 100 ms.
        // Example: velocity 8, progress 500, range 1000 gives 1200/4 × 0.5 = 150 ms. At velocity 0
        // with 100 of 1000 left, it is 600 × 0.2 = 120 ms.
        mAnimationDuration = (long) Math.max(100f,
                1200f / Math.max(2f, Math.abs(velocity * 0.5f))
                        * Math.max(0.2f, progress / mShiftRange));
    }

    /**
     * Enables hardware layers on the hotseat, the workspace's current page, the drawer content and
     * its background during a transition, and removes them afterwards. mHotseat and mAppsView must
     * already be set by setupViews.
     */
    private void switchHardLayerType(boolean isOpen) {
        int type = isOpen ? View.LAYER_TYPE_HARDWARE : View.LAYER_TYPE_NONE;
        mHotseat.setLayerType(type, null);
        if (mWorkspace != null) {
            View child = mWorkspace.getChildAt(mWorkspace.getCurrentPage());
            if (child != null) {
                child.setLayerType(type, null);
            }
        }
        mAppsView.mContent.setLayerType(type, null);
        if (mAppsView.mAppsCustomizeBg != null) {
            mAppsView.mAppsCustomizeBg.setLayerType(type, null);
        }
    }

    /**
     * Returns true when there is no set. When the detector is idle (an open not started by a
     * drag), it prepares the views and takes the caller's duration. Otherwise it keeps the
     * duration from onDragEnd and returns false.
     */
    public boolean animateToAllApps(final AnimatorSet animatorSet, long duration) {
        if (animatorSet == null) {
            return true;
        }
        boolean animate = true;
        ScrollInterpolator scrollInterpolator = null;
        if (mDetector.isIdleState()) {
            preparePull(true);
            mAnimationDuration = duration;
            mShiftStart = mAppsView.getTranslationY();
            mScrollInterpolator.setVelocityAtZero(Math.abs(mContainerVelocity));
            scrollInterpolator = mScrollInterpolator;
            // Advances progress by mContainerVelocity × 16 / mShiftRange and floors it at 0.
            // Example: progress 0.5, velocity -2, range 1000 gives 0.468. The guard skips the step
            // when the sum would be negative.
            if ((mProgress + (mContainerVelocity * 16 / mShiftRange)) >= 0) {
                mProgress =
                        Math.max(0, mProgress + (mContainerVelocity * 16 / mShiftRange));
            }
        } else {
            animate = false;
            mScrollInterpolator.setVelocityAtZero(Math.abs(mContainerVelocity));
            scrollInterpolator = mScrollInterpolator;
            if ((mProgress + (mContainerVelocity * 16 / mShiftRange)) >= 0) {
                mProgress =
                        Math.max(0, mProgress + (mContainerVelocity * 16 / mShiftRange));
            }
        }

        ObjectAnimator appsViewAnimator =
                ObjectAnimator.ofFloat(this, "progress", mProgress, 0f);
        appsViewAnimator.setDuration(mAnimationDuration);
        appsViewAnimator.setInterpolator(scrollInterpolator);
        animatorSet.play(appsViewAnimator);
        // The cancel flag belongs to this listener alone, so a cancelled set, for example one
        // stopped by a new drag in onDragStart, skips finishPullUp and leaves the detector state
        // alone.
        animatorSet.addListener(new AnimatorListenerAdapter() {
            boolean cancel = false;
            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                cancel = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (!cancel) {
                    finishPullUp();
                    mCurrentAnimation = null;
                    mDetector.finishedScrolling();
                }
            }
        });
        mCurrentAnimation = animatorSet;
        return animate;
    }

    /**
     * Mirror of animateToAllApps: the step is capped at 1 instead of floored at 0, the animator
     * targets 1, and a completed run calls finishPullDown.
     */
    public boolean animateToWorkspace(AnimatorSet animatorSet, long duration) {
        if (animatorSet == null) {
            return true;
        }

        boolean animate = true;
        ScrollInterpolator scrollInterpolator = null;
        if (mDetector.isIdleState()) {
            preparePull(true);
            mAnimationDuration = duration;
            mShiftStart = mAppsView.getTranslationY();
            mScrollInterpolator.setVelocityAtZero(Math.abs(mContainerVelocity));
            scrollInterpolator = mScrollInterpolator;
            // Same extrapolation as in animateToAllApps, but skipped when it would pass 1 and
            // otherwise capped at 1.
            if ((mProgress + (mContainerVelocity * 16 / mShiftRange)) <= 1) {
                mProgress =
                        Math.min(1, mProgress + (mContainerVelocity * 16 / mShiftRange));
            }
        } else {
            animate = false;
            mScrollInterpolator.setVelocityAtZero(Math.abs(mContainerVelocity));
            scrollInterpolator = mScrollInterpolator;
            if ((mProgress + (mContainerVelocity * 16 / mShiftRange)) <= 1) {
                mProgress =
                        Math.min(1, mProgress + (mContainerVelocity * 16 / mShiftRange));
            }
        }

        ObjectAnimator appsViewAnimator =
                ObjectAnimator.ofFloat(this, "progress", mProgress, 1f);
        appsViewAnimator.setDuration(mAnimationDuration);
        appsViewAnimator.setInterpolator(scrollInterpolator);
        animatorSet.play(appsViewAnimator);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            boolean cancel = false;
            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                cancel = true;
            }
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (!cancel) {
                    finishPullDown();
                    mCurrentAnimation = null;
                    mDetector.finishedScrolling();
                }
            }
        });
        mCurrentAnimation = animatorSet;
        return animate;
    }

    public void cancelDiscoveryAnimation() {
        if (mDiscoBounceAnimation != null) {
            mDiscoBounceAnimation.cancel();
            mDiscoBounceAnimation = null;
        }
    }
    /**
     * Updates UI to reflect the completion of pull-down action.
     */
    public void finishPullDown() {
        // Hides the drawer and moves it sideways by its own width; preparePull and onDragStart set
        // translationX back to 0 before the next pull.
        mAppsView.setVisibility(View.INVISIBLE);
        mHotseat.setBackgroundTransparent();
        mHotseat.setVisibility(View.VISIBLE);
        mAppsView.reset();
        // Runs a full frame at progress 1, so the workspace, hotseat and indicator end at their
        // resting translation and alpha.
        setProgress(1f);
        mAppsView.setTranslationX(mAppsView.getWidth());
        switchHardLayerType(false);
    }

    /**
     * Updates UI to reflect the completion of pull-up action.
     */
    public void finishPullUp() {
        // Only the hotseat is hidden; the drawer stays visible at progress 0.
        mHotseat.setVisibility(View.INVISIBLE);
        setProgress(0f);
        switchHardLayerType(false);

    }

    public boolean isTransitioning() {
        return mDetector.isDraggingOrSettling();
    }

    // VerticalPullDetector.Listener

    /**
     * Handle the container movement per the users drag action.
     */
    @Override
    public boolean onDrag(float displacement, float velocity) {
        // Drag callbacks can arrive before setupViews; returning false then leaves the views
        // untouched.
        if (null == mAppsView) {
            return false;
        }

        mContainerVelocity = velocity;
        // Displacement is added to the translation recorded at drag start and clamped to [0,
        // mShiftRange]. Example: range 1000, start 300, displacement 200 gives 500 and progress
        // 0.5; a displacement of -400 clamps to 0.
        float progress = Math.max(0, mShiftStart + displacement);
        progress = Math.min(progress, mShiftRange);

        PageIndicator pageIndicator = mLauncher.mWorkspace.getPageIndicator();
        if (pageIndicator != null) {
            pageIndicator.setballAlpha(0);
        }

        setProgress(progress / mShiftRange);
        return true;
    }

    @Override
    public void onDragStart(boolean start) {
        // Any running open or close animation is cancelled first, so its end handler does not
        // fight the new drag.
        mCaretController.onDragStart();

        if (mCurrentAnimation != null) {
            mCurrentAnimation.cancel();
            mCurrentAnimation = null;
        }
        if (mDiscoBounceAnimation != null) {
            mDiscoBounceAnimation.cancel();
            mDiscoBounceAnimation = null;
        }
        mCurrentAnimation = LauncherAnimUtils.createAnimatorSet();
        // onDrag measures every later displacement from this translation, so a drag that
        // interrupts an animation continues from where the drawer is.
        mShiftStart = mAppsView.getTranslationY();

        mAppsView.setTranslationX(0);
        preparePull(start);
    }

    /**
     * Snap to "page" for All Apps if it's over halfway the shift value or fling velocity. Considers
     * both the touch down point and release velocity.
     *
     * @param velocity should be passed as positive if it's going down
     */
    @Override
    public void onDragEnd(float velocity, boolean fling) {
        if (null == mAppsView) {
            return;
        }

        // Velocity is positive downward. A downward fling, or a release with the drawer more than
        // halfway down, closes to the workspace; anything else opens the drawer. The duration is
        // set before the launcher call, so the animateTo method that follows, seeing a non-idle
        // detector, keeps it.
        final Launcher l = mLauncher;
        float progress = 0;
        if (fling) {
            if (velocity < 0) {
                progress = mAppsView.getTranslationY();
            } else {
                // Remaining pixel distance to the workspace side. Example: range 1000, translation
                // 600 gives 400.
                progress = Math.abs(mShiftRange - mAppsView.getTranslationY());
                calculateDuration(velocity, progress);
                l.showWorkspace(true);
                return;
            }
        } else {
            // Without a fling, the halfway point decides. With range 1000, a translation of 600
            // closes and 400 opens.
            if (mAppsView.getTranslationY() > mShiftRange / 2) {
                progress = Math.abs(mShiftRange - mAppsView.getTranslationY());
                calculateDuration(velocity, progress);
                l.showWorkspace(true);
                return;
            } else {
                progress = Math.abs(mAppsView.getTranslationY());
            }
        }
        calculateDuration(velocity, progress);
        l.isAllAppsVisible();
        l.showAllAppsByMobClick(true, false, "swipe_up");
    }

    /**
     * Returns whether vertical swipe on the container should be intercepted.
     */
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returns false without ever passing events to the detector.
        if (LauncherApplication.DISABLE_ALL_APPS) {
            return false;
        }

        // Decisions are made only on ACTION_DOWN and kept in mNoIntercept for the rest of the
        // gesture.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            mNoIntercept = false;

            // No pull while the workspace is in a modal state with the drawer hidden, or when the
            // drawer is open but its content should take the scroll instead.
            if ((!mLauncher.isAllAppsVisible() && mLauncher.mWorkspace
                    .workspaceInModalState()) || (mLauncher.isAllAppsVisible()
                    && !mAppsView.shouldContainerScroll(ev))) {
                mNoIntercept = true;
            } else {
                boolean shouldAllowInterceptTouchEvent = true;
                if (!mLauncher.isAllAppsVisible()) {

                    final DeviceProfile grid = mLauncher.getDeviceProfile();
                    // While the drawer is hidden and nothing is moving, a pull may start only from
                    // the bottom bezel strip in vertical bar layout, or over the hotseat or page
                    // indicator otherwise. A transition already in motion can always be grabbed.
                    shouldAllowInterceptTouchEvent = !mDetector.isIdleState() || (grid
                            .isVerticalBarLayout()
                            ? ev.getY() > mLauncher.getDeviceProfile().heightPx
                            - mBezelSwipeUpHeight
                            : mLauncher.getDragLayer().isEventOverHotseat(ev) || mLauncher
                                    .getDragLayer().isEventOverPageIndicator(ev));
                }
                if (!shouldAllowInterceptTouchEvent) {
                    mNoIntercept = true;
                } else {
                    // Scroll directions to detect: 1 = up, 2 = down, 3 = both
                    final int directionsToDetect = mDetector.isIdleState()
                            ? mLauncher.isAllAppsVisible()
                            ? 2
                            : 1
                            : mProgress > 0.9125f ? 1
                                    : (mProgress < 0.0875f
                                            ? 2
                                    : 3);
                    final boolean shouldAlwaysIntercept = directionsToDetect == 3;
                    mDetector.setDetectableScrollConditions(directionsToDetect, shouldAlwaysIntercept);
                }
            }
        }

        if (mNoIntercept) {
            return false;
        }
        mDetector.onTouchEvent(ev);
        // A settling transition that is already near either end is not intercepted, so taps reach
        // the views underneath; otherwise the event is claimed while dragging or settling.
        return (mDetector.isSettlingState() && (mProgress > 0.9125f
                || (mProgress < 0.0875f)) ? false : mDetector.isDraggingOrSettling());
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        mDetector.onTouchEvent(ev);
        return true;
    }

    /**
     * Shows the hotseat, the workspace and its page indicator, and, if the drawer is hidden, the
     * drawer placed at translationX 0 with the transparent reveal color. It then enables hardware
     * layers. Nothing happens when start is false.
     */
    public void preparePull(boolean start) {
        if (start) {
            if (mStatusBarHeight == 0) {
                // Read once and cached; setProgress uses it to decide the status bar style.
                mStatusBarHeight = mLauncher.getDragLayer().getInsets().top;
            }
            if (mHotseat.getVisibility() != View.VISIBLE) {
                mHotseat.setVisibility(View.VISIBLE);
            }
            mHotseat.setBackgroundTransparent();
            if (!mLauncher.isAllAppsVisible()) {
                mAppsView.setTranslationX(0);
                if (mAppsView.getVisibility() != View.VISIBLE) {
                    mAppsView.setVisibility(View.VISIBLE);
                }
                mAppsView.setRevealDrawableColor(mHotseatBackgroundColor);
                if (mAppsView.mContent.getVisibility() != View.VISIBLE) {
                    mAppsView.mContent.setVisibility(View.VISIBLE);
                }
            }
            if (mWorkspace != null) {
                if (mWorkspace.getVisibility() != View.VISIBLE) {
                    mWorkspace.setVisibility(View.VISIBLE);
                }
                View pageIndicator = mLauncher.mWorkspace.getPageIndicator();
                if (pageIndicator != null) {
                    if (pageIndicator.getVisibility() != View.VISIBLE) {
                        pageIndicator.setVisibility(View.VISIBLE);
                    }
                }
            }
            switchHardLayerType(true);
        }
    }

    /**
     * {@param progress} is the progress of the transition between AllApps and Workspace:
     * progress = 0 -> AllApps
     * progress = 1 -> Workspace
     */
    public void setProgress(float progress) {
        // Shift from the previous frame, used below to derive the velocity while no drag is
        // active.
        float shiftPrevious = mProgress * mShiftRange;

        // mProgress keeps the unclamped value; only the local copy is clamped for alpha and color.
        mProgress = progress;
        float shiftCurrent = progress * mShiftRange;

        // Clamp progress in the range [0,1]
        progress = Utilities.boundToRange(progress, 0f, 1f);

        float alphaProgress = progress;
        float reverseProgress = 1 - alphaProgress; // used to crossFade AllApps and Workspace

        float translationPercent = mAccelInterpolator.getInterpolation(alphaProgress);
        int hotseatBackgroundColor = mHotseatBackgroundColor;
        int allAppsBackgroundColor = mAllAppsBackgroundColor;
        // Each channel is linearly blended from the hotseat color to the drawer color by
        // reverseProgress. With colors as built in the constructor, only alpha differs. Example:
        // drawer alpha 204 at progress 0.5 gives (int)(204 × 0.5) = 102.
        int finalA = ((hotseatBackgroundColor >> 24) & 0xff) + (int) ((((allAppsBackgroundColor >> 24) & 0xff) - ((hotseatBackgroundColor >> 24) & 0xff))* reverseProgress);
        int finalR = ((hotseatBackgroundColor >> 16) & 0xff) + (int) ((((allAppsBackgroundColor >> 16) & 0xff)- ((hotseatBackgroundColor >> 16) & 0xff))* reverseProgress);
        int finalG = ((hotseatBackgroundColor >> 8) & 0xff) + (int) ((((allAppsBackgroundColor >> 8) & 0xff) - ((hotseatBackgroundColor >> 8) & 0xff))* reverseProgress);
        int finalB = (hotseatBackgroundColor & 0xff) + (int) (((allAppsBackgroundColor & 0xff)- (hotseatBackgroundColor & 0xff))* reverseProgress);
        int finalColor = ((finalA << 24) | (finalR << 16) | (finalG << 8) | finalB);
        // In the blur wallpaper style, the background view is faded instead of the reveal color
        // being changed.
        if (SettingData.getDrawerBgColorStyle(mLauncher).equals("Blur wallpaper")) {
            if (mAppsView.mAppsCustomizeBg != null) {
                mAppsView.mAppsCustomizeBg.setAlpha(reverseProgress);
            }
        } else {
            mAppsView.setRevealDrawableColor(finalColor);
        }
        mAppsView.setAlpha(reverseProgress);
        mAppsView.mContent.setAlpha(reverseProgress);
        if (mAppsView.getGiftBoxView() != null) {
            mAppsView.getGiftBoxView().setAlpha(reverseProgress);
        }

        // Uses the unclamped shift, so the drawer follows progress even outside [0,1].
        mAppsView.setTranslationY(shiftCurrent);

        PagedView workspace = mLauncher.mWorkspace;
        if (workspace != null) {
            PageIndicator pageIndicator = workspace.getPageIndicator();
            if (pageIndicator != null)
                pageIndicator.setAlpha(translationPercent);
        }

        float fastProgress = mAccelInterpolator1.getInterpolation(alphaProgress);

        if (mWorkspace != null) {
            if (!mLauncher.getDeviceProfile().isVerticalBarLayout()) {
                // The hotseat offset is 0 at progress 1 and -mShiftRange at 0, so it travels with
                // the drawer's top edge; the workspace below moves only one eighth of that
                // distance.
                mWorkspace.setHotseatTranslationAndAlpha(Workspace.Direction.Y,
                        shiftCurrent - mShiftRange, fastProgress);
            } else if (mIsTranslateWithoutWorkspace) {
                mWorkspace
                        .setHotseatTranslationAndAlpha(Workspace.Direction.Y,
                                (shiftCurrent - mShiftRange) * .125f,
                                fastProgress);
            }

            mWorkspace.setWorkspaceYTranslationAndAlpha((shiftCurrent - mShiftRange) * .125f,
                    translationPercent);
        }

        // During animations the detector is not dragging, so velocity comes from this frame's
        // shift and the current time, keeping the caret's input live.
        if (!mDetector.isDraggingState()) {
            long now = System.currentTimeMillis();
            mContainerVelocity = mDetector
                    .computeVelocity(shiftCurrent - shiftPrevious, now);
        }

        mCaretController.updateCaret(mProgress, mContainerVelocity,
                mDetector.isDraggingState());

        if (!mLauncher.getDeviceProfile().isVerticalBarLayout()) {
            // On Marshmallow and later the light status bar turns on once the drawer top is within
            // half the status bar height; earlier versions wait until it reaches 0.
            boolean shouldProtectHeaderNow = shiftCurrent <= mStatusBarHeight / 2f;
            boolean shouldProtectHeaderM =
                    Utilities.ATLEAST_MARSHMALLOW ? shouldProtectHeaderNow
                            : shiftCurrent <= 0;
            mLauncher.activateLightStatusBar(shouldProtectHeaderM);
        }
    }

    @Override
    public void onLayoutChange(View view, int left, int top, int right, int bottom,
            int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // The shift range tracks the hotseat's top edge, or its bottom in vertical bar layout.
        // Re-applying the current progress moves the views to match the new range, except in
        // overview mode.
        mShiftRange = mLauncher.getDeviceProfile().isVerticalBarLayout() ? bottom: top;
        if (Launcher.ALL_APPS_PULL_UP && (mWorkspace == null ||
                !mWorkspace.isInOverviewMode())) {
            setProgress(mProgress);
        }
    }

    /**
     * Must be called before touch events or progress updates, since those methods dereference the
     * views. The workspace must not be null here.
     */
    public void setupViews(AppsCustomizeTabHost appsView,
            Hotseat hotseat,
            Workspace workspace) {
        mAppsView = appsView;
        mHotseat = hotseat;
        mWorkspace = workspace;
        mHotseat.addOnLayoutChangeListener(this);
        // The caret drawable comes from the page indicator, falling back to getPageIndicatorFouce
        // and finally to a new CaretDrawable.
        PageIndicator pageIndicator = mWorkspace.getPageIndicator();
        if (pageIndicator == null) {
            pageIndicator = mWorkspace.getPageIndicatorFouce();
        }
        if (pageIndicator != null) {
            mCaretController= new AllAppsCaretController(pageIndicator.getCaretDrawable(), mLauncher);
        } else {
            mCaretController= new AllAppsCaretController(new CaretDrawable(mLauncher), mLauncher);
        }
    }
    /**
     * Ease-out interpolator for the progress animation: f(x) = (x-1)^3 + 1, or the steeper
     * f(x) = (x-1)^5 + 1 when the initial velocity is high.
     */
    static class ScrollInterpolator implements Interpolator {
        boolean mSteeper;

        @Override
        public float getInterpolation(float t) {
            // Example at t = 0.5: f = -0.5, so the cubic gives 0.875 and the steeper curve gives
            // 0.96875. Both start at 0 and end at 1.
            float f = t - 1.0f;
            float result = f * f * f;
            return (mSteeper) ? (result * f * f) + 1 : result + 1;
        }

        public void setVelocityAtZero(float velocity) {
            // Speeds above 10, in the units of mContainerVelocity, switch to the quintic curve.
            mSteeper = velocity > 10;
        }
    }
}
