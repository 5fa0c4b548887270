/*
 * Runnable that prepares the launcher's loading ripple background and starts its wave animation
 * each time it runs.
 */
package com.jallevia.launcher;

/**
 * The launcher argument is not kept; only the ripple view is used.
 */
class RippleWaveRunnable implements Runnable {    RippleWaveRunnable(Launcher launcher, LauncherLoadingRippleBackground launcherLoadingRippleBackground) {
        this.launcherLoadingRippleBackground = launcherLoadingRippleBackground;
    }
    
    @Override
    public void run() {
        // init() runs before showWaveAnimation() so the wave starts on a prepared view.
        launcherLoadingRippleBackground.init();
        launcherLoadingRippleBackground.showWaveAnimation();
    }

    private final LauncherLoadingRippleBackground launcherLoadingRippleBackground;
}
