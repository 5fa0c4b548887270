/*
 * Change handler for the default-launcher switch. Turning it on while pref_set_default_launcher is
 * unchecked either resets the home choice directly for one brand or shows a MaterialDialog. That
 * dialog's positive button runs MakeDefaultLauncherClickListener and its dismissal runs
 * DefaultLauncherDismissListener. Turning it off while checked resets the home choice at once. The
 * flag isUpdataDefaultLauncherSummarry is set first, and DefaultLauncherDismissListener reads it
 * later to decide whether to refresh the summary.
 */
package com.jallevia.launcher;

import android.os.Build;
import android.preference.Preference;
import android.text.TextUtils;

import com.jallevia.launcher.setting.sub.HomeReset;
import com.model.x.launcher.R;
import com.jallevia.launcher.dialog.MaterialDialog;

/**
 * Toggles the "set default launcher" switch. Always returns true, so the switch shows the
 * requested value even before the system change takes effect.
 */
class DefaultLauncherChangeListener implements Preference.OnPreferenceChangeListener {
    final LauncherSetting launcherSetting;
    
    DefaultLauncherChangeListener(final LauncherSetting launcherSetting) {
        this.launcherSetting = launcherSetting;
    }
    
    @Override
    public boolean onPreferenceChange(final Preference preference, final Object o) {
        LauncherSetting.GAOnPreferenceChange(preference, o);
        // Asks the settings screen to refresh the default-launcher summary.
        this.launcherSetting.isUpdataDefaultLauncherSummarry = true;
        // The new value must be a Boolean; unboxing throws for null, and a cast of any other type
        // throws ClassCastException.
        if ((Boolean)o) {
            // Only acts when the stored state says this launcher is not yet the default.
            if (!this.launcherSetting.pref_set_default_launcher.isChecked()) {
                // The click is reported in addition to the change reported above, so this path
                // records both events.
                LauncherSetting.GAOnPreferenceClick(preference);
                // On the Realme brand, the home chooser is reset directly without a dialog. Any
                // exception from the reset is swallowed.
                if (TextUtils.equals(Build.BRAND, "Realme")) {
                    try {
                        HomeReset.resetHome(this.launcherSetting);
                    }
                    catch (Exception ex) {}
                    return true;
                }
                // The dialog uses the settings activity as its context.
                final MaterialDialog dialog = new MaterialDialog(this.launcherSetting);
                final String brand = Build.BRAND;
                // The message is chosen by exact brand match, with the generic text as the
                // fallback.
                dialog.setMessage(brand.equals("Xiaomi") ? R.string.pref_set_default_launcher_dialog_on_xiaomi_msg
                        : brand.equals("Meizu") ? R.string.pref_set_default_launcher_dialog_on_meizu_msg
                        : brand.equals("HONOR") ? R.string.pref_set_default_launcher_dialog_on_honor_msg
                        : R.string.pref_set_default_launcher_dialog_on_msg);
                dialog.setTitle(R.string.pref_set_default_launcher_title);
                // The positive button reuses the title string. Its listener receives the settings
                // activity twice, together with the dialog.
                dialog.setPositiveButton(R.string.pref_set_default_launcher_title,
                        new MakeDefaultLauncherClickListener(this.launcherSetting, this.launcherSetting, dialog));
                // On dismissal the summary is refreshed unless the flag set above has been cleared
                // in the meantime.
                dialog.setOnDismissListener(new DefaultLauncherDismissListener(this.launcherSetting));
                dialog.show();
            }
        }
        else if (this.launcherSetting.pref_set_default_launcher.isChecked()) {
            // Reports the click only when the stored state shows this launcher as the default.
            LauncherSetting.GAOnPreferenceClick(preference);
            // Turning the switch off resets the home app choice. Outside the Realme branch,
            // exceptions from this call are not caught.
            HomeReset.resetHome(this.launcherSetting);
        }
        return true;
    }
}
