/*
 * A FrameLayout whose getLayoutParams never lets its top or bottom margin fall below the largest
 * value the getter has seen so far.
 */
package com.jallevia.launcher.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;


public class SettingContentView extends FrameLayout {

    /**
     * Largest margins seen so far; they start at 0.
     */
    int maxTopMargin = 0;
    int maxBottomMargin = 0;
    public SettingContentView(Context context) {
        super(context);
    }

    public SettingContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SettingContentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Each call compares the current margins with the remembered maxima. A smaller margin is
     * raised in place to the maximum, and a larger one becomes the new maximum. Example: a top
     * margin of 40 and then 10 makes the second call write 40 back. Nothing changes unless this
     * getter is called.
     */
    @Override
    public ViewGroup.LayoutParams getLayoutParams() {
        ViewGroup.LayoutParams lp = super.getLayoutParams();
        if (lp instanceof MarginLayoutParams) {
            MarginLayoutParams layoutParams = (MarginLayoutParams) lp;
            if (layoutParams.topMargin < maxTopMargin) {
                layoutParams.topMargin = maxTopMargin;
            } else {
                maxTopMargin = layoutParams.topMargin;
            }
            if (layoutParams.bottomMargin < maxBottomMargin) {
                layoutParams.bottomMargin = maxBottomMargin;
            } else {
                maxBottomMargin = layoutParams.bottomMargin;
            }
        }
        return super.getLayoutParams();
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
    }

}
