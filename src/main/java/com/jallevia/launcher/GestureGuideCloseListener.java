/*
 * Runs when the home-page gesture guide closes. It removes the guide view from the launcher's
 * mLauncherView, then runs the optional follow-up runnable.
 */
package com.jallevia.launcher;

import com.jallevia.launcher.guide.HomePageGestureGuide;

class GestureGuideCloseListener implements HomePageGestureGuide.OnCloseListener {
    final HomePageGestureGuide homePageGestureGuide;
    final Launcher launcher;
    final Runnable runnable;

    GestureGuideCloseListener(final Launcher launcher, final HomePageGestureGuide homePageGestureGuide, final Runnable runnable) {
        this.launcher = launcher;
        this.homePageGestureGuide = homePageGestureGuide;
        this.runnable = runnable;
    }

    @Override
    public void onClose() {
        // The guide is removed before the runnable runs, so the runnable sees the launcher without
        // the guide.
        this.launcher.mLauncherView.removeView(this.homePageGestureGuide);
        if (this.runnable != null) {
            this.runnable.run();
        }
    }
}
