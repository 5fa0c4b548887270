/*
 * Shows an image button that opens and closes a drop-down list in a ListPopupWindow, with its list
 * style, width and allowed menu ids read from XML attributes. Each click either goes to an outside
 * click listener or toggles the popup. Picking an item stores its position, tells the
 * OnDropDownListener and closes the popup. The stored position also sets which window of items is
 * measured for a wrap-content width and which row is highlighted on show. The popup background and
 * divider follow the night-mode setting, which is read again on every show.
 */
package com.jallevia.launcher.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListPopupWindow;
import android.widget.Toast;

import com.model.x.launcher.R;
import com.jallevia.launcher.Utilities;
import com.jallevia.launcher.setting.data.SettingData;

import app.util3.SizeFormatter;

import java.util.ArrayList;
import java.util.Arrays;

public class SimpleSpinner extends ImageView implements View.OnClickListener {

    /**
     * Position last picked from the list, or INVALID_POSITION when none has been; width measuring
     * treats a negative value as 0.
     */
    private int mNextSelectedPosition = INVALID_POSITION;

    private static final int INVALID_POSITION = -1;

    private DropdownPopup mPopup;

    /**
     * The same adapter given to the popup, kept so the clicked row can be turned back into a
     * DropDownItem and its views measured.
     */
    private ListAdapter mTempAdapter;

    /**
     * Created on first use and passed as the parent to getView, so item layouts can inflate with
     * layout params while being measured.
     */
    private ViewGroup mMeasureParent;

    private Rect mTempRect = new Rect();

    private View.OnClickListener mClickListener = null;

    /**
     * Holds WRAP_CONTENT, MATCH_PARENT or a pixel size, and show() branches on which one it is.
     */
    private int mDropDownWidth;

    private int mListViewStyle;

    /**
     * Stays null when the attribute is missing, and checkItems then leaves the list untouched.
     */
    private CharSequence[] mMenuItem;

    private OnDropDownListener mDropDownListener = null;

    /**
     * Updated by updatePopupBackgroundColor and used by show() to pick the divider color.
     */
    private boolean isDark = false;
    private int lightColor = Color.WHITE;
    private int darkColor = getResources().getColor(R.color.color_dark_level_1);

