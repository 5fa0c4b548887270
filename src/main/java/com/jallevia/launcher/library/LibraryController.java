/*
 * Slides a full-width app library panel in over the home screen from the right edge. The position
 * is one progress value: 1 parks the panel off the right edge and 0 shows it fully.
 * onInterceptTouchEvent decides whether the horizontal pull detector may claim a touch; the
 * detector, whose listener is this controller, then calls onDragStart, onDrag and onDragEnd. Drags
 * map finger position to progress. Drag ends run an ObjectAnimator on the "progress" property that
 * settles in finishPullLeft or finishPullRight. A blur view sits behind the panel while it is out
 * and is detached once it settles closed.
 */
package com.jallevia.launcher.library;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;

import com.model.x.launcher.R;
import com.umeng.analytics.MobclickAgent;
import com.jallevia.launcher.AppsCustomizeTabHost;
import com.jallevia.launcher.Hotseat;
import com.jallevia.launcher.Launcher;
import com.jallevia.launcher.LauncherAnimUtils;
import com.jallevia.launcher.OSAppLibraryLayout;
import com.jallevia.launcher.PageIndicator;
import com.jallevia.launcher.Utilities;
import com.jallevia.launcher.Workspace;
import com.jallevia.launcher.blur.LauncherRootBlurView;
import com.jallevia.launcher.setting.data.SettingData;
import com.jallevia.launcher.util.PathInterpolatorV16;
import com.jallevia.launcher.util.TouchController;
import com.jallevia.slidingmenu.BaseActivity;

public class LibraryController implements TouchController, HorizontalPullDetector.Listener {
	Launcher mLauncher;
	Workspace mWorkspace;

	/**
	 * Starts at 1, the closed position; while the detector settles, onInterceptTouchEvent reads it
	 * to tell near-closed from near-open.
	 */
	private float mProgress = 1;
	/**
	 * Set by openAppLibrary and finishPullLeft, cleared by finishPullRight; onDragEnd uses it to
	 * pick which release threshold applies.
	 */
	public boolean mIsOpen;
	private HorizontalPullDetector mDetector;
	private Hotseat mHotseat;
	/**
	 * mShiftRange is the panel's translationX at progress 1. mShiftStart is its translationX when
	 * a drag begins, the base that drag displacement is added to.
	 */
	private float mShiftRange, mShiftStart;
	public LibraryLayoutImpl mLibraryImpl;
	public OSAppLibraryLayout mOSLibraryLayout;
	/**
	 * Holds the settle animation so a new drag can cancel it; a cancelled set skips its finish
	 * callback.
	 */
	private AnimatorSet mCurrentAnimation;
	private Interpolator mInterpolator;
	/**
	 * Last drag velocity, used to nudge the starting progress of the settle animation.
	 */
	private float mContainerVelocity;

	private LauncherRootBlurView mBlurView;

	private ScrollInterpolator mScrollInterpolator;
	/**
	 * mNoIntercept is recomputed on every event, while mNotOwnTouch keeps its ACTION_DOWN verdict
	 * for the rest of the gesture.
	 */
	private boolean mNoIntercept;
	private boolean mNotOwnTouch;

	/**
	 * Lets the controller keep intercepting when the library setting is off, and drops the
	 * overscroll-end requirement for touches.
	 */
	boolean isOpenByGesture = false;

	public LibraryController(Launcher l) {
		mScrollInterpolator = new ScrollInterpolator();
		mLauncher = l;
		mDetector = new HorizontalPullDetector(mLauncher);
		mDetector.mListener = this;
		// Full available width in pixels, so progress 1 puts the panel exactly one screen to the
		// right.
		mShiftRange = mLauncher.getDeviceProfile().availableWidthPx;
		mHotseat = mLauncher.getHotseat();
		mInterpolator = new PathInterpolatorV16(0.46f, 0.21f, 0.3f, 0.87f);
	}

	/**
	 * The view operations the controller applies to the panel; init passes an OSAppLibraryLayout
	 * through it.
	 */
	public interface LibraryLayoutImpl {
		int getVisibility();

		void setVisibility(int v);

		void setLayerType(int layerType, Paint paint);

		void setTranslationX(float localTranX);

