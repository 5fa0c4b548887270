/*
 * Builds and shows the drawer text size dialog when its preference is clicked. The seek bar starts
 * from SettingData.getDrawerTextSize and gets a NoOpSeekBarListener for live changes. It is passed
 * with the dialog to DrawerTextSizeConfirmClickListener, which saves and closes. The cancel button
 * gets no listener.
 */
package com.jallevia.launcher;

import android.preference.Preference;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.SeekBar;

import com.model.x.launcher.R;
import com.jallevia.launcher.dialog.MaterialDialog;
import com.jallevia.launcher.setting.data.SettingData;

/**
 * Shows a dialog with a seek bar for the drawer text size, applied only on confirm.
 */
class DrawerTextSizeClickListener implements Preference.OnPreferenceClickListener {
    final LauncherSetting launcherSetting;

    DrawerTextSizeClickListener(LauncherSetting launcherSetting) {
        this.launcherSetting = launcherSetting;
    }

    public boolean onPreferenceClick(Preference preference) {
        LauncherSetting.GAOnPreferenceClick(preference);
        LayoutInflater inflater = this.launcherSetting.getLayoutInflater();
        View view = inflater.inflate(R.layout.pref_seekbar_drawericonsize, null);
        // The seek bar id in this layout is drawerIconSizeseekBar, even though it is used here for
        // text size.
        final SeekBar scLayout = (SeekBar) view.findViewById(R.id.drawerIconSizeseekBar);
        // The stored size is a float factor and the seek bar an integer percent. For example, 0.85
        // gives progress 85.
        scLayout.setProgress((int) (SettingData.getDrawerTextSize(this.launcherSetting) * 100.0f));
        // Live seek bar changes go to a separate listener.
        scLayout.setOnSeekBarChangeListener(new NoOpSeekBarListener(this.launcherSetting));
        MaterialDialog dialog = new MaterialDialog(this.launcherSetting);
        dialog.setTitle((int) R.string.pref_desktop_text_size_title);
        dialog.setContentView(view);
        // The confirm listener gets the seek bar and dialog so it can read the final progress and
        // close.
        dialog.setPositiveButton((int) R.string.confirm, new DrawerTextSizeConfirmClickListener(this.launcherSetting, this.launcherSetting, scLayout, dialog));
        dialog.setNegativeButton((int) R.string.cancel, null);
        dialog.show();
        // False leaves the preference's default click handling in place; the dialog is already
        // showing.
        return false;
    }
}
