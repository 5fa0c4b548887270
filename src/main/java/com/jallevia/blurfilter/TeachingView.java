/*
 * Full-screen launcher guide overlay that plays a scripted demonstration: an edit-mode caption,
 * then a long-press animation that shows overview mode, then a search caption and an upward slide
 * that opens the search page. Steps are chained through Runnables posted on this view with fixed
 * delays, and each step checks Launcher.isShowTeachingView, so a dismissed guide stops advancing.
 * The step Runnables are kept in fields so that dismiss() can remove them, cancel animations,
 * restore the idle layout and remove the overlay. findViews() and setupClickListeners() need to
 * run before startGuide(), because the slide step uses the found views and the window manager
 * without null checks.
 */
package com.jallevia.blurfilter;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.model.x.launcher.R;
import com.jallevia.launcher.Launcher;
import com.jallevia.launcher.LauncherSetting;
import com.jallevia.launcher.LogDecelerateInterpolator;
import com.jallevia.launcher.Workspace;
import com.jallevia.launcher.setting.data.SettingData;
import com.jallevia.slidingmenu.BaseActivity;
import com.jallevia.slidingmenu.lib.app.SlidingFragmentActivity;

public class TeachingView extends FrameLayout
{
    /**
     * Host activity, set by casting the context in the constructor, so this view can only be
     * inflated with a Launcher context; any other context throws ClassCastException.
     */
    Launcher launcher;

