/*
 * The launcher's dock: a paged container whose pages are hotseat cell layouts, one per configured
 * dock page, each with a screen id of 1000 + 100 × page. setup must run after construction: it
 * binds the launcher, rebuilds the pages and may inflate a search bar into the drag layer. That
 * search container then follows this view's translation, alpha, visibility and insets. The
 * background is either a wallpaper blur or a shape drawable taken from settings, and the blur's
 * bounds are refreshed on each layout. Touches are recorded on down and passed through an angle
 * test; in touch state 5 they go to a fling detector whose callback runs the per-icon gesture.
 */
package com.jallevia.launcher;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.model.x.launcher.R;
import com.jallevia.launcher.blur.BlurDrawable;
import com.jallevia.launcher.gesture.FlingGesture;
import com.jallevia.launcher.setting.SearchDrawable;
import com.jallevia.launcher.setting.data.SettingData;
import com.jallevia.launcher.setting.dock.ShapeDrawable;
import com.jallevia.launcher.util.GestureActionUtil;
import com.jallevia.launcher.widget.HotseatCellLayout;
import com.jallevia.slidingmenu.BaseActivity;

import java.util.ArrayList;

public class Hotseat extends PagedView2 implements FlingGesture.FlingListener,  Insettable{

    /**
     * Static, so it is shared by every Hotseat instance; the last constructor to run sets it for
     * all of them.
     */
    private static boolean mIsLandscape;
    private static boolean mTransposeLayoutWithOrientation;
    private CellLayout mContent;
    private Rect mInsets = new Rect();
	/**
	 * Stays 0 until setInsets sets it to the bottom inset; it is also passed to the shape
	 * drawable.
	 */
	public int mNavHeight = 0;
	Launcher mLauncher;
    /**
     * Receives touch events from onTouchEvent in touch state 5 and calls back into OnFling.
     */
    private final FlingGesture mFlingGesture;
    /**
     * Recorded on ACTION_DOWN only while dock gestures are enabled; determineGestureStart measures
     * movement from this point.
     */
    private float mXDown;
    private float mYDown;
    private BlurDrawable mBlurDrawable;
    private RectF mBlurRect = new RectF();
    private ViewGroup mSearchContainer;
    /**
     * Gap below the search bar when there is no navigation bar; halved once a navigation bar
     * height is known.
     */
    private int mSearchBottomGap;
    private View mSearchButtonView;
	private RelativeLayout mSearchBody;
    private View mMicButtonView;
	private ShapeDrawable mDrawable;
	/**
	 * Builds the background from settings and adjusts the workspace page indicator's bottom
	 * padding to match.
	 */
	public void setDrawable(){
		
		if (SettingData.getDockBgEnable(getContext())) {
				if (Utilities.IS_IOS_LAUNCHER){
					// The corner radius scales with the bar height; for example, a 96 px bar with
					// the default 0.35 gives a 33.6 px radius.
					float radius = LauncherAppState.getInstance().getDynamicGrid()
							.getDeviceProfile().hotseatBarHeightPx * PreferenceManager
                    .getDefaultSharedPreferences(getContext())
                    .getFloat("pref_dock_corner_scale", 0.35f);
					mBlurDrawable = new BlurDrawable(
                    ((Launcher) getContext()).mBlurWallpaperProvider,
                    radius, 1);
					mBlurDrawable.rectValid = true;
					// Automatic colour counts as 0 % opaque, which gives full transparency.
					// Otherwise opacity 40 gives (60 / 100) × 255 = 153.
					int opaque = SettingData.getDockColorAuto(getContext())?0:SettingData.getDockBgAlpha(getContext());
					mBlurDrawable.setTransparency((int)(((100 - opaque) / 100f) * 0xFF));
					setBackgroundDrawable(mBlurDrawable);
					requestLayout();
				}else{
					int shape = SettingData.getDockBgShape(getContext());
					int color = SettingData.getDockBgColor(getContext());
					int backgroundAlpha = SettingData.getDockBgAlpha(getContext());
					boolean navigationEnable = SettingData.getNavigationEnable(getContext());
					// The alpha setting is a percentage turned into a 0–255 transparency; for
					// example, 30 gives 0.7 × 255 = 178.
					mDrawable = new ShapeDrawable(getContext(),shape,color,(int)(((100 - backgroundAlpha) / 100f) * 0xFF),navigationEnable);
					mDrawable.setIsSetting(false);
					mDrawable.setNavHeight(mNavHeight);
					setBackgroundDrawable(mDrawable);
				}



			// The indicator gets 6 dp of bottom padding when the dock has a background and 0 when
			// it does not. This step is skipped in vertical-bar layout.
			if (mLauncher != null && !mLauncher.getDeviceProfile().isVerticalBarLayout()) {
				PagedView workspace = mLauncher.mWorkspace;
				if (workspace != null) {
					LinearLayout pageIndicator = workspace.mPageIndicator;
					if(pageIndicator != null){
						pageIndicator.setPadding(pageIndicator.getPaddingLeft(), pageIndicator.getPaddingTop(),
								pageIndicator.getPaddingRight(), Utilities.pxFromDp(6,getResources().getDisplayMetrics()));
					}
				}
			}
		} else {
			setBackgroundDrawable(null);
			if (mLauncher != null && !mLauncher.getDeviceProfile().isVerticalBarLayout()) {
				PagedView workspace = mLauncher.mWorkspace;
				if (workspace != null) {
					LinearLayout pageIndicator =  workspace.mPageIndicator;
					if(pageIndicator != null) {
						pageIndicator.setPadding(pageIndicator.getPaddingLeft(), pageIndicator.getPaddingTop(),
								pageIndicator.getPaddingRight(), 0);
					}
				}
			}
		}
	}
	@Override
	public void setInsets(Rect insets) {
		// Each margin moves by the change from the previous insets, so repeated calls do not add
		// up. For example, a top inset going from 0 to 24 adds 24, and a second call with 24 adds
		// nothing.
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) getLayoutParams();
		lp.topMargin = insets.top - mInsets.top + lp.topMargin;
		lp.leftMargin = insets.left - mInsets.left + lp.leftMargin;
		lp.rightMargin = insets.right - mInsets.right + lp.rightMargin;
 		boolean ftopMenu = ViewConfiguration.get(getContext()).hasPermanentMenuKey();
		String mBrand = Build.BRAND;
        LauncherAppState mApp = LauncherAppState.getInstance();
        boolean isVerticalBarLayout = mApp != null ? mApp.getDynamicGrid().getDeviceProfile().isVerticalBarLayout() : false;
        // With a hardware menu key or the Meizu brand, no navigation-bar adjustment is made and
        // mNavHeight keeps its earlier value.
        if (ftopMenu || "Meizu".equals(mBrand)) {
		}else{
			mNavHeight = Utilities.getNavBarHeight(mLauncher.getResources());
			if (!isVerticalBarLayout) {
				boolean isMoveHotseat = Launcher.ALL_APPS_PULL_UP;
				// The bottom padding and the height both grow by the change in bottom inset, so
				// the icons stay above the navigation bar. For example, 0 → 48 adds 48 to each.
				setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), insets.bottom - mInsets.bottom + getPaddingBottom());
				lp.height = insets.bottom - mInsets.bottom + lp.height;
			} else {
				// In the side-bar layout the width and right padding grow by the right-inset
				// change, while the right margin shrinks by the same amount, so the dock extends
				// under the bar.
				setPadding(getPaddingLeft(), getPaddingTop(), insets.right - mInsets.right+getPaddingRight(),getPaddingBottom() );
				lp.width = insets.right - mInsets.right + lp.width;
				lp.rightMargin -= (insets.right - mInsets.right);
			}
			mNavHeight  = insets.bottom;
			if (mDrawable != null)
				mDrawable.setNavHeight(mNavHeight);
		}

		// The search container lives in the drag layer, so it copies the dock's gravity and top
		// margin. Its bottom margin is the gap with no navigation bar, or half the gap plus the
		// bar height: gap 16 and bar 48 give 56.
		if(mSearchContainer!=null) {
			FrameLayout.LayoutParams sp = (FrameLayout.LayoutParams) mSearchContainer.getLayoutParams();
			sp.gravity = lp.gravity;
			sp.topMargin = lp.topMargin;
			sp.bottomMargin = (mNavHeight == 0?mSearchBottomGap:mSearchBottomGap/2)+mNavHeight;
		}
		// Kept so the next call can compute deltas against these values.
		mInsets = insets;
	}
	/**
	 * Always returns false.
	 */
	public boolean isAllAppsButtonRank(){
		boolean disableAllApps = AppsCustomizePagedView.DISABLE_ALL_APPS;
	    return false;
	}
	
	public void setBackgroundTransparent() {
	}
	public Hotseat(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	/**
	 * The orientation statics must be set before mVertical is computed from them. The background
	 * is built only when enabled, and the view starts hidden when IS_IOS_LAUNCHER is set.
	 */
	public Hotseat(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
        mTransposeLayoutWithOrientation =
                context.getResources().getBoolean(R.bool.hotseat_transpose_layout_with_orientation);

		mIsLandscape = context.getResources().getConfiguration().orientation ==
                Configuration.ORIENTATION_LANDSCAPE;
		mVertical = hasVerticalHotseat();
        // disable scroll smooth switch
        mDeferScrollUpdate  = false;
		setWillNotDraw(false);
        mContentIsRefreshable = false;
        mIsDataReady = true;

		mFlingGesture = new FlingGesture();
		mFlingGesture.setListener(this);

		if (SettingData.getDockBgEnable(getContext())){
			setDrawable();
		}
		if (Utilities.IS_IOS_LAUNCHER){
			setVisibility(GONE);
		}
	}
	/**
	 * True only in landscape when the transpose resource is true.
	 */
	static boolean hasVerticalHotseat() {
		return mIsLandscape && mTransposeLayoutWithOrientation;
	}
    @Override
    public void onChildViewAdded(View parent, View child) {
        // Intentionally does nothing.
    }
	/**
	 * Must run before any code that uses mLauncher, such as getCellCoordinates or the gesture
	 * paths. It rebuilds the pages and installs the key listener.
	 */
	public void setup(Launcher launcher) {
        mLauncher = launcher;
        resetLayout();
		setOnKeyListener(new HotseatIconKeyEventListener());
        DeviceProfile grid = mLauncher.getDeviceProfile();
        // The search bar is created only when the setting is on and the dock is not a side bar. It
        // is added to the drag layer rather than to this view.
        if (SettingData.isShowHotseatSearchBar(mLauncher) && !grid.isVerticalBarLayout()) {
            mSearchContainer = (ViewGroup) LayoutInflater.from(mLauncher)
                    .inflate(R.layout.hotseat_qsb_container, this, false);
            mSearchBody = (RelativeLayout) mSearchContainer.findViewById(R.id.hotseat_search_qsb_rv);
            mSearchBottomGap = (int) getResources().getDimension(R.dimen.dynamic_grid_search_bottom_gap);
			// The body gets a SearchDrawable in the configured colour; updateSearchBarColor later
			// recolours that same drawable in place.
			if (mSearchContainer!=null){
				int searchBarColor = SettingData.getSearchBarColor(mLauncher);
				SearchDrawable searchDrawable = new SearchDrawable(getContext(), 1, searchBarColor, 1);
				mSearchBody.setBackgroundDrawable(searchDrawable);
			}


            mSearchButtonView = mSearchContainer.findViewById(R.id.hotseat_search_button_container);
            if (mSearchButtonView != null) {
                mSearchButtonView.setOnClickListener(new OnClickListener() {
                    public void onClick(View v) {
                        if (mLauncher != null) {
                            mLauncher.onSearchRequested();
                        }
                    }
                });
            }



            mMicButtonView = mSearchContainer.findViewById(R.id.hotseat_voice_button_container);
             if (mMicButtonView != null) {
                 mMicButtonView.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                     if (mLauncher != null) {
                         mLauncher.startVoice();
                     }
                 }
             });
         }
           // Added as a sibling in the drag layer, which is why setInsets, setTranslationY,
           // setAlpha and setVisibility all forward to it.
           mLauncher.getDragLayer().addView(mSearchContainer);
        }
	}

    /**
     * Empties the dock: one page per dock page of the settings, each a row of that page's icon
     * count (a column when the dock stands on its side), with its base screen id 1000 + 100 * page.
     */
    public void resetLayout() {
        removeAllViews();
        // At least one page is built, even when the setting is zero or negative.
        int pages = Math.max(1, SettingData.getDockPages(getContext()));
        for (int page = 0; page < pages; page++) {
            HotseatCellLayout layout = new HotseatCellLayout(getContext());
            layout.mHotseatScreenId = 1000L + page * 100L;
            // The icon count is looked up per page by its screen id, with a minimum of one.
            int count = Math.max(1, SettingData.getDockIconNum(getContext(), layout.mHotseatScreenId));
            if (layout.mVertical) {
                layout.setGridSize(1, count);
            } else {
                layout.setGridSize(count, 1);
            }
            layout.setIsHotseat(true);
            addView(layout, new PagedView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // Resets the view to the first page after the rebuild.
        setCurrentPage(0);
    }

    /**
     * Returns -1 when the cell has no tag. It also returns -1 on any exception, such as a null
     * cell or a tag that is not an ItemInfo.
     */
    public static long getInfoId(CellLayout.CellInfo mCellInfo){
		long id = -1;
		try{
			if(mCellInfo.cell.getTag() != null )
				id = ((ItemInfo)mCellInfo.cell.getTag()).id;
		}catch(Exception e){
		}
		return id;
	}
	/**
	 * Splits an encoded dock id into page and position; ids below 1000 are left unchanged. For
	 * example, 1203 → 203 → page 2, screenId 3.
	 */
	public static void decodeScreenIdAndPageId(ItemInfo item){
		if (item.screenId >= 1000L) {
			int hotseatId = (int) item.screenId % 1000;
			int pages = hotseatId / 100;
			item.screenId = (hotseatId % 100) % 10;
			item.mCurrentHotseatPageId = pages;
		}
	}
	/**
	 * Parses the dock swipe setting into five-field records: item id, action, gesture, and two
	 * strings passed to the action. The first record matching this id and action with a gesture
	 * other than "0" animates the cell for actions 3 and 4, starts the action with source 9, and
	 * returns true.
	 */
	public static boolean getAnbleAndIsAction(int action ,CellLayout.CellInfo mCellInfo,Launcher mLauncher,long id,Bundle extras){
		String[] intString = GestureActionUtil.initStringDataFirst(SettingData.getDockAppUpAndDown(mLauncher));
		if(intString != null) {
		boolean isFound = false;
		// Reads the array in groups of five strings.
		for (int i = 0; i < intString.length; i+=5) {
			if(intString[i].equals("" + id) && intString[i+1].equals(""+action)){
				// A record whose gesture is "0" does not end the search; later records with the
				// same id and action are still checked.
				isFound = !intString[i+2].equals("0");
				if(isFound){
					if(mCellInfo != null){
						Animation animation = null;
						if (action == 3) {
							animation = AnimationUtils.loadAnimation(mLauncher, R.anim.guestures_dock_up);
						} else if (action == 4){
							animation = AnimationUtils.loadAnimation(mLauncher, R.anim.guestures_dock_down);
						}

						if (animation != null && mCellInfo.cell != null) {
							final Runnable mClearAnimation = new Runnable() {
								public void run() {
									mCellInfo.cell.clearAnimation();
								}
							};
							mCellInfo.cell.startAnimation(animation);
							mLauncher.getWindow().getDecorView().getHandler().removeCallbacks(mClearAnimation);
							// The dock animation is cleared 130 ms after it starts.
							mLauncher.getWindow().getDecorView().getHandler().postDelayed(mClearAnimation, 130);
						}

					}
					GestureActionUtil.startGestureAction(9,mLauncher,GestureActionUtil.switchGuestureStringToInt(intString[i+2]),intString[i+3],intString[i+4]);
					return true;
				}
			}
		}
		// With no matching record, only action 3 goes on to open all apps, and only when neither
		// the pull-up flag nor the iOS flag is set.
		if (action != 3 || Launcher.ALL_APPS_PULL_UP || Utilities.IS_IOS_LAUNCHER) {
			return false;
		}
		}else{
			if (action != 3 || Launcher.ALL_APPS_PULL_UP || Utilities.IS_IOS_LAUNCHER) {
				return false;
			}
		}
		// All apps opens here, yet the method still reports false.
		mLauncher.showAllApps(true, true);
		return false;
	}
	/**
	 * Maps mCurrentPage to a page id through an index list. The list is in page order, so the
	 * page id equals mCurrentPage.
	 */
	CellLayout getCurLayout(){
		int maxPageId;
			maxPageId = mCurrentPage;
			int mSumPageMetrix = this.getChildCount();
			ArrayList<Integer> mList = new ArrayList<Integer>();
			for(int i=0;i<mSumPageMetrix;i++){
				mList.add(i);
			}
			// Throws when mCurrentPage is outside 0 … childCount − 1, for example when there are
			// no pages.
			return getLayoutByPageId(mList.get(maxPageId));
	}

	/**
	 * Recovers the page from each child's screen id, for example (1200 − 1000) / 100 = 2. Returns
	 * null when no child matches.
	 */
	CellLayout getLayoutByPageId(int pageId) {
		int mChildCount = this.getChildCount();
		for (int i = 0; i < mChildCount; i++) {
			CellLayout cl = (CellLayout) this.getChildAt(i);
			if ((cl.mHotseatScreenId - 1000L) / 100L == pageId) //left->right
			{
				return cl;
			}
		}
		return null;
	}

	/**
	 * Encoded orders of 1000 or more are reduced to their last digit, so 1203 → 3. A vertical dock
	 * counts up from the bottom: with mCountY 5, order 1 gives y 3. A horizontal dock always uses
	 * y 0.
	 */
	int getCellYFromOrder(int r) {
		if (r >= 1000) {
			r = r % 1000;
			r = r % 100;
			r = r % 10;
		}
		// Also leaves the current page cached in mContent.
		mContent = getCurLayout();
		return (hasVerticalHotseat() ? (mContent.mCountY - (r + 1)) : 0);
    }
    int getCellXFromOrder(int r) {
		if (r >= 1000) {
			r = r % 1000;
			r = r % 100;
			r = r % 10;
		}
		return (hasVerticalHotseat() ? 0 : r);
    }
	/**
	 * Inverse of the order-to-cell mapping: in a vertical dock, y 3 with mCountY 5 gives order 1.
	 * In a horizontal dock the order is x.
	 */
	int getOrderInHotseat(int x, int y) {
		mContent = getCurLayout();
		return (hasVerticalHotseat() ? (mContent.mCountY - y - 1) : x);
	}
	/**
	 * Returns the cell's rectangle in drag-layer coordinates, shifted to where its content sits
	 * centred. For example, a 100 px cell with 80 px content moves right by 10.
	 */
	Rect getCellCoordinates(int cellX, int cellY) {
		Rect rect = new Rect();
		mContent = getCurLayout();
		mContent.cellToRect(cellX, cellY, 1, 1, rect);

		// Map the item bounds to drag layer co-ordinate system.
		int[] offset = new int[2];
		Utilities.getDescendantCoordRelativeToParent(this, mLauncher.getDragLayer(), offset, false);

		rect.offset(offset[0], offset[1]);
		int cWidth = mContent.getShortcutsAndWidgets().getCellContentWidth();
		int cHeight = mContent.getShortcutsAndWidgets().getCellContentHeight();
		int cellPaddingX = (int) Math.max(0, ((rect.width() - cWidth) / 2f));
		int cellPaddingY = (int) Math.max(0, ((rect.height() - cHeight) /  2f));
		rect.offset(cellPaddingX, cellPaddingY);
		return rect;
	}

	// Runs the dock gesture configured for the touched icon, or opens the folder.
	@Override
	public void OnFling(final int direction) {
		// Acts only in touch state 5, the same state in which onTouchEvent forwards events to the
		// fling detector. Any exception on the way is swallowed.
		if (mTouchState == 5) {
			try {
				CellLayout layout = getCurLayout();
				// The current page's tag carries the cell info of the touched cell.
				if (layout != null && layout.getTag() != null && layout.getTag() instanceof CellLayout.CellInfo) {
					CellLayout.CellInfo mCellInfo = (CellLayout.CellInfo)layout.getTag();
					// A folder opens on a fling when the make-cover flag is set and its
					// isMakefolder is false. Any other cell runs its configured gesture, provided
					// it has an item id.
					if (mCellInfo.cell instanceof FolderIcon && Launcher.isGuesturesMakeCover && !((FolderIcon)mCellInfo.cell).mFolder.mInfo.isMakefolder) {
						mLauncher.handleFolderClick((FolderIcon)mCellInfo.cell,true);
					} else {
						Context mContext = getContext();
						long id = getInfoId(mCellInfo);
						if (id != -1) {
							 getAnbleAndIsAction(direction,mCellInfo,mLauncher,id,null);
						}
					}
				}
			} catch (Exception e) {

			}
		}
	}

    @Override
    protected void onAttachedToWindow() {
        // The wallpaper listener is registered on attach and removed on detach. A blur is
        // requested before the listener goes.
        super.onAttachedToWindow();
        if (mBlurDrawable != null) {
            mBlurDrawable.registerWallpaperListener();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mBlurDrawable != null) {
            mBlurDrawable.requestBlur();
            mBlurDrawable.unregisterWallpaperListener();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The down position is stored only under the same flags that determineGestureStart checks
        // before it does anything.
        if (Launcher.isGuesturesDock || Launcher.isGuesturesMakeCover) {
            final int action = ev.getAction();
            if ((action & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_DOWN) {
                mXDown = ev.getX();
                mYDown = ev.getY();
            }
        }
        return super.onInterceptTouchEvent(ev);
    }
    @Override
    protected void determineGestureStart(MotionEvent ev) {
        if (!Launcher.isGuesturesDock && !Launcher.isGuesturesMakeCover) {
            return;
        }
        if (mLauncher.mWorkspace != null) {
            if (!mLauncher.mWorkspace.isFinishedSwitchingState()) return;
        }
        final float x = ev.getX() - mXDown;
        final float y = ev.getY() - mYDown;
        final float absX = Math.abs(x);
        final float absY = Math.abs(y);
        // Movement with no vertical component is ignored.
        if (Float.compare(absY, 0) == 0) return;
        // Angle from the vertical, where 0 means a straight up or down swipe.
        final float degrees = (float) Math.atan(absX / absY);
        // Once movement passes the touch slop, the current page's pending long press is cancelled,
        // and only once.
        if (absX > mTouchSlop || absY > mTouchSlop) {
            if (mAllowLongPress) {
                mAllowLongPress = false;
                final View child = getChildAt(mCurrentPage);
                if (child != null) {
                    child.cancelLongPress();
                }
            }
        }
        // More than 60° from vertical starts nothing. Between 30° and 60° the threshold rises
        // along a square root; at 45° the factor is √0.5 ≈ 0.707, which gives a threshold of about
        // 0.38. Below 30° the threshold is 0.1.
        if (degrees > (float) (Math.PI / 3)) {
            return;
        } else if (degrees > (float) (Math.PI / 6)) {
            float threshold = 0.1f;
            float factor = (degrees - (float) (Math.PI / 6)) / (float) (Math.PI / 6);
            factor = (float) Math.sqrt(factor);
            threshold += 0.4f * factor;      // 0.1 ~ 0.5;
            super.determineGestureStart(ev, threshold);
        } else {
            super.determineGestureStart(ev, 0.1f);
        }
    }


	@Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // The blur covers the full width and the height minus the bottom padding, unless the
        // navigation setting is on. Its vertical position is set from top.
        super.onLayout(changed, left, top, right, bottom);
        if (mBlurDrawable != null && mLauncher != null) {
            int w = getWidth() - 0;
            int h = getHeight();
			h -= SettingData.getNavigationEnable(mLauncher)?0:getPaddingBottom();
            mBlurRect.set(0, 0, w, h);
            mBlurDrawable.mRect.set(mBlurRect);
			mBlurDrawable.setPositionY(top);
        }
    }
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
	}
    @Override
	public void setTranslationX(float x) {
		super.setTranslationX(x);
	}

	@Override
	public void setTranslationY(float y) {
		super.setTranslationY(y);
		// The search container is not a child of this view, so it must be moved along with it.
		if(mSearchContainer != null) {
			mSearchContainer.setTranslationY(y);
		}
	}
	@Override
	public void setAlpha(float alpha) {
		super.setAlpha(alpha);
		if(mSearchContainer != null) {
			mSearchContainer.setAlpha(alpha);
		}
	}

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // In state 5 the event is consumed and given to the fling detector, and the side menu's
        // sliding is turned back on when a side bar is in use.
        if (mTouchState == 5) {
            if(BaseActivity.isSideBar){
                boolean allowSwipeLeft = Launcher.isEnableAllowSwipeLeft;
                mLauncher.getSlidingMenu().setSlidingEnabled(true);
            }
            mFlingGesture.ForwardTouchEvent(event, false);
            if (Utilities.IS_IOS_LAUNCHER)
				mFlingGesture.ForwardTouchEvent(event,getContext());
            return true;
        } else {
			return super.onTouchEvent(event);
		}
    }
	@Override
	public void setVisibility(int visibility){
		super.setVisibility(visibility);
		if(mSearchContainer != null)
		mSearchContainer.setVisibility(visibility);
	}
    @Override
    public void setOnLongClickListener(View.OnLongClickListener c) {
		// The listener goes only to the page that is current at the time of the call, and at least
		// one page must exist.
		getCurLayout().setOnLongClickListener(c);
    }
	/**
	 * Does nothing when there is no search bar or when the body's background is no longer a
	 * SearchDrawable.
	 */
	public void updateSearchBarColor() {
		if (mSearchContainer!=null){
			int searchBarColor = SettingData.getSearchBarColor(mLauncher);
			Drawable drawable = mSearchBody.getBackground();
			if (drawable instanceof SearchDrawable){
				((SearchDrawable)drawable).setColor(searchBarColor);
			}
		}
	}
}
