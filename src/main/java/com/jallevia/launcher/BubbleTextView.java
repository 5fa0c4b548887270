/*
 * Renders one launcher icon cell: an icon drawable above or beside a label. While drawing, it adds
 * badges, corner marks, selection marks and, for clock icons, live clock hands. The apply* methods
 * take an AppInfo, ShortcutInfo or PackageItemInfo, size and set the icon, shorten the title, set
 * the tag and call verifyHighRes, which may ask the icon cache for a better bitmap. The cache
 * later calls reapplyItemInfo, which reruns the matching apply* only if the tag is still the same
 * object. draw and drawableStateChanged read the state those calls leave behind (mIcon,
 * mBadgeInfo, mSelected, the corner bitmap), and the touch, key and press overrides keep the
 * pressed look of the icon drawable in step.
 */
package com.jallevia.launcher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Region;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Property;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;

import com.model.x.launcher.R;
import com.jallevia.cropper.geometry.NotificationListenerUtil;
import com.jallevia.launcher.data.NewInstallAppHelper;
import com.jallevia.launcher.graphics.IconPalette;
import com.jallevia.launcher.mode.PackageItemInfo;
import com.jallevia.launcher.notificationbadge.badge.BadgeInfo;
import com.jallevia.launcher.notificationbadge.badge.BadgeRenderer;
import com.jallevia.launcher.setting.data.SettingData;
import com.jallevia.launcher.util.AppUtil;
import com.jallevia.launcher.util.FileUtil;

import lib.anim.easing.interpolator.SyncThread;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.text.SimpleDateFormat;

