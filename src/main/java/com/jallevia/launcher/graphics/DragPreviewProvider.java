/*
 * Holds the view being dragged in a protected field, for subclasses to draw from.
 */
package com.jallevia.launcher.graphics;

import android.view.View;

/**
 * Gives the picture that stands for a view while it is dragged.
 */
public class DragPreviewProvider {
    protected final View mView;

    public DragPreviewProvider(View view) {
        mView = view;
    }
}
