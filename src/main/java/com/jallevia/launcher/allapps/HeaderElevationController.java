/*
 * Maps the list's scroll to the header's elevation, rising linearly over the first 16 dp of scroll
 * up to 4 dp and then holding. The header's outline is inset left and right by the background
 * padding, so the shadow follows the visible background. updateBackgroundPadding must be called
 * whenever that padding changes, since it stores the padding and asks for the outline again.
 */
package com.jallevia.launcher.allapps;

import android.graphics.Outline;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewOutlineProvider;

/**
 * Lifts the drawer's top bar off the list once the list scrolls under it: the elevation grows
 * with the scroll over the first few dp and then stays. The shadow is cast inside the page
 * background's padding.
 */
public class HeaderElevationController {
    private final View mHeader;
    private final float mMaxElevation;
    private final float mScrollToElevation;
    private final Rect mBackgroundPadding = new Rect();

    public HeaderElevationController(View header) {
        mHeader = header;
        float density = header.getResources().getDisplayMetrics().density;
        mMaxElevation = 4 * density;
        mScrollToElevation = 16 * density;
        mHeader.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                // The padding is read at each outline request, so a change shows only after
                // invalidateOutline.
                outline.setRect(mBackgroundPadding.left, 0,
                        view.getWidth() - mBackgroundPadding.right, view.getHeight());
            }
        });
    }

    /** @param scrollY how far the list is scrolled, in pixels */
    public void onScrolled(int scrollY) {
        // At density 3 the maximum is 12 px, reached at 48 px of scroll; a scrollY of 24 gives a
        // fraction of 0.5 and an elevation of 6 px.
        float fraction = Math.min(scrollY, mScrollToElevation) / mScrollToElevation;
        mHeader.setElevation(fraction * mMaxElevation);
    }

    public void updateBackgroundPadding(Rect bgPadding) {
        mBackgroundPadding.set(bgPadding);
        mHeader.invalidateOutline();
    }
}
