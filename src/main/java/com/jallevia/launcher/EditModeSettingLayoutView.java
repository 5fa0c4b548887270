package com.jallevia.launcher;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Settings page shown in edit mode; it has no paged children of its own.
 */
public class EditModeSettingLayoutView extends LinearLayout implements Page {

	public EditModeSettingLayoutView(Context context, AttributeSet attributeset) {
		super(context, attributeset);
	}

	@Override
	public int getPageChildCount() {
		return 0;
	}

	@Override
	public void removeAllViewsOnPage() {
	}
}
