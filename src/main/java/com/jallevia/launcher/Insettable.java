/*
 * Declares the single callback through which a view receives a Rect of window insets.
 */
package com.jallevia.launcher;

import android.graphics.Rect;

/**
 * A view of the drag layer that keeps clear of the system bars: the drag layer hands it the
 * window insets whenever they change.
 */
public interface Insettable {

    void setInsets(Rect insets);
}
