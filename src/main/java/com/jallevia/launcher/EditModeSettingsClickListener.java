/*
 * Shows the settings chosen from the edit-mode panel after a delay. The tap only posts a Runnable
 * on the decor view's handler. When it runs, it logs two events and then checks the launcher's
 * current overview edit mode: modes 2, 3 and 4 go to the system settings, and any other mode opens
 * the launcher's own settings.
 */
package com.jallevia.launcher;

import android.view.View;

import com.jallevia.launcher.util.GestureActionUtil;

import app.util3.SizeFormatter;

class EditModeSettingsClickListener implements View.OnClickListener {
    final Launcher launcher;

    EditModeSettingsClickListener(final Launcher launcher) {
        this.launcher = launcher;
    }

    public void onClick(final View view) {
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                SizeFormatter.trackEventWithType(launcher, "202006_edit_mode_click", "os13setting");
                SizeFormatter.trackEventWithType(launcher, "edit_mode_click_item_p", "os14setting");
                // Edit modes 2, 3 and 4 open system settings and return; every other mode falls
                // through to the launcher's own settings.
                if (launcher.mCurOverviewEditMode == 2 || launcher.mCurOverviewEditMode == 4 || launcher.mCurOverviewEditMode == 3) {
                    GestureActionUtil.startSystemSettings(launcher);
                    SizeFormatter.trackEventWithType(launcher.getApplicationContext(), "editMode", "SYS_setting");
                    return;
                }
                launcher.startSettings();
            }
        };
        this.launcher.getWindow().getDecorView().getHandler().removeCallbacks(runnable);
        // The work runs Launcher.SCALE_ANIMATION_DELAYED milliseconds after the tap, on the
        // window's decor view handler. The edit mode is therefore read when the Runnable runs, not
        // when the view is tapped.
        this.launcher.getWindow().getDecorView().getHandler().postDelayed(runnable, Launcher.SCALE_ANIMATION_DELAYED);
    }
}
