/*
 * Activity whose only content is a two-item dialog: the first item opens the launcher's settings,
 * the second the system settings screen. Dismissing the dialog, after a choice or by cancelling,
 * finishes the activity, so the activity lives exactly as long as the dialog.
 */
package com.jallevia.launcher;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;

import com.model.x.launcher.R;

/**
 * The settings icon of the App Library, over the blurred home screen: it chooses the launcher's
 * settings or the phone's. Closing it answers the launcher (request 616), which takes the blur
 * away.
 */
public class SettingChooseActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CharSequence[] items = {getString(R.string.launcher_setting_title),
                getString(R.string.settings_button_text)};
        new AlertDialog.Builder(this)
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which is the tapped item's index in items, so 0 opens the launcher
                        // settings.
                        if (which == 0) {
                            LauncherSetting.startLauncherSetting(SettingChooseActivity.this);
                        } else {
                            // A failure to start the system settings is ignored, and RESULT_OK is
                            // still set.
                            try {
                                startActivity(new Intent(Settings.ACTION_SETTINGS));
                            } catch (Exception e) {
                            }
                        }
                        // RESULT_OK is set only after a choice. Cancelling finishes with the
                        // default RESULT_CANCELED.
                        setResult(RESULT_OK);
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
