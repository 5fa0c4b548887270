/*
 * Makes a widget host view look and act like a launcher shortcut. It inflates a BubbleTextView,
 * gives it a boost-titled ShortcutInfo whose intent opens ClearAdDialogActivity, and styles its
 * label from the desktop settings. The theme's icon background is applied lazily on the first
 * measure pass. iconBackgroundSet then decides how updateBadgeSize and onMeasure size and place
 * the optional badgeView over the icon, and all badge work is skipped while badgeView is null.
 * onMeasure fills the given size, centres the icon within one cell height and measures the icon
 * and badge exactly.
 */
package com.jallevia.widget;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.model.x.launcher.R;
import com.jallevia.launcher.BubbleTextView;
import com.jallevia.launcher.DeviceProfile;
import com.jallevia.launcher.LauncherAppState;
import com.jallevia.launcher.LauncherKKWidgetHostView;
import com.jallevia.launcher.ShortcutInfo;
import com.jallevia.launcher.Utilities;
import com.jallevia.launcher.graphics.IconNormalizer;
import com.jallevia.launcher.setting.data.SettingData;
import app.util2.MathUtils;

public abstract class ShortcutStyleWidgetView extends LauncherKKWidgetHostView {

    public BubbleTextView iconView;
    protected View badgeView;
    protected Context context;
    /**
     * Set by the first applyIconBackground call, so onMeasure tries the theme background only
     * once.
     */
    private boolean backgroundChecked = false;
    /**
     * True only when a theme background was applied; it selects the 80% badge sizing in onMeasure
     * and affects the scale factor in updateBadgeSize.
     */
    private boolean iconBackgroundSet = false;
    /**
     * Fetched on first use in applyIconBackground and reused afterwards.
     */
    private DeviceProfile deviceProfileCache;

