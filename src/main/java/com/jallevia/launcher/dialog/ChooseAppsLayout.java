/*
 * Shows a popup inside the launcher's drag layer where the user picks an app from a list, with a
 * title, an optional "set as default" switch, and an arrow pointing at the tapped spot. Views are
 * looked up once the layout inflates. Callers then fill the list with setAdapter, may hide the
 * switch and set the title, and finally call setPosition with the anchor point. setPosition reads
 * the list's minimum height that setAdapter sets, so setAdapter must come first. Tapping the
 * popup's own background removes it from the drag layer, and isSetDefault reports the switch
 * state.
 */
package com.jallevia.launcher.dialog;

import android.content.Context;
import android.graphics.drawable.ShapeDrawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.percentlayout.widget.PercentRelativeLayout;

import com.material.widget.Switch;
import com.model.x.launcher.R;
import com.jallevia.launcher.DragLayer;
import com.jallevia.launcher.Launcher;
import com.jallevia.launcher.Utilities;
import com.jallevia.launcher.graphics.TriangleShape;

public class ChooseAppsLayout extends PercentRelativeLayout {
    private Launcher mLauncher;
    private DragLayer mDragLayer;
    private RelativeLayout mPositionView;
    private TextView mTitleView;
    private View mTopArrow;
    private View mBottomArrow;
    private ListView mListView;
    private View mSwitchContainer;
    private Switch mSwitch;

    public ChooseAppsLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChooseAppsLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The context must be the Launcher activity; any other context fails this cast.
        mLauncher = ((Launcher) context);
        mDragLayer = mLauncher.getDragLayer();
    }

    public boolean isSetDefault() {
        return mSwitch.isChecked();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        mTitleView = findViewById(R.id.title);
        mTopArrow = findViewById(com.model.x.launcher.R.id.choose_app_top_arrow);
        mBottomArrow = findViewById(com.model.x.launcher.R.id.choose_app_bottom_arrow);
        mPositionView = findViewById(com.model.x.launcher.R.id.choose_position);
        mListView = findViewById(com.model.x.launcher.R.id.list);

        mSwitchContainer = findViewById(com.model.x.launcher.R.id.choose_switch_container);
        mSwitch = findViewById(com.model.x.launcher.R.id.choose_switch);

        // A tap that no child consumes lands on this full-size layout and closes the popup by
        // detaching it from the drag layer.
        setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                mDragLayer.removeView(ChooseAppsLayout.this);
            }
        });

        // The whole switch row acts as the toggle, not only the switch itself.
        mSwitchContainer.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                mSwitch.toggle();
            }
        });
    }

    public void setAdapter(BaseAdapter adapter, AdapterView.OnItemClickListener listener) {
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(listener);
        final DisplayMetrics metrics = getResources().getDisplayMetrics();
        // Each row is 56dp; the list shows at most five rows before scrolling
        final int height = (int) Utilities.pxFromDp(56, metrics);
        // For example, at 2x density a row is 112px, so eight items give 560px and three items
        // give 336px.
        final int listHeight = height * Math.min(5, adapter.getCount());
        // Only longer lists get a fixed height so that they scroll; shorter ones keep their layout
        // height and just get the minimum set below.
        if (adapter.getCount() > 5) {
            mListView.getLayoutParams().height = listHeight;
        }
        mListView.setMinimumHeight(listHeight);
    }

    public void setPosition(int x, int y) {
        // Measures with unspecified size so the switch row has a measured height for the math
        // below.
        measure(0, 0);
        RelativeLayout.LayoutParams lp = (PercentRelativeLayout.LayoutParams) mPositionView.getLayoutParams();
        float widthPercent;
        // Anchors right of the drag layer's middle shift the popup right: on a 1080px-wide layer,
        // x = 700 gives a left margin of 297px and x = 300 gives 54px.
        if (x > mDragLayer.getMeasuredWidth() / 2) {
            widthPercent = 0.275F;
        } else {
            widthPercent = 0.05F;
        }
        lp.leftMargin = (int) (mDragLayer.getMeasuredWidth() * widthPercent);
        int w, h;

        // Anchors in the top half open the popup below the icon with the arrow on top; otherwise
        // it opens above with the arrow at the bottom.
        if (y < mDragLayer.getMeasuredHeight() / 2) {
            lp.topMargin = y + mLauncher.getDeviceProfile().iconSizePx;

            mBottomArrow.setVisibility(View.GONE);
            w = getResources().getDimensionPixelSize(com.model.x.launcher.R.dimen.deep_shortcuts_arrow_width);
            h = getResources().getDimensionPixelSize(com.model.x.launcher.R.dimen.deep_shortcuts_arrow_height);
            ShapeDrawable drawable = new ShapeDrawable(TriangleShape.create(w, w, false));
            drawable.getPaint().setColor(0xFFFFFFFF);
            mTopArrow.setBackgroundDrawable(drawable);
            RelativeLayout.LayoutParams arrowLp = (RelativeLayout.LayoutParams) mTopArrow.getLayoutParams();
            arrowLp.leftMargin = x + 50;
            arrowLp.width = w;
            arrowLp.height = h;
        } else {
            mTopArrow.setVisibility(View.GONE);
            w = getResources().getDimensionPixelSize(com.model.x.launcher.R.dimen.deep_shortcuts_arrow_width);
            h = getResources().getDimensionPixelSize(com.model.x.launcher.R.dimen.deep_shortcuts_arrow_height);
            ShapeDrawable drawable = new ShapeDrawable(TriangleShape.create(w, w, true));
            drawable.getPaint().setColor(0xFFFFFFFF);
            mBottomArrow.setBackgroundDrawable(drawable);
            RelativeLayout.LayoutParams arrowLp = (RelativeLayout.LayoutParams) mBottomArrow.getLayoutParams();
            arrowLp.leftMargin = x + 50;
            arrowLp.width = w;
            arrowLp.height = h;

            int titleHeight, listHeight;
            if (Utilities.ATLEAST_JB_MR2) {
                titleHeight = mTitleView.getMinHeight();
                listHeight = mListView.getMinimumHeight();
            } else {
                titleHeight = mTitleView.getHeight();
                listHeight = mListView.getMeasuredHeight();
            }

            // Lifts the popup by its full height (title, list, switch row, arrow) plus one icon
            // size, so its bottom arrow sits above the anchor icon.
            lp.topMargin = y - (titleHeight + listHeight + mSwitchContainer.getMeasuredHeight() + h) - mLauncher.getDeviceProfile().iconSizePx;
        }
    }

    public void setShowDefault(boolean show) {
        // This only hides the row; passing true leaves the current visibility unchanged.
        if (!show) {
            mSwitchContainer.setVisibility(View.GONE);
        }
    }

    public void setTitle(CharSequence title) {
        mTitleView.setText(title);
    }

}
