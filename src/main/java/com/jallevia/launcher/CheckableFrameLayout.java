/*
 * Frame layout that keeps a checked flag and exposes it as the checked drawable state, so
 * state-list drawables change whenever setChecked or toggle flips it.
 */
package com.jallevia.launcher;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.FrameLayout;

public class CheckableFrameLayout extends FrameLayout implements Checkable {
  
	public CheckableFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CheckableFrameLayout(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	private static final int[] CHECKED_STATE_SET = { android.R.attr.state_checked };
	 
	boolean mChecked;
		
	@Override
	public boolean isChecked() {
		return mChecked;
	}

	@Override
	protected int[] onCreateDrawableState(int extraSpace) {
		// One extra slot is reserved so the checked state fits when merged in.
		final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
		if (isChecked()) {
			mergeDrawableStates(drawableState, CHECKED_STATE_SET);
		}
		return drawableState;
	}

	@Override
	public void setChecked(boolean checked) {
		// Refreshes only on a real change, so repeated calls with the same value do nothing.
		if (checked != mChecked) {
			mChecked = checked;
			refreshDrawableState();
		}
		
	}

	@Override
	public void toggle() {
		setChecked(!mChecked);
	}

}
