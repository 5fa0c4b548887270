/*
 * Gives each thread one reused Path, emptied by reset on every get.
 */
package com.jallevia.launcher.bitmapUtils;

import android.graphics.Path;

public class ThreadLocalPath extends ThreadLocal {

	@Override
	public Path get() {
		Path p = (Path) super.get();
		p.reset();
		return p;
	}

	@Override
	protected Object initialValue() {
		return new Path();
	}
	
}
