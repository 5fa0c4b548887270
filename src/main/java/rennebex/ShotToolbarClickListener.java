package rennebex;

import android.view.View;

import com.model.x.launcher.R;

class ShotToolbarClickListener implements View.OnClickListener {
    final ShotToolbarOverlay toolbar;

    ShotToolbarClickListener(ShotToolbarOverlay shotToolbarOverlay) {
        this.toolbar = shotToolbarOverlay;
    }

    /**
     * When not active, the accent color is set before toggle. The primary color is set after
     * toggle in every case, so it is the one left showing.
     */
    public void onClick(View view) {
        if (!this.toolbar.active) {
            this.toolbar.controlButton.setBackgroundResource(R.color.colorAccent);
        }
        ((ScreenshotService) this.toolbar.listener).toggle();
        this.toolbar.controlButton.setBackgroundResource(R.color.colorPrimary);
    }
}
