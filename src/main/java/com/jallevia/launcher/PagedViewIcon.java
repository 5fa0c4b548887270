/*
 * Draws an app-drawer icon as a TextView whose icon is a compound drawable and whose label is
 * trimmed to a pixel width, then paints a corner bitmap, a divider line and a notification badge
 * over the normal text drawing. The bind methods set the drawable, label and tag, then call
 * verifyHighRes and applyBadgeState. A background icon load comes back through reapplyItemInfo,
 * which rebinds with relayout suppressed. draw picks one of three paths from the shadow setting
 * and the text color, and each path calls onDrawCorner. Pressing dims the view, and
 * lockDrawableState can hold the dimming until resetDrawableState.
 */
package com.jallevia.launcher;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Region;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Property;
import android.util.TypedValue;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;

import com.model.x.launcher.R;
import com.jallevia.launcher.graphics.IconPalette;
import com.jallevia.launcher.mode.PackageItemInfo;
import com.jallevia.launcher.notificationbadge.badge.BadgeInfo;
import com.jallevia.launcher.notificationbadge.badge.BadgeRenderer;
import com.jallevia.launcher.setting.data.SettingData;

public class PagedViewIcon extends TextView 
		implements AppsCustomizeCellLayout.FastScrollFocusableView,
			IconCache.ReapplyItemInfo    {

	/**
	 * Animatable badge scale used by applyBadgeState; the setter invalidates, so every animation
	 * frame redraws the badge at the new scale.
	 */
	private static final Property<PagedViewIcon, Float> BADGE_SCALE_PROPERTY =
            new Property<PagedViewIcon, Float>(Float.TYPE, "badgeScale") {
        @Override
        public Float get(PagedViewIcon object) {
            return object.mBadgeScale;
        }
        
        @Override
        public void set(PagedViewIcon object, Float value) {
            object.mBadgeScale = value;
            object.invalidate();
        }
    };
	public static interface PressedCallback {
		public void iconPressed(PagedViewIcon icon);
	}
	
    private boolean mLockDrawableState = false;
    private Bitmap mIcon;
    private Drawable mIconDrawable;
    private PressedCallback mPressedCallback;
    private IconCache.IconLoadRequest mIconLoadRequest;
    private boolean mFastScrollFocused;
    private float mFastScrollFocusFraction;
    private ObjectAnimator mFastScrollFocusAnimator;
    private boolean mShadowsEnabled = true;
    private boolean mDisableRelayout = false;
    private int mTextColor;
    private Bitmap mTopLeftCornerBitmap;
    private int mIconSize;
    private float mBadgeScale;
    private BadgeInfo mBadgeInfo;
    private IconPalette mBadgePalette;
    private BadgeRenderer mBadgeRenderer;
    private Point mTempSpaceForBadgeOffset = new Point();
    private Rect mTempIconBounds = new Rect();
    private boolean isAd;
    
    private float mBottomLineWidth;
	private float mBottomLinePadding;
    
    private final Launcher mLauncher;
    
    /**
     * Filled in during field initialisation, which runs after the TextView constructor, so
     * getResources already works here; onFinishInflate uses it for the transparent fallback color.
     */
    Resources res = getResources();
    
	public PagedViewIcon(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PagedViewIcon(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mLauncher = Launcher.getLauncher(context);
    }
    
    /**
     * Runs when a badge exists or a removal animation is still shrinking one (scale above 0). The
     * icon size is read again on each draw, and the icon is assumed to be centered horizontally
     * below the top padding.
     */
    private void drawBadgeIfNecessary(Canvas canvas) {
        boolean hasBadge = mBadgeInfo != null;
        if (hasBadge || mBadgeScale > 0) {
            Rect iconBounds = mTempIconBounds;
            int top = getPaddingTop();
            
            mIconSize = Utilities.getIconSize(getContext(), 2);
            
            int left = (getWidth() - mIconSize) / 2;

            iconBounds.set(left, top, left + mIconSize, top + mIconSize);
            mTempSpaceForBadgeOffset.set((getWidth() - mIconSize) / 2, getPaddingTop());
            int scrollX = getScrollX();
            int scrollY = getScrollY();

            // The canvas is shifted by the scroll offset so the badge stays fixed to the view,
            // then shifted back so that later drawing is unaffected.
            canvas.translate(scrollX, scrollY);
            mBadgeRenderer.draw(canvas, mBadgePalette, mBadgeInfo, mTempIconBounds,
                    mBadgeScale, mTempSpaceForBadgeOffset);
            canvas.translate(-scrollX, -scrollY);
        }
    }
    
	/**
	 * Positions both overlays from the top compound drawable and the current scroll offset.
	 */
	private void onDrawCorner(Canvas canvas) {
		// draw the corner bitmap at the top right of the icon
        if (mTopLeftCornerBitmap != null && getCompoundDrawables()[1] != null) {
        	canvas.save();
			Drawable drawables[] = this.getCompoundDrawables();
			int iconWidth = drawables[1].getBounds().width();
			int iconHeight = drawables[1].getBounds().height();
			int width = this.getWidth();
			int height = this.getHeight();
			Paint paint = this.getPaint();
			if (isAd){
				// x puts the bitmap's right edge on the icon's right edge. For ad items, y puts
				// the bitmap's bottom on the icon's bottom (compound top padding minus drawable
				// padding is where the icon ends). The other branch lifts it by the full icon
				// height, so its top meets the icon's top.
				canvas.drawBitmap(mTopLeftCornerBitmap, this
						.getScrollX()
						+ width / 2 + iconWidth / 2 - mTopLeftCornerBitmap.getWidth(),
						this.getScrollY() + this.getCompoundPaddingTop()
								- this.getCompoundDrawablePadding()
								- mTopLeftCornerBitmap.getHeight() , 
						null);
			}else {
				canvas.drawBitmap(mTopLeftCornerBitmap, this
						.getScrollX()
						+ width / 2 + iconWidth / 2 - mTopLeftCornerBitmap.getWidth(),
						this.getScrollY() + this.getCompoundPaddingTop()
								- this.getCompoundDrawablePadding()
								- iconHeight, 
						null);			
			}
			canvas.restore();
		}

        // The divider is drawn with the view's shared text paint, so its color is saved first and
        // restored after drawRect.
        if(bottomLine){
        	Paint paint = this.getPaint();
        	int tempColor = paint.getColor();
        	if (Launcher.DRAWER_NIGHT_MODE) {
            	paint.setColor(getResources().getColor(R.color.drawer_divider_dark_color));
        	} else {
            	if (TextUtils.equals("Light", SettingData.getDrawerBgColorStyle(getContext()))) {
        			paint.setColor(getResources().getColor(R.color.drawer_divider_color));
            	} else {
            		paint.setColor(getResources().getColor(R.color.drawer_divider_default_color));
            	}
        	}
    		// The divider's bottom sits at half of (height + font spacing + top paddings), plus
    		// scrollY, and the line is mBottomLineWidth thick. Example: height 100, spacing 20,
    		// compound top 50, drawable padding 4, padding top 6 gives 180/2 = 90, so a 1px line
    		// spans 89 to 90. top is truncated to an int.
    		float top = (int) (((getHeight() + paint.getFontSpacing() + getCompoundPaddingTop() + getCompoundDrawablePadding() + getPaddingTop())/2 + getScrollY()) - mBottomLineWidth);
    		float bottom = ((getHeight() + paint.getFontSpacing() + getCompoundPaddingTop() + getCompoundDrawablePadding() + getPaddingTop())/2 + getScrollY());
			float left = getScrollX();
			float right = getWidth() + getScrollX();
			// Indents the line on the first column and on the last column. The last column is
			// checked against the portrait column count when not in landscape, and against the
			// landscape count in any orientation.
			if(getLayoutParams() instanceof CellLayout.LayoutParams) {
				CellLayout.LayoutParams llp = null;
				llp = (CellLayout.LayoutParams) getLayoutParams();
				if(llp != null) {
					if(llp.cellX == 0) {
						left += mBottomLinePadding;
					} else if((getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE&& llp.cellX == SettingData.getDrawerGridColumn(getContext()) - 1) 
		    				||(llp.cellX == SettingData.getDrawerLandscapeGridColumn(getContext()) - 1)) {
						right -= mBottomLinePadding;
					}
				}
			}
    		canvas.drawRect(left, top, right, bottom, paint);
    		paint.setColor(tempColor);
        }	
	}    

	/**
	 * Removes the gap between icon and label in landscape, or when the drawer uses its small text
	 * size. Otherwise the existing padding is kept.
	 */
	private void setLandscapeDrawablePadding() {
		DeviceProfile grid = LauncherAppState.getInstance().getDynamicGrid().getDeviceProfile();
		if(grid.isLandscape) {
			setCompoundDrawablePadding(0);
		} else if (grid.drawerTextSize == grid.drawerTextSmall) {
			setCompoundDrawablePadding(0);
		}
	}

	/**
	 * Only icons backed by a FastBitmapDrawable get badges. The scale animates only when animate
	 * is set, the view is shown and the badge appears or disappears (the XOR). Any other change
	 * just sets the scale to 1 or 0 and redraws.
	 */
	public void applyBadgeState(ItemInfo itemInfo, boolean animate) {
        if (mIconDrawable instanceof FastBitmapDrawable) {
            boolean oldBadgeState = mBadgeInfo != null;
            mBadgeInfo = mLauncher.getBadgeDataProvider().getBadgeInfoForItem(itemInfo);
            boolean newBadgeState = mBadgeInfo != null;
            float newBadgeScale = newBadgeState ? 1f : 0;

            mBadgeRenderer = mLauncher.getDeviceProfile().mBadgeRenderer;

            if (oldBadgeState || newBadgeState) {
                mBadgePalette = IconPalette.getBadgePalette(getResources());
                if (mBadgePalette == null) {
                    // If we don't have a custom palette, use the one calculated with the icon.
                    mBadgePalette = ((FastBitmapDrawable) mIconDrawable).getIconPalette();
                }

                // Animate when a badge is first added or when it is removed.
                if (animate && (oldBadgeState ^ newBadgeState) && isShown()) {
                    ObjectAnimator.ofFloat(this, BADGE_SCALE_PROPERTY, newBadgeScale).start();
                } else {
                    mBadgeScale = newBadgeScale;
                    invalidate();
                }
            }
        }
    }
	
	/**
	 * Binds an app with its icon above the label. When the info has no intent but has a title, the
	 * bitmap is first rebuilt through createIconBitmap. scaleUp picks the sized createIconDrawable
	 * variant.
	 */
	public void applyFromApplicationInfo(AppInfo info, boolean scaleUp,
			PressedCallback cb) {
		mIcon = info.iconBitmap;
		
		if (info.intent == null && !TextUtils.isEmpty(info.title)) {
			BitmapDrawable drawable = new BitmapDrawable(mIcon);
			mIcon = Utilities.createIconBitmap(drawable, getContext());
		}
		
		mPressedCallback = cb;
		if (scaleUp) {
			mIconDrawable = Utilities.createIconDrawable(getContext(), mIcon, 2);
		} else {
			mIconDrawable = Utilities.createIconDrawable(mIcon);
		}
		this.setCompoundDrawables(null, mIconDrawable, null, null);
		
		setLandscapeDrawablePadding();
	    boolean displayTwoLines = SettingData.getDrawerDisplayLabelAsTwoLines(getContext());
		CharSequence title = info.title;
        if (title != null) {
            String titleStr = title.toString();
            Paint paint = new Paint();
            // The label is cut to 80px of width, or 160px when two-line labels are enabled. It is
            // measured with a fresh default Paint, not with this view's text paint.
            title = substringForWidth(titleStr, (displayTwoLines ? 2 : 1) * 80, paint, true);
        }
		this.setText(title);
		
		this.setTag(info);
        if (info instanceof SuggestAppInfo) {
            SuggestAppInfo hotseatAppInfo = (SuggestAppInfo) info;
            // Gives the info a back-reference to this view.
            hotseatAppInfo.setTag(this);
        }
        // Runs after setTag, because verifyHighRes reads the tag to decide whether a high-res load
        // is needed.
        verifyHighRes();
        applyBadgeState(info, false);
	}
    
    /**
     * List-style bind that puts the icon to the left of the label. reapplyItemInfo tells this
     * layout apart from the grid one by that left drawable.
     */
    public void applyFromApplicationInfoByList(AppInfo info, PressedCallback cb){
        mIcon = info.iconBitmap;
        mPressedCallback = cb;
        mIconDrawable = Utilities.createIconDrawable(getContext(), mIcon, 2);
        this.setCompoundDrawables(mIconDrawable, null, null, null);
        setLandscapeDrawablePadding();
	    boolean displayTwoLines = SettingData.getDrawerDisplayLabelAsTwoLines(getContext());
        CharSequence title = info.title;
        if (title != null) {
            String titleStr = title.toString();
            Paint paint = new Paint();
            title = substringForWidth(titleStr, (displayTwoLines ? 2 : 1) * 80, paint, true);
        }
		this.setText(title);
		this.setTag(info);
        verifyHighRes();
        applyBadgeState(info, false);
    }

    /**
     * With shadows off, or with a transparent label (empty drawer text size), the view draws once
     * without the two-pass shadow. In those paths the badge is drawn only when no corner bitmap is
     * set.
     */
    @Override
    public void draw(Canvas canvas) {
          if (!mShadowsEnabled) {
              super.draw(canvas);
              onDrawCorner(canvas);
              if (mTopLeftCornerBitmap == null) {
                  drawBadgeIfNecessary(canvas);
              }
              return;
          }

          if (getCurrentTextColor() == getResources().getColor(android.R.color.transparent)) {
              getPaint().clearShadowLayer();
              super.draw(canvas);
              onDrawCorner(canvas);
              if (mTopLeftCornerBitmap == null) {
                  drawBadgeIfNecessary(canvas);
              }
              return;
          }
        
          // We enhance the shadow by drawing the shadow twice
          getPaint().setShadowLayer(4.0f, 0.0f, 2.0f, 0xaa000000);//阴影的颜色
          // The first pass draws the whole view with a wide offset shadow. The second pass is
          // clipped to the area below the extended top padding, so only the label gets the extra
          // tight shadow.
          super.draw(canvas);
          
          canvas.save();
          canvas.clipRect(getScrollX(), getScrollY() + getExtendedPaddingTop(), 
                  getScrollX() + getWidth(),
                  getScrollY() + getHeight(), Region.Op.INTERSECT);
          
          getPaint().setShadowLayer(1.75f, 0.0f, 0.0f, 0xcc000000);//阴影的颜色
          super.draw(canvas);
          onDrawCorner(canvas);
          canvas.restore();
          // Called after restore so the badge is not limited by the label clip.
          drawBadgeIfNecessary(canvas);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // Pressed views drop to 40% alpha and notify the callback. On release, alpha returns to
        // full only if lockDrawableState has not been called.
        if (isPressed()) {
            setAlpha(0.4f);
            if (mPressedCallback != null) {
                mPressedCallback.iconPressed(this);
            }
        } else if (!mLockDrawableState) {
        	setAlpha(1.0f);
        }
    }

    public float getFastScrollFocus() {
        return mFastScrollFocusFraction;
    }

    /**
     * Keeps the pressed dimming after release until resetDrawableState.
     */
    public void lockDrawableState() {
        mLockDrawableState = true;
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        DeviceProfile deviceProfile = LauncherAppState.getInstance().getDynamicGrid().getDeviceProfile();
        float drawerTextSize = deviceProfile.drawerTextSize;
        // A drawer text size of 0 hides labels: the color becomes transparent through
        // super.setTextColor, which leaves mTextColor unchanged. draw then takes its no-shadow
        // path.
        if (drawerTextSize != 0) {
            setTextSize(TypedValue.COMPLEX_UNIT_SP, drawerTextSize);

            setTextColor(SettingData.getDrawerIconLabelColor(getContext()));
            // The shadow layer is cleared here; draw sets its own shadow layers only when shadows
            // are enabled.
            mShadowsEnabled = Launcher.isFontShadows;
            getPaint().clearShadowLayer();
            invalidate();
            if (SettingData.getDrawerDisplayLabelAsTwoLines(getContext())) {
            	setSingleLine(false);
            	setMaxLines(2);
            }
            Typeface typeface = deviceProfile.typeface;
            if (typeface != null) {
                setTypeface(typeface, deviceProfile.typefaceStyle);
            }
        } else {
            super.setTextColor(res.getColor(android.R.color.transparent));
        }
        
    }

    @Override
    public void reapplyItemInfo(ItemInfo info) {
        // Acts only if this view is still bound to that info, so a reused view ignores stale
        // results. A non-null left drawable means the list layout, and the same bind style is
        // reapplied.
        if (getTag() == info) {
            mIconLoadRequest = null;
            // Suppresses requestLayout while rebinding, so replacing the drawable and text does
            // not trigger a layout pass. The flag is cleared afterwards.
            mDisableRelayout = true;
            if (info instanceof AppInfo) {
                if (getCompoundDrawables()[0] != null) {
                    applyFromApplicationInfoByList((AppInfo) info, mPressedCallback);
                } else {
                    applyFromApplicationInfo((AppInfo) info, true, mPressedCallback);
                }
            } 
            mDisableRelayout = false;
        }
    }

    @Override
    public void requestLayout() {
        if (!mDisableRelayout) {
            super.requestLayout();
      }
    }

    public void resetDrawableState() {
        mLockDrawableState = false;
        // Posted so the alpha refresh runs after the current event finishes, once the lock is off.
        post(new Runnable() {
            @Override
            public void run() {
                refreshDrawableState();
            }
        });
    }
    
    private boolean bottomLine = false;
    public void setBottomLine(boolean bottomLine){
    	this.bottomLine = bottomLine;
    	// The divider is 1dp thick. The padding used for the edge columns stays 0 unless the check
    	// below sets 15dp.
    	mBottomLineWidth = Utilities.pxFromDp(1, getResources().getDisplayMetrics());
		if(TextUtils.equals("com.model.x.launcher", "com.welrovan.gsl")) {
			mBottomLinePadding = Utilities.pxFromDp(15, getResources().getDisplayMetrics());
		}
    }
    
    public void setCornerBitmap(Bitmap bitmap) {
    	mTopLeftCornerBitmap = null;
    }
    
    public void setCornerBitmap(Bitmap bitmap,boolean isAd) {
    	mTopLeftCornerBitmap = bitmap;
    	this.isAd = isAd;
    }

    public void setFastScrollFocus(float focus) {
        mFastScrollFocusFraction = focus;
        // Scales the view linearly from 1.0 at focus 0 to about 1.15 at focus 1. The animator in
        // setFastScrollFocused drives this setter by the name "fastScrollFocus".
        float s = 1 + 0.14999998f * focus;
        setScaleX(s);
        setScaleY(s);
    }

    @Override
    public void setFastScrollFocused(boolean focused, boolean animate) {
        // Repeated calls with the same value do nothing. Animated changes cancel any running
        // animator and take 175ms with deceleration toward focus, or 125ms with acceleration away
        // from it. The non-animated path only records the fraction and does not change the scale.
        if (mFastScrollFocused != focused) {
            mFastScrollFocused = focused;
            if (animate) {
                if (mFastScrollFocusAnimator != null) mFastScrollFocusAnimator.cancel();
                mFastScrollFocusAnimator = ObjectAnimator.ofFloat(this, "fastScrollFocus",
                        focused ? 1f : 0f);
                mFastScrollFocusAnimator.setInterpolator(focused ?
                        new DecelerateInterpolator() : new AccelerateInterpolator());
                mFastScrollFocusAnimator.setDuration(focused ? 175 : 125);
                mFastScrollFocusAnimator.start();
            } else {
                mFastScrollFocusFraction = focused ? 1f : 0f;
            }
        }
    }

    @Override
    public void setTextColor(int color) {
        mTextColor = color;
        super.setTextColor(color);
    }
    
    /**
     * Drops one trailing character per recursive call until the measured width is under len. If
     * any character was dropped, ".." is appended. Example: "Calculator" at 90px with len 80 loses
     * characters until it fits, then returns something like "Calcula..". Text already under len is
     * returned unchanged. If an exception is thrown, the string is returned as it stood at that
     * depth.
     */
    public String substringForWidth(String inputString, int len, Paint paint, boolean first) {
    	try {
    		Rect bounds = new Rect();
        	paint.getTextBounds(inputString, 0, inputString.length(), bounds);
        	// drop the last character until the text fits, then mark the cut with ".."
        	if (bounds.width() >= len) {
        		inputString = inputString.substring(0, inputString.length() - 1);
        		return substringForWidth(inputString, len, paint, false);
        	} else {
        		if (first) {
        			return inputString;
        		} else {
        			return inputString + "..";
        		}
        	}
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    	return inputString;
    }
    
    /**
     * Verifies that the current icon is high-res otherwise posts a request to load the icon.
     */
    public void verifyHighRes() {
        // Cancels any earlier load first, so at most one request per view is pending.
        if (mIconLoadRequest != null) {
            mIconLoadRequest.cancel();
            mIconLoadRequest = null;
        }
        ItemInfo info;
        if (getTag() instanceof AppInfo && ((AppInfo) getTag()).usingLowResIcon) {
            info = (AppInfo) getTag();
            
        } else if (getTag() instanceof ShortcutInfo && ((ShortcutInfo) getTag()).usingLowResIcon) {
            info = (ShortcutInfo) getTag();
            
        } else if (getTag() instanceof PackageItemInfo && ((PackageItemInfo) getTag()).usingLowResIcon) {
        	info = (PackageItemInfo) getTag();
        } else {
            return;
        }

        // Passes this view as the cache's ReapplyItemInfo target. reapplyItemInfo clears the
        // request when it rebinds.
        mIconLoadRequest = LauncherAppState.getInstance().getIconCache().updateIconInBackground(PagedViewIcon.this, info);
    }
}
