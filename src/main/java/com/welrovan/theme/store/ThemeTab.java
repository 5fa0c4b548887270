/*
 * Draws a horizontal row of tabs with a rounded indicator bar under the selected one that follows
 * a ViewPager as it scrolls. addTab adds items, setupWithViewPager subscribes to page changes and
 * turns on drawing, and the page callbacks move indicatorRect horizontally, while onMeasure fixes
 * its top and bottom. onDraw narrows the bar to the maximum width before drawing.
 */
package com.welrovan.theme.store;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.andexert.library.RippleView;
import com.model.x.launcher.R;

public class ThemeTab extends LinearLayout implements ViewPager.OnPageChangeListener {
    private boolean attached = false;
    private int indicatorColor = 0xFF000000;
    private int selectedTextColor = 0xFF000000;
    private int unselectedTextColor = 0xFF888888;
    private int indicatorHeight = 6;
    private int indicatorRadius = 3;

    private RectF indicatorRect;
    private RectF scaledIndicatorRect = new RectF();
    private Paint indicatorPaint;
    /**
     * Upper limit for the drawn bar; a wider indicatorRect is narrowed around its center in
     * onDraw.
     */
    private int indicatorMaxWidth;

    /**
     * Taken from the most recently added tab's text padding and applied to every tab.
     */
    private int tabPaddingLeft;
    private int tabPaddingRight;
    private int width;
    private int height;

    private int currentPosition = 0;

    private boolean laidOut = false;

    private Context context;

    public ThemeTab(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setOrientation(HORIZONTAL);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // Forces left to right layout so child order matches the left to right position math
            // below.
            this.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }

        // A LinearLayout skips onDraw by default; clearing this flag lets the indicator be drawn.
        setWillNotDraw(false);

        int selectedTextColor = this.getResources().getColor(R.color.theme_top_tab_selected_color);
        int unSelectedTextColor = this.getResources().getColor(R.color.theme_top_tab_unselected_color);
        this.indicatorColor = this.getResources().getColor(R.color.theme_top_tab_indicator_color);

        this.selectedTextColor = selectedTextColor;
        this.unselectedTextColor = unSelectedTextColor;

        indicatorRadius = getResources().getDimensionPixelOffset(R.dimen.theme_top_tab_indicator_radius);
        indicatorHeight = getResources().getDimensionPixelOffset(R.dimen.theme_top_tab_indicator_height);

        indicatorMaxWidth = getResources().getDimensionPixelOffset(R.dimen.theme_top_tab_indicator_max_width);

        indicatorRect = new RectF();

        indicatorPaint = new Paint();
        indicatorPaint.setColor(indicatorColor);

    }

    private void updateIndicator(View toView) {
        if (toView == null) {
            return;
        }
        // Insets the bar by the text padding so it spans the label, not the whole tab.
        this.indicatorRect.left = toView.getLeft() + tabPaddingLeft;
        this.indicatorRect.right = toView.getRight() - tabPaddingRight;
        invalidate();
    }

    public void addTab(int type, String title, RippleView.OnRippleCompleteListener onRippleCompleteListener) {
        FrameLayout tabView = new ThemeTabItem(context, type, title);
        RippleView rippleView = (RippleView) tabView.findViewById(R.id.theme_tab_rv);
        TextView textView = (TextView) tabView.findViewById(R.id.textview);

        tabPaddingLeft = textView.getPaddingLeft();
        tabPaddingRight = textView.getPaddingRight();

        rippleView.setOnRippleCompleteListener(onRippleCompleteListener);
        addView(tabView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        // Children only have positions after layout, so this call may set zero bounds that
        // onLayout corrects.
        updateIndicator(getChildAt(currentPosition));
    }

    public void updateTextColors(int position) {
        int textChildCount = getChildCount();
        for (int i = 0; i < textChildCount; i++) {
            TextView textView = (TextView) getChildAt(i).findViewById(R.id.textview);
            if (textView != null) {
                if (i == position) {
                    textView.setTextColor(selectedTextColor);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        textView.setTextAppearance(R.style.themeTopTabSelectedTextAppearance);
                    }
                } else {
                    textView.setTextColor(unselectedTextColor);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        textView.setTextAppearance(R.style.themeTopTabUnSelectedTextAppearance);
                    }
                }
            }
        }
    }

    public void setupWithViewPager(final ViewPager pager) {
        pager.addOnPageChangeListener(this);
        this.attached = true;
        // Marks the strip attached; before this, onDraw draws no indicator.
        updateIndicator(getChildAt(this.currentPosition));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!this.attached) {
            return;
        }
        RectF rect;
        // keep the indicator centered and no wider than the max width
        if (this.indicatorRect.width() > indicatorMaxWidth) {
            // Trims half the excess from each side: a width of 200 with a maximum of 80 gives
            // deltaX 60, leaving an 80 wide bar on the same center.
            float deltaX = (this.indicatorRect.width() - indicatorMaxWidth) / 2;
            this.scaledIndicatorRect.set(this.indicatorRect.left + deltaX, this.indicatorRect.top,
                    this.indicatorRect.right - deltaX, this.indicatorRect.bottom);
            rect = this.scaledIndicatorRect;
        } else {
            rect = this.indicatorRect;
        }
        canvas.drawRoundRect(rect, this.indicatorRadius, this.indicatorRadius, indicatorPaint);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Positions the bar from the current tab only on the first layout; later moves come from
        // page callbacks.
        if (!laidOut) {
            updateIndicator(getChildAt(currentPosition));
        }
        laidOut = true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        width = this.getMeasuredWidth();
        height = this.getMeasuredHeight();
        if (width <= 0 || height <= 0) {
            return;
        }
        // Anchors the bar to the bottom padding edge: height 120, padding 0 and indicatorHeight 6
        // give top 114 and bottom 120.
        this.indicatorRect.bottom = height - getPaddingBottom();
        this.indicatorRect.top = this.indicatorRect.bottom - this.indicatorHeight;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // When scrolling stops, the bar snaps to the tab stored by onPageSelected.
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            updateIndicator(getChildAt(currentPosition));
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        final View selectedView = getChildAt(position);
        final View targetView = getChildAt(position + 1);
        // On the last page there is no next tab, so the bar is left unchanged.
        if (targetView == null) {
            return;
        }
        // Interpolates between the two tabs: offset 0.5, lefts 0 and 100, rights 100 and 240, and
        // padding 10 give left 60 and right 160.
        final float indicatorLeft = positionOffset * (targetView.getLeft() - selectedView.getLeft()) + selectedView.getLeft() + tabPaddingLeft;
        final float indicatorRight = positionOffset * (targetView.getRight() - selectedView.getRight()) + selectedView.getRight() - tabPaddingRight;

        this.indicatorRect.left = indicatorLeft;
        this.indicatorRect.right = indicatorRight;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        // Only records the position; the bar moves in onPageScrolled and onPageScrollStateChanged,
        // and text colors change only when updateTextColors is called.
        this.currentPosition = position;
    }
}
