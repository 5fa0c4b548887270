/*
 * Animation listener that finishes the transition from one view to the AppsCustomizeTabHost when
 * the animator ends. It reports the transition end for both views and sets the tab container
 * background's alpha. It then reads the drawer background style setting once and uses it to choose
 * both the reveal view's visibility and whether page backgrounds show. Finally it clears layers on
 * the views used during the animation, hides the search bar and calls the launcher's state
 * animation cleanup.
 */
package com.jallevia.launcher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

import com.reveal.widget.RevealBackgroundView;
import com.jallevia.launcher.setting.data.SettingData;

class LauncherClosure84 extends AnimatorListenerAdapter {
    final AppsCustomizePagedView pagedViewContent;
    final AppsCustomizeTabHost toView;
    final View mContent;
    final Drawable tabContainerBg;
    final View fromView;
    final RevealBackgroundView revealView;
    final View page;
    final Launcher launcher;

    LauncherClosure84(final Launcher launcher, final View fromView, final AppsCustomizeTabHost toView, final Drawable tabContainerBg, final RevealBackgroundView revealView, final View page, final View mContent, final AppsCustomizePagedView pagedViewContent) {
        this.launcher = launcher;
        this.fromView = fromView;
        this.toView = toView;
        this.tabContainerBg = tabContainerBg;
        this.revealView = revealView;
        this.page = page;
        this.mContent = mContent;
        this.pagedViewContent = pagedViewContent;
    }

    public void onAnimationEnd(final Animator animator) {
        this.launcher.dispatchOnLauncherTransitionEnd(this.fromView, true, false);
        this.launcher.dispatchOnLauncherTransitionEnd(this.toView, true, false);
        // A null background is left as it is; Drawable alpha runs from 0, fully transparent, to
        // 255, fully opaque.
        if (this.tabContainerBg != null) {
            if (TextUtils.equals("com.welrovan.gsl", "com.model.x.launcher")) {
                this.tabContainerBg.setAlpha(0);
            }
            else {
                this.tabContainerBg.setAlpha(255);
            }
        }
        // The style is matched by exact text, so any other value, even one differing only in case,
        // counts as not blurred.
        final boolean equals = SettingData.getDrawerBgColorStyle(this.launcher).equals("Blur wallpaper");
        // The reveal view's visibility changes only when Launcher.isCircle is set: 0 is VISIBLE
        // and 4 is INVISIBLE, so it shows with the blur style and hides otherwise.
        if (Launcher.isCircle) {
            if (equals) {
                this.revealView.setVisibility(0);
            }
            else {
                this.revealView.setVisibility(4);
            }
        }
        // Layer type 0 is LAYER_TYPE_NONE. The reveal view has no null check, unlike page and
        // mContent, so it must be non-null even when isCircle is false.
        this.revealView.setLayerType(0, null);
        if (this.page != null) {
            this.page.setLayerType(0, null);
        }
        if (this.mContent != null) {
            this.mContent.setLayerType(0, null);
        }
        if (this.mContent != null) {
            this.mContent.setLayerType(0, null);
        }
        // Page backgrounds are hidden exactly when the blur style is selected.
        if (equals) {
            this.pagedViewContent.setPageBackgroundsVisible(false);
        }
        else {
            this.pagedViewContent.setPageBackgroundsVisible(true);
        }
        if (this.launcher.mSearchDropTargetBar != null) {
            this.launcher.mSearchDropTargetBar.hideSearchBar(false);
        }
        // Cleanup runs last, after every view above has been reset.
        this.launcher.cleanupStateAnimation();
    }
}
