/*
 * Reads and writes control-center settings through static helpers over a private
 * shared-preferences file named pref_control_center_prefernce, which each call opens fresh with
 * mode 0. Getters return built-in defaults when a key is absent. Every setter writes through
 * commit(), so the value is on disk before the method returns. The night-mode switch is the one
 * split case: its enabled flag goes to the app's default preferences, while its companion pending
 * flag stays in the control-center file.
 */
package Utils;

import android.content.Context;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import app.util2.MathUtils;

public class ControlCenterPrefs {
    /**
     * Filled lazily by getSelectedControls and then reused for the life of the process; because it
     * is static, the package name of the first Context used fixes its content.
     */
    public static String defaultSelectedControls = "";

    public static int getButtonColor(Context context) {
        return context.getSharedPreferences("pref_control_center_prefernce", 0)
                .getInt("pref_control_center_button_color", -12409355);
    }

    public static boolean isButtonLeft(Context context) {
        return context.getSharedPreferences("pref_control_center_prefernce", 0)
                .getBoolean("pref_control_center_button_is_left", false);
    }

    public static int getButtonYProgress(Context context) {

        return context.getSharedPreferences("pref_control_center_prefernce", 0)
                .getInt("pref_control_center_button_y_progress", 50);
    }

    public static String getSelectedControls(Context context) {
        if (TextUtils.isEmpty(defaultSelectedControls)) {
            // Builds four ComponentInfo entries, each closed by a semicolon; for a package
            // com.example the first is ComponentInfo{com.example/controlCenterFlashLight};
            // followed by the clock, calculator and camera entries.
            defaultSelectedControls = MathUtils.newBuilder("ComponentInfo{").append(context.getPackageName()).append("/controlCenterFlashLight};ComponentInfo{"
            ).append(context.getPackageName()).append("/controlCenterClock};ComponentInfo{").append(context.getPackageName()).append("/controlCenterCalculator};ComponentInfo{"
            ).append(context.getPackageName()).append("/controlCenterCamera};").toString();
        }
        // The built list is only the fallback; any stored pref_controls_selected value, even an
        // empty string, is returned instead.
        return context.getSharedPreferences("pref_control_center_prefernce", 0).getString("pref_controls_selected", defaultSelectedControls);
    }

    public static void setShowSettingText(Context context, Boolean isShow) {
        context.getSharedPreferences("pref_control_center_prefernce", 0).edit().putBoolean("pref_is_show_setting_text", isShow).commit();
    }

    public static void setNightModeEnabled(Context context, boolean enabled) {
        // Marks the night-mode change as pending before the enabled flag is stored, so both writes
        // happen whether enabled is true or false.
        setNeedToEnableNightMode(context, Boolean.TRUE);
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("pref_night_mode_enable", enabled).commit();
    }

    public static void setNotDisturbIos(Context context, boolean enabled) {
        context.getSharedPreferences("pref_control_center_prefernce", 0).edit().putBoolean("pref_not_disturb_ios", enabled).commit();
    }

    public static void setButtonLeft(Context context, boolean isLeft) {
        context.getSharedPreferences("pref_control_center_prefernce", 0).edit().putBoolean("pref_control_center_button_is_left", isLeft).commit();
    }

    public static void setSelectedControls(Context context, String selectedControls) {
        context.getSharedPreferences("pref_control_center_prefernce", 0).edit().putString("pref_controls_selected", selectedControls).commit();
    }

    public static void setNeedToEnableNightMode(Context context, Boolean isNeedToEnableNightMode) {
        context.getSharedPreferences("pref_control_center_prefernce", 0).edit().putBoolean("pref_need_to_enable_night_mode", isNeedToEnableNightMode).commit();
    }

}
