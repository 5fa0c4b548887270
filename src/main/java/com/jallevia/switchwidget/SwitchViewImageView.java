/*
 * An ImageView that holds at most one SwitchWidgetItem and forwards clicks and long clicks to it.
 * Binding a new item first releases the previous one.
 */
package com.jallevia.switchwidget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

public class SwitchViewImageView extends ImageView implements
        View.OnClickListener, View.OnLongClickListener {

    private SwitchWidgetItem switchItem;

    public SwitchViewImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
    }

    public SwitchViewImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOnClickListener(this);
    }

    public void release() {
        if (switchItem != null) {
            switchItem.release();
        }
        switchItem = null;
    }

    public void bind(SwitchWidgetItem item) {
        // Releasing first means a reused view never keeps an old item bound.
        release();

        switchItem = item;
        item.bindView(this);
    }

    @Override
    public void onClick(View v) {
        if (switchItem != null) {
            switchItem.onPress();
        }
    }

    @Override
    public boolean onLongClick(View v) {
        if (switchItem != null) {
            switchItem.onLongPress();
        }
        // The long click is reported as handled even when no item is bound.
        return true;
    }
}
