/*
 * Shows a launcher widget as a shortcut-style icon with its label, plus a container view that
 * subclasses fill with their own content. The constructor takes the Launcher from the context and
 * calls initViews. initViews inflates the layout and binds a placeholder ShortcutInfo to the icon:
 * its title comes from getWidgetName and its intent opens ClearAdDialogActivity. It then applies
 * the desktop label settings. onMeasure sizes the host and then measures the icon and the
 * container from the host size, the cell spans and the device grid. Subclasses override
 * getWidgetName, initViews and onUpdate.
 */
package com.jallevia.widget;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.model.x.launcher.R;
import com.jallevia.launcher.BubbleTextView;
import com.jallevia.launcher.CellLayout;
import com.jallevia.launcher.DeviceProfile;
import com.jallevia.launcher.Launcher;
import com.jallevia.launcher.LauncherAppState;
import com.jallevia.launcher.LauncherKKWidgetHostView;
import com.jallevia.launcher.ShortcutInfo;
import com.jallevia.launcher.Utilities;
import com.jallevia.launcher.setting.data.SettingData;

public class BasicWidgetHostView extends LauncherKKWidgetHostView{
    public Launcher launcher;
    protected BubbleTextView iconView;
    protected OSWidgetContainer container;
    protected boolean nightMode;

    public BasicWidgetHostView(Context context) {
        super(context,null);
        // The context must be a Launcher instance, or this cast throws ClassCastException.
        this.launcher = (Launcher) context;
        // initViews runs inside the constructor, so a subclass override runs before that
        // subclass's own field initializers.
        initViews();
    }

    public String getWidgetName() {
        return "Basic Widget";
    }
    
    protected void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.os_widget_layout, this);
        // Relies on the inflated layout putting the BubbleTextView first among this view's
        // children.
        iconView = (BubbleTextView) getChildAt(0);
        iconView.setVisibility(VISIBLE);
        container = (OSWidgetContainer) findViewById(R.id.widget_container);

        ShortcutInfo shortcutInfo = new ShortcutInfo();
        shortcutInfo.title = getWidgetName();
        int textWidth = Utilities.sIconTextureWidth;
        int textHeight = Utilities.sIconTextureHeight;
        // The icon is a blank bitmap at the icon texture size, or 1x1 when no texture width is set
        // yet, since createBitmap rejects a zero width.
        shortcutInfo.setIcon(textWidth > 0 ? Bitmap.createBitmap(textWidth, textHeight, Bitmap.Config.ARGB_4444) : Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_4444));
        shortcutInfo.intent = new Intent(Intent.ACTION_MAIN);
        shortcutInfo.intent.addCategory(Intent.CATEGORY_LAUNCHER);
        shortcutInfo.intent.setComponent(new ComponentName(launcher, ClearAdDialogActivity.class.getName()));
        // desktop container
        shortcutInfo.container = -100L;
        // The tag is set before applyFromShortcutInfo, so the icon carries the same ShortcutInfo
        // it displays.
        iconView.setTag(shortcutInfo);
        iconView.applyFromShortcutInfo(shortcutInfo, null,1);

        updateLabelStyle(getContext());
    }

    public void refreshNightMode() {
        nightMode = SettingData.getNightModeEnable(launcher);
    }

    public void onUpdate() {

    }

    public void updateLabelStyle(Context context) {
        // The label is hidden when the setting asks for it or when icons are scaled to 1.3 or
        // more. Otherwise the label color and shadow settings are applied.
        boolean hideLabel = SettingData.getDesktopHideIconLabel(context) || SettingData.getDesktopIconScale(context) >= 1.3f;
        if (hideLabel) {
            iconView.setTextVisibility(false);
        } else {
            iconView.setTextColor(SettingData.getDesktopIconLabelColor(context));
            iconView.setShadowsEnabled(SettingData.getDesktopEnableFontShadows(context));
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Night mode is re-read on every attach, so a settings change shows up the next time the
        // widget enters a window.
        refreshNightMode();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        LauncherAppState app = LauncherAppState.getInstance();
        DeviceProfile grid = app.getDynamicGrid().getDeviceProfile();
        DeviceProfile profile = app.getDynamicGrid().getDeviceProfile();
        // An unspecified height of 0 falls back to two grid cell heights.
        height = height == 0 ? grid.cellHeightPx * 2 : height;
        setMeasuredDimension(width, height);
        int textheight = grid.cellHeightPx;
        textheight = Math.min(getMeasuredHeight(), textheight);

        FrameLayout.LayoutParams iconrLp = (FrameLayout.LayoutParams) iconView.getLayoutParams();
        // These spans are defaults for when the host is not inside a CellLayout.
        int vSpan = 4;
        int hSpan = 2;
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params instanceof CellLayout.LayoutParams) {
            vSpan = ((CellLayout.LayoutParams)params).cellVSpan;
            hSpan = ((CellLayout.LayoutParams)params).cellHSpan;
        }

        iconrLp.width = width;
        // The icon gets one row's share of the height and sits at the bottom. For example, with
        // height 400 and vSpan 2, the icon is 200 tall and its topMargin is 200 minus the top
        // padding.
        iconrLp.height = height / vSpan;
        iconrLp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;

        // Centres the text-height band inside the icon area. With an icon height of 200 and
        // textheight 150, topPadding is 25.
        int topPadding = Math.max(0, (iconrLp.height - textheight) / 2);
        int hPadding = (int) (profile.edgeMarginPx / 2.0f);
        iconrLp.topMargin = Math.max(0, height - iconrLp.height) - getPaddingTop();

        iconView.setPadding(hPadding, topPadding, hPadding, 0);
        iconView.resetCompoundPaddingTop();
        int widthSpec = MeasureSpec.makeMeasureSpec(iconrLp.width, MeasureSpec.EXACTLY);
        int heightSpec = MeasureSpec.makeMeasureSpec(iconrLp.height, MeasureSpec.EXACTLY);
        iconView.measure(widthSpec, heightSpec);

        if (container != null) {
            FrameLayout.LayoutParams containerLp = (FrameLayout.LayoutParams) container.getLayoutParams();
            int iconsize = iconView.getIcon().getBounds().width();
            // The container takes the height minus the icon area's non-icon part. For example,
            // with height 400, icon height 200 and an icon size of 96, the container is 296 tall.
            // The width shrinks by 90% of one column's spare space: with width 720 and hSpan 4,
            // the result is (int)(720 - (180 - 96) * 0.9) = 644.
            containerLp.height = height - (iconrLp.height - iconsize);
            containerLp.width = (int) (width - (iconrLp.width/hSpan - iconsize) * 0.9f);
            containerLp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
            containerLp.topMargin = topPadding - getPaddingTop();

            int widthSpec2 = MeasureSpec.makeMeasureSpec(containerLp.width, MeasureSpec.EXACTLY);
            int heightSpec2 = MeasureSpec.makeMeasureSpec(containerLp.height, MeasureSpec.EXACTLY);
            container.measure(widthSpec2, heightSpec2);
        }
    }
}
