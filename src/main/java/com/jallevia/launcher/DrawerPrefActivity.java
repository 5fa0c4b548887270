/*
 * Builds the launcher's app drawer settings screen. onCreate loads a preference XML chosen by
 * launcher model and night mode, styles the list and action bar, then finds each drawer preference
 * and attaches listeners. Most listeners write through SettingData or MyUtilities and then
 * broadcast ACTION_CHANGE_APPS_DRAWER so the drawer can reload. Grid size, icon scale and text
 * size open MaterialDialog pickers whose confirm buttons save the value, update the summary and
 * broadcast. The DeviceProfile read in onCreate seeds the grid summaries and pickers, so the
 * dialogs depend on onCreate having finished; results for request codes 1112, 33 and 34 come back
 * through onActivityResult.
 */
package com.jallevia.launcher;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.DialogPreference;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceChangeListener;
import android.preference.Preference.OnPreferenceClickListener;
import android.preference.PreferenceGroup;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.android.colorpicker.ColorPickerPreference;
import com.model.x.launcher.R;
import com.jallevia.launcher.dialog.MaterialDialog;
import com.jallevia.launcher.locker.UnlockPatternActivity;
import com.jallevia.launcher.setting.data.SettingData;
import com.jallevia.launcher.setting.pref.BaseSettingActivity;
import com.jallevia.launcher.setting.sub.IconListPreference;
import com.jallevia.launcher.util.AppUtil;

import app.util3.SizeFormatter;
import com.umeng.analytics.MobclickAgent;
import android.content.ComponentName;
import java.util.ArrayList;

public class DrawerPrefActivity extends BaseSettingActivity {
    /**
     * Result of AppUtil.isFeatureUnlock, read in onCreate and again in onResume; when false at
     * creation, the folders entry is routed through LauncherSetting.setupPrimePreferenceClick.
     */
    private boolean isCharge = false;
    /**
     * Profile taken from the dynamic grid in onCreate; its portrait and landscape row and column
     * counts fill the grid summaries and are the start values of both grid pickers.
     */
    DeviceProfile mProfile = null;
    Preference pref_drawer_text_size = null;
    Preference pref_drawer_icon_scale = null;
    Preference pref_drawer_grid_size = null;
    private Preference pref_drawer_swipe = null;
    Preference pref_drawer_landscape_grid_size = null;
    /**
     * Enabled only while the slide orientation is "Horizontal"; onCreate sets it from the saved
     * orientation, and both orientation listeners switch it when the choice changes.
     */
    IconListPreference pref_drawer_transition_effect = null;
    private CheckBoxPreference pref_drawer_enable_quick_A_Z_bar = null;
    private Preference pref_drawer_folders = null;
    private IconListPreference pref_drawer_transition_animation = null;
    ColorPickerPreference pref_drawer_icon_label_color = null;
    IconListPreference pref_drawer_bg_color_style = null;

    int mDrawerIconSize = 0;
    int mDrawerTitleSize = 0;
    int mTitlePart = 8;

