/*
 * Hosts DrawerSortPreference in a toolbar layout, with a theme picked from the stored launcher
 * model and night mode settings before the content view is inflated. The fragment goes through the
 * platform fragment manager because DrawerSortPreference extends the platform PreferenceFragment.
 * A receiver registered in onCreate and unregistered in onDestroy closes the screen when the
 * display turns off. Umeng session timing follows the pause and resume pair.
 */
package com.jallevia.launcher.setting.pref;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.model.x.launcher.R;
import com.umeng.analytics.MobclickAgent;
import com.jallevia.launcher.setting.data.SettingData;

public class DrawerSortingPrefActivity extends AppCompatActivity {

    /**
     * Set true in onCreate just before the receiver is registered, so any screen-off broadcast
     * received after that finishes the activity.
     */
    private boolean isCreateDrawerSorting = false;
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (Intent.ACTION_SCREEN_OFF.equals(action) && isCreateDrawerSorting) {
                finish();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String launcherModel = SettingData.getLauncherModel(this);
        boolean enable = SettingData.getNightModeEnable(this);
        // A switch on a String throws NullPointerException for null, so getLauncherModel must
        // return a value; any model not listed keeps the activity's starting theme.
        switch (launcherModel) {
            case "launcher_model_s10":
                setTheme(enable ? R.style.drawer_sort_night_theme_S : R.style.drawer_sort_theme_S);
                break;
            case "launcher_model_ios":
                setTheme(enable ? R.style.drawer_sort_night_theme_I : R.style.drawer_sort_theme_I);
                break;
            case "launcher_model_normal":
                // The normal model gets the night theme only when both night mode and drawer night
                // mode are on; otherwise it keeps the starting theme.
                if (enable && SettingData.getNightModeDrawer(this)) {
                    //夜间模式
                    setTheme(R.style.drawer_sort_night_theme);
                }
                break;
        }
        // Inflated after setTheme, which must run first for the chosen theme to apply to these
        // views.
        setContentView(R.layout.drawer_sort_setting);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Created on every onCreate but used only when it is added below.
        DrawerSortPreference drawerSortPreference = new DrawerSortPreference();
        // The fragment is added only on a fresh create; after recreation the restored fragment is
        // kept.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction().add(R.id.fragment_container, drawerSortPreference, "DRAWER_SORT_PREF_ACTIVITY").commit();
        }
        isCreateDrawerSorting = true;
        // Screen-off broadcasts reach only receivers registered in code, which is why the receiver
        // is registered here rather than declared statically.
        registerReceiver(mReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering a receiver that is not registered throws IllegalArgumentException; the
        // empty catch ignores that and any other failure.
        try {
            unregisterReceiver(mReceiver);
        } catch (Exception e) {
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Umeng session timing pairs this call with the one in onResume.
        MobclickAgent.onPause(this); //统计时长
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this); //统计时长
    }
}
