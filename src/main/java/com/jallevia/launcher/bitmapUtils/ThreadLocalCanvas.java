/*
 * Keeps one Canvas per thread, created on first use; each get call installs a fresh draw filter
 * that turns on anti-aliasing and bitmap filtering.
 */
package com.jallevia.launcher.bitmapUtils;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;

public class ThreadLocalCanvas extends ThreadLocal {

	@Override
	public Canvas get() {
		Canvas c = (Canvas) super.get();
		PaintFlagsDrawFilter f = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
		c.setDrawFilter(f);
		return c;
	}

	@Override
	protected Object initialValue() {
		return new Canvas();
	}
}
