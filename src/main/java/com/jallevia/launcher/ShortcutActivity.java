/*
 * Shortcut-picker activity that shows a dialog of the launcher's built-in shortcuts and returns
 * the choice to its caller. The three parallel arrays share indices, so one dialog position
 * selects the action, label and icon together. onCreate builds the labels, and the item click
 * packs the result intent. Any dismissal of the dialog, after a pick or not, finishes the
 * activity, so a cancel leaves the default result.
 */
package com.jallevia.launcher;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.jallevia.launcher.util.AppUtil;
import com.model.x.launcher.R;

/**
 * Picks one of the launcher's own shortcuts (all apps, launcher settings, edit mode, app manager,
 * data usage) for the home screen. It answers as a shortcut picker does: the shortcut's intent
 * (uri "package://action", which the launcher runs itself), its name and its icon.
 */
public class ShortcutActivity extends Activity {
    /**
     * Index i of ACTIONS, NAMES and ICONS describes one shortcut, so all three must keep the same
     * length and order, since which indexes them directly.
     */
    static final String[] ACTIONS = {"launcher_custompageview", "launcher_setting",
            "launcher_edit_mode", "apps_manager", "usage_data"};
    static final int[] NAMES = {R.string.all_apps_shortcut, R.string.launcher_setting_shortcut,
            R.string.shortcut_edit_mode, R.string.apps_manager_shortcut, R.string.usage_data_shortcut};
    static final int[] ICONS = {R.drawable.l_allapps, R.drawable.setting, R.drawable.ic_edit_mode,
            R.drawable.ic_tool_box_app_manage, R.drawable.ic_tool_box_data_usage};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Labels are resolved in NAMES order, so dialog position which maps back to the same array
        // index.
        CharSequence[] names = new CharSequence[NAMES.length];
        for (int i = 0; i < NAMES.length; i++) {
            names[i] = getString(NAMES[i]);
        }
        new AlertDialog.Builder(this)
                .setTitle(R.string.shortcuts)
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent data = new Intent();
                        data.putExtra(Intent.EXTRA_SHORTCUT_INTENT,
                                AppUtil.getIntentURI(getPackageName(), ACTIONS[which]));
                        data.putExtra(Intent.EXTRA_SHORTCUT_NAME, getString(NAMES[which]));
                        data.putExtra(Intent.EXTRA_SHORTCUT_ICON, Utilities.createIconBitmap(
                                getResources().getDrawable(ICONS[which]), ShortcutActivity.this));
                        // The result is set before dismissal finishes the activity. For example,
                        // picking the second row returns launcher_setting with its label and icon.
                        setResult(RESULT_OK, data);
                    }
                })
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        finish();
                    }
                })
                .show();
    }
}