    public TeachingView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public TeachingView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);

        launcher = (Launcher) context;
    }

    private Animation longClickAnimation;
    private Animation enterAnimation;
    private Animation fadeInAnimation;
    /**
     * Package-visible so that the step Runnables and the animation listener in this package can
     * show, hide and move these views.
     */
    ImageView handView;
    private TextView titleView;
    ImageView slideTopView;
    private ImageView slideRightView;
    private TextView playingTextView;
    ImageView longClickView;
    ImageView longClickBgView;

    //animator
    private ObjectAnimator handAnimator;
    /**
     * Both slide animators are kept so that dismiss() can cancel a slide that is still running.
     */
    private ObjectAnimator slideTopAnimator;
    public View settingView;
    private View buttonView;

    private WindowManager windowManager;

    private ImageView replayView;
    private ImageView exitView;
    private ImageView helpView;
    /**
     * Set by the first showText() of a run and cleared by resetGuide() or dismiss(). While it is
     * true, replayRunnable ignores replay taps and showText() skips the caption slide-in.
     */
    private boolean animating = false;

    /**
     * Looks up each child view and the window manager only while its field is still null, so
     * repeated calls keep existing references; dismiss() calls it so the fields are set before it
     * resets the layout.
     */
    public void findViews() {
        if(settingView == null){
            settingView = findViewById(R.id.teaching_setting_view);
        }

        if(titleView == null){
            titleView = (TextView)findViewById(R.id.teaching_title);
        }

        if(buttonView == null){
            buttonView = findViewById(R.id.teaching_button);
        }

        if(handView == null){
            handView = (ImageView)findViewById(R.id.teaching_hand);
        }
        if(slideRightView == null){
            slideRightView = (ImageView)findViewById(R.id.teaching_gesture_slide_way_right);
        }
        if(slideTopView == null){
            slideTopView = (ImageView)findViewById(R.id.teaching_gesture_slide_way_top);
        }
        if(longClickView == null){
            longClickView = (ImageView)findViewById(R.id.teaching_longclick);
        }
        if(longClickBgView == null){
            longClickBgView = (ImageView)findViewById(R.id.teaching_longclick_bg);
        }
        if(playingTextView == null){
            playingTextView = (TextView)findViewById(R.id.teaching_text_playing);
        }

        if(windowManager==null){
            // Used by startSlideAnimation() to read the display size and density.
            windowManager = (WindowManager)launcher.getSystemService(Context.WINDOW_SERVICE);
        }
    }

    /**
     * Binds the replay, exit and help buttons, each only the first time, so calling this again
     * does not stack listeners. Replay posts replayRunnable rather than running it inline, and
     * only while the guide is shown.
     */
    public void setupClickListeners() {

        if(replayView == null){
            replayView = (ImageView)findViewById(R.id.teaching_replay);
            replayView.setOnClickListener(new OnClickListener(){

                @Override
                public void onClick(View v) {

                    if(Launcher.isShowTeachingView){
                        post(replayRunnable);
                    }
                }
            });
        }


        if(exitView == null){
            exitView = (ImageView)findViewById(R.id.teaching_exit);
            exitView.setOnClickListener(new OnClickListener(){
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }

        if(helpView == null){
            helpView = (ImageView)findViewById(R.id.teaching_help);
            helpView.setOnClickListener(new OnClickListener(){

                @Override
                public void onClick(View v) {

                    LauncherSetting.helpIntent(launcher);
                }

            });
        }
    }

// 重置引导界面
    void resetGuide(TeachingView tView){
        // Returns the overlay to its idle state after a full run: menu and buttons visible,
        // caption hidden, default title. It clears animating on the view passed in, which
        // GuideResetRunnable passes as this same view, so replay can start again.
        if(settingView != null){
            settingView.setVisibility(View.VISIBLE);
        }
        if(buttonView != null){
            buttonView.setVisibility(View.VISIBLE);
        }

        if(playingTextView != null){
            playingTextView.setVisibility(View.GONE);
        }
        if(titleView != null){
            titleView.setText(R.string.desktop_user_guide);
        }
        tView.animating = false;

    }
    // 开始长按动画
    Runnable longClickStep;
    // 开始滑动动画
    Runnable slideStep;

    // 启动搜索页面
    private Runnable searchLaunchStep;

    // 重置界面
    Runnable guideResetStep;

    /**
     * Holds the most recently posted caption step so that dismiss() can remove it; the other step
     * fields serve the same purpose for their steps.
     */
    private Runnable searchTextStep;

    /**
     * Starts both step chains at once, with delays counted from now: the long-click chain fires at
     * 2.6 s and the search chain at 9.6 s. Any exception while scheduling dismisses the guide.
     */
    Runnable replayRunnable = new Runnable(){
        @Override
        public void run() {
            // After the first showText() sets animating, further replay taps do nothing until the
            // run is reset, so a second chain is never queued on top.
            if(!animating){
                try {
                    startFirstStep( );
                    startSecondStep();
                } catch (Exception e) {
                    dismiss();
                }
            }
        }
    };

    /**
     * Shows the edit-mode caption at once and schedules the long-click demonstration 2.6 s later.
     * The assignment inside postDelayed stores the Runnable so that dismiss() can remove it.
     */
    final void startFirstStep() {
        if (Launcher.isShowTeachingView) {
            showText(R.string.user_guide_editmode);
            postDelayed((longClickStep = new LongClickStepRunnable(this)), 2600);
        }
    }

    /**
     * Static forwarder to the instance method; it adds no checks of its own.
     */
    static void startFirstStep(TeachingView dialog) {
        dialog.startFirstStep();
    }

    /**
     * Creates slideStep before posting the caption step, because SearchTextRunnable posts
     * slideStep when it runs. The timeline from replay is: search caption at 9.6 s, slide at 12.2
     * s, search page at 14.2 s, guide reset at 17.2 s, with the final reset at 18.2 s.
     */
    final void startSecondStep() {
        if (Launcher.isShowTeachingView) {
            slideStep = new SlideGuideRunnable(this);

            searchTextStep = new SearchTextRunnable(this);

            postDelayed(searchTextStep, 9600);
        }
    }

    static void startSecondStep(TeachingView dialog) {
        dialog.startSecondStep();
    }

    /**
     * Switches the overlay to caption mode. It hides the buttons, hand and gesture images, shows
     * the caption area with the given string, and fades the title in. It does nothing once the
     * guide is dismissed.
     */
    final void showText(int textResId) {
        if (Launcher.isShowTeachingView) {
            if(handView!=null){

                buttonView.setVisibility(View.INVISIBLE);
            }
            if(buttonView != null){
                handView.setVisibility(View.GONE);
            }
            if(slideRightView != null){
                slideRightView.setVisibility(View.GONE);
            }
            if(slideTopView != null){
                slideTopView.setVisibility(View.GONE);
            }
            if(longClickView != null){
                longClickView.setVisibility(View.GONE);
            }
            if(longClickBgView != null){
                longClickBgView.setVisibility(View.GONE);
            }
            if(playingTextView != null){
                playingTextView.setVisibility(View.VISIBLE);
            }
            if(titleView!=null){
                titleView.setText(textResId);
            }
            if(settingView != null){
                settingView.setVisibility(View.VISIBLE);
            }

            // Only the first caption of a run slides in; later captions, such as the search one,
            // keep the visible text and only fade the title.
            if (!animating) {
                animating = true;
                // Animations are loaded once and reused; cancelling the reused one before starting
                // it again restarts it from the beginning.
                if(enterAnimation==null){
                    enterAnimation=AnimationUtils.loadAnimation(launcher, R.anim.activity_right_to_left_enter);
                }else {
                    enterAnimation.cancel();
                }
                if(playingTextView != null){
                    playingTextView.startAnimation(enterAnimation);
                }
            }

            // The title fade plays on every call, including the second caption.
            if(fadeInAnimation==null){
                fadeInAnimation = AnimationUtils.loadAnimation(launcher, R.anim.fade_in_fast);

            }else{

                fadeInAnimation.cancel();
            }
            if(titleView != null){
                titleView.startAnimation(fadeInAnimation);
            }
        }
    }

    // 开始滑动动画
    static void startSlideAnimation(final TeachingView teachingView) {
        // Plays the upward slide. The hand and the track image start 20 dp right and 80 dp down,
        // then both move over two seconds, on a decelerating curve, to a fifth of the screen
        // height above their layout position.
        if (Launcher.isShowTeachingView) {
            teachingView.settingView.setVisibility(View.GONE);

            // The first track-height update runs 50 ms after the animation starts.
            long delay = 50; // 50ms

            teachingView.slideTopView.setVisibility(View.VISIBLE);
            teachingView.handView.setVisibility(View.VISIBLE);

            DisplayMetrics dm = new DisplayMetrics();
            teachingView.windowManager.getDefaultDisplay().getMetrics(dm);

            // Example: a 1920 px display gives a target of -384 px; at density 3 the start is 240
            // px, so the track grows to 624 px.
            int height = dm.heightPixels;

            teachingView.handView.setTranslationX(dm.density * 20);
            teachingView.handView.setTranslationY(dm.density * 80);
            teachingView.slideTopView.setTranslationX(dm.density * 20);
            teachingView.slideTopView.setTranslationY(dm.density * 80);

            teachingView.handAnimator = ObjectAnimator.ofFloat(teachingView.handView, "translationY", dm.density * 80, -height/5);
            teachingView.handAnimator.setDuration(2000);
            teachingView.handAnimator.setInterpolator(new LogDecelerateInterpolator(100, 0));
            teachingView.handAnimator.start();

            teachingView.slideTopAnimator = ObjectAnimator.ofFloat(teachingView.slideTopView, "translationY", dm.density * 80, -height/5);
            teachingView.slideTopAnimator.setDuration(2000);
            teachingView.slideTopAnimator.setInterpolator(new LogDecelerateInterpolator(100, 0));

            teachingView.slideTopAnimator.start();

            // Forty updates 50 ms apart cover 50 ms to 2000 ms, matching the two-second animation,
            // and each one reads the hand's current translation.
            for (int i = 0; i < 40; i++) {
                teachingView.postDelayed(new SlideHeightUpdater(teachingView, dm), delay);
                delay += 50;
            }

            // Created before searchLaunchStep, because that step posts guideResetStep when it runs
            // two seconds from now.
            teachingView.guideResetStep = new GuideResetRunnable(teachingView);

            teachingView.searchLaunchStep = new SearchLaunchRunnable(teachingView);

            // 2000 delay  handAnimation hide

            teachingView.postDelayed(teachingView.searchLaunchStep, 2000);

        }
    }

    // 长按动画
    static void startLongClickAnimation(final TeachingView teachingView) {
        // Shows the hand, long-press images and caption area, puts the hand back at its layout
        // position, and scales the long-press background. OverviewAnimationListener takes over
        // when that animation ends.
        if (Launcher.isShowTeachingView) {
            if(teachingView.settingView != null){
                teachingView.settingView.setVisibility(View.GONE);
            }

            if(teachingView.buttonView != null){
                teachingView.buttonView.setVisibility(View.GONE);
            }

            if (teachingView.titleView != null) {
                teachingView.handView.setVisibility(View.VISIBLE);
            }
            if (teachingView.handView != null) {
                teachingView.slideRightView.setVisibility(View.GONE);
            }
            if (teachingView.titleView != null) {
                teachingView.longClickView.setVisibility(View.VISIBLE);
            }
            if (teachingView.longClickView != null) {
                teachingView.longClickBgView.setVisibility(View.VISIBLE);
            }

            if(teachingView.playingTextView != null){
                teachingView.playingTextView.setVisibility(View.VISIBLE);
            }
            if(teachingView.handView != null){
                teachingView.handView.setTranslationX(0);
                teachingView.handView.setTranslationY(0);
            }
            // Loaded once and reused; a reused animation is cancelled first, so a replay starts it
            // from the beginning.
            if(teachingView.longClickAnimation == null){
                teachingView.longClickAnimation = AnimationUtils.loadAnimation(teachingView.launcher, R.anim.teaching_scale_longclick);
            }else {
                teachingView.longClickAnimation.cancel();
            }

            if(teachingView.longClickAnimation != null){
                // A new listener is attached on each run and replaces the previous one, since an
                // Animation holds a single listener.
                teachingView.longClickAnimation.setAnimationListener(new OverviewAnimationListener(teachingView));
            }

            if(teachingView.longClickBgView != null){
                teachingView.longClickBgView.startAnimation(teachingView.longClickAnimation);
            }
        }
    }

    /**
     * Ends the guide from the exit button or after a failed replay. Re-enabling side-menu sliding
     * (when a side bar is set) and removing the overlay happen on every call. Everything in
     * between runs only while the guide is shown, so a second call skips it.
     */
    public void dismiss() {
        SlidingFragmentActivity localActivity = launcher;
        if (BaseActivity.isSideBar) {
            localActivity.getSlidingMenu().setSlidingEnabled(true);
        }

        if(Launcher.isShowTeachingView){

            //首先移除任务
            removeCallbacks(replayRunnable);
            // Removes the pending steps through the Runnables kept in fields, which is why each
            // step is stored before it is posted.
            removeCallbacks(longClickStep);
            removeCallbacks(null);
            removeCallbacks(null);
            removeCallbacks(searchTextStep);
            removeCallbacks(slideStep);
            removeCallbacks(searchLaunchStep);
            removeCallbacks(guideResetStep);


            //然后结束所有动画
            if (enterAnimation != null) {
                enterAnimation.cancel();
            }
            if (fadeInAnimation != null) {
                fadeInAnimation.cancel();
            }
            if (longClickAnimation != null) {
                longClickAnimation.cancel();
            }
            // Cancelling the animators stops the slide where it is; the visibility reset below
            // hides those images anyway.
            if (slideTopAnimator != null) {
                slideTopAnimator.cancel();
            }
            if (handAnimator != null) {
                handAnimator.cancel();
            }
            if (enterAnimation != null) {
                enterAnimation.cancel();
            }
            final Workspace workspace = launcher.mWorkspace;
            // 退出guide时，检查workspace如果是overviewMode, 退出overview
            if(workspace != null && workspace.isInOverviewMode()){
                workspace.exitOverviewMode(-1, true);
            }

            //传递广播
            Intent intent = new Intent("com.model.x.launcher.toucher.ACTION_HIDE_OVERLAY");
            launcher.sendBroadcast(intent);

            // When the drag-handle setting is off, the side bar is refreshed everywhere one second
            // later.
            if (!SettingData.getToucherDragHandleEnable(launcher)) {
                postDelayed(new Runnable() {

                    @Override
                        public void run() {
                        LauncherSetting.updateSideBarEverywhere();
                    }
                }, 1000);
            }

            //界面重置
            findViews();//没赋值之前都是空的
            // Rebuilds the same layout that showText() gives for the edit-mode caption, without
            // animations, so the next showing starts from the first caption's state.
            if (buttonView != null) {
                buttonView.setVisibility(View.INVISIBLE);
            }
            if (handView != null) {
                handView.setVisibility(View.GONE);
            }
            if (slideRightView != null) {
                slideRightView.setVisibility(View.GONE);
            }
            if (slideTopView != null) {
                slideTopView.setVisibility(View.GONE);
            }
            // 长按
            if (longClickView != null) {
                longClickView.setVisibility(View.GONE);
            }
            if (longClickBgView != null) {
                longClickBgView.setVisibility(View.GONE);
            }

            if (playingTextView != null) {
                playingTextView.setVisibility(View.VISIBLE);
            }

            if (titleView != null) {
                titleView.setText(R.string.user_guide_editmode);
            }

            if (settingView != null) {
                settingView.setVisibility(View.VISIBLE);
            }

            // Hides the launcher's own teach-view container in addition to resetting this view's
            // children.
            FrameLayout mTeachView = launcher.mTeachView;
            if (mTeachView != null) {
                mTeachView.setVisibility(View.GONE);
            }

            animating = false;
            // Clearing the global flag makes the step Runnables and click handlers that still fire
            // return without acting, because each of them checks it.
            Launcher.isShowTeachingView = false;
        }

        //移除图层
        if(launcher != null){
            launcher.removeTeachingView();
        }
    }

    /**
     * Consumes every touch while the guide is shown, so touches do not reach the launcher
     * underneath; child buttons still get their clicks because they handle the touch first.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        if(Launcher.isShowTeachingView ){
            return true;
        }else {
            return super.onTouchEvent(event);
        }
    }

    /**
     * Starts a run on a later message-loop pass by posting replayRunnable; it relies on
     * findViews() and setupClickListeners() having already run.
     */
    public void startGuide() {
        post(replayRunnable);
    }
}
