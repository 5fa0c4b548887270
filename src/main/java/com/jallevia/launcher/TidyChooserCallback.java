/*
 * Handles the buttons of a single-choice dialog. Negative does nothing. Positive reads the
 * dialog's selected index, runs the matching launcher action and logs that choice under the shared
 * event name. Any index outside 0 to 3 runs nothing and logs nothing.
 */
package com.jallevia.launcher;

import com.afollestad.materialdialogs.MaterialDialog;
import app.util3.SizeFormatter;

/**
 * Tidy-icons chooser; the selected index picks manual selection, unused apps, classify or A-Z,
 * each logged with its own event.
 */
class TidyChooserCallback extends MaterialDialog.ButtonCallback {    TidyChooserCallback(Launcher launcher) {
        this.launcher = launcher;
    }
    
    @Override
    public void onNegative(MaterialDialog deepsaverfragment) {
    }
    
    @Override
    public void onPositive(MaterialDialog deepsaverfragment) {
        int i = deepsaverfragment.getSelectedIndex();
        if (i == 0) {
            // It is started from the launcher activity, so its result comes back there under
            // request code 20206.
            IOSSelectUsedAppsActivity.startForResult(launcher, 20206);
            SizeFormatter.trackEventWithType(launcher, "202006_tidy_app_icons", "manually_select");
        } else {
            if (i == 1) {
                // When this check is true, the unused-apps tidy and its event are skipped.
                if (launcher.requestUsageAccessIfNeeded())
                    return;

                launcher.tidyUnusedApps(true);
                SizeFormatter.trackEventWithType(launcher, "202006_tidy_app_icons", "tidy_15_days");
            } else if (i == 2) {
                launcher.tidyByClassify();
                SizeFormatter.trackEventWithType(launcher, "202006_tidy_app_icons", "tidy_classify");
            } else if (i == 3) {
                launcher.tidyByAZ();
                SizeFormatter.trackEventWithType(launcher, "202006_tidy_app_icons", "tidy_a_z");
            }
        }
    }

    private final Launcher launcher;
}
