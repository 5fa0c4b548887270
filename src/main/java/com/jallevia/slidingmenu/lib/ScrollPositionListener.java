/*
 * On each scroll change, this layout's on-screen location is read into its shared location array.
 * Only when the vertical coordinate differs from the last one seen is it stored and passed to the
 * blur drawable, so the drawable is not updated on scrolls that leave this view in place. Nothing
 * happens while no blur drawable is set.
 */
package com.jallevia.slidingmenu.lib;

import android.view.ViewTreeObserver;

class ScrollPositionListener implements ViewTreeObserver.OnScrollChangedListener {

  final BlurConstraintLayout layout;

  ScrollPositionListener(BlurConstraintLayout blurConstraintLayout) {
    layout = blurConstraintLayout;
  }

  @Override public void onScrollChanged() {
    if (layout.blurDrawable != null) {
      layout.getLocationOnScreen(layout.location);
      if (layout.location[1] != layout.lastPositionY) {
        layout.lastPositionY = layout.location[1];
        layout.blurDrawable.setPositionY(layout.lastPositionY);
      }
    }
  }
}