    /**
     * Builds the icon first, because updateBadgeSize and updateLabelStyle both use iconView.
     */
    public ShortcutStyleWidgetView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;
        // Both constructors build the icon.
        initShortcutIcon();
        updateBadgeSize(this.context);
        updateLabelStyle(this.context);
    }

    public ShortcutStyleWidgetView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        this.context = context;
        initShortcutIcon();
        updateBadgeSize(this.context);
        updateLabelStyle(this.context);
    }

    protected void initShortcutIcon() {
        LayoutInflater.from(getContext()).inflate(R.layout.application, this);
        this.iconView = (BubbleTextView) getChildAt(0);

        ShortcutInfo appInfo = new ShortcutInfo();
        appInfo.title = ((ClearViewIconCircle) this).getResources().getString(R.string.boost);
        // Blank placeholder bitmap at the icon texture size, or 1×1 while the texture width is not
        // yet positive.
        appInfo.setIcon(Utilities.sIconTextureWidth > 0 ? Bitmap.createBitmap(Utilities.sIconTextureWidth, Utilities.sIconTextureHeight, Bitmap.Config.ARGB_4444) : Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_4444));
        appInfo.intent = new Intent(Intent.ACTION_MAIN);
        appInfo.intent.addCategory(Intent.CATEGORY_LAUNCHER);
        appInfo.intent.setComponent(new ComponentName(context, ClearAdDialogActivity.class.getName()));
        appInfo.container = -100L;
        // The ShortcutInfo is kept as the view's tag and also applied to draw the title and icon.
        this.iconView.setTag(appInfo);
        this.iconView.applyFromShortcutInfo(appInfo, null, 1);
        this.iconView.mNoSelectedState = true;
    }

    /**
     * Returns true and sets the theme's icon background as the icon when the theme provides one,
     * and false otherwise; backgroundChecked becomes true in both cases. The background must be a
     * BitmapDrawable.
     */
    protected boolean applyIconBackground() {
        boolean z = false;
        int iconSize;
        Bitmap iconBitmap;
        BitmapDrawable drawable;
        BitmapDrawable backgroundDrawable = (BitmapDrawable) LauncherAppState.getInstance().getIconCache().getThemeUtil().getIconBackgroundDrawable(null);
        if (backgroundDrawable != null) {
            z = true;

            iconBitmap = backgroundDrawable.getBitmap();
            iconBitmap = Utilities.createIconBitmap(new BitmapDrawable(getContext().getResources(), iconBitmap), getContext());
            drawable = new BitmapDrawable(getContext().getResources(), iconBitmap);
            iconSize = Utilities.getIconSize(getContext(), 1);
            this.iconView.setIcon(drawable, iconSize);
            if (deviceProfileCache == null) {
                deviceProfileCache = LauncherAppState.getInstance().getDynamicGrid().getDeviceProfile();
            }
            this.iconView.setDrawablePadding(deviceProfileCache);
            iconBackgroundSet = true;
        }
        backgroundChecked = true;
        return z;
    }

    /**
     * Hides the label when the setting asks or the icon scale is 1.3 or more (1.3 hides, 1.25
     * shows); otherwise applies the label colour and shadow settings.
     */
    public void updateLabelStyle(Context context) {
        boolean hideIconLabel = SettingData.getDesktopHideIconLabel(context);
        // hide label if icon size is large
        boolean isLargeIcon = SettingData.getDesktopIconScale(context) >= 1.3f;
        if (hideIconLabel || isLargeIcon) {
            this.iconView.setTextVisibility(false);
        } else {
            this.iconView.setTextColor(SettingData.getDesktopIconLabelColor(context));
            this.iconView.setShadowsEnabled(SettingData.getDesktopEnableFontShadows(context));
        }
    }

    /**
     * Makes the badge square, with a side equal to the icon drawable width plus clear_icon_width,
     * scaled under the launcher-style flags in Utilities and capped at the measured width. For
     * example, 120 + 24 = 144; under the first flag, with no background and scaling enabled, 144 ×
     * 0.83 gives 119.
     */
    public void updateBadgeSize(Context context) {
        if (this.badgeView != null) {
            // Uses the top compound drawable, falling back to the left one; one of them must be
            // set.
            Drawable drawable = iconView.getCompoundDrawables()[1] == null ? iconView.getCompoundDrawables()[0] : iconView.getCompoundDrawables()[1];
            int width = (int) (drawable.getBounds().width() + getContext().getResources().getDimension(R.dimen.clear_icon_width));
            ViewGroup.LayoutParams layoutParams = this.badgeView.getLayoutParams();
            if (Utilities.IS_IOS_LAUNCHER) {
                width = (int) (((float) width) * ((!this.iconBackgroundSet && IconNormalizer.getInstance(getContext()).isScaleEnable()) ? 0.83f : 0.93f));
            }
            if (Utilities.IS_S10_LAUNCHER && IconNormalizer.getInstance(context).isScaleEnable()) {
                width = (int) (((float) width) * 0.9f);
            }
            layoutParams.width = width;
            layoutParams.height = width;
            // Before the first measure pass the measured width is 0, so the uncapped side is kept.
            int measuredWidth = getMeasuredWidth();
            if (measuredWidth > 0) {
                layoutParams.width = Math.min(measuredWidth, layoutParams.width);
                layoutParams.height = layoutParams.width;
            } else {
                layoutParams.width = width;
                layoutParams.height = width;
            }
            this.badgeView.setLayoutParams(layoutParams);
        }
    }

    /**
     * Takes both spec sizes as its own size whatever their mode, then lays out the icon and badge
     * inside that size.
     */
    @Override
    protected void onMeasure(int i, int i2) {
        int size = MeasureSpec.getSize(i);
        int size2 = MeasureSpec.getSize(i2);
        setMeasuredDimension(size, size2);
        LauncherAppState instance = LauncherAppState.getInstance();
        int iconViewHeight;

        DeviceProfile lollipopProfile = instance.getDynamicGrid().getDeviceProfile();
        DeviceProfile lollipopCellProfile = instance.getDynamicGrid().getDeviceProfile();
        // The icon area height is capped at one cell height; 300 available with a 200 cell gives
        // 200.
        iconViewHeight = Math.min(getMeasuredHeight(), lollipopProfile.cellHeightPx);

        ViewGroup.LayoutParams layoutParams = this.iconView.getLayoutParams();
        layoutParams.width = size;
        layoutParams.height = size2;

        // Top padding centres that area vertically, here (300 − 200) / 2 = 50, and is never
        // negative.
        int topPadding = (int) Math.max(0.0f, (size2 - iconViewHeight) / 2.0f);
        // Side padding is half the edge margin on each side.
        int i3 = (int) (lollipopCellProfile.edgeMarginPx / 2.0f);
        String brand = Build.BRAND;
        iconView.setPadding(i3, topPadding, i3, 0);
        // The theme background is applied once, on the first measure pass.
        if (!backgroundChecked) {
            applyIconBackground();
        }
        // 1073741824 is MeasureSpec.EXACTLY, so the icon is measured at exactly the view's size.
        int makeMeasureSpec = MeasureSpec.makeMeasureSpec(layoutParams.width, 1073741824);
        int makeMeasureSpec2 = MeasureSpec.makeMeasureSpec(layoutParams.height, 1073741824);
        this.iconView.measure(makeMeasureSpec, makeMeasureSpec2);
        if (this.badgeView != null) {
            boolean hasBackground = this.iconBackgroundSet;
            FrameLayout.LayoutParams layoutParams2 = (FrameLayout.LayoutParams) this.badgeView.getLayoutParams();
            int size3;
            // With a background, the badge is measured at 80% of its size and its margin centres
            // that 80% on the icon. For a 120 drawable and a 144 badge this gives (120 − 115.2) /
            // 2 = 2.4 plus topPadding 50, so 52. The margin uses the badge size before it is
            // capped.
            if (hasBackground) {
                Drawable drawable = iconView.getCompoundDrawables()[1] == null ? iconView.getCompoundDrawables()[0] : iconView.getCompoundDrawables()[1];
                // In landscape, unless the first launcher-style flag is set, the badge is centred
                // vertically (gravity 16) and offset from the left; otherwise it is centred
                // horizontally (gravity 1) and offset from the top.
                if (lollipopProfile.isLandscape && !Utilities.IS_IOS_LAUNCHER) {
                    layoutParams2.gravity = 16;
                    layoutParams2.topMargin = 0;
                    layoutParams2.leftMargin = (int) (((drawable.getBounds().width() - (((float) layoutParams2.width) * 0.8f)) / 2.0f) + ((float) i3));
                } else {
                    layoutParams2.gravity = 1;
                    layoutParams2.topMargin = (int) (((drawable.getBounds().width() - (((float) layoutParams2.width) * 0.8f)) / 2.0f) + ((float) topPadding));
                }
                // The badge is capped to the view's own size before it is measured.
                layoutParams2.width = Math.min(size, layoutParams2.width);
                layoutParams2.height = Math.min(size2, layoutParams2.height);
                int makeMeasureSpec3 = MeasureSpec.makeMeasureSpec((int) (((float) layoutParams2.width) * 0.8f), 1073741824);
                size3 = (int) (((float) layoutParams2.height) * 0.8f);
                makeMeasureSpec2 = MeasureSpec.makeMeasureSpec(size3, 1073741824);
                makeMeasureSpec = makeMeasureSpec3;
            } else {
                Drawable drawable2 = iconView.getCompoundDrawables()[1] == null ? iconView.getCompoundDrawables()[0] : iconView.getCompoundDrawables()[1];
                if (lollipopProfile.isLandscape && !Utilities.IS_IOS_LAUNCHER) {
                    layoutParams2.gravity = 16;
                    layoutParams2.topMargin = 0;
                    layoutParams2.leftMargin = MathUtils.subtractDivideOffset(drawable2.getBounds().width(), layoutParams2.width, 2, i3);
                } else {
                    layoutParams2.gravity = 1;
                    layoutParams2.topMargin = MathUtils.subtractDivideOffset(drawable2.getBounds().width(), layoutParams2.width, 2, topPadding);
                }
                layoutParams2.width = Math.min(size, layoutParams2.width);
                layoutParams2.height = Math.min(size2, layoutParams2.height);
                int makeMeasureSpec4 = MeasureSpec.makeMeasureSpec(layoutParams2.width, 1073741824);
                size3 = layoutParams2.height;
                makeMeasureSpec2 = MeasureSpec.makeMeasureSpec(size3, 1073741824);
                makeMeasureSpec = makeMeasureSpec4;
            }
            this.badgeView.measure(makeMeasureSpec, makeMeasureSpec2);
        }
    }
}
