/*
 * Guide view that inflates the homepage_guide layout into itself and reports taps on its close
 * view to an optional listener, leaving the closing behaviour to the host.
 */
package com.jallevia.launcher.guide;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.model.x.launcher.R;
import com.jallevia.launcher.Insettable;

public class HomePageGestureGuide extends FrameLayout
        implements Insettable {

    private View mClose;

    private OnCloseListener mOnCloseListener;

    public HomePageGestureGuide(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomePageGestureGuide(Context context, AttributeSet attrs,
                             int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Passing this view as the root attaches the inflated layout as children of this
        // FrameLayout, which is why findViewById below can find the close view.
        LayoutInflater.from(context).inflate(R.layout.homepage_guide, this);
        mClose = findViewById(R.id.close);
        mClose.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {
                // A close click before any listener is set does nothing.
                if (mOnCloseListener != null) {
                    mOnCloseListener.onClose();
                }
            }
        });
    }

    /**
     * Insets are accepted and ignored, so this method never pads the guide for system bars.
     */
    @Override
    public void setInsets(Rect insets) {
    }

    public void setOnCloseListener(OnCloseListener onCloseListener) {
        this.mOnCloseListener = onCloseListener;
    }

    public interface OnCloseListener {
        void onClose();
    }


}