    /**
     * FLAG_ACTIVITY_NEW_TASK lets a non-activity context, such as the application or a service,
     * start this screen.
     */
    public static void startSettingDrawer(Context context) {
        Intent intent = new Intent(context, DrawerPrefActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Code 1112 is handled before the result code is checked, so any result finishes and
        // restarts this screen with its own intent; every preference is then rebuilt from stored
        // values, and the zero transition hides the swap. Execution then goes on to the RESULT_OK
        // checks below.
        if (requestCode == 1112) {
            finish();
            startActivity(getIntent());
            overridePendingTransition(0, 0);
        }

        // Only successful results that carry data reach the request-specific handling; a cancelled
        // result, or a successful one without data, stops here.
        if (resultCode == RESULT_OK) {
            if (data == null) {
                return;
            }
            // A result under code 33 carries a string under "intent_key_apps", stored as the
            // hidden apps JSON; any exception thrown while storing is caught and ignored, so the
            // result is dropped without notice.
            if (requestCode == 33) {
                String apps = data.getStringExtra("intent_key_apps");
                try {
                    SettingData.setHideAppsJson(this, apps, false);
                } catch (Exception e) {
                }
            }

            // Code 34 is the folder picker result, started by the folders preference and by
            // FolderAppsClickListener. A non-empty parcelable list is re-sent as the same intent
            // with the add-folder action, so its extras reach the receiver unchanged; the
            // folder-change flag is set even when the list is empty.
            if (requestCode == 34) {
                if (data.getParcelableArrayListExtra("intent_key_apps").size() > 0) {
                    data.setAction("com.model.x.launcher.ACTION_DRAWER_ADD_FOLDER_EVENT");
                    sendBroadcast(data);
                }
                SettingData.setDrawerFolderChange(this);
            }

        }

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Night mode decides the XML below, together with the drawer night setting, and the list
        // colours further down.
        boolean isNight = SettingData.getNightModeEnable(this);

        // mModel comes from BaseSettingActivity. "launcher_model_s10" gets its own pair of layouts
        // and every other model the default pair; the night variant is used only when night mode
        // and the drawer night setting are both on.
        switch (mModel) {
            case "launcher_model_s10":
                addPreferencesFromResource(isNight && SettingData.getNightModeDrawer(this) ? R.xml.launcher_setting_night_drawer_s : R.xml.launcher_setting_drawer_s);
                break;
            default:
                addPreferencesFromResource(isNight && SettingData.getNightModeDrawer(this) ? R.xml.launcher_setting_night_drawer : R.xml.launcher_setting_drawer);
                break;
        }

        ActionBar ab = getActionBar();
        // The platform "up" view gets the back icon. The dark icon is used only on the normal
        // model in day mode. Action bars without that view (the toolbar-based ones) keep theirs.
        int iId = Resources.getSystem().getIdentifier("up", "id", "android");
        if (findViewById(iId) != null) {
            ImageView imageView = (ImageView) findViewById(iId);
            int iconId = R.drawable.icon_back_setting;
            if (!isNight && mModel.equals("launcher_model_normal")) {
                iconId = R.drawable.icon_back_setting_black;
            }
            imageView.setImageResource(iconId);

        }
        if (ab != null) {
            ab.setTitle(R.string.pref_drawer_title);
        }


        // Without a dynamic grid there is no DeviceProfile to fill the grid summaries and dialogs,
        // so the screen closes at once.
        DynamicGrid dynamicGrid = LauncherAppState.getInstance().getDynamicGrid();
        if (dynamicGrid == null) {
            finish();
            return;
        }

        // Horizontal padding is cleared on the list and its parent so rows reach the screen edges;
        // top and bottom padding are kept.
        ListView lv = getListView();
        if (lv != null) {
            lv.setPadding(0, lv.getPaddingTop(), 0, lv.getPaddingBottom());
            View contentView = (View) lv.getParent();
            if (contentView != null) {
                contentView.setPadding(0, contentView.getPaddingTop(), 0, contentView.getPaddingBottom());
            }
            // The iOS-style launcher always gets one-pixel dividers and a solid background, dark
            // or white by night mode. Other launchers are recoloured from resources only in night
            // mode; in day mode they keep the theme's list look.
            if (Utilities.IS_IOS_LAUNCHER) {
                if (SettingData.getNightModeEnable(this)) {
                    lv.setDivider(getResources().getDrawable(R.drawable.launcher_setting_inner_list_divider_line_dark));
                    lv.setBackgroundColor(0xff222222);
                } else {
                    lv.setDivider(getResources().getDrawable(R.drawable.launcher_setting_inner_list_divider_line));
                    lv.setBackgroundColor(0xffffffff);
                }
                lv.setDividerHeight(1);
            } else if (isNight) {
                lv.setDivider(new ColorDrawable(ContextCompat.getColor(this, R.color.setting_line_color)));
                lv.setDividerHeight(1);
                lv.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(this, R.color.setting_item_color)));
            }

        }

        isCharge = AppUtil.isFeatureUnlock(this);

        mProfile = dynamicGrid.getDeviceProfile();

