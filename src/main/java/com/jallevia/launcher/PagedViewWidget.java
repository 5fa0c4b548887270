/*
 * Shows one entry of the widget list: a preview image, a name label and an optional size label.
 * One of the three apply methods fills the labels and records whether the entry is an app widget,
 * and applyPreview then sets the bitmap, centring it only for app widgets. Centring is measured
 * from the image padding captured in onFinishInflate, so inflation must finish before any apply
 * call. Each touch-down schedules a short-press check 120 ms later. The first entry whose check
 * fires becomes the static sShortpressTarget, which blocks every other entry until it is cleared,
 * and up or cancel undoes this entry's own pending or fired press.
 */
package com.jallevia.launcher;

import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.NinePatchDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.model.x.launcher.R;
import com.jallevia.launcher.setting.data.SettingData;

/**
 * The linear layout used strictly for the widget/wallpaper tab of the AppsCustomize pane
 */
public class PagedViewWidget extends LinearLayout {
    // Only one item at a time may be the target of a short press
    static PagedViewWidget sShortpressTarget = null;

    /**
     * Created lazily on the first touch-down and reused for every later press of this entry.
     */
    CheckForShortPress mPendingCheckForShortPress = null;
    ShortPressListener mShortPressListener = null;
    /**
     * Set when the delayed check runs, even if no listener exists, so cleanUpShortPress knows a
     * press fired.
     */
    boolean mShortPressTriggered = false;

    /**
     * Holds whichever source object was applied last: an AppWidgetProviderInfo, a
     * LauncherAppWidgetInfo or a ResolveInfo.
     */
    private Object mInfo;

    /**
     * Decides in applyPreview whether the preview is centred and the image padding rewritten.
     */
    boolean mIsAppWidget;
    /**
     * Image padding as inflated, used as the fixed base for centring, so repeated applyPreview
     * calls do not add offsets on top of each other.
     */
    private final Rect mOriginalImagePadding = new Rect();
    private TextView mNameTextView;
    private TextView mDimsTextView;
    private String mDimensionsFormatString;

    interface ShortPressListener {
        void onShortPress(View v);
        void cleanUpShortPress(View v);
    }

    class CheckForShortPress implements Runnable {
        public void run() {
            // Checked again at run time because another entry may have become the target during
            // this entry's 120 ms delay.
            if (sShortpressTarget != null) {
                // A different item is being held, ignore this press
                return;
            }

            if (mShortPressListener != null) {
                mShortPressListener.onShortPress(PagedViewWidget.this);
                // Set only when a listener exists and was told, so an entry with no listener never
                // blocks the others.
                sShortpressTarget = PagedViewWidget.this;
            }
            mShortPressTriggered = true;
         }
    }

