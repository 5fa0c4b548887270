/*
 * Handles a tap in the icon-pack action dialog by matching the tapped row's tag against the
 * localized apply and uninstall labels, then closing the dialog. Uninstalling the pack currently
 * in use first switches the view back to the pack at position 0.
 */
package com.welrovan.theme.store;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.welrovan.theme.store.util.SystemUtils;
import com.jallevia.launcher.dialog.CustomAlertDialog;
import com.model.x.launcher.R;

class IconPackItemClickListener implements AdapterView.OnItemClickListener {
    final MineIconPackView view;
    final int position;
    final String packageName;
    final CustomAlertDialog dialog;

    IconPackItemClickListener(MineIconPackView view, int position, String packageName, CustomAlertDialog dialog) {
        this.view = view;
        this.position = position;
        this.packageName = packageName;
        this.dialog = dialog;
    }

    public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        // Each row must carry a non-null tag, because its text decides the action. A tag that
        // matches neither label only dismisses the dialog.
        String tag = view.getTag().toString();

        if (tag.equalsIgnoreCase(this.view.context.getString(R.string.theme_apply))) {
            this.view.applyTheme(position);
        }

        if (tag.equalsIgnoreCase(this.view.context.getString(R.string.theme_uninstall))) {
            if (TextUtils.equals(this.view.currentPackage, packageName)) {
                this.view.applyTheme(0);
            }
            SystemUtils.uninstallPackage(this.view.context, packageName);
        }
        this.dialog.dismiss();
    }
}
