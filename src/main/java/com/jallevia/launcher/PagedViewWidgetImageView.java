/*
 * ImageView whose requestLayout does nothing while the public mAllowRequestLayout flag is false,
 * so a caller can batch changes without layout passes.
 */
package com.jallevia.launcher;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

class PagedViewWidgetImageView extends ImageView {

	public PagedViewWidgetImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public boolean mAllowRequestLayout = true;
	@Override
    public void requestLayout() {
        if (mAllowRequestLayout) {
            super.requestLayout();
        }
    }

}
