/*
 * A NestedScrollView that reports every scroll offset change to one optional listener, passing
 * itself and the new and old x and y positions.
 */
package com.jallevia.launcher.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.core.widget.NestedScrollView;

public class ObservableNestedScrollView extends NestedScrollView {

    private ScrollViewListener scrollViewListener = null;

    public ObservableNestedScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ObservableNestedScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldX, int oldY) {
        super.onScrollChanged(x, y, oldX, oldY);
        // super runs first, so the view's own scroll handling is finished before the listener is
        // called.
        if (scrollViewListener != null) {
            scrollViewListener.onScrollChanged(this, x, y, oldX, oldY);
        }
    }

    /**
     * Holds one listener only. A new call replaces the old one, and null stops notifications.
     */
    public void setScrollViewListener(ScrollViewListener scrollViewListener) {
        this.scrollViewListener = scrollViewListener;
    }

    public interface ScrollViewListener {
        void onScrollChanged(ObservableNestedScrollView scrollView,
                             int x, int y, int oldX, int oldY);
    }
}
