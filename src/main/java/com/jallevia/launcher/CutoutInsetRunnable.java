/*
 * Runnable that sizes the launcher's status bar frame to the display cutout's top safe inset. It
 * reads the cutout from the decor view's root window insets, which exist only once the view is
 * attached. If the cutout is null or its top inset is zero, the layout is left unchanged. Only
 * statusBarFrameLayout's height is changed, and then statusBar is asked to lay out again.
 */
package com.jallevia.launcher;

import android.view.DisplayCutout;
import android.view.ViewGroup;

class CutoutInsetRunnable implements Runnable {
    final Launcher launcher;

    CutoutInsetRunnable(final Launcher launcher) {
        this.launcher = launcher;
    }

    @Override
    public void run() {
        // Any Error or Exception, such as missing insets, is swallowed and the status bar keeps
        // its height.
        try {
            final DisplayCutout displayCutout = this.launcher.getWindow().getDecorView().getRootWindowInsets().getDisplayCutout();
            if (displayCutout != null) {
                final int safeInsetTop = displayCutout.getSafeInsetTop();
                // Only a positive top inset is applied; the frame height becomes the cutout's safe
                // inset.
                if (safeInsetTop > 0) {
                    // The cast requires the frame's layout params to be MarginLayoutParams; any
                    // other type throws ClassCastException, which the catch below absorbs.
                    final ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams)this.launcher.statusBarFrameLayout.getLayoutParams();
                    layoutParams.height = safeInsetTop;
                    this.launcher.statusBar.requestLayout();
                }
            }
        }
        catch (Error error) {}
        catch (Exception ex) {}
    }
}
