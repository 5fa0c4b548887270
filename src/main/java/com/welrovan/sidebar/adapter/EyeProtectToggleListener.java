/*
 * Turns the eye-protection filter on or off from the sidebar. On each tap it picks the panel to
 * drive, either the Xiaomi-specific one or the normal one, and stores that choice in the adapter's
 * shared fields. refreshPanel and the dialog listeners read those fields later. When overlay
 * permission is missing, it shows a notice dialog and clears permissionGranted, which skips the
 * toggle for this tap. Otherwise it flips the stored setting, recolours the holder's icon, and
 * shows or hides the chosen panel.
 */
package com.welrovan.sidebar.adapter;

import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;

import com.welrovan.sidebar.holder.ToolItemHolder;
import com.welrovan.sidebar.utils.SidebarUtils;
import com.welrovan.sidebar.view.NoticeDialog;
import com.welrovan.sidebar.view.NormalModeView;
import com.welrovan.sidebar.view.SidebarXiaomiPanel;
import com.midelor.util.IconUtils;
import com.model.x.launcher.R;
import com.umeng.analytics.MobclickAgent;

class EyeProtectToggleListener implements View.OnClickListener {
    final ToolsAdapter adapter;
    final ToolItemHolder holder;

    EyeProtectToggleListener(ToolsAdapter toolsAdapter, ToolItemHolder toolItemHolder) {
        this.adapter = toolsAdapter;
        this.holder = toolItemHolder;
    }

    @Override
    public void onClick(View v) {
        MobclickAgent.onEvent(this.adapter.context, "sidebar_click_tools");
        // Only Xiaomi devices that report MIUI 8 and run below API 25 use the Xiaomi panel. For
        // example, MIUI 9, or MIUI 8 on API 25, falls through to NormalModeView.
        if (TextUtils.equals("Xiaomi", Build.BRAND) && SidebarUtils.getMiuiVersion() == 8 && Build.VERSION.SDK_INT < 25) {
            this.adapter.xiaomiPanel = SidebarXiaomiPanel.getInstance(this.adapter.context);
            this.adapter.defaultPanel = null;
            this.adapter.xiaomiMode = true;
        } else {
            this.adapter.defaultPanel = NormalModeView.getInstance(this.adapter.context);
            this.adapter.xiaomiPanel = null;
            this.adapter.xiaomiMode = false;
        }
        // Xiaomi devices above MIUI 8, or on Nougat and later, get the Xiaomi-specific permission
        // text. This branch also attaches a dismiss listener that undoes eye protection unless the
        // button was tapped.
        if ((TextUtils.equals("Xiaomi", Build.BRAND) && (SidebarUtils.getMiuiVersion() > 8 || SidebarUtils.isNougatOrLater)) && !SidebarUtils.canDrawOverlays(this.adapter.context)) {
            this.adapter.permissionGranted = false;
            // A one-element array is used so that the button listener and the dismiss listener
            // share and change the same flag.
            final boolean[] handled = new boolean[]{false};
            NoticeDialog dialog = new NoticeDialog(this.adapter.context);
            dialog.setTitle(R.string.notice);
            dialog.setMessage(R.string.set_popup_window_perm_on_xiaomi_text);
            dialog.addButton(R.string.got_it, new OverlayPermissionDialogListener(this.adapter, handled, dialog));
            dialog.setOnDismissListener(new PermissionDismissListener(this.adapter, handled));
            dialog.show();
        } else if (SidebarUtils.isNougatOrLater && !IconUtils.canDrawOverlays(this.adapter.context)) {
            this.adapter.permissionGranted = false;
            NoticeDialog noticeDialog = new NoticeDialog(this.adapter.context);
            noticeDialog.setTitle(R.string.notice);
            noticeDialog.setMessage(R.string.request_draw_over_app);
            noticeDialog.addButton(R.string.got_it, new OverlayPermissionListener(this.adapter, noticeDialog));
            noticeDialog.show();
        }
        // The flag is false here whenever a dialog was just shown. The dialog's button sets it
        // back to true, but only for later taps, so the toggle itself waits for another tap.
        if (this.adapter.permissionGranted) {
            // Turning off resets the icon filter, stores false and hides the selected panel. The
            // return skips the turn-on path below.
            if (Utils.PrefsUtil.isEyeProtectionEnabled(this.adapter.context)) {
                this.holder.icon.setColorFilter(-1);
                Utils.PrefsUtil.setEyeProtection(this.adapter.context, false);
                ToolsAdapter.refreshPanel(this.adapter);
                return;
            }
            this.holder.icon.setColorFilter(Color.parseColor("#69DF4D"));
            Utils.PrefsUtil.setEyeProtection(this.adapter.context, true);
            // Turning on drives whichever panel was selected above: it refreshes the Xiaomi
            // panel's schedule or shows the normal panel.
            if (this.adapter.xiaomiMode) {
                this.adapter.xiaomiPanel.updateSchedule();
            } else {
                this.adapter.defaultPanel.showIfAllowed();
            }
        }
    }
}