public class BubbleTextView extends TextView
		implements IconCache.ReapplyItemInfo, BaseRecyclerViewFastScrollBar.FastScrollFocusableView {

	public static final String TAG = BubbleTextView.class.getSimpleName();

	/**
	 * Set from outside this class; nothing in this class reads it.
	 */
	protected boolean isProVersionItem;
	boolean primeShow;
	private boolean mIsTextVisible = true;/*是否显示文字*/
	public boolean allAppsAdaptLandscape;
	/**
	 * Pixel size of the icon square, used by the badge and widget-drawer code. It is first filled
	 * by onFinishInflate from the grid and later overwritten by drawBadgeIfNecessary according to
	 * the tagged item's container.
	 */
	private int mIconSize;
	int[] mLocation = new int[2];
	private CheckLongPressHelper mLongPressHelper;
	private Launcher mLauncher;
	/**
	 * Keeps the pressed look after the finger lifts, so a press background is not dropped while it
	 * is set (see drawableStateChanged and setStayPressed).
	 */
	private boolean mStayPressed;
	private boolean mDidInvalidateForPressedState;/*是否因为有状态发生了变化*/
	private HolographicOutlineHelper mOutlineHelper;
	/**
	 * Badge for the current item, or null when it has none; refreshed by applyBadgeState from the
	 * launcher's badge data provider.
	 */
	private BadgeInfo mBadgeInfo;
	/**
	 * When true, the draw path used with shadows disabled skips the selection and overview marks.
	 */
	private boolean mIsHotseat;
	/**
	 * Marks a clock icon: draw paints live hands over it and the view listens for minute ticks
	 * while attached. Set through setIsClock.
	 */
	private boolean isClock;
	private boolean isAllAppsShortcut;
	/**
	 * Picks where onDrawCorner places the corner bitmap: bottom-right of the icon when true,
	 * top-right otherwise.
	 */
	private boolean isAd;
	/**
	 * All-apps icon for the unpressed state. It is either supplied through setAllAppsShortcut or
	 * loaded lazily from the theme in drawableStateChanged.
	 */
	public Drawable mAllAppsDrawable;
	private Drawable mAllAppsDrawablePressed;
	private final StylusEventHelper mStylusEventHelper;
	/**
	 * Read once in the constructor; when true, setIcon places the icon at the start side instead
	 * of on top.
	 */
	private final boolean mLayoutHorizontal;
	private Drawable mIcon;
	private Bitmap mPressedOrFocusedBackground;
	/**
	 * Starts at -1, so the first onSetAlpha call always passes through to super.
	 */
	private int mPrevAlpha = -1;
	private boolean mShadowsEnabled = true;
	/**
	 * Raised by setFrame when the view bounds move; draw then resizes mBackground once and clears
	 * the flag.
	 */
	private boolean mBackgroundSizeChanged;
	private ObjectAnimator mFastScrollFocusAnimator;
	private float mFastScrollFocusFraction;
	private boolean mFastScrollFocused;
	private BadgeRenderer mBadgeRenderer;
	private Point mTempSpaceForBadgeOffset = new Point();
	private Rect mTempIconBounds = new Rect();// 代表icon的bounds
	/**
	 * When non-null, this bitmap is drawn as the corner mark and the badge is not drawn.
	 */
	private Bitmap mTopLeftCornerBitmap;
	private IconPalette mBadgePalette;
	/**
	 * Badge size factor between 0 and 1, animated through BADGE_SCALE_PROPERTY. While it is above
	 * 0, the badge keeps drawing even after mBadgeInfo becomes null, so a removed badge can shrink
	 * out.
	 */
	private float mBadgeScale;
	private IconCache.IconLoadRequest mIconLoadRequest;
	/**
	 * Animatable handle on mBadgeScale; every set invalidates, so each animation frame redraws the
	 * badge at its new size.
	 */
	private static final Property<BubbleTextView, Float> BADGE_SCALE_PROPERTY
			= new Property<BubbleTextView, Float>(Float.TYPE, "badgeScale") {
		@Override
		public Float get(BubbleTextView object) {
			return object.mBadgeScale;
		}

		@Override
		public void set(BubbleTextView object, Float value) {
			object.mBadgeScale = value;
			object.invalidate();
		}
	};
	/*for the drawer icon*/
	private boolean mSelected;
	/**
	 * When true, neither the selection mark nor the overview "unselected" mark is drawn.
	 */
	public boolean mNoSelectedState;/**hotseat focus是否影响icon*/
	/**
	 * Selection and overview mark bitmaps, decoded on first use and then reused for every later
	 * draw of this view.
	 */
	Bitmap mSelectedBitmap;
	Bitmap mUnSelectedBitmap;
	private Drawable mBackground;
	Resources res;
	private boolean mDimmed = false;
	/**
	 * Text colour used while fast-scroll dimmed. It is static, so updateDimmedColor changes it for
	 * every instance at once.
	 */
	public static int dimmedColor = -10093973;
	/**
	 * Colour last requested through setTextColor, kept even while the label is hidden so
	 * setTextVisibility(true) can restore it.
	 */
	private int mTextColor;
	private int mDefaultTextColor;
	/**
	 * Registered only for clock views; each minute tick invalidates the view so draw repaints the
	 * hands.
	 */
	private final BroadcastReceiver mTimeIntentReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(final Context context, Intent intent) {
			invalidate();
		}
	};
	/**
	 * Clock face and hand bitmaps, decoded and scaled to the icon's drawable size on the first
	 * clock draw, then reused.
	 */
	private Bitmap emptyClock;
	private Bitmap clockHour;
	private Bitmap clockMinute;
	/**
	 * Raised only for the duration of onKeyUp so that setPressed does not refresh the icon's
	 * pressed state during key release.
	 */
	private boolean mIgnorePressedStateChange;

	public BubbleTextView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * Looks up the launcher only when the context is a Launcher; later code that dereferences
	 * mLauncher (applyBadgeState, drawSelect, setIconInvisible*) expects that case.
	 */
	public BubbleTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		Canvas mCanvas = new Canvas();
		Rect mOldBounds = new Rect();

		res = getResources();

		if (context instanceof Launcher) {
			mLauncher = (Launcher) context;
		}

		mStylusEventHelper = new StylusEventHelper(this);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.BubbleTextView, defStyle, 0);
		// layoutHorizontal attribute
		mLayoutHorizontal = a.getBoolean(5, false);
		a.recycle();

		mLongPressHelper = new CheckLongPressHelper(this);
		// Keeps the inflated background; draw paints it itself and verifyDrawable and the attach
		// and detach hooks use it.
		mBackground = getBackground();
		mOutlineHelper = HolographicOutlineHelper.obtain(getContext());

		getContext().getResources().getColor(R.color.outline_color);

		// Default label shadow; draw resets it each frame when shadows are enabled, and
		// setShadowsEnabled clears it.
		setShadowLayer(4.0f, 0.0f, 2.0f, 0xaa000000);
	}

	/**
	 * Draws the badge over the top-right of the icon square, computed in view coordinates.
	 * Example: a view 200 px wide with a 120 px icon gets bounds left 40, right 160, top at the
	 * top padding.
	 */
	private void drawBadgeIfNecessary(Canvas canvas) {
		if (mBadgeInfo != null || mBadgeScale > 0) {
			Rect iconBounds = mTempIconBounds;
			int topPadding = getPaddingTop();
			int left, right, iconSize;
			// The icon size depends on the tagged item's container and type. When there is no
			// ItemInfo tag, twice the stored mIconSize is used instead.
			if (getTag() != null && getTag() instanceof ItemInfo) {
				if (((ItemInfo) getTag()).container == LauncherSettings.Favorites.CONTAINER_DESKTOP) {
					mIconSize = ((ItemInfo) getTag()).itemType == LauncherSettings.Favorites.ITEM_TYPE_FOLDER ?
							Utilities.getIconSize(getContext(), 4)
							: Utilities.getIconSize(getContext(), 1);
				} else if (((ItemInfo) getTag()).container != LauncherSettings.Favorites.CONTAINER_DESKTOP) {
					mIconSize = Utilities.getIconSize(getContext(), 2);
				} else {
					mIconSize = Utilities.getIconSize(getContext(), 3);
				}
				iconSize = mIconSize;
				left = (getWidth() - iconSize) / 2;
				right = left + iconSize;
			} else {
				iconSize = 2 * mIconSize;
				left = (getWidth() - iconSize) / 2;
				right = left + iconSize;
			}
			iconBounds.set(left, topPadding, right, topPadding + iconSize);
			mTempSpaceForBadgeOffset.set((getWidth() - mIconSize) / 2, getPaddingTop());
			// The canvas is shifted by the scroll offset so the badge stays fixed to the view
			// while the text scrolls. It is shifted back afterwards so later drawing is not
			// affected.
			int translateX = getScrollX();
			int translateY = getScrollY();
			canvas.translate(translateX, translateY);
			mBadgeRenderer.draw(canvas, mBadgePalette, mBadgeInfo,
					mTempIconBounds, mBadgeScale, mTempSpaceForBadgeOffset);
			canvas.translate(-translateX, -translateY);
		}
	}

	/**
	 * Draws the selection or overview mark just above the icon's top-left corner, using a third of
	 * the mark bitmap's width as its size. Icons inside a FolderIcon get no mark.
	 */
	private void drawSelect(Canvas canvas, Bitmap select) {
		if (getParent() instanceof FolderIcon) {
			return;
		}
		canvas.save();
		Drawable[] drawables = getCompoundDrawables();
		if (drawables[1] == null && drawables[0] == null) {
			return;
		}
		int width = getWidth();

		int bw = select.getWidth() / 3;

		int drawableWidth;
		int drawableHeight;

		int left = 0;
		int top = 0;
		int imageWidth = bw;
		int imageHeight = bw;

		// In landscape, except when Utilities.IS_IOS_LAUNCHER is set, the icon is the left
		// drawable. In that case widget-drawer items get no mark.
		if (mLauncher.getDeviceProfile().isLandscape && !Utilities.IS_IOS_LAUNCHER) {
			if (getTag() instanceof PackageItemInfo || drawables[0] == null) {
				return;
			}
			drawableWidth = drawables[0].getBounds().width();
			drawableHeight = drawables[0].getBounds().height();
			left = drawableWidth - imageWidth + getScrollX();
			top = Math.max(
					getScrollY(),
					getCompoundPaddingTop() + getScrollY() - getCompoundDrawablePadding() - drawableHeight - imageHeight);
		} else {
			if (drawables[1] == null) {
				return;
			}
			drawableWidth = drawables[1].getBounds().width();
			drawableHeight = drawables[1].getBounds().height();
			// Example: width 200, drawable 120 and a 30 px mark give left = 100 - 60 - 30 = 10. A
			// negative result is clamped to 0 before the scroll offset is added.
			left = width / 2 - drawableWidth / 2 - imageWidth;
			if (left < 0) {
				left = 0;
			}
			left = getScrollX() + left;
			// getCompoundPaddingTop minus the drawable padding is the icon's bottom edge. Taking
			// away the icon height and the mark size puts the mark just above the icon, but never
			// above the view's scrolled top.
			top = Math.max(
					getScrollY(),
					getCompoundPaddingTop() + getScrollY() - getCompoundDrawablePadding() - drawableHeight - imageHeight);
		}
		canvas.drawBitmap(select, left, top, null);
		canvas.restore();
	}

	/**
	 * Fallback device profile built from the current display when the app state has no dynamic
	 * grid yet. The drawer and folder row and column counts are copied from settings. It returns
	 * null if the context is not an Activity or if any step throws.
	 */
	private DeviceProfile getDeviceProfile(LauncherAppState app) {
		try {
			Point minSize = new Point();
			Point maxSize = new Point();
			minSize.x = 1;
			minSize.y = 1;
			maxSize.x = 1000;
			maxSize.y = 1000;
			Point realSize = new Point();
			Context mContext = getContext();
			if (mContext instanceof Activity) {
				Display display = ((Activity) mContext).getWindowManager().getDefaultDisplay();
				try {
					// getRealSize exists only from API 17; older versions, or an Error thrown by
					// the call, fall back to getSize, which leaves out system decorations.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
						display.getRealSize(realSize);
					else {
						display.getSize(realSize);
					}
				} catch (Error t) {
					display.getSize(realSize);
				}
				DisplayMetrics dm = new DisplayMetrics();
				display.getMetrics(dm);

				DeviceProfile grid = app.initDynamicGrid(getContext(),
						Math.min(minSize.x, minSize.y),
						Math.min(maxSize.x, maxSize.y),
						realSize.x, realSize.y,
						dm.widthPixels, dm.heightPixels);
				grid.allAppsLandscapeGridNumRows = SettingData.getDrawerLandscapeGridRow(getContext());
				grid.allAppsLandscapeGridNumCols = SettingData.getDrawerLandscapeGridColumn(getContext());
				grid.allAppsPortraitGridNumRows = SettingData.getDrawerGridRow(getContext());
				grid.allAppsPortraitGridNumCols = SettingData.getDrawerGridColumn(getContext());
				grid.allAppsNumRows = grid.isLandscape && grid.transposeLayoutWithOrientation
						? grid.allAppsLandscapeGridNumRows : grid.allAppsPortraitGridNumRows;
				grid.allAppsNumCols = grid.isLandscape && grid.transposeLayoutWithOrientation
						? grid.allAppsLandscapeGridNumCols : grid.allAppsPortraitGridNumCols;
				grid.folderNumRows = SettingData.getMaxFolderGridRow(getContext());
				grid.folderNumColumns = SettingData.getMaxFolderGridColumn(getContext());
				return grid;
			}
		} catch (Exception e) {
		}
		return null;
	}

	/**
	 * Draws a corner mark at the right edge of the top icon. If none was set through
	 * setCornerBitmap, shortcuts ask NewInstallAppHelper for one based on their component and
	 * first install time.
	 */
	private void onDrawCorner(Canvas canvas) {
		Object tag = getTag();
		Bitmap cornerBitmap = mTopLeftCornerBitmap;
		if (tag instanceof ShortcutInfo && cornerBitmap == null) {
			ShortcutInfo shortcutInfo = (ShortcutInfo) tag;
			ComponentName componentName = new ComponentName(shortcutInfo.getPackageName(), shortcutInfo.getClassName());
			cornerBitmap = NewInstallAppHelper.getInstance().isNewInstallApp(componentName, shortcutInfo.firstInstallTime);
		}
		if (cornerBitmap != null) {
			canvas.save();
			Drawable[] drawables = getCompoundDrawables();
			int drawableWidth;
			int drawableHeight;
			int width;
			// Only top drawables are handled, so a left-placed icon gets no corner mark.
			if (drawables[1] == null) {
				return;
			}
			drawableWidth = drawables[1].getBounds().width();
			drawableHeight = drawables[1].getBounds().height();
			width = getWidth();
			// The x position aligns the mark's right edge with the icon's right edge. For ads, the
			// y position aligns the mark's bottom with the icon's bottom; otherwise the mark's top
			// is aligned with the icon's top.
			if (isAd) {
				canvas.drawBitmap(cornerBitmap
						, getScrollX() + (width / 2) + (drawableWidth / 2) - cornerBitmap.getWidth()
						, getScrollY() + getCompoundPaddingTop() - getCompoundDrawablePadding() - cornerBitmap.getHeight()
						, null);
			} else {
				canvas.drawBitmap(cornerBitmap
						, getScrollX() + (width / 2) + (drawableWidth / 2) - cornerBitmap.getWidth()
						, getScrollY() + getCompoundPaddingTop() - getCompoundDrawablePadding() - drawableHeight
						, null);
			}
			canvas.restore();
		}
	}

	/**
	 * Picks the fast-scroll dimmed text colour from the drawer background style setting and
	 * whether a local theme is active. Any style string not listed gets the same value as
	 * "Default" without a local theme.
	 */
	public static void updateDimmedColor(Context context, boolean isLocalTheme) {
		String bgColorStyle = SettingData.getDrawerBgColorStyle(context);
		if (TextUtils.equals(bgColorStyle, "Light")) {
			dimmedColor = -15616409;
		} else if (TextUtils.equals(bgColorStyle, "Default")) {
			if (isLocalTheme) {
				dimmedColor = -11475607;
			} else {
				dimmedColor = -10879115;
			}
		} else if (TextUtils.equals(bgColorStyle, "Blur wallpaper")) {
			if (isLocalTheme) {
				dimmedColor = -11475607;
			} else {
				dimmedColor = -15616409;
			}
		} else if (TextUtils.equals(bgColorStyle, "Dark")) {
			if (isLocalTheme) {
				dimmedColor = -11475607;
			} else {
				dimmedColor = -15616409;
			}
		} else if (TextUtils.equals(bgColorStyle, "Transparent")) {
			if (isLocalTheme) {
				dimmedColor = -11475607;
			} else {
				dimmedColor = -15616409;
			}
		} else {
			dimmedColor = -10879115;
		}
	}

	/**
	 * Current pulse animation from applyFromShortcutInfo, or null. It is cleared when the
	 * animation ends or is cancelled.
	 */
	Animator mCurrentAnimator;

	/**
	 * Whenever the user touches the view it will call this.
	 */
	private void updateIconState() {
		// The icon shows a pressed look while the view is pressed or held pressed by
		// setStayPressed.
		if (mIcon instanceof FastBitmapDrawable) {
			((FastBitmapDrawable) mIcon).setPressed(isPressed() || mStayPressed);
		}
	}

	/**
	 * Fetches this item's badge and sets the badge scale: 1 with a badge, 0 without. Nothing
	 * happens unless the icon is a FastBitmapDrawable, and the badge fields are touched only when
	 * the item is or was badged.
	 */
	public void applyBadgeState(ItemInfo info, boolean animate) {
		if (mIcon == null) {
			mIcon = getCompoundDrawables()[1];
		}
		if (mIcon instanceof FastBitmapDrawable) {
			boolean wasBadged = mBadgeInfo != null;
			mBadgeInfo = mLauncher.getBadgeDataProvider().getBadgeInfoForItem(info);
			boolean isBadged = mBadgeInfo != null;
			float newBadgeScale = isBadged ? 1f : 0;
			DeviceProfile grid = mLauncher.getDeviceProfile();
			mBadgeRenderer = grid.mBadgeRenderer;
			if (wasBadged || isBadged) {
				// The resource palette is preferred; the icon's own palette is used only when the
				// resources give none.
				mBadgePalette = IconPalette.getBadgePalette(getResources());
				if (mBadgePalette == null) {
					mBadgePalette = ((FastBitmapDrawable) mIcon).getIconPalette();
				}
				// The scale is animated only when animate is requested, the badge state actually
				// flips (XOR) and the view is on screen. Otherwise the new scale is set at once
				// and the view is invalidated.
				if (!animate || !(isBadged ^ wasBadged) || !isShown()) {
					mBadgeScale = newBadgeScale;
					invalidate();
				} else {
					ObjectAnimator.ofFloat(this, BADGE_SCALE_PROPERTY, newBadgeScale).start();
				}
			}
		}
	}

	/**
	 * Applies the item info to drawer of the launcher (non-foldericon)
	 */
	public void applyFromAppInfo(AppInfo info) {
		Bitmap iconBitmap = info.iconBitmap;

		// Icon type 2 sizes the icon for the drawer. The compound padding is half the gap between
		// folder and icon sizes, for example (64 - 48) / 2 = 8 px.
		DeviceProfile grid = LauncherAppState.getInstance().getDynamicGrid().getDeviceProfile();
		Drawable iconDrawable = Utilities.createIconDrawable(getContext(), iconBitmap, 2);
		int iconSize = Utilities.getIconSize(getContext(), 2);
		setIcon(iconDrawable, iconSize);
		setCompoundDrawablePadding((int) ((grid.folderIconSizePx - grid.iconSizePx) / 2f));
		// Titles are cut to 80 px per label line, measured with a default Paint, so the two-line
		// setting doubles the budget to 160 px.
		boolean isTwoLine = SettingData.getDrawerDisplayLabelAsTwoLines(getContext());
		int line = isTwoLine ? 2 : 1;

		CharSequence title = info.title;
		if (!TextUtils.isEmpty(title)) {
			title = substringForWidth(title.toString(), 80 * line, new Paint(), true);
		}
		setText(title);

		// Goes through the overriding setTag, which checks the item with
		// LauncherModel.checkItemInfo.
		setTag(info);

		// Verify high res immediately
		verifyHighRes();
	}

	/**
	 * Applies from an AppInfo object.
	 */
	public void applyFromApplicationInfo(AppInfo info) {
		Bitmap iconBitmap = info.iconBitmap;

		// Items without an intent but with a title get their bitmap re-rendered through
		// createIconBitmap before use.
		if (info.intent == null && !TextUtils.isEmpty(info.title)) {
			BitmapDrawable bd = new BitmapDrawable(iconBitmap);
			iconBitmap = Utilities.createIconBitmap(bd, getContext());
		}

		Drawable iconDrawable = Utilities.createIconDrawable(getContext(), iconBitmap, 2);
		// The size is the icon texture width times the drawer resize scale, rather than the
		// getIconSize value used by applyFromAppInfo.
		int iconSize = (int) (Utilities.sIconTextureWidth * Utilities.resizeIconScale(getContext(), 2));
		setIcon(iconDrawable, iconSize);
		boolean isTwoLine = SettingData.getDrawerDisplayLabelAsTwoLines(getContext());
		int line = isTwoLine ? 2 : 1;

		CharSequence title = info.title;
		if (!TextUtils.isEmpty(title)) {
			title = substringForWidth(title.toString(), 80 * line, new Paint(), true);
		}
		setText(title);

		// super.setTag skips the checkItemInfo call made by this class's setTag override.
		super.setTag(info);

		// Verify high res immediately
		verifyHighRes();

		// Badges are applied without animation, since the item is being bound.
		applyBadgeState(info, false);
	}

	/**
	 * Applies the item info for widget drawer.
	 */
	public void applyFromPackageItemInfo(PackageItemInfo info) {
		// Uses twice mIconSize, which comes from onFinishInflate or an earlier badge draw. While
		// it is still 0, the icon gets empty bounds.
		setIcon(Utilities.createIconDrawable(info.iconBitmap), mIconSize * 2);
		boolean isTwoLine = SettingData.getDrawerDisplayLabelAsTwoLines(getContext());
		int line = isTwoLine ? 2 : 1;

		CharSequence title = info.title;
		if (!TextUtils.isEmpty(title)) {
			title = substringForWidth(title.toString(), 80 * line, new Paint(), true);
		}
		setText(title);
		setTextColor(getResources().getColor(R.color.widgets_view_section_text_color));
		if (info.contentDescription != null) {
			setContentDescription(info.contentDescription);
		}

		super.setTag(info);

		// Verify high res immediately
		verifyHighRes();
	}

	/**
	 * Applies the item info for shortcut.
	 */
	public void applyFromShortcutInfo(ShortcutInfo info, IconCache iconCache) {
		// Hotseat shortcuts use icon type 3 and all others use type 1. The device profile falls
		// back to getDeviceProfile when the app state has no grid, and padding is skipped if that
		// also fails.
		Bitmap b = info.getIcon(iconCache);
		LauncherAppState app = LauncherAppState.getInstance();
		DeviceProfile grid = app.getDynamicGrid() != null ? app.getDynamicGrid().getDeviceProfile() : null;
		if (grid == null) {
			grid = getDeviceProfile(app);
		}

		setIcon(Utilities.createIconDrawable(getContext(), b, 1),
				Utilities.getIconSize(getContext(), info.container == LauncherSettings.Favorites.CONTAINER_HOTSEAT
						? 3 : 1));
		CharSequence title = info.title;
		if (title != null) {
			// Shortcut titles get a fixed 80 px budget, whatever the two-line drawer setting says.
			title = substringForWidth(title.toString(), 80, new Paint(), true);
		}
		setText(title);
		setTag(info);

		if (grid != null) {
			setDrawablePadding(grid);
		}

		// Verify high res immediately
		verifyHighRes();

		applyBadgeState(info, false);

		// When Utilities.IS_IOS_LAUNCHER is set, a shortcut whose intent data URI has host
		// "launcher_setting" and the scheme checked here is treated as the launcher-settings
		// shortcut. Both parts are compared in lower case.
		if (Utilities.IS_IOS_LAUNCHER) {
			boolean hasNotificationAccess = false;
			Intent intent = info.getIntent();

			if (intent != null) {
				Uri uri = intent.getData();
				if (uri != null) {
					String uriHost = uri.getHost();
					String uriScheme = uri.getScheme();
					if (uriHost != null && uriScheme != null) {
						hasNotificationAccess = TextUtils.equals(uriHost.toLowerCase(), "launcher_setting")
								&& TextUtils.equals(uriScheme.toLowerCase(), "com.model.x.launcher");
					}
				}
			}

			if (hasNotificationAccess) {
				String trace = "applyFromShortcutInfo: " + info;
				// The pulse plays only until the settings preference records that it has already
				// been shown. That preference is not set here.
				if (!SettingData.getPrefLauncherSettingAlreadyShowAnimation(getContext())) {
					// Keyframes shrink the icon to 80%, return it, grow it to 110% and settle, all
					// within each 2000 ms cycle. The same values drive both axes so the icon keeps
					// its shape.
					final float[] scaleXValue = {
							1f
							, 0.8f
							, 1f
							, 1.1f
							, 1f
					};
					ObjectAnimator objectAnim = ObjectAnimator.ofPropertyValuesHolder(this,
							PropertyValuesHolder.ofFloat(View.SCALE_X, scaleXValue),
							PropertyValuesHolder.ofFloat(View.SCALE_Y, scaleXValue));
					objectAnim.setRepeatCount(ObjectAnimator.INFINITE);//无限循环
					objectAnim.setInterpolator(new SyncThread());
					objectAnim.setDuration(2000);
					// The animation repeats forever, so it ends only when cancelled. Both
					// callbacks put the scale back to 1 so a cancelled pulse does not leave the
					// icon resized.
					objectAnim.addListener(new AnimatorListenerAdapter() {
						@Override
						public void onAnimationEnd(Animator animation) {
							BubbleTextView.this.setScaleX(1f);
							BubbleTextView.this.setScaleY(1f);
						}

						@Override
						public void onAnimationCancel(Animator animation) {
							BubbleTextView.this.setScaleX(1f);
							BubbleTextView.this.setScaleY(1f);
						}
					});

					// Any earlier pulse is cancelled first so that two animators never drive the
					// scale at once.
					if (mCurrentAnimator != null) {
						mCurrentAnimator.cancel();
						mCurrentAnimator = null;
					}

					mCurrentAnimator = objectAnim;
					// Clears the field once this animator stops, so cancelAnimation and later
					// binds do not cancel a finished animator.
					objectAnim.addListener(new AnimatorListenerAdapter() {
						@Override
						public void onAnimationEnd(Animator animation) {
							mCurrentAnimator = null;
						}
					});

					mCurrentAnimator.start();
				}
			}
		}
	}

	/**
	 * Applies from a shortcut item info.
	 *
	 * @param myType    new style to parse the icon according to its type
	 */
	public void applyFromShortcutInfo(ShortcutInfo info,
									  IconCache iconCache, int myType) {
		// Reuses the bitmap already shown when the top drawable is a FastBitmapDrawable, and only
		// falls back to the icon cache when there is none. The icon is then re-rendered and
		// resized for the given type.
		Drawable[] drawables = getCompoundDrawables();
		Bitmap b = null;
		Drawable iconTop = drawables[1];
		if (iconTop != null && drawables[1] instanceof FastBitmapDrawable) {
			b = ((FastBitmapDrawable) drawables[1]).getBitmap();
		}
		if (b == null) {
			b = info.getIcon(iconCache);
		}

		LauncherAppState app = LauncherAppState.getInstance();
		DeviceProfile grid = app.getDynamicGrid() != null ? app.getDynamicGrid().getDeviceProfile() : null;
		if (grid == null) {
			grid = getDeviceProfile(app);
		}
		setIcon(Utilities.createIconDrawable(getContext(), b, myType),
				Utilities.getIconSize(getContext(), myType));
		boolean isTwoLine = SettingData.getDrawerDisplayLabelAsTwoLines(getContext());
		int line = isTwoLine ? 2 : 1;
		CharSequence title = info.title;
		if (title != null) {
			title = substringForWidth(title.toString(), 80 * line, new Paint(), true);
		}
		setText(title);
		setTag(info);

		if (grid != null) {
			setDrawablePadding(grid);
		}

		// Verify high res immediately
		verifyHighRes();
	}

	/**
	 * Stops the settings-shortcut pulse. Cancelling also fires the end listeners, which reset the
	 * scale.
	 */
	public void cancelAnimation() {
		if (mCurrentAnimator != null) {
			mCurrentAnimator.cancel();
			mCurrentAnimator = null;
		}
	}

	@Override
	public void cancelLongPress() {
		super.cancelLongPress();
		mLongPressHelper.cancelLongPress();
	}

	/**
	 * Dropping the press background means a later drawableStateChanged sees a change from non-null
	 * to null.
	 */
	void clearPressedOrFocusedBackground() {
		mPressedOrFocusedBackground = null;
		setCellLayoutPressedOrFocusedIcon();
	}

	/**
	 * Two paths. With shadows disabled, the text and icon are drawn once and the decorations
	 * follow. With shadows enabled, the background is drawn by hand, then the text is drawn twice
	 * with different shadows. Both paths end with the corner mark, the badge (unless a corner
	 * bitmap is set) and the selection or overview mark.
	 */
	@Override
	public void draw(Canvas canvas) {
		if (!mShadowsEnabled) {
			super.draw(canvas);
			if (Utilities.IS_IOS_LAUNCHER) {
				// The clock images are scaled to the icon drawable's current bounds on first use.
				// Later size changes do not rescale them, because the cached bitmaps are kept.
				if (isClock) {/*clock icon drawing*/
					canvas.save();
					Drawable[] drawables = getCompoundDrawables();
					if (drawables[1] != null) {
						int drawableWidth;
						int drawableHeight;
						int width;
						drawableWidth = drawables[1].getBounds().width();
						drawableHeight = drawables[1].getBounds().height();
						width = getWidth();
						if (emptyClock == null) {
							emptyClock = BitmapFactory.decodeResource(getResources(), R.drawable.ios_theme_clock_empty, null);
							int m_iTmpImageWidth = emptyClock.getWidth();
							int m_iTmpImageHeight = emptyClock.getHeight();
							Matrix matr = new Matrix();
							matr.postScale((float) drawableWidth / m_iTmpImageWidth, (float) drawableHeight / m_iTmpImageHeight);
							emptyClock = Bitmap.createBitmap(emptyClock, 0, 0, m_iTmpImageWidth, m_iTmpImageHeight, matr, true);
						}
						if (clockHour == null) {
							clockHour = BitmapFactory.decodeResource(getResources(), R.drawable.ios_theme_clock_hour, null);
							int m_iTmpImageWidth = clockHour.getWidth();
							int m_iTmpImageHeight = clockHour.getHeight();
							Matrix matr = new Matrix();
							matr.postScale((float) drawableWidth / m_iTmpImageWidth, (float) drawableHeight / m_iTmpImageHeight);
							clockHour = Bitmap.createBitmap(clockHour, 0, 0, m_iTmpImageWidth, m_iTmpImageHeight, matr, true);
						}
						if (clockMinute == null) {
							clockMinute = BitmapFactory.decodeResource(getResources(), R.drawable.ios_theme_clock_minute, null);
							int m_iTmpImageWidth = clockMinute.getWidth();
							int m_iTmpImageHeight = clockMinute.getHeight();
							Matrix matr = new Matrix();
							matr.postScale((float) drawableWidth / m_iTmpImageWidth, (float) drawableHeight / m_iTmpImageHeight);
							clockMinute = Bitmap.createBitmap(clockMinute, 0, 0, m_iTmpImageWidth, m_iTmpImageHeight, matr, true);
						}
						Paint paint = new Paint();
						Bitmap tmpBitmap = emptyClock;
						canvas.drawBitmap(tmpBitmap
								, getScrollX() + (width / 2) - (drawableWidth / 2)
								, getScrollY() + getCompoundPaddingTop() - getCompoundDrawablePadding() - drawableHeight
								, paint);
						//amuse logic for clock
						SimpleDateFormat df = new SimpleDateFormat("mm");
						int minute = Integer.parseInt(df.format(new Long(System.currentTimeMillis())));
						Matrix matrix = new Matrix();

						matrix.reset();
						// Each hand is moved to the icon's top-left corner and then turned about
						// its own centre. preRotate applies the rotation before the translation.
						matrix.postTranslate(getScrollX() + width / 2 - (drawableWidth / 2)
								, getScrollY() + getCompoundPaddingTop() - getCompoundDrawablePadding() - drawableHeight);
						matrix.preRotate(6 * minute, clockMinute.getWidth() / 2, clockMinute.getHeight() / 2);
						paint.setAntiAlias(true);
						canvas.drawBitmap(clockMinute, matrix, paint);

						df = new SimpleDateFormat("HH");
						int hours = Integer.parseInt(df.format(new Long(System.currentTimeMillis()))) * 30 + minute / 2;
						matrix.reset();
						matrix.postTranslate(getScrollX() + width / 2 - (drawableWidth / 2)
								, getScrollY() + getCompoundPaddingTop() - getCompoundDrawablePadding() - drawableHeight);
						matrix.preRotate(hours, clockHour.getWidth() / 2, clockHour.getHeight() / 2);
						paint.setAntiAlias(true);
						canvas.drawBitmap(clockHour, matrix, paint);

						canvas.restore();
					}
				}
			}

			onDrawCorner(canvas);
			// A corner bitmap takes the badge's place.
			if (mTopLeftCornerBitmap == null) {
				drawBadgeIfNecessary(canvas);
			}
			if (mNoSelectedState || mIsHotseat) {
				return;
			}

			if (mSelected) {
				if (mSelectedBitmap == null) {
					mSelectedBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bubble_select);
					mSelectedBitmap = NotificationListenerUtil.getScaleBitmap(mSelectedBitmap, 1.2f);
				}
				drawSelect(canvas, mSelectedBitmap);
				return;
			}

			if (mLauncher == null) {
				return;
			}
			// The unselected mark appears only while the workspace is in overview state.
			Workspace workspace = mLauncher.mWorkspace;
			if (workspace == null || workspace.mState != Workspace.State.OVERVIEW) {
				return;
			}
			if (mUnSelectedBitmap == null) {
				mUnSelectedBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bubble_unselect);
				mUnSelectedBitmap = NotificationListenerUtil.getScaleBitmap(mUnSelectedBitmap, 1.2f);
			}
			drawSelect(canvas, mUnSelectedBitmap);
			return;
		}
		if (mBackground != null) {
			final int scrolledXPos = getScrollX();
			final int scrolledYPos = getScrollY();

			final Drawable background = mBackground;

			// The background is resized only after setFrame has reported a bounds change.
			if (mBackgroundSizeChanged) {
				background.setBounds(0, 0, getRight() - getLeft(), getBottom() - getTop());
				mBackgroundSizeChanged = false;
			}

			// The OR of the two offsets is zero only when both are zero, which skips the canvas
			// translation in the common unscrolled case.
			if ((scrolledXPos | scrolledYPos) == 0) {
				background.draw(canvas);
			} else {
				canvas.translate(scrolledXPos, scrolledYPos);
				background.draw(canvas);
				canvas.translate(-scrolledXPos, -scrolledYPos);
			}
		}

		// A transparent text colour means the label is hidden. The view is then drawn once without
		// a shadow, and only the badge is added; the corner and selection marks are not.
		if (getCurrentTextColor() == getResources().getColor(android.R.color.transparent)) {
			getPaint().clearShadowLayer();
			super.draw(canvas);
			drawBadgeIfNecessary(canvas);
			return;
		}

		// The first pass draws the whole view with a wide, soft shadow.
		getPaint().setShadowLayer(4.0f, 0.0f, 2.0f, 0xaa000000);
		super.draw(canvas);

		canvas.save();

		int extendedPaddingTop = 0;
		try {
			extendedPaddingTop = getExtendedPaddingTop();
		} catch (Exception e) {
		}

		// The second pass is clipped to the area below the extended top padding, which holds the
		// label, and adds a tight dark shadow. Only the text gets the doubled shadow.
		canvas.clipRect(getScrollX(),
				getScrollY() + extendedPaddingTop,
				getScrollX() + getWidth(),
				getScrollY() + getHeight(), Region.Op.INTERSECT);

		getPaint().setShadowLayer(1.75f, 0.0f, 0.0f, 0xcc000000);
		super.draw(canvas);

		canvas.restore();


		onDrawCorner(canvas);
		if (mTopLeftCornerBitmap == null) {
			drawBadgeIfNecessary(canvas);
		}
		if (mNoSelectedState) {
			return;
		}

		// In this path the selection bitmaps are used at their decoded size, without the 1.2
		// scaling used in the shadowless path.
		if (mSelected) {
			if (mSelectedBitmap == null) {
				mSelectedBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bubble_select);
			}
			drawSelect(canvas, mSelectedBitmap);
			return;
		}

		if (mLauncher == null) {
			return;
		}
		Workspace workspace = mLauncher.mWorkspace;
		if (workspace == null || workspace.mState != Workspace.State.OVERVIEW) {
			return;
		}
		if (mUnSelectedBitmap == null) {
			mUnSelectedBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bubble_unselect);
		}
		drawSelect(canvas, mUnSelectedBitmap);

	}

	/**
	 * Updates the pressed or focused state, swaps the all-apps icon between its pressed and normal
	 * drawables, and forwards the state to a stateful background.
	 */
	@Override
	protected void drawableStateChanged() {
		// A one-shot skip: when the flag is set, this call only clears it and returns, without
		// updating the drawables or calling super.
		if (allAppsAdaptLandscape) {
			allAppsAdaptLandscape = false;
			return;
		}
		DeviceProfile grid = LauncherAppState.getInstance().getDynamicGrid().getDeviceProfile();
		if (isPressed()) {
			if (!mDidInvalidateForPressedState) {
				setCellLayoutPressedOrFocusedIcon();
			}

			// The pressed all-apps drawable is loaded once and cached. It comes from the theme
			// folder's allapps_pressed.png when the theme package is not installed and a theme
			// folder name is set. Otherwise a bundled drawable is chosen by theme package, with a
			// dark-mode variant picked by launcher model.
			if (isAllAppsShortcut && mAllAppsDrawable == null) {
				if (mAllAppsDrawablePressed == null) {
					Drawable mDrawable;
					String mPackageName = SettingData.getThemePackageName(getContext());
					String mDirName = SettingData.getThemeFileName(getContext());

					if (!com.welrovan.theme.store.util.SystemUtils.isPackageInstalled(getContext(), mPackageName) && !TextUtils.isEmpty(mDirName)) {
						String mIconPath = FileUtil.getThemePath() + mDirName + "/allapps_pressed.png";
						if (FileUtil.isExistsFile(mIconPath)) {
							Resources res = getContext().getResources();
							Bitmap bitmap = Utilities.createIconBitmap(new BitmapDrawable(res, mIconPath), getContext());
							mDrawable = new BitmapDrawable(res, bitmap);
							Utilities.resizeIconDrawable(getContext(), mDrawable, 3);
						} else {
							mDrawable = mAllAppsDrawable;
						}

					} else {
						mDrawable = null;
					}
					if (mDrawable == null) {
						if (TextUtils.equals("com.model.x.launcher.s8", SettingData.getThemePackageName(getContext()))
								|| TextUtils.equals("com.model.x.launcher.s8.unity", SettingData.getThemePackageName(getContext()))) {
							mDrawable = getContext().getResources().getDrawable(R.drawable.s8_theme_ic_allapps);
						} else {
							mDrawable = getContext().getResources().getDrawable(R.drawable.l_allapps);
						}

						if (Utilities.getDarkMode(getContext())) {
							switch (SettingData.getLauncherModel(getContext())) {
								case "launcher_model_normal":
									mDrawable = getContext().getResources().getDrawable(R.drawable.l_dark_allapps);
									break;
								case "launcher_model_ios":
									mDrawable = getContext().getResources().getDrawable(R.drawable.l_dark_allapps);
									break;
								case "launcher_model_s10":
									mDrawable = getContext().getResources().getDrawable(R.drawable.l_dark_allapps_s8);
									break;
							}
						}
						Utilities.resizeIconDrawable(getContext(), mDrawable, 3);
					}
					mAllAppsDrawablePressed = mDrawable;
				}
				// In landscape, except when Utilities.IS_IOS_LAUNCHER is set, the icon sits on the
				// left; otherwise it sits on top.
				if (grid.isLandscape && !Utilities.IS_IOS_LAUNCHER) {
					setCompoundDrawables(mAllAppsDrawablePressed, null, null, null);
				} else {
					setCompoundDrawables(null, mAllAppsDrawablePressed, null, null);
				}
			}

		} else {
			// Remembers whether a press background existed before this update, so any change
			// either way can be detected below.
			boolean mEmptyBackground = mPressedOrFocusedBackground == null;
			if (!mStayPressed) {
				mPressedOrFocusedBackground = null;
			}

			if (isFocused()) {
				if (getLayout() == null) {
					// The layout can be null here if this TextView is created with a -1 width and is not
					// laid out by its parent yet. If a widget's layout is not yet available, we won't
					// need to use its mPressedOrFocusedBackground, and it is okay to set it to null to
					// avoid a NL pointer exception.
					mPressedOrFocusedBackground = null;
				}
				mStayPressed = false;
				setCellLayoutPressedOrFocusedIcon();
			}

			boolean pressedOrFocusedBackgroundChanged =
					(mEmptyBackground && (mPressedOrFocusedBackground != null)) ||
							(!mEmptyBackground && (mPressedOrFocusedBackground == null));

			if (pressedOrFocusedBackgroundChanged) {
				setCellLayoutPressedOrFocusedIcon();
			}

			// Normal all-apps drawable, loaded the same way from allapps.png. Unlike the pressed
			// case, a missing file falls straight back to the bundled drawable.
			if (isAllAppsShortcut) {
				if (mAllAppsDrawable == null) {
					Drawable mDrawable;
					String mPackageName = SettingData.getThemePackageName(getContext());
					String mDirName = SettingData.getThemeFileName(getContext());

					if (!com.welrovan.theme.store.util.SystemUtils.isPackageInstalled(getContext(), mPackageName) && !TextUtils.isEmpty(mDirName)) {
						String mIconPath = FileUtil.getThemePath() + mDirName + "/allapps.png";
						if (FileUtil.isExistsFile(mIconPath)) {
							Resources res = getContext().getResources();
							Bitmap bitmap = Utilities.createIconBitmap(new BitmapDrawable(res, mIconPath), getContext());
							mDrawable = new BitmapDrawable(res, bitmap);
							Utilities.resizeIconDrawable(getContext(), mDrawable, 3);
						} else {
							mDrawable = null;
						}
					} else {
						mDrawable = null;
					}
					if (mDrawable == null) {
						if (TextUtils.equals("com.model.x.launcher.s8", SettingData.getThemePackageName(getContext()))
								|| TextUtils.equals("com.model.x.launcher.s8.unity", SettingData.getThemePackageName(getContext()))) {
							mDrawable = getContext().getResources().getDrawable(R.drawable.s8_theme_ic_allapps);
						} else {
							mDrawable = getContext().getResources().getDrawable(R.drawable.l_allapps);
						}

						if (Utilities.getDarkMode(getContext())) {
							switch (SettingData.getLauncherModel(getContext())) {
								case "launcher_model_normal":
									mDrawable = getContext().getResources().getDrawable(R.drawable.l_dark_allapps);
									break;
								case "launcher_model_ios":
									mDrawable = getContext().getResources().getDrawable(R.drawable.l_dark_allapps);
									break;
								case "launcher_model_s10":
									mDrawable = getContext().getResources().getDrawable(R.drawable.l_dark_allapps_s8);
									break;
							}
						}
						Utilities.resizeIconDrawable(getContext(), mDrawable, 3);
					}
					mAllAppsDrawable = mDrawable;
				}
				// The left placement is used only for desktop shortcuts in landscape, except when
				// Utilities.IS_IOS_LAUNCHER is set.
				if (grid.isLandscape && !Utilities.IS_IOS_LAUNCHER
						&& getTag() instanceof ShortcutInfo && ((ShortcutInfo) getTag()).container == LauncherSettings.Favorites.CONTAINER_DESKTOP) {
					setCompoundDrawables(mAllAppsDrawable, null, null, null);
				} else {
					setCompoundDrawables(null, mAllAppsDrawable, null, null);
				}
			}
		}

		Drawable background = mBackground;
		if (background != null) {
			if (background.isStateful()) {
				background.setState(getDrawableState());
			}
		}

		super.drawableStateChanged();
	}

	public float getFastScrollFocus() {
		return mFastScrollFocusFraction;
	}

	public Drawable getIcon() {
		return mIcon;
	}

	public boolean isAllAppsShortcut() {
		return isAllAppsShortcut;
	}

	@Override
	public boolean isSelected() {
		return mSelected;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// The background is drawn by hand, so it needs this view as its callback for invalidation
		// while attached. The callback is cleared again on detach.
		if (mBackground != null) mBackground.setCallback(this);
		// The receiver is registered here and unregistered in onDetachedFromWindow whenever
		// isClock is set, so setIsClock has to be called before the view is attached.
		if (isClock) {
			IntentFilter filter = new IntentFilter();
			filter.addAction(Intent.ACTION_TIME_TICK);
			getContext().registerReceiver(
					mTimeIntentReceiver, filter);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (mBackground != null) mBackground.setCallback(null);
		if (isClock) {
			getContext().unregisterReceiver(
					mTimeIntentReceiver);
		}
	}

	/**
	 * Applies the desktop label settings from the grid: text size, colour, shadows and typeface.
	 * When the size is 0 or labels are hidden, the label is made transparent instead. mIconSize is
	 * taken from the grid as well, but only when a grid exists.
	 */
	@Override
	public void onFinishInflate() {
		super.onFinishInflate();

		LauncherAppState app = LauncherAppState.getInstance();
		if (app.getDynamicGrid() != null) {
			final DeviceProfile grid = app.getDynamicGrid().getDeviceProfile();
			if (grid.desktopTextSize != 0.0f && !SettingData.getDesktopHideIconLabel(getContext())) {
				setTextSize(TypedValue.COMPLEX_UNIT_SP, grid.desktopTextSize);
				setTextColor(SettingData.getDesktopIconLabelColor(getContext()));
				setShadowsEnabled(Launcher.isFontShadows);
				if (grid.typeface != null) {
					setTypeface(grid.typeface, grid.typefaceStyle);
				}
			} else {
				setTextVisibility(false);
			}
			mIconSize = (int) grid.iconSize;
		}
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// The flag stops super's setPressed(false) from refreshing the icon's pressed look during
		// the key release.
		mIgnorePressedStateChange = true;
		boolean result = super.onKeyUp(keyCode, event);
		mPressedOrFocusedBackground = null;
		mIgnorePressedStateChange = false;
		return result;
	}

	/**
	 * Returning true tells the framework that this view applies the alpha itself, so no offscreen
	 * layer is used. super is called only when the value actually changes.
	 */
	@Override
	protected boolean onSetAlpha(int alpha) {
		if (mPrevAlpha != alpha) {
			mPrevAlpha = alpha;
			super.onSetAlpha(alpha);
		}
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean result = super.onTouchEvent(event);
		// A stylus button action takes the event over: the pending long press is cancelled and the
		// event is reported as handled.
		if (mStylusEventHelper.checkAndPerformStylusEvent(event)) {
			mLongPressHelper.cancelLongPress();
			result = true;
		}

		switch (event.getAction()) {
			// A long press is scheduled on down unless the stylus button is held.
			case MotionEvent.ACTION_DOWN:
				if (!mStylusEventHelper.inStylusButtonPressed()) {
					mLongPressHelper.postCheckForLongPress();
				}
				if (isPressed()) {
					mDidInvalidateForPressedState = true;
					// This tells CellLayout's touch intercept to forward the touch to this view
					setCellLayoutPressedOrFocusedIcon();
				} else {
					mDidInvalidateForPressedState = false;
				}
				mLongPressHelper.postCheckForLongPress();
				break;
			case MotionEvent.ACTION_CANCEL:
			// Up or cancel drops the press background if the view did not end up pressed, and
			// always cancels the pending long press.
			case MotionEvent.ACTION_UP:
				if (!isPressed()) {
					// If we've touched down and up on an item, and it's still not "pressed", then
					// destroy the pressed outline
					mPressedOrFocusedBackground = null;
				}
				mLongPressHelper.cancelLongPress();

				break;

			case MotionEvent.ACTION_MOVE:
				break;
		}
		return result;
	}

	@Override
	public void reapplyItemInfo(ItemInfo info) {
		// The identity check ignores results meant for an item this view no longer shows. Clearing
		// the request first keeps verifyHighRes from cancelling the request that has just
		// finished.
		if (getTag() == info) {
			mIconLoadRequest = null;
			if (info instanceof AppInfo) {
				AppInfo appInfo = (AppInfo) info;
				applyFromApplicationInfo(appInfo);
			} else if (info instanceof ShortcutInfo) {
				ShortcutInfo shortcutInfo = (ShortcutInfo) info;
				applyFromShortcutInfo(shortcutInfo,
						LauncherAppState.getInstance().getIconCache());
			} else if (info instanceof PackageItemInfo) {
				PackageItemInfo pInfo = (PackageItemInfo) info;
				applyFromPackageItemInfo(pInfo);
			}
		}
	}

	/**
	 * Sets the gap between icon and label to half the height left over after the text, the top
	 * padding and the icon, capped at the width of "Y". Example: 200 - 30 - 10 - 120 = 40, halved
	 * to 20, capped at 12 when "Y" is 12 px wide. With Utilities.IS_IOS_LAUNCHER set, a third is
	 * taken off (12 - 4 = 8). Before measurement, or on any exception, the padding stays as it
	 * was.
	 */
	public void resetCompoundPaddingTop() {
		try {
			int textWidth = (int) getPaint().measureText("Y");
			Paint.FontMetrics fm = getPaint().getFontMetrics();
			int totalHeight = getMeasuredHeight();
			if (totalHeight <= 0) {
				return;
			}
			float height = fm.descent - fm.ascent;
			Drawable[] drawables = getCompoundDrawables();
			int drawableHeight = drawables[1].getBounds().height();
			int totalDrawableWithTextHeight = (int) (totalHeight - height - getPaddingTop() - drawableHeight) / 2;
			if (totalDrawableWithTextHeight > textWidth) {
				totalDrawableWithTextHeight = textWidth;
			}
			if (Utilities.IS_IOS_LAUNCHER) {
				setCompoundDrawablePadding(totalDrawableWithTextHeight - totalDrawableWithTextHeight / 3);
			} else {
				setCompoundDrawablePadding(totalDrawableWithTextHeight);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * A supplied drawable is re-rendered into a bitmap and resized for type 3. A null drawable
	 * leaves drawableStateChanged to load one from the theme.
	 */
	public void setAllAppsShortcut(boolean isAllAppsShortcut, Drawable allAppsDrawable) {
		this.isAllAppsShortcut = isAllAppsShortcut;
		this.mAllAppsDrawable = allAppsDrawable;
		if (this.mAllAppsDrawable != null) {
			this.mAllAppsDrawable = new BitmapDrawable(Utilities.createIconBitmap(mAllAppsDrawable, getContext()));
			Utilities.resizeIconDrawable(getContext(), mAllAppsDrawable, 3);
		}
	}

	void setCellLayoutPressedOrFocusedIcon() {
		if (getParent() instanceof ShortcutAndWidgetContainer) {
			ShortcutAndWidgetContainer parent = (ShortcutAndWidgetContainer) getParent();
			if (parent != null) {
				CellLayout layout = (CellLayout) parent.getParent();
			}
		}
	}

	public void setCornerBitmap(Bitmap cornerBitmap, boolean isAd) {
		mTopLeftCornerBitmap = cornerBitmap;
		this.isAd = isAd;
	}

	/**
	 * In landscape, except when Utilities.IS_IOS_LAUNCHER is set, hotseat shortcuts keep the icon
	 * on top and are centred horizontally. Desktop shortcuts and untagged or non-shortcut items
	 * move the icon to the left and are centred vertically.
	 */
	public void setDrawablePadding(DeviceProfile grid) {
		if (grid.isLandscape && !Utilities.IS_IOS_LAUNCHER) {
			if (getTag() instanceof ShortcutInfo && ((ShortcutInfo) getTag()).container == LauncherSettings.Favorites.CONTAINER_HOTSEAT) {
				String debug = "setDrawablePadding: " + ((ShortcutInfo) getTag()).title;
				setGravity(Gravity.CENTER_HORIZONTAL);
				setCompoundDrawables(null, getIcon(), null, null);
			} else if (!(getTag() instanceof ShortcutInfo) || ((ShortcutInfo) getTag()).container == LauncherSettings.Favorites.CONTAINER_DESKTOP) {
				setCompoundDrawables(getIcon(), null, null, null);
				setGravity(Gravity.CENTER_VERTICAL);
			}
		}

		// The padding is the width of "Y" at the grid's label size in sp. The paint size is
		// changed only to measure and is restored right away, so the drawn text keeps its size. If
		// anything throws, five times the folder-to-icon size gap is used instead.
		try {
			float textWidth;
			TextPaint paint = getPaint();
			float originalSize = paint.getTextSize();
			paint.setTextSize(TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_SP, grid.iconTextSize, getResources().getDisplayMetrics()));
			textWidth = getPaint().measureText("Y");
			paint.setTextSize(originalSize);
			setCompoundDrawablePadding((int) textWidth);
		} catch (Exception e) {
			setCompoundDrawablePadding((grid.folderIconSizePx - grid.iconSizePx) * 5);
		}
	}

	/**
	 * Same as the tag-based overload, but the container is passed in directly, so it also works
	 * before a tag is set.
	 */
	public void setDrawablePadding(DeviceProfile grid, int container) {
		if (grid.isLandscape && !Utilities.IS_IOS_LAUNCHER) {
			if (container == LauncherSettings.Favorites.CONTAINER_HOTSEAT) {
				setGravity(Gravity.CENTER_HORIZONTAL);
				setCompoundDrawables(null, getIcon(), null, null);
			} else if (container == LauncherSettings.Favorites.CONTAINER_DESKTOP) {
				setCompoundDrawables(getIcon(), null, null, null);
				setGravity(Gravity.CENTER_VERTICAL);
			}
		}

		try {
			float textWidth;
			TextPaint paint = getPaint();
			float originalSize = paint.getTextSize();
			paint.setTextSize(TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_SP, grid.iconTextSize, getResources().getDisplayMetrics()));
			textWidth = getPaint().measureText("Y");
			paint.setTextSize(originalSize);
			setCompoundDrawablePadding((int) textWidth);
		} catch (Exception e) {
			setCompoundDrawablePadding((grid.folderIconSizePx - grid.iconSizePx) * 5);
		}
	}

	/**
	 * Sets whether to dim the icon.
	 */
	@Override
	public void setFastScrollDimmed(boolean dimmed) {
		// The normal colour is captured only when not already dimmed, so repeated dim calls do not
		// record the dimmed colour as the colour to restore.
		if (!mDimmed) {
			mDefaultTextColor = getCurrentTextColor();
		}
		mDimmed = dimmed;
		setTextColor(dimmed ? dimmedColor : mDefaultTextColor);
	}

	/**
	 * Also the setter used by the "fastScrollFocus" animator. A focus of 1 scales the view to
	 * about 1.15 and 0 returns it to 1.
	 */
	public void setFastScrollFocus(float focus) {
		mFastScrollFocusFraction = focus;
		float scale = 1f + focus * 0.14999998f;
		setScaleX(scale);
		setScaleY(scale);
	}

	@Override
	public void setFastScrollFocused(boolean focused, boolean animated) {
		// Repeat calls with the same state do nothing. An animated change cancels any running
		// focus animation before starting one toward 1 or 0.
		if (mFastScrollFocused != focused) {
			mFastScrollFocused = focused;
			if (animated) {
				if (mFastScrollFocusAnimator != null) {
					mFastScrollFocusAnimator.cancel();
				}
				mFastScrollFocusAnimator = ObjectAnimator.ofFloat(this, "fastScrollFocus",
						focused ? 1f : 0f);
				mFastScrollFocusAnimator.setInterpolator(focused
						? new DecelerateInterpolator()
						: new AccelerateInterpolator());
				// Gaining focus decelerates over 175 ms; losing it accelerates over 125 ms.
				mFastScrollFocusAnimator.setDuration(focused ? 175 : 125);
				mFastScrollFocusAnimator.start();
			} else {
				// Without animation only the stored fraction changes; setFastScrollFocus is not
				// called here.
				mFastScrollFocusFraction = focused ? 1f : 0f;
			}
		}
	}

	@Override
	protected boolean setFrame(int left, int top, int right, int bottom) {
		// Only a real change of bounds marks the background for resizing in draw.
		if (getLeft() != left || getRight() != right || getTop() != top || getBottom() != bottom) {
			mBackgroundSizeChanged = true;
		}
		return super.setFrame(left, top, right, bottom);
	}

	@TargetApi(17)
	public Drawable setIcon(Drawable icon, int iconSize) {
		mIcon = icon;

		// Passing -1 keeps the drawable's existing bounds.
		if (iconSize != -1) {
			mIcon.setBounds(0, 0, iconSize, iconSize);
		}
		if (mLayoutHorizontal) {
			// From API 17 the relative variant is used, so the icon follows the layout direction
			// and sits on the right in right-to-left layouts.
			if (Utilities.ATLEAST_JB_MR1) {
				setCompoundDrawablesRelative(mIcon, null, null, null);
			} else {
				setCompoundDrawables(mIcon, null, null, null);
			}
		} else {
			setCompoundDrawables(null, mIcon, null, null);
		}
		return icon;
	}

	/**
	 * Shows a transparent icon square of texture width times scale, keeping the layout of a real
	 * icon. A container of 0 lets the tag decide the padding and placement.
	 */
	public void setIconInvisible(float scale, int container) {
		setIcon(new ColorDrawable(Color.TRANSPARENT), (int) (Utilities.sIconTextureWidth * scale));
		DeviceProfile deviceProfile = mLauncher.getDeviceProfile();
		if (container != 0) {
			setDrawablePadding(deviceProfile, container);
		} else {
			setDrawablePadding(deviceProfile);
		}
	}

	public void setIconInvisibleByRowAndColumn(float scale, int container) {
		// The "Vertical with category" drawer ignores the drawer icon scale settings. Other
		// orientations also multiply by the landscape or portrait drawer scale, depending on the
		// current configuration.
		setIcon(new ColorDrawable(Color.TRANSPARENT),
				SettingData.getDrawerOrientation(getContext()).equals("Vertical with category")
						? (int) (Utilities.sIconTextureWidth * scale)
						: (getContext().getResources().getConfiguration().orientation
						== Configuration.ORIENTATION_LANDSCAPE
						? (int) (Utilities.sIconTextureWidth * scale * SettingData.getDrawerIconScaleLand(getContext()))
						: (int) (Utilities.sIconTextureWidth * scale * SettingData.getDrawerIconScalePort(getContext()))));
		DeviceProfile deviceProfile = mLauncher.getDeviceProfile();
		if (container != 0) {
			setDrawablePadding(deviceProfile, container);
		} else {
			setDrawablePadding(deviceProfile);
		}
	}

	public void setIsClock() {
		isClock = true;
	}

	public void setIsHotseat(boolean b) {
		mIsHotseat = b;
	}

	/**
	 * Refreshes the icon's pressed look except while onKeyUp has the ignore flag raised.
	 */
	@Override
	public void setPressed(boolean pressed) {
		super.setPressed(pressed);

		if (!mIgnorePressedStateChange) {
			updateIconState();
		}
	}

	/**
	 * Only the field is updated, not the framework's selected state, and the redraw shows or hides
	 * the selection mark.
	 */
	@Override
	public void setSelected(boolean selected) {
		mSelected = selected;
		invalidate();
	}

	/**
	 * Clearing the shadow layer here matters for the disabled case, because that draw path never
	 * resets it. The enabled path sets its own shadows on every draw.
	 */
	public void setShadowsEnabled(boolean enabled) {
		mShadowsEnabled = enabled;
		getPaint().clearShadowLayer();
		invalidate();
	}

	/**
	 * Replaces the icon with a lock or unlock symbol. Desktop items use icon type 1 and others
	 * type 4, with the drawable set picked by launcher model. Both variants are passed through the
	 * icon cache's attachBelowUponBitmapDrawable and rendered, even though only one is shown.
	 */
	public void setStateChange(BubbleTextView v, boolean isLock, Context context) {
		long tag;
		int buttonSize;
		if (v.getTag() instanceof ShortcutInfo) {
			tag = ((ShortcutInfo) v.getTag()).container;
		} else {
			tag = 0;
		}
		if (tag == LauncherSettings.Favorites.CONTAINER_DESKTOP) {
			buttonSize = Utilities.getIconSize(getContext(), 1);
		} else {
			buttonSize = Utilities.getIconSize(getContext(), 4);
		}

		Drawable resLockDrawable;
		Drawable resUnLockDrawable;
		if (SettingData.getLauncherModel(context).equals("launcher_model_ios")) {
			resLockDrawable = getResources().getDrawable(R.drawable.ios_desktop_locked);
			resUnLockDrawable = getResources().getDrawable(R.drawable.ios_desktop_unlock);
		} else {
			resLockDrawable = getResources().getDrawable(R.drawable.desktop_locked);
			resUnLockDrawable = getResources().getDrawable(R.drawable.desktop_unlock);
		}

		LauncherAppState launcherModel = LauncherAppState.getInstance();
		IconCache iconCache = launcherModel.getIconCache();
		Drawable resultLockDrawable = iconCache.attachBelowUponBitmapDrawable(resLockDrawable,
				"desktop_lock");
		Bitmap resultLockBitmap = Utilities.createIconBitmap(resultLockDrawable, context);

		Drawable resultUnLockDrawable = iconCache.attachBelowUponBitmapDrawable(resUnLockDrawable,
				"desktop_unlock");
		Bitmap resultUnLockBitmap = Utilities.createIconBitmap(resultUnLockDrawable, context);

		Drawable drawable;
		if (isLock) {
			drawable = new BitmapDrawable(resultLockBitmap);
		} else {
			drawable = new BitmapDrawable(resultUnLockBitmap);
		}
		setIcon(drawable, buttonSize);
		invalidate();
	}

	/**
	 * Sets whether the item is already pressed for this click
	 */
	void setStayPressed(boolean stayPressed) {
		// Releasing the hold drops the press background. The grandparent, when it is a
		// BubbleTextShadowHandler, is then told the current background, which may be null.
		mStayPressed = stayPressed;
		if (!stayPressed) {
			mPressedOrFocusedBackground = null;
		}
		ViewParent p = getParent();
		if (p != null && p.getParent() instanceof BubbleTextShadowHandler) {
			((BubbleTextShadowHandler) (p.getParent())).setPressedIcon(this, mPressedOrFocusedBackground);
		}
		setCellLayoutPressedOrFocusedIcon();
		updateIconState();
	}

	@Override
	public void setTag(Object tag) {
		// Any non-null tag must be an ItemInfo; other types make the cast throw.
		if (tag != null) {
			LauncherModel.checkItemInfo((ItemInfo) tag);
		}
		super.setTag(tag);
	}

	@Override
	public void setTextColor(int color) {
		mTextColor = color;
		super.setTextColor(!mIsTextVisible ? res.getColor(android.R.color.transparent) : color);
	}

	public void setTextVisibility(boolean visible) {
		// Calls that repeat the current state are ignored, so showing restores the last colour
		// passed to setTextColor.
		if (mIsTextVisible == visible) {
			return;
		}
		super.setTextColor(visible ? mTextColor : res.getColor(android.R.color.transparent));

		mIsTextVisible = visible;
	}

	/**
	 * Drops the last character until the measured text is narrower than width, then returns it
	 * with ".." appended. A title that fits on the first call (needAppendDot true) is returned
	 * unchanged. Example: a title 95 px wide with an 80 px limit loses characters until it is
	 * under 80, and gains "..", which is not itself measured. On any exception the current string
	 * is returned as is.
	 */
	public String substringForWidth(String title, int width, Paint paint, boolean needAppendDot) {
		try {
			Rect bounds = new Rect();
			paint.getTextBounds(title, 0, title.length(), bounds);
			if (bounds.width() >= width) {
				title = title.substring(0, title.length() - 1);
				title = substringForWidth(title, width, paint, false);
			} else {
				if (needAppendDot)
					return title;
				else
					return title + "..";
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return title;
	}

	@Override
	protected boolean verifyDrawable(Drawable who) {
		// The hand-drawn background is accepted so that its invalidations redraw this view.
		return who == mBackground || super.verifyDrawable(who);
	}

	/**
	 * Any earlier request is cancelled first, so only the newest item's high-res load can call
	 * back. A new request is made only when the tag is an AppInfo, ShortcutInfo or PackageItemInfo
	 * still using a low-res icon.
	 */
	public void verifyHighRes() {
		if (mIconLoadRequest != null) {
			mIconLoadRequest.cancel();
			mIconLoadRequest = null;
		}
		ItemInfo item;
		if (getTag() instanceof AppInfo) {
			item = (AppInfo) getTag();
			if (!((AppInfo) item).usingLowResIcon) {
				return;
			}
		} else if (getTag() instanceof ShortcutInfo) {
			item = (ShortcutInfo) getTag();
			if (!((ShortcutInfo) item).usingLowResIcon) {
				return;
			}
		} else if (getTag() instanceof PackageItemInfo) {
			item = (PackageItemInfo) getTag();
			if (!((PackageItemInfo) item).usingLowResIcon) {
				return;
			}
		} else {
			return;
		}
		mIconLoadRequest = LauncherAppState.getInstance().getIconCache().updateIconInBackground(this, item);
	}

	/**
	 * Implemented by a grandparent container that wants to know the pressed icon and its press
	 * background whenever setStayPressed runs.
	 */
	public interface BubbleTextShadowHandler {
		void setPressedIcon(BubbleTextView icon, Bitmap background);
	}
}