		void setScaleX(float f);

		void setScaleY(float f);

		void setAlpha(float p);

		void bringToFront();

		float getTranslationX();

		void setTranslationY(float scrollY);

		View getContent();
	}

	public void init(OSAppLibraryLayout libraryImpl, AppsCustomizeTabHost tab) {
		mLibraryImpl = libraryImpl;
		mWorkspace = mLauncher.mWorkspace;
		mOSLibraryLayout = libraryImpl;
		// Parks the panel off the right edge and gone until a pull or openAppLibrary shows it.
		mLauncher.getDragLayer().addView(libraryImpl);
		mLibraryImpl.setTranslationX(mShiftRange);

		mLibraryImpl.setVisibility(View.GONE);

		mHotseat = mLauncher.getHotseat();

		// The blur view is only inflated here; onDragStart or openAppLibrary attach it to the drag
		// layer on demand.
		mBlurView = (LauncherRootBlurView) mLauncher.getLayoutInflater().inflate(R.layout.blur_folder, null);
		mBlurView.setId(-1);

		mBlurView.setVisibility(View.GONE);
	}

	/**
	 * Hardware layers cover only the panel, hotseat and current workspace page, the views that
	 * move or fade during a pull.
	 */
	private void switchHardLayerType(boolean isHard) {
		int layerType = isHard ? View.LAYER_TYPE_HARDWARE : View.LAYER_TYPE_NONE;
		mLibraryImpl.setLayerType(layerType, null);
		mHotseat.setLayerType(layerType, null);
		if (mWorkspace != null) {
			final int index = mWorkspace.getCurrentPage();
			final View page = mWorkspace.getChildAt(index);
			if (page != null) {
				page.setLayerType(layerType, null);
			}
		}

	}

	/**
	 * Shows the library at once with no animation; the blur is attached first so setProgress can
	 * fade it.
	 */
	public void openAppLibrary() {
		if (mBlurView.getParent() == null && mBlurView.getVisibility() != View.VISIBLE) {
			BitmapDrawable bitmapDrawable = new BitmapDrawable(mLauncher.getLauncherBlur(0x60000000));
			mBlurView.setBackgroundDrawableNoAnimator(bitmapDrawable);
			mLauncher.getDragLayer().addView(mBlurView);
			mBlurView.setVisibility(View.VISIBLE);
		}

		mOSLibraryLayout.showSearch(false);

		MobclickAgent.onEvent(mLauncher, "open_app_library_by_slide_up");
		mLibraryImpl.setVisibility(View.VISIBLE);
		mLibraryImpl.bringToFront();
		setProgress(0f);
		// Marks the open as gesture-driven so interception continues even if the library setting
		// is off.
		isOpenByGesture = true;
		mIsOpen = true;
		switchHardLayerType(false);

		mLauncher.getSlidingMenu().setSlidingEnabled(false);

	}

	/**
	 * ObjectAnimator drives this setter through the "progress" property, so its name and signature
	 * must stay. Alpha is clamped to [0,1], but translation is not.
	 */
	public void setProgress(float progress) {
		// With a 1080 px range, progress 0.25 puts the panel at 270 px and gives it alpha 0.75.
		float shiftCurrent = mShiftRange * progress;
		mProgress = progress;

		float mAlpha = Utilities.boundToRange(progress, 0, 1);

		// The blur fades with the panel only once it is attached, visible and has a background.
		if (mBlurView.getParent() != null && mBlurView.getVisibility() == View.VISIBLE
				&& mBlurView.getBackground() != null) {
			mBlurView.setAlpha(1 - mAlpha);
		}

		View content = mLibraryImpl.getContent();
		if (content != null) {
			content.setAlpha(1 - mAlpha);
		}
		// Resets the vertical offset that finishPullRight applies, so a reopened panel is not left
		// shifted down.
		mLibraryImpl.setTranslationY(0);
		mLibraryImpl.setAlpha(1 - mAlpha);

		mLibraryImpl.setTranslationX(shiftCurrent);
		if (mWorkspace != null) {
			// With a live wallpaper the workspace and hotseat fade as the panel comes in;
			// otherwise they stay opaque behind the blur.
			if (mLauncher.mBlurWallpaperProvider != null && mLauncher.mBlurWallpaperProvider.isLiveWallpaper()) {
				mWorkspace.setWorkspaceYTranslationAndAlpha(0, mAlpha);
				mWorkspace.setHotseatTranslationAndAlpha(Workspace.Direction.Y, 0, mAlpha);
			} else {
				mWorkspace.setAlpha(1);
				mHotseat.setAlpha(1);
			}
		}
	}

