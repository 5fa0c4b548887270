/*
 * Builds the app-library settings screen from a preference XML. It wires up the screen's items and
 * colors the list, action bar and status bar to suit night mode and the launcher model string.
 * Tapping "drawer" opens DrawerPrefActivity for a result, and when that returns this activity
 * restarts itself. Tapping the "app_library" subscreen styles its dialog once it is open, and the
 * "pref_app_library" checkbox stores its state through SettingData. Night mode is read once into
 * mNightMode here, while other checks ask SettingData again or use isNightMode and mModel from the
 * base class.
 */
package com.jallevia.launcher.setting.pref;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceScreen;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.core.content.ContextCompat;

import com.model.x.launcher.R;
import com.umeng.analytics.MobclickAgent;
import com.jallevia.launcher.DrawerPrefActivity;
import com.jallevia.launcher.LauncherSetting;
import com.jallevia.launcher.Utilities;
import com.jallevia.launcher.setting.data.SettingData;
import com.jallevia.launcher.theme.ThemeUtil;

public class LibrarySettingActivity extends BaseSettingActivity {

    /**
     * Cached once in onCreate; only the non-iOS styling of this activity's own list reads it, so a
     * night mode change made elsewhere shows up here only after a restart.
     */
    private boolean mNightMode = false;

    /**
     * Starts the screen with an explicit intent that carries no extras.
     */
    public static void start(Context context) {
        Intent i = new Intent(context, LibrarySettingActivity.class);
        context.startActivity(i);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 0x6b5 is the request code used when opening DrawerPrefActivity below. Result code and
        // data are ignored, so any return, even a cancel, restarts the screen.
        if (requestCode == 0x6b5) {
            // Finishing and then starting the same intent rebuilds the activity so onCreate reads
            // the settings again; overridePendingTransition(0, 0) turns off the switch animation
            // so the restart is not visible.
            finish();
            Intent intent = getIntent();
            startActivity(intent);
            overridePendingTransition(0, 0);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mNightMode = SettingData.getNightModeEnable(this);
        addPreferencesFromResource(R.xml.launcher_settings_library_mode);
        // The action bar shows the up arrow and hides the app icon; the up tap itself is handled
        // by the lookup of the framework "up" view at the end of onCreate.
        ActionBar ab = getActionBar();
        if (ab != null) {
            ab.setHomeButtonEnabled(true);
            ab.setDisplayHomeAsUpEnabled(true);
            ab.setDisplayShowHomeEnabled(false);
        }

        // findPreference returns null when the XML has no such key, so each preference block is
        // guarded and simply skipped.
        PreferenceScreen prefDrawer = (PreferenceScreen) findPreference("drawer");
        if(prefDrawer!=null){
            prefDrawer.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    try {
                        Intent myIntent = new Intent(LibrarySettingActivity.this, DrawerPrefActivity.class);
                        startActivityForResult(myIntent, 0x6b5);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    return true;
                }
            });
        }

