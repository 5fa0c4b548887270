/*
 * Preference click handler that runs a font scan through UserFonts and shows its progress in a
 * dialog. showThemeScanFontDialog inflates two text views, shows the dialog, then starts
 * ScanAvailablePkg with a Handler. The scan reports through messages whose arg1 selects a
 * package-name update, a count update or the finish step. Every way of closing the dialog calls
 * StopScaning, and the finish step reloads the font preference list when something was saved, then
 * closes the dialog.
 */
package com.jallevia.launcher;

import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.preference.Preference;
import android.view.View;
import android.widget.TextView;

import com.model.x.launcher.R;
import com.jallevia.launcher.data.UserFonts;
import com.jallevia.launcher.dialog.MaterialDialog;

/**
 * Click handler that scans installed packages for fonts and shows progress in a dialog.
 */
class ScanFontClickListener implements Preference.OnPreferenceClickListener {
    /**
     * The settings activity: inflater, string source, dialog and scan context, and holder of
     * pref_theme_select_font.
     */
    final LauncherSetting launcherSetting;

    ScanFontClickListener(LauncherSetting launcherSetting) {
        this.launcherSetting = launcherSetting;
    }

    /**
     * Must run on a thread with a Looper, because the no-argument Handler below binds to the
     * current thread's Looper.
     */
    private void showThemeScanFontDialog() {
        View mview = this.launcherSetting.getLayoutInflater().inflate(R.layout.theme_scan_font_dialog, null);
        final TextView pkgnameTextView = (TextView) mview.findViewById(R.id.theme_scan_font_pakge);
        final TextView pkgCountTextView = (TextView) mview.findViewById(R.id.theme_scan_font_count);
        // The count starts at 0 before any message from the scan arrives.
        pkgCountTextView.setText(this.launcherSetting.getString(R.string.pref_theme_scan_font_count, new Object[]{Integer.valueOf(0)}));
        // The cancel, dismiss and message handlers all capture this one reference, so each of them
        // stops or reads the scan started here.
        final UserFonts mUserFonts = UserFonts.GetInstance();
        MaterialDialog dialog = new MaterialDialog(this.launcherSetting);
        dialog.setTitle((int) R.string.pref_theme_scan_font_title);
        dialog.setContentView(mview);
        // materialDialog and materialDialog2 both point to dialog. They are final copies so the
        // anonymous classes can capture them.
        final MaterialDialog materialDialog = dialog;
        // Cancel stops the scan before it dismisses. Dismissing any other way, such as back or
        // touching outside, reaches the dismiss listener, which stops the scan too.
        dialog.setNegativeButton((int) R.string.cancel, new View.OnClickListener() {
            public void onClick(View v) {
                mUserFonts.StopScaning();
                materialDialog.dismiss();
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            public void onDismiss(DialogInterface dialog) {
                mUserFonts.StopScaning();
            }
        });
        // The dialog is shown before the scan starts, so the first progress messages have visible
        // views to update.
        dialog.show();
        final MaterialDialog materialDialog2 = dialog;
        // The Handler is created on the calling UI thread, so handleMessage runs there and can
        // touch the TextViews directly.
        mUserFonts.ScanAvailablePkg(this.launcherSetting, new Handler() {
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Each case reads msg.obj as WorkerArgs. A message without it would throw in cases
                // 1 to 3.
                UserFonts.WorkerArgs mWorkerArgs = (UserFonts.WorkerArgs) msg.obj;
                // arg1: 1 = scanned package name, 2 = font count, 3 = scan finished
                switch (msg.arg1) {
                    case 1:
                        // Shows the package currently being scanned.
                        pkgnameTextView.setText(mWorkerArgs.PkgName);
                        return;
                    case 2:
                        // Example: a WorkerArgs with PkgCount 3 shows the count string formatted
                        // with 3.
                        pkgCountTextView.setText(launcherSetting.getString(R.string.pref_theme_scan_font_count, new Object[]{Integer.valueOf(mWorkerArgs.PkgCount)}));
                        return;
                    case 3:
                        // The font list is only reloaded when the scan reports that something was
                        // saved. The preference may be null when the screen does not host it.
                        if (mWorkerArgs.isSave && launcherSetting.pref_theme_select_font != null) {
                            launcherSetting.pref_theme_select_font.resetArrayList();
                        }
                        try {
                            // The user may already have cancelled. Exceptions from dismissing,
                            // such as a dead window after the activity finished, are swallowed.
                            if (materialDialog2 != null && materialDialog2.isShowing()) {
                                // Dismissing here also fires the dismiss listener, so StopScaning
                                // runs once more after the scan has already finished.
                                materialDialog2.dismiss();
                                return;
                            }
                            return;
                        } catch (Exception e) {
                            return;
                        }
                    default:
                        return;
                }
            }
        });
    }

    public boolean onPreferenceClick(Preference preference) {
        LauncherSetting.GAOnPreferenceClick(preference);
        // Any failure to build or show the dialog is ignored, and the click is then a no-op.
        try {
            showThemeScanFontDialog();
        } catch (Exception e) {
        }
        // False reports the click as not handled, whether or not the dialog appeared.
        return false;
    }
}
