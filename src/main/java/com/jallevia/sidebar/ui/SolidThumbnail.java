/*
 * Lets layouts size a plain color fill as if it were an image of a given width and height.
 */
package com.jallevia.sidebar.ui;

import android.graphics.drawable.ColorDrawable;

/**
 * Solid color drawable with a fixed intrinsic size
 */
public class SolidThumbnail extends ColorDrawable {
    private int intrinsicHeight;
    private int intrinsicWidth;

    public SolidThumbnail(int color, int width, int height) {
        super(color);
        intrinsicWidth = width;
        intrinsicHeight = height;
    }

    @Override
    public int getIntrinsicHeight() {
        return intrinsicHeight;
    }

    @Override
    public int getIntrinsicWidth() {
        return intrinsicWidth;
    }
}
