/*
 * Applies the settings theme chosen by the stored launcher model and night mode to a plain
 * Activity, keeping both values for subclasses.
 */
package com.jallevia.launcher;

import android.app.Activity;
import android.os.Bundle;

import com.jallevia.launcher.setting.data.SettingData;
import com.jallevia.launcher.setting.pref.BaseSettingActivity;

/**
 * Base of the plain screens reached from the settings: they take the setting theme of the
 * launcher model and night mode.
 */
public class BaseThemeActivity extends Activity {
    protected boolean isNightMode;
    protected String launcherModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        launcherModel = SettingData.getLauncherModel(this);
        isNightMode = SettingData.getNightModeEnable(this);
        // The theme is set before super.onCreate so it is in force when the window is first built.
        setTheme(BaseSettingActivity.getSettingTheme(launcherModel, isNightMode));
        super.onCreate(savedInstanceState);
    }
}