	/**
	 * Ease-out curve (t-1)^3+1, or (t-1)^5+1 when steeper. At t=0.5 these give 0.875 and 0.96875.
	 */
	static class ScrollInterpolator implements Interpolator {
		boolean mSteeper;

		public void setVelocityAtZero(float velocityFactor) {
			// Velocities above 10 switch to the quintic form, which reaches its end sooner.
			mSteeper = velocityFactor > 10;
		}

		public float getInterpolation(float t) {
			t -= 1.0f;
			float out = t * t * t;
			if (mSteeper) {
				out *= t * t;
			}
			return out + 1;
		}
	}

	/**
	 * Slower velocities and longer distances give longer times, with a 100 ms floor. For example,
	 * velocity 4 over half the range gives 1200/2*0.5 = 300 ms, and velocity 20 gives 60, raised
	 * to 100.
	 */
	private float calculateDuration(float velocity, float progressNeeded) {
		float velocityX = Math.max(2, Math.abs(velocity * 0.5f));
		return Math.max(100, 1200 / velocityX * Math.max(0.2f, progressNeeded / mShiftRange));
	}

	public boolean onDrag(float displacement, float velocity) {
		if (mLibraryImpl == null) {
			return false;
		}
		mContainerVelocity = velocity;
		// Drag position is clamped to [0, range]. Starting closed at 1080 and dragging -540 gives
		// pos 540, raw progress 0.5, then eased by mInterpolator.
		float pos = Math.max(0, mShiftStart + displacement);
		pos = Math.min(pos, mShiftRange);

		PageIndicator pageIndicator = mLauncher.mWorkspace.getPageIndicator();
		if (pageIndicator != null) {
			// Hides the page indicator dots during the drag; finishPullRight sets them back to
			// 255.
			pageIndicator.setballAlpha(0);
		}
		float progress = mInterpolator.getInterpolation(Utilities.boundToRange(pos / mShiftRange, 0, 1));
		setProgress(progress);
		return true;
	}

	public void onDragStart(boolean start) {
		// Cancelling first stops a running settle from finishing and overwriting the drag's
		// progress.
		if (mCurrentAnimation != null) {
			mCurrentAnimation.cancel();
			mCurrentAnimation = null;
		}

		mCurrentAnimation = LauncherAnimUtils.createAnimatorSet();

		// Reading the current translation lets a drag grab the panel mid-animation without a jump.
		mShiftStart = mLibraryImpl.getTranslationX();
		mLibraryImpl.setTranslationY(0);
		mLibraryImpl.setScaleX(1);
		mLibraryImpl.setScaleY(1);

		if (mBlurView.getParent() == null && mBlurView.getVisibility() != View.VISIBLE) {
			if (mLauncher.mBlurWallpaperProvider != null && !mLauncher.mBlurWallpaperProvider.isLiveWallpaper()) {
				BitmapDrawable bitmapDrawable = new BitmapDrawable(mLauncher.getLauncherBlur(0x60000000));
				mBlurView.setBackgroundDrawableNoAnimator(bitmapDrawable);
			} else {
				// A live wallpaper gets a flat dark tint instead of a blurred snapshot.
				mBlurView.setBackgroundColor(0xA0000000);
			}
			mLauncher.getDragLayer().addView(mBlurView);
			mBlurView.setVisibility(View.VISIBLE);
		}

		mLibraryImpl.bringToFront();
		// Makes the panel, workspace and hotseat visible and turns on hardware layers before any
		// movement.
		preparePull(start);
		
		if(BaseActivity.isSideBar){
			mLauncher.getSlidingMenu().setSlidingEnabled(false);	
		}
		

	}