    public PagedViewWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PagedViewWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        Resources r = context.getResources();
        mDimensionsFormatString = r.getString(R.string.widget_dims_format);
        // Turns drawing back on, which a LinearLayout disables by default.
        setWillNotDraw(false);
        setClipToPadding(false);
    }

    private void cleanUpShortPress() {
        if (mPendingCheckForShortPress != null) {
            // Removing the callback stops a check that has not fired yet, so a tap shorter than
            // 120 ms never triggers a short press.
            removeCallbacks(mPendingCheckForShortPress);
        }
        // The listener's clean-up runs only if onShortPress could have run, keeping the two calls
        // paired.
        if (mShortPressTriggered) {
            if (mShortPressListener != null) {
                mShortPressListener.cleanUpShortPress(this);
            }
            mShortPressTriggered = false;
        }
    }

    public void applyFromAppWidgetProviderInfo(AppWidgetProviderInfo info, int cellHSpan,
            int[] cellSpan, WidgetPreviewLoader loader) {
        DeviceProfile grid =
                LauncherAppState.getInstance().getDynamicGrid().getDeviceProfile();
        mIsAppWidget = true;
        mInfo = info;
        ImageView image = (ImageView) findViewById(R.id.widget_preview);
        // A negative span, for example -1, leaves the preview's maximum width as it is.
        if (cellHSpan > -1) {
            image.setMaxWidth(cellHSpan);
        }
        TextView name = (TextView) findViewById(R.id.widget_name);
        name.setText(info.label);
        TextView dims = (TextView) findViewById(R.id.widget_dims);
        if (dims != null) {
            // Spans are clamped to the grid, so a 5x2 widget on a 4-column grid is shown as 4x2.
            dims.setText(String.format(mDimensionsFormatString, Math.min(cellSpan[0],
                    (int) grid.numColumns), Math.min(cellSpan[1], (int) grid.numRows)));
        }
    }
    
    public void applyFromLauncherAppWidgetInfo(LauncherAppWidgetInfo info,
    		WidgetPreviewLoader loader) {
    	mIsAppWidget = true;
    	mInfo = info;
        TextView name = (TextView) findViewById(R.id.widget_name);
        name.setText(LauncherKKWidgetHost.getWidgetTitle(info));
        TextView dims = (TextView) findViewById(R.id.widget_dims);
        if (dims != null) {
            dims.setText(String.format(mDimensionsFormatString, info.spanX, info.spanY));
            // A negative widget id hides the size label after its text has been set.
            if (info.appWidgetId < 0) {
                dims.setVisibility(View.GONE);
            }
        }
    }

    public void applyFromResolveInfo(PackageManager pm, ResolveInfo info,
            WidgetPreviewLoader loader) {
    	// Shortcut entries are not app widgets, so applyPreview will not centre their icon.
    	mIsAppWidget = false;
    	mInfo = info;
        CharSequence label = info.loadLabel(pm);
        TextView name = (TextView) findViewById(R.id.widget_name);
        name.setText(label);
        TextView dims = (TextView) findViewById(R.id.widget_dims);
        if (dims != null) {
            // Shortcuts are always labelled as one cell by one cell.
            dims.setText(String.format(mDimensionsFormatString, 1, 1));
        }
    }

    void applyPreview(FastBitmapDrawable preview, boolean fullBleedWidget) {
        // Load the preview image if possible
        PagedViewWidgetImageView image =
        	(PagedViewWidgetImageView) findViewById(R.id.widget_preview);
        // Full-bleed previews get a nine-patch panel background, whose padding is copied into
        // mTextPadding.
        if (fullBleedWidget) {
            // Prepare the drawable for transition
            image.setBackgroundResource(Launcher.isCircle || Launcher.ALL_APPS_PULL_UP
                    ? R.drawable.drawer_panel_black :
                        R.drawable.screenpanel_for_widget);
            ((NinePatchDrawable) image.getBackground()).getPadding(mTextPadding);
            LinearLayout layout = (LinearLayout) findViewById(R.id.widget_name).getParent();
            MarginLayoutParams p = (MarginLayoutParams) layout.getLayoutParams();
            // The margin is adjusted only when it is under 10 and the panel padding is over 10: a
            // margin of 4 with padding 24 becomes 20.
            if (p != null && p.leftMargin < 10 && mTextPadding.left > 10) {
                p.leftMargin = mTextPadding.left - p.leftMargin;
                layout.setLayoutParams(p);
            }
        }
        // Turning layout requests off lets the drawable and padding change without each one asking
        // the image for a new layout.
        image.mAllowRequestLayout = false;
        image.setImageDrawable(preview);
        if (mIsAppWidget) {
            // center the preview
            int[] maxSize = getPreviewSize();
            // Offsets split the free space evenly: a 200-wide area with a 120-wide preview gives
            // 40 on each side, and a preview larger than the area gives a negative offset.
            int xOffset = (maxSize[0] - preview.getIntrinsicWidth())/2;
            int yOffset = (maxSize[1] - preview.getIntrinsicHeight())/2;
            // The top padding becomes the vertical offset alone, while the left padding keeps its
            // original value plus the offset.
            image.setPadding(mOriginalImagePadding.left + xOffset, yOffset,
                    mOriginalImagePadding.right, mOriginalImagePadding.bottom);
        }
        image.setAlpha(1f);
        // Re-enabled only after all the changes, so later layout requests reach the view again.
        image.mAllowRequestLayout = true;
    }

    /** Returns the preview image/icon bounds */
    public int[] getPreviewSize() {
        ImageView i = (ImageView) findViewById(R.id.widget_preview);
        int[] maxSize = new int[2];
        // Width removes both side paddings but height removes only the top padding, and both use
        // the current size, which is 0 before the view is laid out.
        maxSize[0] = i.getWidth() - mOriginalImagePadding.left - mOriginalImagePadding.right;
        maxSize[1] = i.getHeight() - mOriginalImagePadding.top;
        return maxSize;
    }

    /*
     * Releases the preview image when the view is detached.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        ImageView i = (ImageView) findViewById(R.id.widget_preview);
        if (i != null) {
        	FastBitmapDrawable d = ((FastBitmapDrawable)i.getDrawable());
            // Clearing the drawable drops the image's reference to the preview bitmap.
            i.setImageDrawable(null);
        }
    }

    /**
     * Borders
     */
    private Rect mTextPadding = new Rect();

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        ImageView image =
        	(ImageView) findViewById(R.id.widget_preview);
        // Captured before any applyPreview call changes the padding.
        mOriginalImagePadding.left = image.getPaddingLeft();
        mOriginalImagePadding.top = image.getPaddingTop();
        mOriginalImagePadding.right = image.getPaddingRight();
        mOriginalImagePadding.bottom = image.getPaddingBottom();
        DeviceProfile grid =
                LauncherAppState.getInstance().getDynamicGrid().getDeviceProfile();

        mNameTextView = (TextView) findViewById(R.id.widget_name);
        if (mNameTextView != null) {
            mNameTextView.setTextColor(SettingData.getDrawerIconLabelColor(getContext()));
            mNameTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, grid.drawerTextSize);
            // A text size of 0 hides the label instead of drawing it with no height.
            if (grid.drawerTextSize == 0)
                mNameTextView.setVisibility(View.GONE);
            else mNameTextView.setVisibility(View.VISIBLE);
            if (grid.typeface != null) {
                mNameTextView.setTypeface(grid.typeface, grid.typefaceStyle);
            }
        }
        mDimsTextView = (TextView) findViewById(R.id.widget_dims);
        if (mDimsTextView != null) {
            mDimsTextView.setTextColor(SettingData.getDrawerIconLabelColor(getContext()));
            mDimsTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, grid.drawerTextSize);
            if (grid.drawerTextSize == 0)
                mDimsTextView.setVisibility(View.GONE);
            else mDimsTextView.setVisibility(View.VISIBLE);
            if (grid.typeface != null) {
                mDimsTextView.setTypeface(grid.typeface, grid.typefaceStyle);
            }
        }
    }

    /*
     * Schedule the short press check on down, clean it up on up or cancel.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The result of the superclass is ignored, and returning true always keeps this view
        // getting the up or cancel that clears a press.
        super.onTouchEvent(ev);

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // No new check is posted while any entry is already the short-press target.
                if (sShortpressTarget == null) {
                    // start a short press timer
                    if (mPendingCheckForShortPress == null) {
                        mPendingCheckForShortPress = new CheckForShortPress();
                    }
                    // Posting the same Runnable again on a later down does not remove an earlier
                    // post that is still pending.
                    postDelayed(mPendingCheckForShortPress, 120L);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                cleanUpShortPress();
                break;
        }
        return true;
    }

    /**
     * Overrides the label colour that onFinishInflate took from the drawer settings.
     */
    public void setWidgetNameColor(int color) {
        if (mNameTextView != null) {
            mNameTextView.setTextColor(color);
        }
        if (mDimsTextView != null) {
            mDimsTextView.setTextColor(color);
        }
    }

}
