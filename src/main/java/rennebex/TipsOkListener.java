package rennebex;

import android.view.View;

class TipsOkListener implements View.OnClickListener {
    final TipsOverlay overlay;

    TipsOkListener(TipsOverlay overlay) {
        this.overlay = overlay;
    }

    /**
     * The tips close before toggle, so this second toggle finds the first-run flag cleared and
     * starts capturing.
     */
    public void onClick(View view) {
        this.overlay.close();
        ((ScreenshotService) this.overlay.listener).toggle();
    }
}