	public boolean onInterceptTouchEvent(MotionEvent ev) {
		mNoIntercept = false;

		if (mWorkspace == null) {
			return false;
		}

		if (mLibraryImpl == null) {
			return false;
		}

		// With the setting off, only a library opened by gesture takes touches.
		if (!SettingData.getAppLibraryEnable(mLauncher) && !isOpenByGesture) {
			return false;
		}
		if (mWorkspace.isLooper()) {
			mNoIntercept = true;
		}
		if (mWorkspace.isSmall()) {
			mNoIntercept = true;
		}

		// Until the workspace has overscrolled to its end, a closed library ignores the touch.
		if (!mWorkspace.overScrollEnd()) {
			if (!isOpenByGesture) {
				mNoIntercept = true;
			}
		}
		// The pull is one finger's on the home pages: not a touch that has had a second finger or
		// that began where the library takes none, nor one on the drawer or an open folder.
		mNotOwnTouch = ev.getPointerCount() > 1 || mLauncher.isAllAppsVisible() || mWorkspace.getOpenFolder() != null
				|| (ev.getActionMasked() == MotionEvent.ACTION_DOWN ? mNoIntercept : mNotOwnTouch);
		// A touch that is not the library's own never gets intercepted, except that a visible
		// panel always takes it.
		mNoIntercept |= mNotOwnTouch;
		if(mOSLibraryLayout!=null&&mOSLibraryLayout.getVisibility()== View.VISIBLE){
			mNoIntercept = false;
		}

		// Scroll directions are chosen on ACTION_DOWN only. An idle detector allows 2 for a
		// visible panel and 1 otherwise. A settling one allows 1 near closed (above 0.9125), 2
		// near open (below 0.0875), and 3 with slop ignored in between.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			boolean idle = mDetector.isIdleState();
			int scrollDirections;
			boolean ignoreSlopWhenSettling = false;
			if (idle) {
				if (mLibraryImpl.getVisibility() == View.VISIBLE) {
					scrollDirections = 2;
				} else {
					scrollDirections = 1;
				}
			} else {
				final boolean allAppsClosed = mProgress > 0.9125f;
				final boolean allAppsOpen = mProgress < 0.0875f;
				if (allAppsClosed) {
					scrollDirections = 1;
				} else if (allAppsOpen) {
					scrollDirections = 2;
				} else {
					scrollDirections = 3;
					ignoreSlopWhenSettling = true;
				}
			}

			mDetector.setDetectableScrollConditions(scrollDirections, ignoreSlopWhenSettling);
		}

		if (mNoIntercept) {
			return false;
		}

		mDetector.onTouchEvent(ev);

