/*
 * Static helpers that read theme attributes and resources into colours, colour state lists,
 * drawables, booleans and alignment values. Two more helpers show or hide the soft keyboard for a
 * dialog's input view. Each theme read obtains a one-entry TypedArray and recycles it in finally,
 * so the array is released even when a getter throws. Plain colours become a two-state list whose
 * disabled state keeps 40% of the colour's alpha.
 */
package util.theme;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.AttrRes;
import androidx.annotation.ColorInt;
import androidx.annotation.StyleableRes;
import androidx.core.content.ContextCompat;

import app.ui.dialog.DeepSaverFragment;
import app.ui.dialog.ListTouchListener;

public class ThemeUtils {

	/**
	 * Scales the existing alpha instead of replacing it and leaves RGB unchanged. For example,
	 * alpha 200 at 0.40 rounds to 80.
	 */
	public static int withAlpha(int color, float alpha) {
		final int alphaInt = Math.round(Color.alpha(color) * alpha);
		return Color.argb(
			alphaInt,
			Color.red(color),
			Color.green(color),
			Color.blue(color));
	}

	/**
	 * A literal colour becomes the default two-state list. Anything else, such as a selector
	 * resource, is loaded through ContextCompat.
	 */
	public static ColorStateList resolveColorStateList(Context context, @StyleableRes int attr) {
		TypedValue tv = new TypedValue();
		// Passing true follows references, so tv holds the final resolved value.
		context.getResources().getValue(attr, tv, true);
		if (tv.type >= TypedValue.TYPE_FIRST_COLOR_INT
				&& tv.type <= TypedValue.TYPE_LAST_COLOR_INT) {
			return createDefaultColorStateList(context, tv.data);
		}
		return ContextCompat.getColorStateList(context, attr);
	}

	public static ColorStateList createDefaultColorStateList(Context context, @ColorInt int buttonTint) {
		// A zero tint means none was given, so the theme's primary text colour is used instead.
		int color = ThemeUtils.getThemeColor(context, android.R.attr.textColorPrimary);
		if (buttonTint != 0) {
			color = buttonTint;
		}
		// ColorStateList takes the first spec that matches, so the not-enabled entry must come
		// before the empty catch-all.
		final int[][] states = new int[][]{
			new int[]{-android.R.attr.state_enabled},
			new int[]{} // enabled (default)
		};
		final int[] colors = new int[]{
			withAlpha(color, 0.40f),
			color
		};
		return new ColorStateList(states, colors);
	}

	/**
	 * Any DialogInterface other than DeepSaverFragment throws ClassCastException here. If the
	 * dialog has no input view, the method returns without doing anything.
	 */
	public static void hideKeyboard(DialogInterface dialog, final DeepSaverFragment.Host host) {
		final DeepSaverFragment listDialog = (DeepSaverFragment)dialog;
		if (listDialog.getInputView() == null) return;
		// The work is posted to the input view's queue so it runs later on the UI thread. Focus is
		// requested before the keyboard is hidden through that view's window token.
		listDialog.getInputView().post(new Runnable() {
			@Override
			public void run() {
				listDialog.getInputView().requestFocus();
				InputMethodManager imm = (InputMethodManager) host.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imm != null)
					imm.hideSoftInputFromWindow(listDialog.getInputView().getWindowToken(), 0);
			}
		});
	}

	/**
	 * If the attribute is absent, def is returned. A direct colour becomes the default two-state
	 * list. Otherwise the attribute's own list is returned, or def if it yields none.
	 */
	public static ColorStateList getThemeColorStateList(Context context, @AttrRes int attr, ColorStateList def) {
		final TypedArray a = context.getTheme().obtainStyledAttributes(new int[]{attr});
		try {
			TypedValue tv = a.peekValue(0);
			if (tv == null)
				return def;
			if (tv.type >= TypedValue.TYPE_FIRST_COLOR_INT && tv.type <= TypedValue.TYPE_LAST_COLOR_INT) {
				return createDefaultColorStateList(context, tv.data);
			}
			final ColorStateList result = a.getColorStateList(0);
			if (result != null)
				return result;
			return def;
		} finally {
			a.recycle();
		}
	}

	/**
	 * If the attribute is missing, def is returned.
	 */
	public static boolean getThemeBoolean(Context context, @AttrRes int attr, boolean def) {
		final TypedArray a = context.getTheme().obtainStyledAttributes(new int[]{attr});
		try {
			return a.getBoolean(0, def);
		} finally {
			a.recycle();
		}
	}

	/**
	 * If the attribute is missing, 0 is returned.
	 */
	public static @ColorInt int getThemeColor(Context context, @AttrRes int attr) {
		return getThemeColorWithDefault(context, attr, 0);
	}

	public static @ColorInt int getThemeColorWithDefault(Context context, @AttrRes int attr, @ColorInt int def) {
		final TypedArray a = context.getTheme().obtainStyledAttributes(new int[]{attr});
		try {
			return a.getColor(0, def);
		} finally {
			a.recycle();
		}
	}

	/**
	 * If the attribute is absent, null is returned.
	 */
	public static Drawable getThemeDrawable(Context context, @AttrRes int attr) {
		final TypedArray a = context.getTheme().obtainStyledAttributes(new int[]{attr});
		try {
			return a.getDrawable(0);
		} finally {
			a.recycle();
		}
	}

	/**
	 * Maps START, CENTER and END to 0, 1 and 2 and back again. def must not be null. A missing
	 * attribute returns def, and any unknown integer falls back to START.
	 */
	public static ListTouchListener getThemeAlignment(Context context, @AttrRes int attr, ListTouchListener def) {
		final TypedArray a = context.getTheme().obtainStyledAttributes(new int[]{attr});
		try {
			int defaultValue;
			switch (def) {
				case CENTER:
					defaultValue = 1;break;
				case END:
					defaultValue = 2;break;
				default:
					defaultValue = 0;break;
			}
			int result = a.getInt(0, defaultValue);
			switch (result){
				default:
				case 0:
					return ListTouchListener.START;
				case 1:
					return ListTouchListener.CENTER;
				case 2:
					return ListTouchListener.END;
			}
		} finally {
			a.recycle();
		}
	}

	/**
	 * Mirrors hideKeyboard. SHOW_IMPLICIT makes this an implicit request, which the system may
	 * decline.
	 */
	public static void showKeyboard(DialogInterface dialog, final DeepSaverFragment.Host host) {
		final DeepSaverFragment listDialog = (DeepSaverFragment) dialog;
		if (listDialog.getInputView() == null) return;
		listDialog.getInputView().post(new Runnable() {
			@Override
			public void run() {
				listDialog.getInputView().requestFocus();
				android.view.inputmethod.InputMethodManager imm = (android.view.inputmethod.InputMethodManager) host.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imm != null)
					imm.showSoftInput(listDialog.getInputView(), android.view.inputmethod.InputMethodManager.SHOW_IMPLICIT);
			}
		});
	}

}
