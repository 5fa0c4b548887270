package rennebex;

import android.view.View;

import com.model.x.launcher.R;

class ToolbarClickListener implements View.OnClickListener {
    final ToolbarOverlay toolbar;

    ToolbarClickListener(ToolbarOverlay toolbarOverlay) {
        this.toolbar = toolbarOverlay;
    }

    /**
     * When not active, the first drawable is set before toggle. The second is set after toggle in
     * every case, so it is the one left showing.
     */
    public void onClick(View view) {
        if (!this.toolbar.active) {
            this.toolbar.controlButton.setBackgroundResource(R.drawable.ic_rennebex);
        }
        ((ScreenshotService) this.toolbar.listener).toggle();
        this.toolbar.controlButton.setBackgroundResource(R.drawable.ic_save);
    }
}
