/*
 * Click handler for the overview's create-folder action. When all three conditions pass, it
 * records two tracking events through SizeFormatter and then asks the workspace to build the
 * folder out of the views being dragged.
 */
package com.jallevia.launcher;

import android.view.View;

import app.util3.SizeFormatter;

/**
 * Creates a folder from the dragged views, but only while the create-folder tip is visible and the
 * drag controller allows it.
 */
class CreateFolderClickListener implements View.OnClickListener {    CreateFolderClickListener(Launcher  launcher) {
        this.launcher = launcher;
    }
    
    @Override
    public void onClick(View view) {
        // A value of 0 is View.VISIBLE. The null check on mDragController runs before
        // isEnableCreateFolder is called with -1 and true, so a missing controller quietly ignores
        // the click.
        if (launcher.mOverviewCreateFolderTip.getVisibility() == 0 && launcher.mDragController != null && launcher.mDragController
                .isEnableCreateFolder(-1, true)) {
            SizeFormatter.trackEventWithType(launcher, "202006_edit_mode_click", "create_folder");
            SizeFormatter.trackEventWithType(launcher, "edit_mode_click_item_p", "create_folder");
            launcher.mWorkspace.createFolderWithDragviews();
        }
    }

    /**
     * Launcher whose tip view, drag controller and workspace are read again on each click.
     */
    private final Launcher launcher;
}