    public SimpleSpinner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SimpleSpinner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // The spinner registers itself through super because its own setOnClickListener only
        // stores the outside listener, so every click reaches onClick first.
        super.setOnClickListener(this);

        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.SpinnerPopup, defStyle, 0);

        mDropDownWidth = a.getLayoutDimension(R.styleable.SpinnerPopup_popupDropDownWidth,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        mListViewStyle = a.getResourceId(R.styleable.SpinnerPopup_popupListViewStyle, 0);
        // A list style attribute themes only the popup's context, not the spinner itself.
        Context dropdownContext = (mListViewStyle != 0) ? new ContextThemeWrapper(context,
                mListViewStyle) : context;

        mMenuItem = a.getTextArray(R.styleable.SpinnerPopup_popupMenuItems);

        mPopup = new DropdownPopup(dropdownContext, attrs, defStyle);

        isDark = SettingData.getNightModeEnable(context);
        updatePopupBackgroundColor();

        a.recycle();
    }

    /**
     * MULTIPLY with white leaves the background as it is, while the dark color darkens it. When
     * there is no background, night mode is not reread, and isDark keeps its earlier value.
     */
    private void updatePopupBackgroundColor() {
        Drawable back = mPopup.getBackground();
        if (back != null) {
            isDark = SettingData.getNightModeEnable(getContext());
            back.setColorFilter(isDark ? darkColor : lightColor, PorterDuff.Mode.MULTIPLY);
        }
    }

    /**
     * Keeps only the items whose id, as text, appears in the joined menu string. For example, with
     * menu items "3" and "5" the string is "[3, 5]", so an item with id 4 is removed. Walking from
     * the end lets removals happen without skipping the next item.
     */
    public void checkItems(ArrayList<SimpleDropDownAdapter.DropDownItem> itemArrayList) {
        if (mMenuItem != null) {
            String menuStr = Arrays.toString(mMenuItem);
            int len = itemArrayList.size();
            while (--len >= 0) {
                SimpleDropDownAdapter.DropDownItem item = itemArrayList.get(len);
                if (!menuStr.contains("" + item.id)) {
                    itemArrayList.remove(item);
                }
            }
        }
    }

    public void closeDropDownList() {
        if (mPopup != null && mPopup.isShowing()) {
            mPopup.dismiss();
        }
    }

    public int getSelectedItemPosition() {
        return mNextSelectedPosition;
    }

    public boolean isShowing() {
        return mPopup != null && mPopup.isShowing();
    }

    /**
     * Measure the widths of the adapter's views around the selected position and
     * return the max width + background padding.
     * <p>
     * Will return 0 if no Adapter is set.
     * </p>
     *
     * @param adapter    the adapter whose item views are measured
     * @param background the popup background whose padding is added
     * @return max width
     */
    int measureContentWidth(ListAdapter adapter, Drawable background) {
        if (adapter == null) {
            return 0;
        }

        int width = 0;
        View itemView = null;
        int itemType = 0;
        final int widthMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        final int heightMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        // Make sure the number of items we'll measure is capped. If it's a huge
        // data set with wildly varying sizes, oh well.
        int count = adapter.getCount();
        final int maxItemCount = 15;
        // The window starts at the selected position (or 0) and ends at most 15 items later,
        // clipped to count. If it is clipped, the start moves back to measure 15 again. With count
        // 20 and selection 10: end 20, realCount 10, start 10-5 = 5.
        final int mNumMeasuredItem = Math.max(0, mNextSelectedPosition);
        final int measuredItemStart = Math.min(count, mNumMeasuredItem + maxItemCount);

        final int realCount = measuredItemStart - mNumMeasuredItem;

        int start = Math.max(0, mNumMeasuredItem - (maxItemCount - realCount));
        for (int i = start; i < measuredItemStart; i++) {
            final int positionType = adapter.getItemViewType(i);
            // A recycled view is reused only for items of the same view type. When the type
            // changes it is dropped, so the adapter never gets a convertView of the wrong kind.
            if (positionType != itemType) {
                itemType = positionType;
                itemView = null;
            }

            if (mMeasureParent == null) {
                mMeasureParent = new FrameLayout(getContext());
            }

            itemView = adapter.getView(i, itemView, mMeasureParent);

            if (itemView.getLayoutParams() == null) {
                itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            }

            itemView.measure(widthMeasureSpec, heightMeasureSpec);

            width = Math.max(width, itemView.getMeasuredWidth());
        }

        // Add background padding to measured width
        if (background != null) {
            background.getPadding(mTempRect);
            width += mTempRect.left + mTempRect.right;
        }

        return width;
    }

    @Override
    public void onClick(View v) {
        // An unselected view with an outside listener is handed to that listener and the popup
        // stays shut; otherwise the popup is toggled.
        if (!v.isSelected() && mClickListener != null) {
            mClickListener.onClick(v);
            return;
        }
        toggleDropDownList(v);
        // Any exception from the event tracking call is swallowed, so it cannot stop the toggle
        // that has already happened.
        try {
            SizeFormatter.trackEventWithType(getContext(), "Drawer", "userClick3dropToOpenDrawerMenu");
        } catch (Exception e) {
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Dismissing here keeps a showing popup from outliving the spinner's window.
        super.onDetachedFromWindow();

        if (mPopup != null && mPopup.isShowing()) {
            mPopup.dismiss();
        }
    }

    @Override
    public void setOnClickListener(View.OnClickListener l) {
        mClickListener = l;
    }

    /**
     * Set a listener that will be called when an item of the drop down list is clicked.
     */
    public void setOnDropDownListener(OnDropDownListener listener) {
        mDropDownListener = listener;
    }

    /**
     * Only records the position; the popup highlights it the next time show() runs.
     */
    public void setSelection(int position) {
        mNextSelectedPosition = position;
        requestLayout();
        invalidate();
    }

    public void setSpinnerAdapter(SimpleDropDownAdapter adapter) {
        mTempAdapter = adapter;
        mPopup.setAdapter(adapter);
    }

    /**
     * Opens the popup anchored to the given view when it is hidden, or closes it when it is
     * showing.
     */
    public void toggleDropDownList(View anchor) {
        if (!mPopup.isShowing()) {
            View v = anchor;
            if (Build.VERSION.SDK_INT < 16) {
                if (SettingData.getDesktopHideNotificationBar(getContext())) {
                    // With the notification bar hidden, anchor the popup to the parent view
                    v = (View) anchor.getParent();
                }
            }

            mPopup.setAnchorView(v);
            mPopup.show();
        } else {
            mPopup.dismiss();
        }
    }

    public interface OnDropDownListener {
        void onDropDownItemClick(SimpleSpinner spinner, SimpleDropDownAdapter.DropDownItem item);
    }

    private class DropdownPopup extends ListPopupWindow {

        public DropdownPopup(Context context, AttributeSet attrs, int defStyleAttr) {
            // A zero style falls back to the platform's list popup style.
            super(context, attrs, defStyleAttr != 0 ? defStyleAttr
                    : android.R.attr.listPopupWindowStyle, 0);
            setModal(true);
            setPromptPosition(POSITION_PROMPT_ABOVE);

            setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView parent, View view, int position, long id) {
                    // Outside the horizontal drawer orientation, the item with id 307 only shows a
                    // toast and returns, so it is not selected or reported and the popup stays
                    // open.
                    if (!SettingData.getDrawerOrientation(view.getContext()).equals("Horizontal")) {
                        if (id == 307L) {
                            Toast.makeText(view.getContext(),
                                    R.string.edit_drawer_toast, Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                    // The position is stored before the listener runs, so getSelectedItemPosition
                    // already returns the new item inside the callback.
                    SimpleSpinner.this.setSelection(position);
                    if (mDropDownListener != null && mTempAdapter != null) {
                        mDropDownListener.onDropDownItemClick(SimpleSpinner.this,
                                (SimpleDropDownAdapter.DropDownItem) mTempAdapter.getItem(position));
                    }
                    dismiss();
                }
            });
        }

        @Override
        public void show() {
            // These are the spinner's own paddings, since ListPopupWindow has none.
            final int paddingLeft = getPaddingLeft();
            final int paddingRight = getPaddingRight();
            final int width;
            if (mDropDownWidth == ViewGroup.LayoutParams.WRAP_CONTENT) {
                final int spinnerWidth = SimpleSpinner.this.getWidth();
                final int contentWidth = measureContentWidth(
                        mTempAdapter, getBackground());
                // The popup is never narrower than the spinner's inner width. For example, a 100px
                // spinner with 10px padding on each side gives 80, so content measured at 150
                // yields 150.
                width = Math.max(contentWidth, spinnerWidth - paddingLeft
                        - paddingRight);
                setContentWidth(width);
            } else if (mDropDownWidth == ViewGroup.LayoutParams.MATCH_PARENT) {
                width = SimpleSpinner.this.getWidth() - paddingLeft - paddingRight;
                setContentWidth(width);
            } else {
                width = mDropDownWidth;
                setContentWidth(width);
            }

            // Tinting again on each show picks up a night-mode change made while the popup was
            // closed.
            updatePopupBackgroundColor();
            setInputMethodMode(ListPopupWindow.INPUT_METHOD_NOT_NEEDED);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // END gravity lines up the popup's end edge with the anchor's end edge.
                setDropDownGravity(Gravity.END);
            }
            // The list view is created by super.show(), so every list view setting below has to
            // come after this call.
            super.show();

            boolean hideBar = SettingData.getDesktopHideNotificationBar(SimpleSpinner.this.getContext());
            if (getListView() != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    // With the notification bar hidden, the popup list also asks for fullscreen
                    // immersive mode, so opening it does not bring the bars back. Otherwise it
                    // keeps only the layout-stable flags.
                    int visibility =
                            hideBar ? (View.SYSTEM_UI_FLAG_FULLSCREEN
                                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                    | View.SYSTEM_UI_FLAG_IMMERSIVE)
                                    : (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                    mPopup.getListView().setSystemUiVisibility(visibility);
                }
            }

            getListView().setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
            //设置分割线颜色
            try {
                // White is the default divider; night mode swaps in a fixed dark gray or a color
                // resource, and any failure leaves the divider unchanged.
                ColorDrawable divider = new ColorDrawable(0xffffffff);
                if (isDark) {
                    divider = Utilities.IS_IOS_LAUNCHER
                            ? new ColorDrawable(0xFF222222)
                            : new ColorDrawable(getResources().getColor(R.color.color_dark_divider));
                }
                getListView().setDivider(divider);
                getListView().setDividerHeight(2);
            } catch (Exception e) {
            }

            // Highlights the spinner's stored position in the new list.
            setSelection(SimpleSpinner.this.getSelectedItemPosition());
        }
    }
}
