package com.jallevia.launcher.setting.sub;

import android.view.View;

import com.jallevia.launcher.dialog.MaterialDialog;

/**
 * Negative-button handler that only closes the dialog without applying any selection.
 */
class IconListPreferenceClosure3 implements View.OnClickListener {

    final MaterialDialog dialog;

    IconListPreferenceClosure3(IconListPreference preference, MaterialDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
