/*
 * An abstract base for one switch in the switch widget. It keeps the context and a position, and
 * subclasses supply the view binding, release, press handling, long-press handling and title. A
 * shared helper checks the WRITE_SETTINGS permission and prompts for it.
 */
package com.jallevia.switchwidget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.widget.ImageView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.model.x.launcher.R;

public abstract class SwitchWidgetItem {
    protected String label;
    /**
     * Defaults to 0 and changes only through setPosition.
     */
    private int position = 0;

    /**
     * Any Context is accepted here, despite the field's name.
     */
    private Context activity;

    public SwitchWidgetItem(Context act) {
        this.activity = act;
    }


    /**
     * A sub-class may require the WRITE_SETTINGS permission.
     * Shows a dialog leading to the system setting when it is missing.
     */
    protected boolean requestWriteSettingsPermission() {
        // Before Android 6.0, or with a null context, no check is made and true is returned.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                activity != null) {
            final boolean canWrite = Settings.System.canWrite(activity);
            // The dialog is shown and false is returned at once, without waiting for the user. The
            // caller should skip the settings change, and a later call checks again.
            if (!canWrite) {

                final MaterialDialog.Builder dialogBuilder = new MaterialDialog.Builder(activity);
                dialogBuilder
                        .title(R.string.notice)
                        .theme(Theme.LIGHT)
                        .content(R.string.request_write_setting_permission)
                        .positiveText(R.string.go_to_set)
                        .callback(new MaterialDialog.ButtonCallback() {
                            @Override
                            public void onPositive(MaterialDialog dialog) {
                                // Opens the system screen for this package, addressed as
                                // "package:" plus the package name. The new-task flag lets it
                                // start from a non-Activity context, and failures to start are
                                // ignored.
                                final Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                                intent.setData(Uri.
                                        parse(new StringBuilder("package:").
                                                append(activity.getPackageName()).
                                                toString()));
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                try {
                                    activity.startActivity(intent);
                                } catch (Exception e2) {
                                    // ignore
                                }
                            }
                        })
                        .show();
                return false;
            }
        }
        return true;
    }


    public Context getActivity() {
        return activity;
    }

    public abstract void bindView(ImageView imageView);

    public abstract void release();

    public abstract void onPress();

    public abstract void onLongPress();

    public abstract String getTitle();

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
