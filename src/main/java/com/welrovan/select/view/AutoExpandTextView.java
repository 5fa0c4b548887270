/*
 * Shows a list of items as one centred text, one value per line, and sizes that text in pixels
 * from the view's height shared among the lines, capped at 14 sp. setItems sets the text and the
 * line count. The size is worked out again there and whenever the view's size changes, since the
 * height is 0 until the first layout.
 */
package com.welrovan.select.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import java.util.List;

/**
 * A column of short items, one per line, whose text grows or shrinks so that all items fill the
 * view's height; the picker's A to Z index.
 */
public class AutoExpandTextView extends TextView {

    /**
     * One line of the column; only selectable items react to a touch.
     */
    public static class Item {
        public final String value;
        public final boolean selected;

        public Item(String value, boolean selected) {
            this.value = value;
            this.selected = selected;
        }
    }

    /**
     * Number of lines last set; it is the divisor for the text size.
     */
    private int itemCount;

    public AutoExpandTextView(Context context) {
        this(context, null);
    }

    public AutoExpandTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        // Without font padding a line is close to its text size, so the lines fit their shares of
        // the height.
        setIncludeFontPadding(false);
    }

    public void setItems(List<Item> items) {
        itemCount = items.size();
        String[] values = new String[itemCount];
        for (int i = 0; i < itemCount; i++) {
            values[i] = items.get(i).value;
        }
        setText(TextUtils.join("\n", values));
        fitText(getHeight());
    }

    public int getItemCount() {
        return itemCount;
    }

    private void fitText(int height) {
        // Skipping zero items or zero height avoids dividing by zero. The share uses integer
        // division, so 550 px for 27 items is still 20 px. The text takes 80% of that share, 16
        // px, unless 14 sp is smaller.
        if (itemCount > 0 && height > 0) {
            // Each line gets an equal share of the height, e.g. 27 items in 540 px are 20 px each.
            setTextSize(TypedValue.COMPLEX_UNIT_PX, Math.min(height / itemCount * 0.8f,
                    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics())));
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitText(h);
    }
}
