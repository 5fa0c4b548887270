/*
 * Handles the eye-protection switch. Turning it on first checks overlay permission in up to three
 * ways, depending on brand and version. A failed check shows a non-cancelable MaterialDialog whose
 * positive button opens a settings screen and closes the panel, and the switch is set back to
 * unchecked. When no dialog appears, the state is saved to pref_eye_protection. Switching on then
 * updates either the schedule or the overlay view, and switching off toggles the sidebar.
 */
package com.welrovan.controlcenter;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.widget.CompoundButton;

import com.model.x.launcher.R;

import java.lang.reflect.Method;
import java.util.Calendar;

import Utils.DeviceUtils;
import Utils.PrefsUtil;
import com.afollestad.materialdialogs.MaterialDialog;
import common.prefs.store.PreferenceAccessor;

class EyeProtectionListener implements CompoundButton.OnCheckedChangeListener {
    final ControlCenterPanel panel;

    EyeProtectionListener(ControlCenterPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, final boolean isChecked) {
        MaterialDialog.Builder builder;
        // This check runs only when switching on, with Build.BRAND equal to the first brand
        // string, and with either getMiuiVersion() above 8 or IS_NOUGAT_MR1_OR_LATER. Below API
        // 19, enabled stays true and no dialog appears.
        if (isChecked && TextUtils.equals("Xiaomi", Build.BRAND)
                && (DeviceUtils.getMiuiVersion() > 8 || DeviceUtils.IS_NOUGAT_MR1_OR_LATER)) {
            boolean enabled = true;
            Context context = panel.context;
            int version = Build.VERSION.SDK_INT;
            if (version >= 19) {
                if (version >= 19) {
                    AppOpsManager manager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
                    // checkOp is looked up by reflection with two int parameters and a String, and
                    // Binder.getCallingUid() here, outside a binder call, is this process's own
                    // uid. Any result other than MODE_ALLOWED, or any exception during lookup or
                    // invoke, counts as no permission.
                    try {
                        // Op 24 is the overlay (system alert window) permission
                        Method dispatchMethod =
                                AppOpsManager.class.getDeclaredMethod("checkOp", new Class[] {Integer.TYPE, Integer.TYPE, String.class});
                        int targetOpId = 24;
                        if (((Integer) dispatchMethod.invoke(manager, Integer.valueOf(targetOpId), Integer.valueOf(Binder.getCallingUid()),
                                        context.getPackageName()))
                                .intValue() != AppOpsManager.MODE_ALLOWED) {
                            enabled = false;
                        }
                    } catch (Exception e) {
                        enabled = false;
                    }
                } else {
                    enabled = false;
                }
            }
            if (!enabled) {
                builder = new MaterialDialog.Builder(panel.context);
                builder.contentColor(-16777216);
                builder.titleColor(-16777216);
                builder.title(R.string.notice);
                builder.content(R.string.set_popup_window_perm_on_xiaomi_text);
                // autoDismiss(false) stops the buttons from closing the dialog, so each callback
                // calls dismiss itself. Together with cancelable(false) and
                // setCanceledOnTouchOutside(false), the dialog ends only through a button.
                builder.autoDismiss(false);
                builder.neutralText(R.string.cancel);
                builder.positiveText(R.string.got_it);
                builder.cancelable(false);
                builder.callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        Intent i = new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION",
                                Uri.parse("package:" + EyeProtectionListener.this.panel.context.getPackageName()));
                        DeviceUtils.startActivitySafely(EyeProtectionListener.this.panel.context, i);
                        EyeProtectionListener.this.panel.closePanel();
                        dialog.dismiss();
                    }

                    @Override
                    public void onNeutral(MaterialDialog dialog) {
                        dialog.dismiss();
                    }
                });
                MaterialDialog dialog = builder.build();
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
                // The switch is reverted. If this listener is attached to control_eyes, that state
                // change calls it again with isChecked false, which skips every dialog, saves
                // false and toggles the sidebar.
                panel.control_eyes.setChecked(false);
                return;
            }
        }
        // The normal path is skipped only when switching on with Build.BRAND equal to the second
        // brand string and hasOverlayPermission false; that case goes to the final else branch.
        if (!isChecked || !TextUtils.equals("Meizu", Build.BRAND) || ControlCenterPanel.hasOverlayPermission(panel.getContext())) {
            boolean requestedOverlayPermission = false;
            // On Nougat MR1 or later, a missing canDrawOverlays permission shows the same kind of
            // dialog and reverts the switch. It also sets requestedOverlayPermission, so nothing
            // is saved on this attempt.
            if (isChecked && DeviceUtils.IS_NOUGAT_MR1_OR_LATER && !DeviceUtils.canDrawOverlays(panel.context)) {
                requestedOverlayPermission = true;
                builder = new MaterialDialog.Builder(panel.context);
                builder.contentColor(-16777216);
                builder.titleColor(-16777216);
                builder.title(R.string.notice);
                builder.content(R.string.request_draw_over_app);
                builder.autoDismiss(false);
                builder.neutralText(R.string.cancel);
                builder.positiveText(R.string.got_it);
                builder.cancelable(false);
                builder.callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onNeutral(MaterialDialog dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        Intent i = new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION",
                                Uri.parse("package:" + EyeProtectionListener.this.panel.context.getPackageName()));
                        DeviceUtils.startActivitySafely(EyeProtectionListener.this.panel.context, i);
                        EyeProtectionListener.this.panel.closePanel();
                        dialog.dismiss();
                    }
                });
                MaterialDialog dialog = builder.build();
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
                panel.control_eyes.setChecked(false);
            }
            if (!requestedOverlayPermission) {
                PreferenceManager.getDefaultSharedPreferences(panel.context).edit()
                        .putBoolean("pref_eye_protection", isChecked)
                        .commit();
                // With timed protection enabled and isInQuietHours true, today's day of month
                // (1–31) is stored under pref_eye_protection_mode_regular_tag and a toast is
                // shown. This happens whether the switch went on or off.
                if (PrefsUtil.isTimingProtectionEnabled(panel.getContext()) && ControlCenterPanel.isInQuietHours(panel)) {
                    int day = Calendar.getInstance()
                            .get(Calendar.DAY_OF_MONTH);
                    Context context2 = panel.getContext();
                    PreferenceAccessor.getInstance(context2)
                            .putInt(PreferenceAccessor.getDefaultPrefName(context2), "pref_eye_protection_mode_regular_tag", day);
                    panel.showToast(R.string.protect_eye_mode_close_in_effect, false);
                }
                // Switching on updates the sidebar panel's schedule when panel.flag is set,
                // otherwise calls normal_mode_view.showIfAllowed, and in both cases resets
                // pref_desktop_color_layer to 0.
                if (isChecked) {
                    if (panel.flag) {
                        panel.xiaomi_sidebar_panel.updateSchedule();
                    } else {
                        panel.normal_mode_view.showIfAllowed();
                    }
                    Context context3 = panel.getContext();
                    PreferenceAccessor.getInstance(context3)
                            .putInt(PreferenceAccessor.getDefaultPrefName(context3), "pref_desktop_color_layer", 0);
                } else {
                    ControlCenterPanel.toggleSidebar(panel);
                }
            }
        } else {
            // In this branch, the positive button opens this app's APPLICATION_DETAILS_SETTINGS
            // screen, using a package URI, instead of the overlay screen, and then closes the
            // panel. The switch is reverted as in the other dialogs.
            builder = new MaterialDialog.Builder(panel.context);
            builder.contentColor(-16777216);
            builder.titleColor(-16777216);
            builder.title(R.string.notice);
            builder.content(R.string.set_popup_window_perm_on_meizu_text);
            builder.autoDismiss(false);
            builder.neutralText(R.string.cancel);
            builder.positiveText(R.string.got_it);
            builder.cancelable(false);
            builder.callback(new MaterialDialog.ButtonCallback() {
                @Override
                public void onPositive(MaterialDialog dialog) {
                    Intent intent = new Intent();
                    intent.addFlags(268435456);
                    intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                    intent.setData(Uri.fromParts("package", EyeProtectionListener.this.panel.context.getPackageName(), null));
                    DeviceUtils.startActivitySafely(EyeProtectionListener.this.panel.context, intent);
                    EyeProtectionListener.this.panel.closePanel();
                    dialog.dismiss();
                }

                @Override
                public void onNeutral(MaterialDialog dialog) {
                    dialog.dismiss();
                }
            });
            MaterialDialog dialog = builder.build();
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
            panel.control_eyes.setChecked(false);
        }
    }
}
