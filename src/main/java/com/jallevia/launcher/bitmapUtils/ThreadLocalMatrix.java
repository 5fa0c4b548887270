/*
 * Gives each thread its own Matrix, created on first get.
 */
package com.jallevia.launcher.bitmapUtils;

import android.graphics.Matrix;

public class ThreadLocalMatrix extends ThreadLocal {


	@Override
	protected Object initialValue() {
		return new Matrix();
	}
	
}
