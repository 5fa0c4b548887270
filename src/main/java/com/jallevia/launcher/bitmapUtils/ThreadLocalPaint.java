/*
 * Hands each thread one reused Paint; every get resets it to an anti-aliased, filtered, opaque
 * white fill with no shader or transfer mode.
 */
package com.jallevia.launcher.bitmapUtils;

import android.graphics.Paint;

public class ThreadLocalPaint extends ThreadLocal {

	@Override
	public Paint get() {
		Paint p = (Paint) super.get();
		p.setAntiAlias(true);
		p.setFilterBitmap(true);
		p.setColor(0xFFFFFFFF);
		p.setShader(null);
		p.setStyle(Paint.Style.FILL);
		p.setXfermode(null);
		return p;
	}

	@Override
	protected Object initialValue() {
		return new Paint();
	}
}
