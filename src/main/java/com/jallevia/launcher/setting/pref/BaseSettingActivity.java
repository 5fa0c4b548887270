package com.jallevia.launcher.setting.pref;

import android.os.Bundle;
import android.preference.PreferenceActivity;

import com.model.x.launcher.R;
import com.jallevia.launcher.setting.data.SettingData;

/**
 * Base of the launcher's preference screens. It reads the launcher model and the night mode once
 * per creation and applies the setting theme that goes with them, before the screen is built.
 */
public class BaseSettingActivity extends PreferenceActivity {
    /** One of "launcher_model_normal", "launcher_model_s10" or "launcher_model_ios". */
    protected String mModel;
    protected boolean isNightMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mModel = SettingData.getLauncherModel(this);
        isNightMode = SettingData.getNightModeEnable(this);
        setTheme(getSettingTheme(mModel, isNightMode));
        super.onCreate(savedInstanceState);
    }

    public static int getSettingTheme(String model, boolean night) {
        switch (model) {
            case "launcher_model_s10":
                return night ? R.style.SettingTheme_Night_S : R.style.SettingTheme_S;
            case "launcher_model_ios":
                return night ? R.style.SettingTheme_Night_I : R.style.SettingTheme_I;
            default:
                return night ? R.style.SettingNightTheme : R.style.SettingTheme_Normal;
        }
    }
}