        final PreferenceScreen appLibrary = (PreferenceScreen) findPreference("app_library");
        if (appLibrary != null) {
            appLibrary
                    .setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                        @SuppressLint("NewApi")
                        public boolean onPreferenceClick(
                                Preference preference) {
                            // Preference.performClick runs PreferenceScreen's own onClick, which
                            // shows the nested dialog, before it calls this listener, so getDialog
                            // already refers to the open dialog here.
                            final Dialog dialog = appLibrary.getDialog();
                            final Context context = appLibrary.getDialog().getContext();
                            ActionBar ab = dialog.getActionBar();
                            if (ab != null) {
                                ab.setHomeButtonEnabled(true);
                                ab.setDisplayHomeAsUpEnabled(true);
                                ab.setDisplayShowHomeEnabled(false);
                            }
                            // color starts as the theme primary and is used only in the night-mode
                            // branch. In day mode it is replaced by the fixed constant, but each
                            // model case then sets its own drawable instead.
                            int color = ThemeUtil
                                    .getColorPrimary(LibrarySettingActivity.this);
                            if (ab != null) {
                                if (!isNightMode) {
                                    color = -460552;
                                }
                                if (!isNightMode) {
                                    // In day mode the background depends on the model string; a
                                    // value matching none of the three cases leaves the action bar
                                    // background as it is.
                                    switch (mModel){
                                        case "launcher_model_normal":
                                            ab.setBackgroundDrawable(new ColorDrawable(-460552)); //设置ActionBar背景
                                            break;
                                        case "launcher_model_ios":
                                            ab.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.color_primary_i))); //设置ActionBar背景
                                            break;
                                        case "launcher_model_s10":
                                            ab.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.color_primary_s))); //设置ActionBar背景
                                            break;
                                    }
                                } else {
                                    ab.setBackgroundDrawable(new ColorDrawable(color)); //设置ActionBar背景
                                }
                            }

                            // Status bar coloring is done only from API 21. Each model case keeps
                            // the theme primary in night mode and picks its fixed day color
                            // otherwise; an unknown model makes no call.
                            if (Build.VERSION.SDK_INT>=21) {
                                int statusColor = ThemeUtil
                                        .getColorPrimary(LibrarySettingActivity.this);
                                switch (mModel){
                                    case "launcher_model_normal":
                                        if(!isNightMode){
                                            statusColor = -460552;
                                        }
                                        LauncherSetting.setDialogStatusBarColor(appLibrary,statusColor);
                                        break;
                                    case "launcher_model_ios":
                                        if(!isNightMode){
                                            statusColor = getResources().getColor(R.color.color_primary_i);
                                        }
                                        LauncherSetting.setDialogStatusBarColor(appLibrary,statusColor);
                                        break;
                                    case "launcher_model_s10":
                                        if(!isNightMode){
                                            statusColor = getResources().getColor(R.color.color_primary_s);
                                        }
                                        LauncherSetting.setDialogStatusBarColor(appLibrary,statusColor);
                                        break;
                                }

                            }

                            // OR-ing the flag in keeps the existing system UI flags and only adds
                            // the request for dark status bar icons, used just for the normal
                            // model in day mode.
                            if(!isNightMode &&Build.VERSION.SDK_INT >= 21
                                    && mModel.equals("launcher_model_normal")) {
                                Window win = appLibrary.getDialog().getWindow();
                                int flags = win.getDecorView()
                                        .getWindowSystemUiVisibility()
                                        | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                                win.getDecorView().setSystemUiVisibility(flags);

                            }

                            // The dialog's list is restyled directly. Zeroing only the left and
                            // right padding keeps the top and bottom padding intact.
                            final ListView list = (ListView) dialog.findViewById(android.R.id.list);
                            if (list != null) {
                                list.setPadding(0, list.getPaddingTop(), 0, list.getPaddingBottom());
                                // iOS builds always restyle the list: the divider drawable depends
                                // on night mode and on whether the key is "gesture", and the
                                // divider is one pixel high. Other builds change only the
                                // night-mode look and leave the default day look.
                                if (Utilities.IS_IOS_LAUNCHER) {
                                    boolean nightModeEnable = SettingData.getNightModeEnable(LibrarySettingActivity.this);
                                    boolean isGesture = appLibrary.getKey().equals("gesture");
                                    if (nightModeEnable) {
                                        if (isGesture) {
                                            list.setDivider(getResources().getDrawable(R.drawable.launcher_setting_list_divider_line_dark));
                                        } else {
                                            list.setDivider(getResources().getDrawable(R.drawable.launcher_setting_inner_list_divider_line_dark));
                                        }
                                        list.setBackgroundColor(0xff222222);
                                    } else {
                                        if (isGesture) {
                                            list.setDivider(getResources().getDrawable(R.drawable.launcher_setting_list_divider_line));
                                        } else {
                                            list.setDivider(getResources().getDrawable(R.drawable.launcher_setting_inner_list_divider_line));
                                        }
                                        list.setBackgroundColor(0xffffffff);
                                    }
                                    list.setDividerHeight(1);
                                } else {
                                    if (SettingData.getNightModeEnable(context)) {
                                        list.setDivider(new ColorDrawable(ContextCompat.getColor(context, R.color.setting_line_color)));
                                        list.setDividerHeight(1);
                                        list.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(context, R.color.setting_item_color)));
                                    }
                                }
                            }
                            // The dialog's home view gets a listener that dismisses only the
                            // dialog, so the activity underneath stays open.
                            final View up = dialog.findViewById(android.R.id.home);
                            if (up != null) {
                                View.OnClickListener listener = new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                    }
                                };
                                // When home sits in a FrameLayout whose parent is a LinearLayout,
                                // the outer layout takes the click so the whole up area reacts.
                                // Otherwise the frame takes it, and without a frame parent the
                                // home view itself does.
                                ViewParent parent = up.getParent();
                                if(parent instanceof FrameLayout){
                                    ViewGroup vg = (ViewGroup)parent.getParent();
                                    if(vg instanceof LinearLayout){
                                        vg.setOnClickListener(listener);
                                    }else{
                                        ((FrameLayout) parent).setOnClickListener(listener);
                                    }
                                }else {
                                    up.setOnClickListener(listener);
                                }
                            }
                            // Returning false keeps every key, back included, on the dialog's
                            // default handling.
                            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                                @Override
                                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                                    //判断是否拦截系统按键
                                    return false;
                                }
                            });
                            // Returning false lets the rest of the framework's click handling run
                            // after the styling.
                            return false;
                        }
                    });
        }

        CheckBoxPreference appLibraryEabled = (CheckBoxPreference) findPreference("pref_app_library");
        if (appLibraryEabled != null) {
            // The checkbox is seeded from the stored value so it matches the saved setting,
            // whatever default the XML gives it.
            appLibraryEabled.setChecked(SettingData
                    .getAppLibraryEnable(LibrarySettingActivity.this));
            appLibraryEabled
                    .setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

                        public boolean onPreferenceClick(Preference preference) {
                            // The checkbox flips itself in its own onClick before this listener
                            // runs, so isChecked is already the new state and that is what gets
                            // saved.
                            final CheckBoxPreference pref = (CheckBoxPreference) preference;
                            if (pref.isChecked()) {
                                SettingData.setAppLibraryEnable(
                                        LibrarySettingActivity.this, true);
                            } else {
                                SettingData.setAppLibraryEnable(
                                        LibrarySettingActivity.this, false);
                            }
                            return false;
                        }
                    });
        }

        // This activity's own list gets the same styling as the dialog list. The iOS branch always
        // uses the inner divider, and the non-iOS branch reads the cached mNightMode.
        ListView list = getListView();
        if (list != null) {
            list.setPadding(0, list.getPaddingTop(), 0, list.getPaddingBottom());
            if (Utilities.IS_IOS_LAUNCHER) {
                if (SettingData.getNightModeEnable(this)) {
                    list.setDivider(getResources().getDrawable(R.drawable.launcher_setting_inner_list_divider_line_dark));
                    list.setBackgroundColor(0xff222222);
                } else {
                    list.setDivider(getResources().getDrawable(R.drawable.launcher_setting_inner_list_divider_line));
                    list.setBackgroundColor(0xffffffff);
                }
                list.setDividerHeight(1);
            } else {
                if (mNightMode) {
                    list.setDivider(new ColorDrawable(ContextCompat.getColor(this, R.color.setting_line_color)));
                    list.setDividerHeight(1);
                    list.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(this, R.color.setting_item_color)));
                }
            }
        }

        Resources r = getResources();
        // The framework "up" id is looked up by name at runtime. If it is not found the result is
        // 0, findViewById returns null, and the whole block is skipped.
        int id = Resources.getSystem().getIdentifier("up", "id", "android");
        if (findViewById(id) != null) {
            ImageView btnUp = (ImageView) findViewById(id);
            // The up image's grandparent gets the finish listener, so tapping anywhere in that
            // container closes the screen.
            if(btnUp.getParent().getParent()!=null){
                final View view = (View) btnUp.getParent().getParent();
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
            }
            // The black back icon is used only in day mode with the normal model; night mode or
            // any other model gets the other icon.
            btnUp.setImageResource(SettingData.getNightModeEnable(this)||!mModel.equals("launcher_model_normal")?R.drawable.icon_back_setting:R.drawable.icon_back_setting_black);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The MobclickAgent calls in onPause and onResume are paired so each visible period of
        // this activity counts as one analytics session.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

}
