/*
 * Gives each thread one reused Rect; newRect overwrites its edges, so each call on a thread
 * changes any Rect returned earlier there.
 */
package com.jallevia.launcher.bitmapUtils;

import android.graphics.Rect;

public class ThreadLocalRect extends ThreadLocal {

	@Override
	public Object get() {
		Rect r = (Rect) super.get();
		return r;
	}

    @Override
    protected Object initialValue() {
        return new Rect();
    }

    public Rect newRect(int left, int top, int right, int bottom) {
		Rect r = (Rect) super.get();
		r.set(left, top, right, bottom);
		return r;
	}
	
}
