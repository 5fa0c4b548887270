/*
 * A dialog with a fixed style and layout, centred on screen, that closes itself as soon as its
 * window loses focus.
 */
package com.jallevia.launcher.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;

import com.model.x.launcher.R;

public class CustomAlertDialog extends Dialog {

    public CustomAlertDialog(Context context) {
        super(context, R.style.CustomAlertDialog);
        setContentView(R.layout.custom_alert_dialog);
        getWindow().getAttributes().gravity = Gravity.CENTER;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (!hasFocus) {
            dismiss();
        }
    }
}
