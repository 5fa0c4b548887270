/*
 * A TextView that always reports itself as focused, so a marquee set on it keeps scrolling even
 * when another view actually holds focus.
 */
package com.jallevia.launcher.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class MyMarqueeTextView extends TextView {
	
    public MyMarqueeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public MyMarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    /**
     * Always reports focus so the marquee keeps scrolling.
     */
    @Override
    public boolean isFocused() {
        return true;
    }
}
