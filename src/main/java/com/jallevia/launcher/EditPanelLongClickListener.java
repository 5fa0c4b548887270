/*
 * Gives the overview button's feedback on a long press on the edit panel, and leaves the press
 * unconsumed.
 */
package com.jallevia.launcher;

import android.view.View;

class EditPanelLongClickListener implements View.OnLongClickListener {
    final Launcher launcher;

    EditPanelLongClickListener(final Launcher launcher) {
        this.launcher = launcher;
    }

    /**
     * Returns false so the long press is not consumed and other handling still sees it.
     */
    public boolean onLongClick(final View view) {
        this.launcher.performOverviewButtonFeedback();
        return false;
    }
}