		// A settle almost at either end is left to finish, and the touch passes to the views
		// beneath.
		if (mDetector.isSettlingState()) {
			if (mProgress > 0.9125f || mProgress < 0.0875f) {
				return false;
			}
		}
		return mDetector.isDraggingOrSettling();
	}

	/**
	 * Once this controller owns the gesture, every event is consumed and fed to the detector.
	 */
	public boolean onTouchEvent(MotionEvent e) {
		if (mWorkspace == null) {
			return false;
		}
		mDetector.onTouchEvent(e);
		return true;
	}

	public void onDragEnd(float velocity, boolean fling) {
		if (mLibraryImpl == null) {
			return;
		}
		AnimatorSet mAnimatorSet = LauncherAnimUtils.createAnimatorSet();

		// A fling follows its direction: negative velocity, toward the left, opens the panel and
		// any other closes it.
		if (fling) {
			if (velocity < 0) {
				calculateDuration(velocity, mLibraryImpl.getTranslationX());
				animateToLibrary(mAnimatorSet, 200L);
			} else {
				calculateDuration(velocity, Math.abs(mShiftRange - mLibraryImpl.getTranslationX()));
				animateToWorkspace(mAnimatorSet, 150L);
			}
		} else {
			// An open panel closes once dragged at least 20% of the range to the right.
			if (mIsOpen) {
				if (mLibraryImpl.getTranslationX() >= mShiftRange * 0.2f) {
					calculateDuration(velocity, Math.abs(mShiftRange - mLibraryImpl.getTranslationX()));
					animateToWorkspace(mAnimatorSet, 150L);
				} else {
					calculateDuration(velocity, Math.abs(mLibraryImpl.getTranslationX()));
					animateToLibrary(mAnimatorSet, 200L);
				}
			} else {

				// A closed panel opens once dragged past 20% of the range. With range 1000, a
				// release at translation 750 opens it.
				if (mLibraryImpl.getTranslationX() <= 0.8f * mShiftRange) {
					calculateDuration(velocity, Math.abs(mLibraryImpl.getTranslationX()));
					animateToLibrary(mAnimatorSet, 200L);
				} else {
					calculateDuration(velocity, Math.abs(mShiftRange - mLibraryImpl.getTranslationX()));
					animateToWorkspace(mAnimatorSet, 150L);
				}
			}
		}
		mAnimatorSet.start();
	}

	public boolean animateToLibrary(AnimatorSet anim, long duration) {
		MobclickAgent.onEvent(mLauncher, "open_app_library_by_slide_left");
		boolean fromSearch;
		// An idle detector means no drag led here, so the views are prepared and the shift base is
		// taken from the current translation.
		if (mDetector.isIdleState()) {
			preparePull(true);
			mShiftStart = mLibraryImpl.getTranslationX();
			mScrollInterpolator.setVelocityAtZero(Math.abs(mContainerVelocity));
			// Progress is nudged by velocity*16/range. Velocity -2 on a 1000 px range gives
			// -0.032, applied only if the result stays at or above 0.
			final float newProgress = mProgress + (mContainerVelocity * 16) / mShiftRange;
			if (newProgress >= 0) {
				mProgress = newProgress;
			}
			fromSearch = true;
		} else {
			mScrollInterpolator.setVelocityAtZero(Math.abs(mContainerVelocity));
			final float newProgress = mProgress + (mContainerVelocity * 16) / mShiftRange;
			if (newProgress >= 0) {
				mProgress = newProgress;
			}
		    fromSearch = false;
		}
		
		// Animates the "progress" property from its current value to 0 over 300 ms with the pull
		// curve.
		ObjectAnimator anim1 = ObjectAnimator.ofFloat(this, "progress", mProgress, 0.0f);
		
		anim1.setDuration(300l);
		anim1.setInterpolator(mInterpolator);
		anim.play(anim1);
		// Only an uncancelled end finalises the open and tells the detector the scroll is over.
		anim.addListener(new AnimatorListenerAdapter() {
			boolean cancel;

			@Override
			public void onAnimationCancel(Animator animation) {
				super.onAnimationCancel(animation);
				cancel = true;
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				super.onAnimationEnd(animation);
				if (!cancel) {
					finishPullLeft();
					mCurrentAnimation = null;
					mDetector.finishedScrolling();
				}
			}
		});
		mCurrentAnimation = anim;
		// True when the animation started from an idle detector rather than from a drag.
		return fromSearch;
	}

	public void finishPullLeft() {
		// With a live wallpaper the home views stay visible behind the panel, so they are hidden
		// once it covers the screen. This is skipped while a quick action is showing.
		if (Utilities.IS_OS14_LAUNCHER) {
			if (mLauncher.mBlurWallpaperProvider != null && mLauncher.mBlurWallpaperProvider.isLiveWallpaper()) {
				if (mWorkspace != null) {
					if(mWorkspace.mQuickAction==null){
					mWorkspace.setVisibility(View.GONE);
					View view = mLauncher.getDragLayer().findViewById(R.id.page_indicator);
					if (view != null) {
						view.setVisibility(View.GONE);
					}
					if (mHotseat != null) {
						mHotseat.setVisibility(View.GONE);
					}
				}
				}
			}
		}
		// Pins the panel exactly open and drops the hardware layers that preparePull turned on.
		setProgress(0);
		switchHardLayerType(false);
		mIsOpen = true;

		if(BaseActivity.isSideBar){
			mLauncher.getSlidingMenu().setSlidingEnabled(false);	
		}
		
	}

	public boolean animateToWorkspace(AnimatorSet anim, long duration) {
		boolean fromSearch;
		if (mDetector.isIdleState()) {
			preparePull(true);
			mShiftStart = mLibraryImpl.getTranslationX();
			mScrollInterpolator.setVelocityAtZero(Math.abs(mContainerVelocity));
			final float newProgress = mProgress + (mContainerVelocity * 16) / mShiftRange;
			// Progress is clamped at 1 here, mirroring the lower bound when opening.
			if (newProgress <= 1) {
				mProgress = newProgress;
			}
			fromSearch = true;
		} else {
			mScrollInterpolator.setVelocityAtZero(Math.abs(mContainerVelocity));
			final float newProgress = mProgress + (mContainerVelocity * 16) / mShiftRange;
			if (newProgress <= 1) {
				mProgress = newProgress;
			}
			fromSearch = false;
		}
		
		ObjectAnimator anim1 = ObjectAnimator.ofFloat(this, "progress", mProgress, 1.0f);
		
		anim1.setDuration(300);
		
		anim1.setInterpolator(mInterpolator);
		anim.play(anim1);
		anim.addListener(new AnimatorListenerAdapter() {
			boolean cancel;

			@Override
			public void onAnimationCancel(Animator animation) {
				super.onAnimationCancel(animation);
				cancel = true;
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				super.onAnimationEnd(animation);
				if (!cancel) {
					finishPullRight();
					mCurrentAnimation = null;
					mDetector.finishedScrolling();

					// Detaching the blur makes the next open attach a fresh snapshot.
					ViewGroup par = (ViewGroup) mBlurView.getParent();
					if (par != null) {
						par.removeView(mBlurView);
					}
					mBlurView.setVisibility(View.GONE);
				}
			}
		});
		mCurrentAnimation = anim;
		// Cleared immediately rather than at animation end, so interception falls back to the
		// setting at once.
		isOpenByGesture = false;
		mOSLibraryLayout.hideSoftInput();

		mLauncher.getSlidingMenu().setSlidingEnabled(true);
		return fromSearch;
	}

	public void finishPullRight() {

		if (mWorkspace != null) {
			if (mWorkspace.getPageIndicator() != null) {
				// Restores the indicator dots hidden during the drag.
				mWorkspace.getPageIndicator().setballAlpha(255);
			}
			
			if(mWorkspace.mQuickAction==null){
			mWorkspace.setVisibility(View.VISIBLE);
			View view = mLauncher.getDragLayer().findViewById(R.id.page_indicator);
			if (view != null) {
				view.setVisibility(View.VISIBLE);
			}
			if (mHotseat != null) {
				mHotseat.setVisibility(View.VISIBLE);
			}
			}
		}

		// The panel is left INVISIBLE rather than GONE.
		mLibraryImpl.setVisibility(View.INVISIBLE);
		
		setProgress(1f);
		// Pushes the panel down by its own height while closed; the next setProgress resets this
		// to 0.
		mLibraryImpl.setTranslationY(mOSLibraryLayout.getHeight());
		switchHardLayerType(false);
		mIsOpen = false;
		if(BaseActivity.isSideBar){
			mLauncher.getSlidingMenu().setSlidingEnabled(true);	
		}
		mOSLibraryLayout.showSearch(false);
	}

	/**
	 * Does nothing when passed false. When true, it readies the panel and home views for movement,
	 * and the finish methods switch the layers back off.
	 */
	public void preparePull(boolean localIsReordering) {
		if (localIsReordering) {
			if (!mLauncher.isAllAppsVisible()) {
				if (mLibraryImpl.getVisibility() != View.VISIBLE) {
					mLibraryImpl.setVisibility(View.VISIBLE);
				}
			}

			if (mWorkspace != null) {
				if (mWorkspace.getVisibility() != View.VISIBLE) {
					mWorkspace.setVisibility(View.VISIBLE);
				}

				View view = mLauncher.mWorkspace.getPageIndicator();
				if (view != null && view.getVisibility() != View.VISIBLE) {
					view.setVisibility(View.VISIBLE);
				}
			}

			if (mHotseat != null) {
				mHotseat.setVisibility(View.VISIBLE);
			}

			switchHardLayerType(true);
		}
	}

	/**
	 * Getter that pairs with setProgress for the ObjectAnimator "progress" property.
	 */
	public float getProgress() {
		return mProgress;
	}

}