        pref_drawer_swipe = (Preference) findPreference("pref_drawer_swipe");
        if (pref_drawer_swipe != null) {
            // The swipe switch is kept only on the iOS-style launcher that is not the OS14 variant
            // and is removed elsewhere. When kept, each toggle writes the "pref_guesture_swipe_up"
            // gesture action: "4" when switched on, "11" when switched off.
            if (!Utilities.IS_IOS_LAUNCHER || Utilities.IS_OS14_LAUNCHER){
                this.getPreferenceScreen().removePreference(pref_drawer_swipe);
            }else {
                pref_drawer_swipe.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {

                    @Override
                    public boolean onPreferenceChange(Preference preference, Object newValue) {
                        boolean isSwipeEnable = (Boolean) newValue;
                        SettingData.setGuestureAction(DrawerPrefActivity.this, "pref_guesture_swipe_up", isSwipeEnable ? "4" : "11");
                        return true;
                    }
                });
            }
        }

        pref_drawer_grid_size = (Preference) this.findPreference("pref_drawer_grid_size");
        if (pref_drawer_grid_size != null) {
            pref_drawer_grid_size.setOnPreferenceClickListener(new OnPreferenceClickListener() {

                @Override
                public boolean onPreferenceClick(Preference preference) {
                    showPortraitGridSizeDialog(DrawerPrefActivity.this);
                    // Returning false leaves the framework's default click handling in place after
                    // the dialog has been shown.
                    return false;
                }
            });
        }

        pref_drawer_landscape_grid_size = (Preference) this.findPreference("pref_drawer_landscape_grid_size");
        if (pref_drawer_landscape_grid_size != null) {
            pref_drawer_landscape_grid_size.setOnPreferenceClickListener(new OnPreferenceClickListener() {

                @Override
                public boolean onPreferenceClick(Preference preference) {
                    showLandscapeGridSizeDialog(DrawerPrefActivity.this);
                    return false;
                }
            });
        }

        pref_drawer_transition_effect = (IconListPreference) this.findPreference("pref_drawer_transition_effect");

        // Turning the A-Z bar on or off stores the flag and broadcasts the drawer change;
        // returning true also lets the checkbox save its own value.
        pref_drawer_enable_quick_A_Z_bar = (CheckBoxPreference) this.findPreference("pref_drawer_enable_quick_A_Z_bar");
        if (pref_drawer_enable_quick_A_Z_bar != null) {
            pref_drawer_enable_quick_A_Z_bar.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {

                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {

                    final boolean changed = (Boolean) newValue;
                    SettingData.setEnableQuickAZBar(DrawerPrefActivity.this, changed);

                    String actionName = LauncherIntent.Action.ACTION_CHANGE_APPS_DRAWER;
                    sendBroadcast(new Intent(actionName));

                    return true;
                }
            });
        }

        // App suggestions set two settings from the same boolean, the discovery bar visibility and
        // the suggest cleaner flag, before the drawer change is broadcast.
        Preference pref_enable_app_suggestions = (Preference) findPreference("pref_drawer_enable_app_suggestions");
        if (pref_enable_app_suggestions != null) {
            pref_enable_app_suggestions.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    final boolean isOn = (Boolean) newValue;
                    SettingData.setDiscoveryBarVisible(DrawerPrefActivity.this, isOn);
                    MyUtilities.savePreferenceSuggestCleaner(DrawerPrefActivity.this, isOn);

                    String actionName = LauncherIntent.Action.ACTION_CHANGE_APPS_DRAWER;
                    sendBroadcast(new Intent(actionName));
                    return true;
                }
            });
        }

        // The list entry values must be integer strings, because the new value is parsed with
        // Integer.parseInt. Choosing the sort already stored returns early, so no broadcast is
        // sent and the drawer is not rebuilt for an unchanged value.
        Preference pref_sort_by_mode = (Preference) findPreference("pref_apps_sort_new_second");
        if (pref_sort_by_mode != null) {
            pref_sort_by_mode.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object objValue) {
                    int iOld = SettingData.getAppsSort(DrawerPrefActivity.this);
                    int iNew = Integer.parseInt((String) objValue);
                    if (iNew == iOld) {
                        return true;
                    }

                    SettingData.setAppsSort(DrawerPrefActivity.this, iNew);

                    String actionName = LauncherIntent.Action.ACTION_CHANGE_APPS_DRAWER;
                    sendBroadcast(new Intent(actionName));

                    return true;
                }
            });
        }

        pref_drawer_folders = (Preference) findPreference("pref_drawer_folders");
        if (pref_drawer_folders != null) {
            // On the iOS-style launcher the folders entry is removed from the
            // "pref_drawer_operation" group. On other launchers a click opens
            // AppAndShortcutPickActivity titled with the new-folder string, and its result returns
            // to onActivityResult as code 34.
            if (Utilities.IS_IOS_LAUNCHER) {
                PreferenceGroup preferenceGroup = (PreferenceGroup) findPreference("pref_drawer_operation");
                if (preferenceGroup != null) {
                    preferenceGroup.removePreference(pref_drawer_folders);
                }
            } else {
                pref_drawer_folders.setOnPreferenceClickListener(new OnPreferenceClickListener() {
                    @Override
                    public boolean onPreferenceClick(Preference preference) {
                        Intent createFolderIntent = new Intent(DrawerPrefActivity.this, AppAndShortcutPickActivity.class);
                        createFolderIntent.putExtra(AppAndShortcutPickActivity.FOLDER_KEY, getString(R.string.pref_new_folder_title));
                        startActivityForResult(createFolderIntent, 34);
                        return false;
                    }
                });
            }
        }

        Preference pref_hide_apps = (Preference) findPreference("pref_hide_apps");
        if (pref_hide_apps != null) {
            pref_hide_apps.setOnPreferenceClickListener(new OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    openHideApps(DrawerPrefActivity.this);
                    return false;
                }
            });
        }

        // The orientation entry is looked up as an IconListPreference and held as a
        // DialogPreference, which is all the listener needs.
        DialogPreference prefSliderOrientation = (IconListPreference) findPreference("pref_drawer_slide_orientation");
        if (prefSliderOrientation != null) {
            prefSliderOrientation.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object objValue) {
                    SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(DrawerPrefActivity.this);
                    // "Horizontal" is the default when nothing is stored. Switching into or out of
                    // the horizontal pages marks the drawer grid as changed, because that layout
                    // changes either way.
                    String oldValues = pref.getString("pref_drawer_slide_orientation", "Horizontal");

                    String newValues = (String) objValue;  // this is new value

                    if (!newValues.equals(oldValues)) {
                        // Example: going from "Vertical" to "Horizontal", or back, sets the drawer
                        // grid change flag; a change between two non-horizontal values sets
                        // nothing.
                        final boolean changeLayout = "Horizontal".equals(newValues) || "Horizontal".equals(oldValues);
                        if (changeLayout) {
                            MyUtilities.setDrawerScreenGridChange(DrawerPrefActivity.this, true);
                        }
                    }

                    // The transition effect only applies to horizontal paging, so it is disabled
                    // for the newly chosen vertical orientations; the value is not stored yet.
                    pref_drawer_transition_effect.setEnabled("Horizontal".equals(newValues));
                    // The A-Z bar is enabled for every orientation, so this call only makes sure
                    // it stays enabled after a change.
                    if (pref_drawer_enable_quick_A_Z_bar != null) {
                        pref_drawer_enable_quick_A_Z_bar.setEnabled(true);
                    }
                    return true;
                }
            });
        }

        pref_drawer_transition_animation = (IconListPreference) findPreference("pref_drawer_transition_animation");
        if (pref_drawer_transition_animation != null) {
            pref_drawer_transition_animation.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    // The chosen animation is stored and then logged as an event whose parameter
                    // is the same string.
                    SettingData.setDrawerTransitionAnimation(DrawerPrefActivity.this, (String) newValue);
                    SizeFormatter.trackEventWithType(getApplicationContext(), "click_drawer_setting_trans_ani_para", (String) newValue);
                    return true;
                }
            });
        }

        // Kept so BgColorStyleChangeListener can reset the label colour when "Light" or "Dark" is
        // chosen.
        pref_drawer_icon_label_color = (ColorPickerPreference) findPreference("pref_drawer_icon_label_color");

        pref_drawer_icon_scale = findPreference("pref_drawer_icon_scale");
        if (pref_drawer_icon_scale != null) {
            float fTemp;
            // Orientation comes from the application context's configuration, so the summary shows
            // the scale stored for the current orientation. The stored value is a fraction, and
            // the int cast truncates it, e.g. 0.85 shows "85%".
            int orientation = LauncherApplication.getContext().getResources().getConfiguration().orientation;
            boolean isLandscape = orientation == Configuration.ORIENTATION_LANDSCAPE;
            if (!isLandscape) {
                fTemp = SettingData.getDrawerIconScalePort(LauncherApplication.getContext());
            } else {
                fTemp = SettingData.getDrawerIconScaleLand(LauncherApplication.getContext());
            }

            int temp = (int) (fTemp * 100);
            pref_drawer_icon_scale.setSummary(temp + "%");
            pref_drawer_icon_scale.setOnPreferenceClickListener(new OnPreferenceClickListener() {

                @Override
                public boolean onPreferenceClick(Preference preference) {
                    showIconScaleDialog(DrawerPrefActivity.this, pref_drawer_icon_scale);
                    return false;
                }
            });
        }

        pref_drawer_text_size = findPreference("pref_drawer_text_size");
        if (pref_drawer_text_size != null) {
            int progresstemp = (int) (SettingData.getDrawerTextSize(DrawerPrefActivity.this) * 100);
            // Stored percentages from 101 to 105 display as "100%"; all others show as truncated,
            // e.g. a stored 1.1 gives 110 and "110%".
            int sunProgress = (progresstemp > 100 && progresstemp <= 105) ? 100 : progresstemp;
            pref_drawer_text_size.setSummary(sunProgress + "%");

            pref_drawer_text_size.setOnPreferenceClickListener(new OnPreferenceClickListener() {

                @Override
                public boolean onPreferenceClick(Preference preference) {
                    showTextSizeDialog(DrawerPrefActivity.this);
                    return false;
                }
            });
        }

        pref_drawer_bg_color_style = (IconListPreference) findPreference("pref_drawer_bg_color_style");
        if (pref_drawer_bg_color_style != null) {
            // The preview swatch starts from the stored drawer background colour. A style change
            // here only sets the background-style-changed flag; returning true lets the list save
            // the chosen style itself.
            int color = SettingData.getDrawerBgColor(DrawerPrefActivity.this);
            pref_drawer_bg_color_style.setmPreviewColor(color);
            pref_drawer_bg_color_style.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {

                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    SettingData.setDrawerBgStyleChanged(DrawerPrefActivity.this, true);
                    return true;
                }
            });
        }

        // Prime click handling is attached only while the feature is locked, but the prime layout
        // is applied to the folders entry either way.
        if (!isCharge) {
            LauncherSetting.setupPrimePreferenceClick(this, pref_drawer_folders);
        }
        LauncherSetting.setupPrimePreferenceLayout(pref_drawer_folders);


        // Follows the same rule as the orientation listener: the transition effect starts disabled
        // when the saved orientation is vertical.
        pref_drawer_transition_effect.setEnabled(!SettingData.getIsVerticalOrientation(this));
        if (pref_drawer_enable_quick_A_Z_bar != null) {
            pref_drawer_enable_quick_A_Z_bar.setEnabled(true);
        }

        // Summaries read "rows x columns" from the device profile, e.g. 5 rows and 4 columns give
        // "5 x 4".
        pref_drawer_grid_size.setSummary(mProfile.allAppsPortraitGridNumRows + " x " + mProfile.allAppsPortraitGridNumCols);
        pref_drawer_landscape_grid_size.setSummary(mProfile.allAppsLandscapeGridNumRows + " x " + mProfile.allAppsLandscapeGridNumCols);

        if (pref_drawer_folders != null) {
            pref_drawer_folders.setSummary(R.string.pref_drawer_folder_summary);
        }

        // The Up arrow is shown without the home icon; onOptionsItemSelected finishes the screen
        // when it is pressed.
        if (getActionBar() != null) {
            getActionBar().setHomeButtonEnabled(true);
            getActionBar().setDisplayHomeAsUpEnabled(true);
            getActionBar().setDisplayShowHomeEnabled(false);
        }

    }

    /**
     * Both pickers allow 2 to 10 and start at the profile's portrait row and column counts;
     * isNightMode comes from the base activity and turns the picker text white. Confirm stores
     * both counts, updates the summary, marks the grid as changed and broadcasts; cancel only
     * closes the dialog.
     */
    private void showPortraitGridSizeDialog(final Activity activity) {
        View view = activity.getLayoutInflater().inflate(R.layout.two_number_picker_preference_layout, null);
        final NumberPicker rowPicker = (NumberPicker) view.findViewById(R.id.picker1);
        if (isNightMode) {
            Utilities.setNumberPickerTextColor(rowPicker, Color.WHITE);
        }
        rowPicker.setMaxValue(10);
        rowPicker.setMinValue(2);
        rowPicker.setValue(mProfile.allAppsPortraitGridNumRows);
        ((TextView) view.findViewById(R.id.title1)).setText(R.string.row);
        final NumberPicker columnPicker = (NumberPicker) view.findViewById(R.id.picker2);
        if (isNightMode) {
            Utilities.setNumberPickerTextColor(columnPicker, Color.WHITE);
        }
        columnPicker.setMaxValue(10);
        columnPicker.setMinValue(2);
        columnPicker.setValue(mProfile.allAppsPortraitGridNumCols);
        ((TextView) view.findViewById(R.id.title2)).setText(R.string.column);

        final MaterialDialog alertDialog = new MaterialDialog(this);
        alertDialog.setTitle(R.string.pref_drawer_portrait_grid_size_title);
        alertDialog.setContentView(view);
        alertDialog.setPositiveButton(R.string.confirm, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                int value = rowPicker.getValue();
                int value2 = columnPicker.getValue();

                // Counts and the change flag are written before the broadcast, so a receiver that
                // reloads the drawer on ACTION_CHANGE_APPS_DRAWER can read the new grid.
                MyUtilities.setDrawerScreenGridCount(activity, value, value2);
                pref_drawer_grid_size.setSummary(value + " x " + value2);
                MyUtilities.setDrawerScreenGridChange(activity, true);

                String actionName = LauncherIntent.Action.ACTION_CHANGE_APPS_DRAWER;
                sendBroadcast(new Intent(actionName));
                alertDialog.dismiss();
            }
        });
        alertDialog.setNegativeButton(R.string.cancel, null);
        alertDialog.show();
    }

    /**
     * Matches the portrait dialog but starts from the landscape counts, uses the landscape title
     * and saves through setDrawerScreenLandscapeGridCount; both dialogs set the same grid change
     * flag.
     */
    private void showLandscapeGridSizeDialog(final Activity activity) {
        View view = activity.getLayoutInflater().inflate(R.layout.two_number_picker_preference_layout, null);
        final NumberPicker rowPicker = (NumberPicker) view.findViewById(R.id.picker1);
        if (isNightMode) {
            Utilities.setNumberPickerTextColor(rowPicker, Color.WHITE);
        }
        rowPicker.setMaxValue(10);
        rowPicker.setMinValue(2);
        rowPicker.setValue(mProfile.allAppsLandscapeGridNumRows);
        ((TextView) view.findViewById(R.id.title1)).setText(R.string.row);
        final NumberPicker columnPicker = (NumberPicker) view.findViewById(R.id.picker2);
        if (isNightMode) {
            Utilities.setNumberPickerTextColor(columnPicker, Color.WHITE);
        }
        columnPicker.setMaxValue(10);
        columnPicker.setMinValue(2);
        columnPicker.setValue(mProfile.allAppsLandscapeGridNumCols);
        ((TextView) view.findViewById(R.id.title2)).setText(R.string.column);

        final MaterialDialog alertDialog = new MaterialDialog(this);
        alertDialog.setTitle(R.string.pref_drawer_landscape_grid_size_title);
        alertDialog.setContentView(view);
        alertDialog.setPositiveButton(R.string.confirm, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                int value = rowPicker.getValue();
                int value2 = columnPicker.getValue();

                // The landscape counts are stored separately from the portrait ones, but the
                // shared grid change flag is still set so the drawer relayouts.
                MyUtilities.setDrawerScreenLandscapeGridCount(activity, value, value2);
                pref_drawer_landscape_grid_size.setSummary(value + " x " + value2);
                MyUtilities.setDrawerScreenGridChange(activity, true);

                String actionName = LauncherIntent.Action.ACTION_CHANGE_APPS_DRAWER;
                sendBroadcast(new Intent(actionName));
                alertDialog.dismiss();
            }
        });
        alertDialog.setNegativeButton(R.string.cancel, null);
        alertDialog.show();
    }

    private void openHideApps(Context context) {
        // When hidden apps are locked and an unlock pattern is stored, the pattern screen opens
        // first with code 1101; otherwise the hidden-apps list opens directly with code 1001. The
        // tracking event is sent in both cases, and any failure while sending it is ignored.
        if (SettingData.getCommonLockHiddenApp(context)
                && !TextUtils.isEmpty(SettingData.getCommonChangeUnlockPattern(context))) {
            UnlockPatternActivity.startUnlockActivity(context, 1101, null, null);
        } else {
            HideAppsShowActivity.startActivity(this, 1001);
        }
        try {
            SizeFormatter.trackEventWithType(this, "DrawerMenu", "hideApp");
        } catch (Exception e) {
        }
    }

    // Stores the portrait icon scale, capped at 100%.
    private void saveDrawerIconScalePort(Float scale) {
        // The dialog passes (slider percent) / 140, so multiplying by 1.4 gives percent / 100.
        // Example: 85% arrives as 85/140 ≈ 0.607, stores 0.85 and shows "85%"; 110% gives 1.1,
        // which is not below 1.0, so 1.0 and "100%" are stored instead.
        if (scale * 1.4f < 1.0f) {
            SettingData.setDrawerIconScalePort(getApplicationContext(), scale * 1.4f);
            pref_drawer_icon_scale.setSummary((int) (scale * 140.0f) + "%");
        } else {
            SettingData.setDrawerIconScalePort(getApplicationContext(), 1.0f);
            pref_drawer_icon_scale.setSummary("100%");
        }
    }

    // Stores the landscape icon scale, capped at 100%.
    private void saveDrawerIconScaleLand(Float scale) {
        // Same arithmetic as the portrait version, but it writes the landscape key, so each
        // orientation keeps its own icon scale.
        if (scale * 1.4f < 1.0f) {
            SettingData.setDrawerIconScaleLand(getApplicationContext(), scale * 1.4f);
            pref_drawer_icon_scale.setSummary((int) (scale * 140.0f) + "%");
        } else {
            SettingData.setDrawerIconScaleLand(getApplicationContext(), 1.0f);
            pref_drawer_icon_scale.setSummary("100%");
        }
    }

    // Maps the seek bar position to a text size from 60% to 140% in steps of 10.
    private int getTextSizePercent(SeekBar seekBar) {
        // Each of the nine stops covers half a step on either side of a multiple of step. Example
        // with a max of 80: step is 10, and progress 14 lies above 5 and at most 15, so it maps to
        // 70; progress 76 lies above 75, so it maps to 140.
        int step = seekBar.getMax() / 8;
        int progress = seekBar.getProgress();
        if (progress >= 0 && progress <= step / 2) {
            progress = 60;
        } else if (progress > step / 2 && progress <= step * 3 / 2) {
            progress = 70;
        } else if (progress > step * 3 / 2 && progress <= step * 5 / 2) {
            progress = 80;
        } else if (progress > step * 5 / 2 && progress <= step * 7 / 2) {
            progress = 90;
        } else if (progress > step * 7 / 2 && progress <= step * 9 / 2) {
            progress = 100;
        } else if (progress > step * 9 / 2 && progress <= step * 11 / 2) {
            progress = 110;
        } else if (progress > step * 11 / 2 && progress <= step * 13 / 2) {
            progress = 120;
        } else if (progress > step * 13 / 2 && progress <= step * 15 / 2) {
            progress = 130;
        } else if (progress > step * 15 / 2 && progress <= seekBar.getMax()) {
            progress = 140;
        }
        return progress;
    }

    /**
     * Only pref_drawer_icon_scale opens a dialog; any other preference passed in shows nothing.
     * The orientation is captured once when the dialog opens and later decides which key confirm
     * writes.
     */
    private void showIconScaleDialog(final Activity activity, final Preference preference) {
        View view = activity.getLayoutInflater().inflate(R.layout.pref_seekbar_drawericonsize_percent, null);

        final IconScaleSeekBar seekBar = (IconScaleSeekBar) view.findViewById(R.id.drawerIconSizeseekBar);
        seekBar.setProgressDrawable(ContextCompat.getDrawable(activity, R.drawable.seekbar_ten_background));
        seekBar.setOffsetXY(0, 4);
        final TextView transView = (TextView) view.findViewById(R.id.drawerIconSizetextView);
        if (pref_drawer_icon_scale == preference) {
            final boolean isLandscape = LauncherApplication.getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
            Float value = isLandscape ? SettingData.getDrawerIconScaleLand(activity) : SettingData.getDrawerIconScalePort(activity);
            value *= 100;
            Float alfa = isLandscape ? PreferenceManager.getDefaultSharedPreferences(LauncherApplication.getContext()).getFloat("drawer_item_scale_size_land", 1f)
                    : PreferenceManager.getDefaultSharedPreferences(LauncherApplication.getContext()).getFloat("drawer_item_scale_size", 1f);
            // With a max of 100 and an offset of 40, the slider covers 40% to 140% of the icon
            // size.
            seekBar.setMax(100);
            transView.setText(value.intValue() + "%");
            final int decrease = 40;
            // Example: a stored 0.85 becomes 85 and sets progress 45; a stored value below 0.40
            // gives a negative progress, which the seek bar clamps to its minimum.
            int progress = value.intValue() - decrease;
            seekBar.setProgress(progress);
            seekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // The label shows progress plus the offset, matching the percentage that
                    // confirm will save.
                    int temp = progress + decrease;
                    transView.setText(temp + "%");
                }
            });

            final MaterialDialog alertDialog = new MaterialDialog(activity);
            alertDialog.setTitle(R.string.pref_icon_scale_title);
            alertDialog.setContentView(view);
            alertDialog.setPositiveButton(R.string.confirm, new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Dividing by 140 pairs with the ×1.4 in the save methods: progress 45 gives
                    // 85/140 ≈ 0.607, which is saved as 0.85. Anything above 100% is saved as 1.0.
                    float scale = (seekBar.getProgress() + decrease) / 140f;
                    if (!isLandscape) {
                        saveDrawerIconScalePort(scale);
                    } else {
                        saveDrawerIconScaleLand(scale);
                    }
                    String actionName = LauncherIntent.Action.ACTION_CHANGE_APPS_DRAWER;
                    sendBroadcast(new Intent(actionName));
                    alertDialog.dismiss();
                }
            });

            alertDialog.setNegativeButton(R.string.cancel, null);
            alertDialog.show();
        }
    }

    /**
     * Uses a nine-stop slider. Opening snaps the stored size to a stop, dragging updates the label
     * through getTextSizePercent, and confirm stores the percentage as a fraction, updates the
     * summary and broadcasts.
     */
    private void showTextSizeDialog(final Activity activity) {
        View view = activity.getLayoutInflater().inflate(R.layout.pref_seekbar_drawericonsize, null);

        final SeekBar seekBar = (SeekBar) view.findViewById(R.id.drawerIconSizeseekBar);
        seekBar.setProgressDrawable(ContextCompat.getDrawable(activity, R.drawable.seekbar_nine_background));

        // Snaps the stored percentage to one of the nine seek bar positions.
        int oldProgress = (int) (SettingData.getDrawerTextSize(activity) * 100);
        int max = seekBar.getMax();
        int progress = oldProgress;
        // Example with a max of 80: a stored 0.85 gives 85, which lies in (80, 90], so the slider
        // opens at 30, the 90% stop; values round up to the next stop. A stored value above 140
        // keeps its raw percentage, and setProgress clamps it to the max.
        if (oldProgress <= 60) {
            progress = 0;
        } else if (oldProgress > 60 && oldProgress <= 70) {
            progress = max / 8;
        } else if (oldProgress > 70 && oldProgress <= 80) {
            progress = max * 2 / 8;
        } else if (oldProgress > 80 && oldProgress <= 90) {
            progress = max * 3 / 8;
        } else if (oldProgress > 90 && oldProgress <= 100) {
            progress = max * 4 / 8;
        } else if (oldProgress > 100 && oldProgress <= 110) {
            progress = max * 5 / 8;
        } else if (oldProgress > 110 && oldProgress <= 120) {
            progress = max * 6 / 8;
        } else if (oldProgress > 120 && oldProgress <= 130) {
            progress = max * 7 / 8;
        } else if (oldProgress > 130 && oldProgress <= 140) {
            progress = max;
        }
        seekBar.setProgress(progress);
        seekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The label is found through the seek bar's parent, so the layout must keep the
                // text view as a sibling of the seek bar.
                int pplast = getTextSizePercent(seekBar);

                ((TextView) ((View) seekBar.getParent())
                        .findViewById(R.id.drawerIconSizetextView))
                        .setText(pplast + "%");

            }
        });

        final MaterialDialog alertDialog = new MaterialDialog(activity);
        alertDialog.setTitle(R.string.pref_desktop_text_size_title);
        alertDialog.setContentView(view);
        alertDialog.setPositiveButton(R.string.confirm, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                int pplast = getTextSizePercent(seekBar);
                // The percentage is stored as a fraction, e.g. the 110% stop saves 1.1, which the
                // summary code in onCreate later reads back as "110%".
                SettingData.setDrawerTextSize(activity, pplast / 100f);
                pref_drawer_text_size.setSummary(pplast + "%");

                String actionName = LauncherIntent.Action.ACTION_CHANGE_APPS_DRAWER;
                sendBroadcast(new Intent(actionName));
                alertDialog.dismiss();
            }
        });

        alertDialog.setNegativeButton(R.string.cancel, null);
        alertDialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    /**
     * Only the Up/Home item is handled here, by finishing; all other items go to the default
     * handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {

        super.onResume();
        // Re-read on every resume; the prime click setup in onCreate has already used the value
        // from creation time.
        isCharge = AppUtil.isFeatureUnlock(this);
    }


    /**
     * Accepts every change and logs a "click_enable_a-z" event through MobclickAgent, reaching the
     * application context through the stored activity in this$0; the value is left to the
     * preference's own saving.
     */
    static class AzIndexChangeListener implements Preference.OnPreferenceChangeListener {
        final DrawerPrefActivity this$0;

        AzIndexChangeListener(final DrawerPrefActivity drawerPrefActivity) {
            this.this$0 = drawerPrefActivity;
        }

        @Override
        public boolean onPreferenceChange(final Preference preference,
                final Object o) {
            MobclickAgent.onEvent(
                    this.this$0.getApplicationContext(),
                    "click_enable_a-z");
            return true;
        }
    }

    /**
     * Accepts every change and logs "click_enable_app_suggestion" through MobclickAgent; nothing
     * else is stored or sent.
     */
    static class AppSuggestionChangeListener implements Preference.OnPreferenceChangeListener {
        final DrawerPrefActivity this$0;

        AppSuggestionChangeListener(final DrawerPrefActivity drawerPrefActivity) {
            this.this$0 = drawerPrefActivity;
        }

        @Override
        public boolean onPreferenceChange(final Preference preference,
                final Object o) {
            MobclickAgent.onEvent(
                    this.this$0.getApplicationContext(),
                    "click_enable_app_suggestion");
            return true;
        }
    }

    /**
     * Logs the new sort choice as the parameter of a "click_drawer_setting_sorting_para" event;
     * the value is cast to String, so it suits list preferences whose values are strings.
     */
    static class SortingChangeListener implements Preference.OnPreferenceChangeListener {
        final DrawerPrefActivity this$0;

        SortingChangeListener(final DrawerPrefActivity drawerPrefActivity) {
            this.this$0 = drawerPrefActivity;
        }

        @Override
        public boolean onPreferenceChange(final Preference preference,
                final Object o) {
            SizeFormatter.trackEventWithType(
                    this.this$0
                            .getApplicationContext(),
                    "click_drawer_setting_sorting_para", (String) o);
            return true;
        }
    }

    /**
     * Opens ChoseAppsActivity with an empty preselection and the folder-apps title under request
     * code 34, whose result onActivityResult turns into an add-folder broadcast.
     */
    static class FolderAppsClickListener implements Preference.OnPreferenceClickListener {
        final DrawerPrefActivity this$0;

        FolderAppsClickListener(final DrawerPrefActivity drawerPrefActivity) {
            this.this$0 = drawerPrefActivity;
        }

        public boolean onPreferenceClick(final Preference preference) {
            ChoseAppsActivity.startActivityForComponentNameResult(
                    this.this$0,
                    new ArrayList<ComponentName>(),
                    this.this$0
                            .getString(R.string.select_drawer_folder_apps_title), 34);
            return false;
        }
    }

    /**
     * Enables the transition effect only when the new value's text is "Horizontal"; unlike the
     * inline orientation listener in onCreate, it sets no grid change flag.
     */
    static class SlideOrientationChangeListener implements Preference.OnPreferenceChangeListener {
        final DrawerPrefActivity this$0;

        SlideOrientationChangeListener(final DrawerPrefActivity drawerPrefActivity) {
            this.this$0 = drawerPrefActivity;
        }

        @Override
        public boolean onPreferenceChange(final Preference preference,
                final Object o) {
            this.this$0.pref_drawer_transition_effect.setEnabled(o.toString()
                    .equals("Horizontal"));
            return true;
        }
    }

    /**
     * Chooses a preview colour for the new style name. "Light" and "Dark" also set the label
     * colour picker to a fixed colour. Any unknown name opens a ColorPickerPreference dialog keyed
     * "pref_drawer_bg_color", with hex entry and an alpha slider, seeded with the stored custom
     * colour. Until a colour is picked, the preview shows 0xFFFFFFFF.
     */
    static class BgColorStyleChangeListener implements Preference.OnPreferenceChangeListener {
        final DrawerPrefActivity this$0;

        BgColorStyleChangeListener(final DrawerPrefActivity drawerPrefActivity) {
            this.this$0 = drawerPrefActivity;
        }

        @Override
        public boolean onPreferenceChange(final Preference preference,
                final Object o) {
            // Starting value, also used for "Default".
            int drawerIconColor = 0x60000000;
            if (TextUtils.equals("Default",
                    (CharSequence) o)) {
                drawerIconColor = 0x60000000;
            } else if (TextUtils.equals("Light",
                    (CharSequence) o)) {
                drawerIconColor = 0xFFF2F2F2;
                this.this$0.pref_drawer_icon_label_color.setColor(-16777216);
            } else if (TextUtils.equals("Dark",
                    (CharSequence) o)) {
                drawerIconColor = 0x60000000;
                this.this$0.pref_drawer_icon_label_color.setColor(-16777216);
            } else if (TextUtils.equals("Transparent",
                    (CharSequence) o)) {
                drawerIconColor = 0x00FFFFFF;
            } else if (TextUtils.equals("Blur wallpaper",
                    (CharSequence) o)) {
                drawerIconColor = -16777216;
            } else {
                final ColorPickerPreference colorPickerPreference = new ColorPickerPreference(
                        this.this$0);
                colorPickerPreference.setKey("pref_drawer_bg_color");
                colorPickerPreference.setHexValueEnabled(true);
                colorPickerPreference.setAlphaSliderEnabled(true);
                drawerIconColor = SettingData
                        .getDrawerCustomBgColor(this.this$0);
                colorPickerPreference.setColor(drawerIconColor);
                // The dialog is shown before the change listener is attached; the listener is
                // still in place before any colour can be confirmed.
                colorPickerPreference.showDialog();
                colorPickerPreference
                        .setOnPreferenceChangeListener(new CustomBgColorListener(
                                this));
                drawerIconColor = 0xFFFFFFFF;
            }
            if (this.this$0.pref_drawer_bg_color_style != null) {
                this.this$0.pref_drawer_bg_color_style
                        .setmPreviewColor(drawerIconColor);
            }
            return true;
        }
    }

    /**
     * Handles a colour picked in the custom background dialog. It stores the Integer through
     * setDrawerIconBgColor, then updates and refreshes the style preview if the style preference
     * exists. It reaches the activity through the enclosing listener's this$0.
     */
    static class CustomBgColorListener implements Preference.OnPreferenceChangeListener
    {
        final BgColorStyleChangeListener this$1;

        CustomBgColorListener(final BgColorStyleChangeListener this$1) {
            this.this$1 = this$1;
        }

        @Override
        public boolean onPreferenceChange(final Preference preference, final Object o) {
            // The picker reports its value as an Integer colour; any other type would fail this
            // cast.
            final Integer value = (Integer)o;
            SettingData.setDrawerIconBgColor(this.this$1.this$0, value);
            if (this.this$1.this$0.pref_drawer_bg_color_style != null) {
                this.this$1.this$0.pref_drawer_bg_color_style.setmPreviewColor(value);
                this.this$1.this$0.pref_drawer_bg_color_style.refreshPreviewColor();
            }
            return true;
        }
    }
}
