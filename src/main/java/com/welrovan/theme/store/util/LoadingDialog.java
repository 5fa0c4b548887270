/*
 * Shows a ProgressDialog in the given theme. With a non-zero layout id, onCreate sets that layout
 * as the content after the platform dialog has built its own view, so the custom layout replaces
 * it. Zero keeps the standard look.
 */
package com.welrovan.theme.store.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;

/**
 * A spinner dialog in the given style; with a layout id, that layout replaces the platform
 * progress view once the dialog is shown.
 */
public class LoadingDialog extends ProgressDialog {
    private final int layoutId;

    public LoadingDialog(Context context, int theme) {
        this(context, theme, 0);
    }

    public LoadingDialog(Context context, int theme, int layoutId) {
        super(context, theme);
        this.layoutId = layoutId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (layoutId != 0) {
            setContentView(layoutId);
        }
    }
}
