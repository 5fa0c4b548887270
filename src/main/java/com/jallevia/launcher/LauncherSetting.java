/*
 * Builds the launcher's settings screen from one preference XML and attaches a listener to each
 * preference it finds, skipping any key that the loaded XML lacks. onCreate loads the XML first,
 * runs the setup steps in a fixed order, and may then open one nested screen named by the starting
 * intent. The static helpers serve other setting screens and the listener classes, which reach the
 * private dialogs through the _access forwarders. Results of the screens it starts come back
 * through onActivityResult by request code. A model change is applied in onDestroy through the
 * static restart flag.
 */
package com.jallevia.launcher;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceGroup;
import android.preference.PreferenceScreen;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.android.colorpicker.ColorPickerPreference;
import com.model.x.launcher.R;
import com.jallevia.launcher.dialog.MaterialDialog;
import com.jallevia.launcher.locker.UnlockPatternActivity;
import com.jallevia.launcher.setting.data.SettingData;
import com.jallevia.launcher.setting.pref.BaseSettingActivity;
import com.jallevia.launcher.setting.pref.CommonSecurityAndPrivacyPrefActivity;
import com.jallevia.launcher.setting.pref.DesktopScreenManagementPrefActivity;
import com.jallevia.launcher.setting.pref.GestureAndButtonsPrefActivity;
import com.jallevia.launcher.setting.sub.CustomPreference;
import com.jallevia.launcher.setting.sub.FontListPreference;
import com.jallevia.launcher.setting.sub.HomeReset;
import com.jallevia.launcher.setting.sub.IconListPreference;
import com.jallevia.launcher.theme.ThemeUtil;
import com.jallevia.launcher.util.AppUtil;
import com.umeng.analytics.MobclickAgent;

import Utils.DeviceUtils;
import app.util3.SizeFormatter;

import java.util.ArrayList;

/**
 * The launcher's main settings screen. Its nested screens (common, notification center, desktop,
 * dock, folder, theme, control center, gesture, more and about) come from one preference XML; the
 * LauncherSettingClosure* classes are its listeners.
 */
public class LauncherSetting extends BaseSettingActivity {
    /** Set when a change needs the launcher to load its pages again; applied when this closes. */
    public static boolean mRestartLauncher = false;
    /** The notification count switches; SettingData ticks them when an app is chosen for them. */
    public static CheckBoxPreference mMissedCallCount;
    public static CheckBoxPreference mUnreadSMSCount;
    public static CheckBoxPreference mUnreadGmailCount;

    /**
     * Read from the dynamic grid in onCreate, and null when no grid exists. The drawer and desktop
     * grid dialogs return without showing anything while it is null.
     */
    DeviceProfile mProfile = null;
    /**
     * Starts true. While it stays true, each onResume re-reads whether this app is the system's
     * home app.
     */
    boolean isUpdataDefaultLauncherSummarry = true;
    /**
     * The cached result of AppUtil.isFeatureUnlock. It is read again on every resume, so a change
     * made while this screen was away is seen.
     */
    boolean isCharge = false;
    /**
     * Set in onActivityResult for request 1, and true only when the returned intent carries a data
     * URI.
     */
    boolean isFolderPBCustomChange = false;
    /**
     * When set, the next onResume refreshes the icon theme preference once and clears the flag.
     */
    boolean isWaitForResume = false;
    /**
     * These hold the seek bar progress (0 to 80) that the matching size dialog started from,
     * computed with progressOf just before the dialog shows.
     */
    int mDesktopIconSize = 0;
    int mDesktopTitleSize = 0;
    int mDockIconSize = 0;
    int mFolderTitleSize = 0;
    /** The icon and text size seek bars are cut into this many steps. */
    int mIconPart = 8;
    /**
     * Text size bars use the same number of steps as icon bars.
     */
    int mTitlePart = 8;

    /**
     * References kept for the listener classes. Each stays null when the loaded XML has no
     * preference with that key.
     */
    CheckBoxPreference pref_desktop_status_dark_icon;
    CheckBoxPreference pref_desktop_hide_notification_bar;
    CheckBoxPreference pref_desktop_show_notification;
    CheckBoxPreference pref_desktop_transparent_status_bar_clone;
    CheckBoxPreference pref_enable_notification_toolbar;
    CheckBoxPreference pref_set_default_launcher;
    CheckBoxPreference pref_drawer_show_pages_as_cards;
    IconListPreference pref_drawer_transition_animation;
    ColorPickerPreference pref_drawer_icon_label_color;
    Preference pref_drawer_transition_effect;
    FontListPreference pref_theme_select_font;
    CustomPreference pref_icon_theme;
    Preference pref_key_folder_preview_background;
    Preference pref_desktop_icon_scale;
    Preference pref_drawer_icon_scale;
    Preference pref_folder_icon_scale;
    Preference pref_desktop_text_size;
    Preference pref_drawer_text_size;
    Preference pref_folder_text_size;
    Preference pref_dock_icon_size;
    Preference pref_desktop_grid_size;
    Preference pref_drawer_grid_size;
    Preference pref_drawer_landscape_grid_size;

    /**
     * Starts this screen from any context.
     */
    public static void startLauncherSetting(Context context) {
        Intent intent = new Intent(context, LauncherSetting.class);
        // Starting an activity from a context that is not an Activity requires
        // FLAG_ACTIVITY_NEW_TASK, so the flag is added only in that case.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    // ---- Analytics: every click and change is reported as an event named after its key.

    public static void GAOnPreferenceClick(Preference preference) {
        // A preference without a key sends no event.
        if (preference != null && preference.getKey() != null) {
            SizeFormatter.trackEventWithType(preference.getContext(), "setting_click", preference.getKey());
        }
    }

    public static void GAOnPreferenceClickTree(Preference preference) {
        if (preference != null && preference.getKey() != null) {
            SizeFormatter.trackEventWithType(preference.getContext(), "setting_tree_click", preference.getKey());
        }
    }

    public static void GAOnPreferenceChange(Preference preference, Object newValue) {
        if (preference != null && preference.getKey() != null) {
            // The event is named after the key, and its value is the new value as text. For
            // example, a checkbox turned on reports "true".
            SizeFormatter.trackEventWithType(preference.getContext(), preference.getKey(), String.valueOf(newValue));
        }
    }

    public static void GAOnPrimeFeatureEnable(String key, String value, Context context) {
        // With a null value only the key is sent. Otherwise key and value are joined by a colon,
        // e.g. key "pref_x" and value "on" give "pref_x:on".
        SizeFormatter.trackEventWithType(context, "prime_feature_enable", value == null ? key : key + ":" + value);
    }

    // ---- Helpers used by the other setting screens.

    /**
     * Shows what a gesture does: the chosen app's title for action 6 (launch an app), else the
     * action's entry.
     */
    public static void setGuestureSummary(Context context, int action, String appKey, Preference preference,
                                          String[] entries) {
        // The app data is read with the given preference key. Fewer than three fields falls
        // through to the entries array, so action 6 then shows entries[6] if that entry exists.
        if (action == 6) {
            String[] app = com.jallevia.launcher.util.GestureActionUtil.initStringData(
                    SettingData.getNotificationAppsPkg(context, appKey));
            if (app != null && app.length >= 3) {
                preference.setSummary(app[2]);
                return;
            }
        }
        // An action outside the entries array leaves the summary as it was.
        if (action >= 0 && action < entries.length) {
            preference.setSummary(entries[action]);
        }
    }

    /** A premium preference of a user who has not paid opens the premium screen instead. */
    public static void setupPrimePreferenceClick(final Activity activity, final Preference preference) {
        if (preference == null) {
            return;
        }
        // The badge is set even when the click listener replaces one set earlier.
        setupPrimePreferenceLayout(preference);
        // Replaces any click listener on the preference. Every click is reported and opens
        // PrimeFeaturesPrefActivity, and returning true stops any further click handling.
        preference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference p) {
                GAOnPreferenceClick(p);
                PrimeFeaturesPrefActivity.startActivity(activity);
                return true;
            }
        });
    }

    /** Marks a premium preference with the premium badge. */
    public static void setupPrimePreferenceLayout(Preference preference) {
        if (preference != null) {
            preference.setWidgetLayoutResource(R.layout.preference_widget_prime);
        }
    }

    public static boolean isDefaultLauncher(Context context) {
        return Utilities.isDefaultLauncher(context);
    }

    /** Lets the user choose the home app: the system's home chooser comes up. */
    public static void makeDefaultLauncherPre(Context context) {
        HomeReset.resetHome(context);
    }

    public static void rate(Context context) {
        com.welrovan.theme.store.util.SystemUtils.openInMarket(context, context.getPackageName());
    }

    public static void helpIntent(Launcher launcher) {
        launcher.startActivity(new Intent(launcher, com.jallevia.launcher.util.HelpActivity.class));
    }

    /** Starts or stops the sidebar that shows over other apps, as its drag handle setting says. */
    public static void updateSideBarEverywhere() {
        Context context = LauncherApplication.getContext();
        Intent intent = new Intent(context, LauncherService.class)
                .setAction("com.model.x.launcher.LauncherService.ACTION_SIDEBAR");
        // The flag value picks the request: 300 when the drag handle setting is on, 301 when it is
        // off.
        intent.setFlags(SettingData.getToucherDragHandleEnable(context) ? 300 : 301);
        // A failure to start the service is swallowed, so the preference change still stands.
        try {
            context.startService(intent);
        } catch (Exception e) {
        }
    }

    /** Asks for the permission to draw over other apps, which the sidebar and the pull-down panels need. */
    public static void showDrawOverPermissionDialogTips(final Context context) {
        final MaterialDialog dialog = new MaterialDialog(context);
        dialog.setTitle(R.string.notice);
        dialog.setMessage(R.string.draw_over_permission_tips);
        dialog.setPositiveButton(R.string.confirm, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The "package:" URI opens the overlay permission page for this app's own entry.
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                        Uri.parse("package:" + context.getPackageName()));
                // The context may be any context, so the new-task flag is always added.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    context.startActivity(intent);
                } catch (Exception e) {
                }
                // The dialog closes whether or not the settings page could be opened.
                dialog.dismiss();
            }
        });
        dialog.setNegativeButton(R.string.cancel, null);
        dialog.show();
    }

    /** Explains why a screen needs the unlock pattern; confirm sets one up under requestCode. */
    public static void showNoticesPrefDialog(final LauncherSetting setting, int messageRes, final int requestCode) {
        final MaterialDialog dialog = new MaterialDialog(setting);
        dialog.setTitle(R.string.notice);
        dialog.setMessage(messageRes);
        dialog.setPositiveButton(R.string.confirm, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The result arrives in onActivityResult of the given setting screen under
                // requestCode.
                UnlockPatternActivity.startUnlockActivity(setting, requestCode, null, null);
                dialog.dismiss();
            }
        });
        dialog.setNegativeButton(R.string.cancel, null);
        dialog.show();
    }

    public static void setDialogStatusBarColor(PreferenceScreen screen, int color) {
        Dialog dialog = screen.getDialog();
        // A nested screen that has never been shown has no dialog yet, and nothing is changed.
        if (dialog != null && dialog.getWindow() != null) {
            Window window = dialog.getWindow();
            // The window must draw its own system bar backgrounds for setStatusBarColor to take
            // effect.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(color);
        }
    }

    // ---- The screen.

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The XML must be loaded before any findPreference call in the setup steps below.
        addPreferencesFromResource(R.xml.launcher_setting);
        ActionBar ab = getActionBar();
        if (ab != null) {
            ab.setTitle(R.string.launcher_setting_title);
            ab.setHomeButtonEnabled(true);
            ab.setDisplayHomeAsUpEnabled(true);
            ab.setDisplayShowHomeEnabled(false);
        }
        // The root list is styled with false, which picks the inner divider drawables on the iOS
        // layout.
        styleList(getListView(), false);
        isCharge = AppUtil.isFeatureUnlock(this);
        DynamicGrid grid = LauncherAppState.getInstance().getDynamicGrid();
        if (grid != null) {
            mProfile = grid.getDeviceProfile();
        }

        setupScreens();
        setupCommon();
        setupNotification();
        setupDesktop();
        setupDock();
        setupFolder();
        setupDrawer();
        setupTheme();
        setupMoreAndAbout();
        // On a re-creation the nested screen is not opened a second time.
        if (savedInstanceState == null) {
            openScreen(getIntent().getStringExtra("extra_goto_key"));
        }
    }

    /**
     * Opens the nested screen that the caller names, e.g. the control center's settings button
     * names its own; one opened for the control center closes the settings with it.
     */
    private void openScreen(String key) {
        // Each top-level item is checked against the key. The loop does not stop at a match and
        // never runs for a null key.
        final PreferenceScreen root = getPreferenceScreen();
        for (int i = 0; key != null && i < root.getRootAdapter().getCount(); i++) {
            final Object screen = root.getRootAdapter().getItem(i);
            if (screen instanceof PreferenceScreen && key.equals(((PreferenceScreen) screen).getKey())) {
                // Simulates a tap on row i, which for a PreferenceScreen shows its dialog, so
                // getDialog below returns that dialog.
                root.onItemClick(null, null, i, 0);
                if (getIntent().getBooleanExtra("extra_is_control_setting", false)) {
                    ((PreferenceScreen) screen).getDialog().setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            ((PreferenceScreen) screen).onDismiss(dialog);
                            finish();
                        }
                    });
                }
            }
        }
    }

    private void setupScreens() {
        // Each nested screen gets its own click listener, which receives the screen as well.
        String[] keys = {"common", "notification_center", "desktop", "dock", "folder", "theme",
                "pref_control_center", "gesture", "more", "about"};
        for (String key : keys) {
            Preference p = findPreference(key);
            // Keys absent from the loaded XML, or not screens, are skipped.
            if (!(p instanceof PreferenceScreen)) {
                continue;
            }
            PreferenceScreen screen = (PreferenceScreen) p;
            switch (key) {
                case "common": screen.setOnPreferenceClickListener(new CommonScreenClickListener(this, screen)); break;
                case "notification_center": screen.setOnPreferenceClickListener(new NotificationCenterScreenClickListener(this, screen)); break;
                case "desktop": screen.setOnPreferenceClickListener(new DesktopScreenClickListener(this, screen)); break;
                case "dock": screen.setOnPreferenceClickListener(new DockScreenClickListener(this, screen)); break;
                case "folder": screen.setOnPreferenceClickListener(new FolderScreenClickListener(this, screen)); break;
                case "theme": screen.setOnPreferenceClickListener(new ThemeScreenClickListener(this, screen)); break;
                case "pref_control_center": screen.setOnPreferenceClickListener(new ControlCenterScreenClickListener(this, screen)); break;
                case "gesture": screen.setOnPreferenceClickListener(new GestureScreenClickListener(this, screen)); break;
                case "more": screen.setOnPreferenceClickListener(new MoreScreenClickListener(this, screen)); break;
                // Only "about" reaches the default branch, since every other key in the array has
                // a case.
                default: screen.setOnPreferenceClickListener(new AboutScreenClickListener(this, screen)); break;
            }
        }
        click("pref_prime", new LauncherSettingClosure82(this));
        click("pref_prime_features", new PrimeFeaturesClickListener(this));
        click("pref_app_library", new AppLibraryClickListener(this));
        click("pref_drawer", new DrawerSettingsClickListener(this));
        click("pref_display", new DisplaySettingsClickListener(this));
        click("pref_sidebar", new SidebarSettingsClickListener(this));
        // A checkbox's click listener runs after the box has toggled, so the new state is already
        // set here.
        click("drag_handle_enable", new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                GAOnPreferenceClick(preference);
                // The edge handle draws over other apps: without that permission it stays off.
                if (!DeviceUtils.canDrawOverlays(LauncherSetting.this)) {
                    ((CheckBoxPreference) preference).setChecked(false);
                    showDrawOverPermissionDialogTips(LauncherSetting.this);
                }
                // Runs in every case, so the sidebar service follows the final state, including
                // one forced off just above.
                updateSideBarEverywhere();
                return true;
            }
        });
        click("pref_security_and_privacy", new SecurityAndPrivacyClickListener(this));
        click("pref_default_badge_apps", new DefaultBadgeAppsClickListener(this));
        click("pref_gesture_and_buttons", new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                GestureAndButtonsPrefActivity.startPrefActivity(LauncherSetting.this);
                return true;
            }
        });
        click("pref_desktop_screen_management", new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                startActivity(new Intent(LauncherSetting.this, DesktopScreenManagementPrefActivity.class));
                return true;
            }
        });
    }

    private void setupCommon() {
        // The summary and check are set at once from the system's current home app.
        pref_set_default_launcher = (CheckBoxPreference) findPreference("pref_set_default_launcher");
        if (pref_set_default_launcher != null) {
            pref_set_default_launcher.setOnPreferenceChangeListener(new DefaultLauncherChangeListener(this));
            setDefaultLauncherSummary();
        }
        Preference model = findPreference("pref_launcher_model");
        if (model != null) {
            model.setOnPreferenceChangeListener(new LauncherModelChangeListener(this));
        }
        click("pref_hide_apps", new HideAppsClickListener(this));
    }

    private void setupNotification() {
        pref_enable_notification_toolbar = (CheckBoxPreference) findPreference("pref_enable_notification_toolbar");
        if (pref_enable_notification_toolbar != null) {
            pref_enable_notification_toolbar.setOnPreferenceChangeListener(new NotificationToolbarChangeListener(this));
        }
        pref_desktop_show_notification = (CheckBoxPreference) findPreference("pref_desktop_show_notification");
        click("pref_desktop_show_notification", new DesktopNotificationClickListener(this));
        // The static switches are reassigned on every creation and become null when the key is
        // absent.
        mMissedCallCount = setupCountApp("pref_more_missed_call_count");
        mUnreadSMSCount = setupCountApp("pref_more_unread_sms_count");
        mUnreadGmailCount = setupCountApp("pref_more_unread_gmail_count");
    }

    /**
     * A notification count switch: turning it on picks the app whose count it shows, in
     * ChoseNotificationAppActivity; the summary names that app.
     */
    private CheckBoxPreference setupCountApp(final String key) {
        final CheckBoxPreference pref = (CheckBoxPreference) findPreference(key);
        if (pref == null) {
            return null;
        }
        // The chosen app is stored under the switch key plus "_string", e.g.
        // "pref_more_missed_call_count_string".
        final String appKey = key + "_string";
        String[] app = com.jallevia.launcher.util.GestureActionUtil.initStringData(
                SettingData.getNotificationAppsPkg(this, appKey));
        // The summary names the app only when the stored data splits into at least three fields.
        // Otherwise the XML summary stays.
        if (app != null && app.length >= 3) {
            pref.setSummary(app[2]);
        }
        pref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                GAOnPreferenceChange(preference, newValue);
                // Only turning the switch on opens the app chooser, passing the currently stored
                // app and the storage key.
                if ((Boolean) newValue) {
                    com.jallevia.launcher.hide.ChoseNotificationAppActivity.startActivity(LauncherSetting.this,
                            SettingData.getNotificationAppsPkg(LauncherSetting.this, appKey), appKey);
                }
                // The unread counts are asked to update on both on and off. Returning true lets
                // the checkbox keep the new state.
                sendBroadcast(new Intent("com.model.x.launcher.ACTION_UPDATE_UNREAD"));
                return true;
            }
        });
        return pref;
    }

    private void setupDesktop() {
        // click returns the preference, so its summary can be set. A desktop grid of 5 rows and 4
        // columns reads "5 x 4".
        pref_desktop_grid_size = click("pref_desktop_grid_size", new DesktopGridSizeClickListener(this));
        if (pref_desktop_grid_size != null) {
            pref_desktop_grid_size.setSummary(SettingData.getDesktopGridRow(this) + " x "
                    + SettingData.getDesktopGridColumn(this));
        }
        pref_desktop_icon_scale = click("pref_desktop_icon_scale", new DesktopIconScaleClickListener(this));
        if (pref_desktop_icon_scale != null) {
            // Scales are stored as fractions, so 0.9 shows as "90%".
            pref_desktop_icon_scale.setSummary(Math.round(SettingData.getDesktopIconScale(this) * 100) + "%");
        }
        pref_desktop_text_size = click("pref_desktop_text_size", new DesktopTextSizeClickListener(this));
        if (pref_desktop_text_size != null) {
            pref_desktop_text_size.setSummary(Math.round(SettingData.getDesktopTextSize(this) * 100) + "%");
        }
        String[] margins = getResources().getStringArray(R.array.pref_desktop_margin_entries);
        IconListPreference horizontal = (IconListPreference) findPreference("pref_desktop_horizontal_margin");
        if (horizontal != null) {
            // The stored margin is used as an index into the entries array, so it must stay within
            // that array's bounds.
            horizontal.setSummary(margins[SettingData.getDesktopHorizontalMargin(this)]);
            horizontal.setOnPreferenceChangeListener(new DesktopHorizontalMarginChangeListener(this, horizontal));
        }
        IconListPreference vertical = (IconListPreference) findPreference("pref_desktop_vertical_margin");
        if (vertical != null) {
            vertical.setSummary(margins[SettingData.getDesktopVerticalMargin(this)]);
            vertical.setOnPreferenceChangeListener(new DesktopVerticalMarginChangeListener(this, vertical));
        }
        CheckBoxPreference lock = (CheckBoxPreference) findPreference("pref_desktop_lock_desktop");
        if (lock != null) {
            lock.setOnPreferenceClickListener(new LockDesktopClickListener(this, lock));
        }
        click("pref_desktop_how_to_add_desktop", new HowToAddDesktopClickListener(this));
        // Kept before the dark icon step, which reads its checked state.
        pref_desktop_hide_notification_bar = (CheckBoxPreference) findPreference("pref_desktop_hide_notification_bar");
        click("pref_desktop_hide_notification_bar", new HideNotificationBarClickListener(this));
        pref_desktop_status_dark_icon = (CheckBoxPreference) findPreference("pref_desktop_status_dark_icon");
        if (pref_desktop_status_dark_icon != null) {
            pref_desktop_status_dark_icon.setOnPreferenceClickListener(new StatusDarkIconClickListener(this));
            // Dark status icons mean nothing while the status bar is hidden.
            pref_desktop_status_dark_icon.setEnabled(pref_desktop_hide_notification_bar == null
                    || !pref_desktop_hide_notification_bar.isChecked());
        }
        pref_desktop_transparent_status_bar_clone = (CheckBoxPreference) findPreference("pref_desktop_transparent_status_bar_clone");
        click("pref_desktop_transparent_status_bar_clone", new TransparentStatusBarClickListener(this));
        Preference searchPage = findPreference("pref_search_page_style");
        if (searchPage != null) {
            searchPage.setOnPreferenceChangeListener(new SearchPageStyleChangeListener(this));
        }
        click("pref_search_bar_style", new SearchBarStyleClickListener(this));
        CheckBoxPreference searchBar = (CheckBoxPreference) findPreference("pref_persistent_search_bar");
        if (searchBar != null) {
            searchBar.setOnPreferenceClickListener(new PersistentSearchBarClickListener(this, searchBar));
        }
        click("pref_add_new_apps_icon_to_desktop", new AddNewAppsToDesktopClickListener(this));
    }

    private void setupDock() {
        click("pref_dock_background", new DockBackgroundClickListener(this));
        Preference icons = findPreference("pref_dock_icons");
        if (icons != null) {
            icons.setOnPreferenceChangeListener(new DockIconsChangeListener(this));
        }
        pref_dock_icon_size = click("pref_dock_icon_size", new DockIconSizeClickListener(this));
        if (pref_dock_icon_size != null) {
            pref_dock_icon_size.setSummary(Math.round(SettingData.getDockIconSize(this) * 100) + "%");
        }
        Preference label = findPreference("pref_dock_show_label");
        if (label != null) {
            label.setOnPreferenceChangeListener(new DockShowLabelChangeListener(this));
        }
    }

    private void setupFolder() {
        // The max folder grid summary is set here and set again by the grid dialog after a
        // confirm.
        Preference grid = click("pref_max_folder_grid", new MaxFolderGridClickListener(this));
        if (grid != null) {
            grid.setSummary(SettingData.getMaxFolderGridRow(this) + " x " + SettingData.getMaxFolderGridColumn(this));
        }
        Preference style = findPreference("pref_key_folder_preview_style");
        if (style != null) {
            style.setOnPreferenceChangeListener(new FolderPreviewStyleChangeListener(this));
        }
        pref_key_folder_preview_background = findPreference("pref_key_folder_preview_background");
        if (pref_key_folder_preview_background != null) {
            pref_key_folder_preview_background.setOnPreferenceChangeListener(new FolderPreviewBackgroundChangeListener(this));
            // The "clip" preview (style 6) has no background.
            pref_key_folder_preview_background.setEnabled(SettingData.getFolderPreviewStyle(this) != 6);
        }
        pref_folder_icon_scale = click("pref_folder_icon_scale", new FolderIconScaleClickListener(this));
        if (pref_folder_icon_scale != null) {
            pref_folder_icon_scale.setSummary(Math.round(SettingData.getFolderIconScale(this) * 100) + "%");
        }
        pref_folder_text_size = click("pref_folder_text_size", new FolderTextSizeClickListener(this));
        if (pref_folder_text_size != null) {
            pref_folder_text_size.setSummary(Math.round(SettingData.getFolderTextSize(this) * 100) + "%");
        }
    }

    /** The drawer's own preferences, where a model's screen holds them beside the drawer entry. */
    private void setupDrawer() {
        // Any of these may be null when the current model's XML has no drawer entries.
        pref_drawer_grid_size = click("pref_drawer_grid_size", new DrawerGridSizeClickListener(this));
        pref_drawer_landscape_grid_size = click("pref_drawer_landscape_grid_size", new DrawerLandscapeGridSizeClickListener(this));
        click("pref_drawer_folders", new DrawerFoldersClickListener(this));
        Preference orientation = findPreference("pref_drawer_slide_orientation");
        if (orientation != null) {
            orientation.setOnPreferenceChangeListener(new DrawerSlideOrientationChangeListener(this));
        }
        pref_drawer_transition_effect = findPreference("pref_drawer_transition_effect");
        pref_drawer_transition_animation = (IconListPreference) findPreference("pref_drawer_transition_animation");
        if (pref_drawer_transition_animation != null) {
            pref_drawer_transition_animation.setOnPreferenceChangeListener(new DrawerTransitionAnimationChangeListener(this));
        }
        pref_drawer_icon_label_color = (ColorPickerPreference) findPreference("pref_drawer_icon_label_color");
        pref_drawer_show_pages_as_cards = (CheckBoxPreference) findPreference("pref_drawer_show_pages_as_cards");
        click("pref_drawer_show_pages_as_cards", new DrawerPagesAsCardsClickListener(this));
        pref_drawer_icon_scale = click("pref_drawer_icon_scale", new DrawerIconScaleClickListener(this));
        pref_drawer_text_size = click("pref_drawer_text_size", new DrawerTextSizeClickListener(this));
    }

    private void setupTheme() {
        pref_icon_theme = (CustomPreference) findPreference("pref_icon_theme");
        if (pref_icon_theme != null) {
            // The visible listener is also run again from onResume after a return from elsewhere.
            pref_icon_theme.setOnPreferenceVisibleListener(new IconThemeVisibleListener(this));
            pref_icon_theme.setOnPreferenceClickListener(new IconThemeClickListener(this));
        }
        click("pref_theme_mine", new MyThemesClickListener(this));
        click("pref_theme_scan_font", new ScanFontClickListener(this));
        pref_theme_select_font = (FontListPreference) findPreference("pref_theme_select_font");
    }

    private void setupMoreAndAbout() {
        click("pref_backup", new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                GAOnPreferenceClick(preference);
                showBackupDialog();
                // Returning false lets the preference's default click handling go on after the
                // dialog is shown.
                return false;
            }
        });
        click("pref_restore_default", new RestoreDefaultClickListener(this));
        click("pref_user_guide", new UserGuideClickListener(this));
        click("pref_rate", new RateClickListener(this));
        click("pref_share", new ShareClickListener(this));
        click("pref_feedback", new FeedbackClickListener(this));
        click("pref_about_store_page", new StorePageClickListener(this));
        click("pref_terms_of_service", new TermsOfServiceClickListener(this));
        click("pref_privacy_policy", new PrivacyPolicyClickListener(this));
        Preference version = findPreference("pref_about_version");
        if (version != null) {
            // Looking up this app's own package is not expected to fail. If it does, the summary
            // stays as in the XML.
            try {
                version.setSummary(getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
            } catch (PackageManager.NameNotFoundException e) {
            }
        }
    }

    /**
     * Finds a preference, attaches the listener if it exists, and returns it or null, so callers
     * can keep the reference and null-check it.
     */
    private Preference click(String key, Preference.OnPreferenceClickListener listener) {
        Preference preference = findPreference(key);
        if (preference != null) {
            preference.setOnPreferenceClickListener(listener);
        }
        return preference;
    }

    /** The backup dialog: the data is backed up under the title the user types. */
    private void showBackupDialog() {
        // The typed title is read by BackupConfirmClickListener, which also gets the dialog.
        EditText title = new EditText(this);
        title.setSingleLine(true);
        title.setHint(R.string.pref_backup_title_hint);
        MaterialDialog dialog = new MaterialDialog(this);
        dialog.setTitle(R.string.pref_backup_title);
        dialog.setContentView(title);
        dialog.setPositiveButton(R.string.confirm, new BackupConfirmClickListener(title, this, dialog));
        dialog.setNegativeButton(R.string.cancel, null);
        dialog.show();
    }

    /** The summary of the default launcher switch, and its check, follow the system's choice. */
    void setDefaultLauncherSummary() {
        // Nothing happens when the XML has no default launcher switch.
        if (pref_set_default_launcher == null) {
            return;
        }
        // The check follows the system state, not the stored value, so a choice made in the
        // system's home chooser shows on return.
        boolean isDefault = isDefaultLauncher(this);
        pref_set_default_launcher.setChecked(isDefault);
        pref_set_default_launcher.setSummary(isDefault ? R.string.pref_set_default_launcher_summary_on
                : R.string.pref_set_default_launcher_summary_off);
    }

    /** Asks for the notification access that the notification counts need. */
    void showNotificationDialog(Context context) {
        MaterialDialog dialog = new MaterialDialog(context);
        dialog.setTitle(R.string.notice);
        dialog.setMessage(R.string.pref_notification_access_msg);
        // The confirm listener receives this screen and the dialog.
        dialog.setPositiveButton(R.string.confirm, new NotificationAccessConfirmClickListener(this, dialog));
        dialog.setNegativeButton(R.string.cancel, null);
        dialog.show();
    }

    /**
     * Styles the dialog of a nested screen like this one: its action bar and status bar in the
     * model's colour, a back arrow that closes it, and the list's dividers.
     */
    void initDialogActionBar(PreferenceScreen screen) {
        // Only a screen whose dialog is showing can be styled.
        final Dialog dialog = screen.getDialog();
        if (dialog == null) {
            return;
        }
        // Night mode uses the theme's primary colour for every model. Otherwise the colour is
        // chosen per model.
        int color = isNightMode ? ThemeUtil.getColorPrimary(this) : getModelBarColor();
        ActionBar ab = dialog.getActionBar();
        if (ab != null) {
            ab.setHomeButtonEnabled(true);
            ab.setDisplayHomeAsUpEnabled(true);
            ab.setDisplayShowHomeEnabled(false);
            ab.setBackgroundDrawable(new ColorDrawable(color));
        }
        setDialogStatusBarColor(screen, color);
        // The normal model's bar is the light default colour, so the light status bar flag makes
        // the status icons dark enough to read on it.
        if (!isNightMode && "launcher_model_normal".equals(mModel) && dialog.getWindow() != null) {
            View decor = dialog.getWindow().getDecorView();
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        // The gesture screen's list passes true, which picks the first drawable of each divider
        // pair on the iOS layout.
        styleList((ListView) dialog.findViewById(android.R.id.list), "gesture".equals(screen.getKey()));
        View up = dialog.findViewById(android.R.id.home);
        if (up != null) {
            // The listener goes on the home icon's parent when there is one, so the whole up area
            // closes the dialog.
            View target = up.getParent() instanceof ViewGroup ? (View) up.getParent() : up;
            target.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }
    }

    private int getModelBarColor() {
        switch (mModel) {
            case "launcher_model_ios":
                return ContextCompat.getColor(this, R.color.color_primary_i);
            case "launcher_model_s10":
                return ContextCompat.getColor(this, R.color.color_primary_s);
            default:
                // The colour for the normal model, and for any other model string.
                return 0xFFF8F8F8;
        }
    }

    private void styleList(ListView list, boolean outer) {
        if (list == null) {
            return;
        }
        // Horizontal padding is always cleared, while the top and bottom padding stay.
        list.setPadding(0, list.getPaddingTop(), 0, list.getPaddingBottom());
        // The iOS layout gets its own dividers and background in both modes. Other layouts are
        // changed only in night mode and keep their theme in day mode.
        if (Utilities.IS_IOS_LAUNCHER) {
            if (isNightMode) {
                list.setDivider(ContextCompat.getDrawable(this, outer ? R.drawable.launcher_setting_list_divider_line_dark
                        : R.drawable.launcher_setting_inner_list_divider_line_dark));
                list.setBackgroundColor(0xff222222);
            } else {
                list.setDivider(ContextCompat.getDrawable(this, outer ? R.drawable.launcher_setting_list_divider_line
                        : R.drawable.launcher_setting_inner_list_divider_line));
                list.setBackgroundColor(0xffffffff);
            }
            // The divider height is set after the drawable, since setting a divider drawable also
            // resets the height to that drawable's own height.
            list.setDividerHeight(1);
        } else if (isNightMode) {
            list.setDivider(new ColorDrawable(ContextCompat.getColor(this, R.color.setting_line_color)));
            list.setDividerHeight(1);
            list.setBackgroundColor(ContextCompat.getColor(this, R.color.setting_item_color));
        }
    }

    // ---- The size dialogs.

    /**
     * Snaps a seek bar's progress to the nearest of its parts; e.g. with max 80 and 8 parts,
     * progress 14 becomes 10 and 15 becomes 20.
     */
    private int snapProgress(SeekBar seekBar, int parts) {
        // With the fixed max of 80 and 8 parts, the step is 10 and the snapped values are 0, 10,
        // up to 80.
        int step = seekBar.getMax() / parts;
        int part = (seekBar.getProgress() + step / 2) / step;
        // Rounding up at the top can go past max, so the result is capped at max.
        return Math.min(part * step, seekBar.getMax());
    }

    /** A text size seek bar runs from 60% at its start to 140% at its end. */
    private int getTextSizePercent(SeekBar seekBar) {
        // With max 80, progress 40 gives 60 + 40 = 100%, and progress 0 gives 60%.
        return 60 + Math.round(seekBar.getProgress() * 80f / seekBar.getMax());
    }

    /** An icon size seek bar runs from 60% at its start to 140% at its end. */
    private int getIconScalePercent(SeekBar seekBar) {
        return 60 + Math.round(seekBar.getProgress() * 80f / seekBar.getMax());
    }

    /** The seek bar position of a stored scale, e.g. 1.0 on a bar of 80 is 40. */
    private static int progressOf(float scale, int max) {
        // The inverse of the percent formulas: 1.4 on a bar of 80 gives 80. Values outside 0.6 to
        // 1.4 are clamped, so 0.5 gives -8 and then 0.
        int progress = Math.round((scale * 100 - 60) * max / 80f);
        return Math.max(0, Math.min(max, progress));
    }

    /** The desktop, drawer and folder icon scale dialog; the preference says which scale. */
    private void showIconScaleDialog(Activity activity, Preference preference) {
        View view = getLayoutInflater().inflate(R.layout.pref_seekbar_drawericonsize_percent, null);
        final IconScaleSeekBar seekBar = (IconScaleSeekBar) view.findViewById(R.id.drawerIconSizeseekBar);
        final TextView percent = (TextView) view.findViewById(R.id.drawerIconSizetextView);
        // The stored scale is picked by comparing against the kept preference references. Any
        // other preference gets the desktop scale.
        float scale = preference == pref_drawer_icon_scale ? SettingData.getDrawerIconScale(activity)
                : preference == pref_folder_icon_scale ? SettingData.getFolderIconScale(activity)
                : SettingData.getDesktopIconScale(activity);
        seekBar.setMax(80);
        // mDesktopIconSize keeps the starting progress whichever scale is shown.
        mDesktopIconSize = progressOf(scale, seekBar.getMax());
        seekBar.setProgress(mDesktopIconSize);
        percent.setText(getIconScalePercent(seekBar) + "%");
        // The larger sizes do not fit a dense desktop grid: they are drawn as unavailable.
        if (preference == pref_desktop_icon_scale) {
            int rows = SettingData.getDesktopGridRow(activity);
            int diff = rows - SettingData.getDesktopGridColumn(activity);
            // With 6 rows and 5 columns, diff 1 gives 5 parts, so 5 × 10 = 50 is available, up to
            // 110%. With 6 by 6, diff 0 gives 4 parts, 40, up to 100%. With 6 by 3, or 5 rows or
            // fewer, all 8 parts are available.
            int maxPart = rows > 5 && diff < 2 ? (diff == 1 ? 5 : 4) : mIconPart;
            seekBar.setProgressAvailable(maxPart * (seekBar.getMax() / mIconPart));
        }
        seekBar.setOnSeekBarChangeListener(new IconScaleSeekBarListener(this) {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                // The base listener runs first, so the percent shown is read after it has handled
                // the change.
                super.onProgressChanged(bar, progress, fromUser);
                percent.setText(getIconScalePercent(bar) + "%");
            }
        });
        MaterialDialog dialog = new MaterialDialog(activity);
        dialog.setTitle(R.string.pref_icon_scale_title);
        dialog.setContentView(view);
        // The confirm listener gets the preference, so it can tell which scale to store.
        dialog.setPositiveButton(R.string.confirm, new IconScaleConfirmClickListener(this, preference, activity, seekBar, dialog));
        dialog.setNegativeButton(R.string.cancel, null);
        dialog.show();
    }

    /**
     * Builds the shared seek bar content on the caller's dialog and returns the bar. The caller
     * adds the confirm button and shows the dialog.
     */
    private SeekBar showSizeDialog(Activity activity, int titleRes, float scale, SeekBar.OnSeekBarChangeListener snap,
                                   MaterialDialog dialog, final boolean icon) {
        View view = getLayoutInflater().inflate(R.layout.pref_seekbar_drawericonsize, null);
        final SeekBar seekBar = (SeekBar) view.findViewById(R.id.drawerIconSizeseekBar);
        final TextView percent = (TextView) view.findViewById(R.id.drawerIconSizetextView);
        seekBar.setMax(80);
        seekBar.setProgress(progressOf(scale, seekBar.getMax()));
        // Icon and text percents use the same 60 to 140 formula. The flag only chooses which
        // helper reads the bar.
        percent.setText((icon ? getIconScalePercent(seekBar) : getTextSizePercent(seekBar)) + "%");
        // The given listener is wrapped, so it acts on each change before the percent label is
        // read, and the label shows the value after it.
        final SeekBar.OnSeekBarChangeListener snapListener = snap;
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                snapListener.onProgressChanged(bar, progress, fromUser);
                percent.setText((icon ? getIconScalePercent(bar) : getTextSizePercent(bar)) + "%");
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
            }
        });
        dialog.setTitle(titleRes);
        dialog.setContentView(view);
        dialog.setNegativeButton(R.string.cancel, null);
        return seekBar;
    }

    private void showFolderTextSizeDialog(Activity activity) {
        MaterialDialog dialog = new MaterialDialog(activity);
        // The starting progress is kept in the field before the dialog is built. Both use the same
        // fixed max of 80.
        mFolderTitleSize = progressOf(SettingData.getFolderTextSize(activity), 80);
        // The folder text dialog reuses the desktop text size title.
        SeekBar seekBar = showSizeDialog(activity, R.string.pref_desktop_text_size_title,
                SettingData.getFolderTextSize(activity), new FolderTextSizeSeekBarListener(this), dialog, false);
        dialog.setPositiveButton(R.string.confirm, new FolderTextSizeConfirmClickListener(this, activity, seekBar, dialog));
        dialog.show();
    }

    private void showDockIconSizeDialog(Activity activity) {
        MaterialDialog dialog = new MaterialDialog(activity);
        mDockIconSize = progressOf(SettingData.getDockIconSize(activity), 80);
        SeekBar seekBar = showSizeDialog(activity, R.string.pref_dock_icon_size_title,
                SettingData.getDockIconSize(activity), new DockIconSizeSeekBarListener(this), dialog, true);
        dialog.setPositiveButton(R.string.confirm, new DockIconSizeConfirmClickListener(this, activity, seekBar, dialog));
        dialog.show();
    }

    private void showDesktopTextSizeDialog(Activity activity) {
        MaterialDialog dialog = new MaterialDialog(activity);
        mDesktopTitleSize = progressOf(SettingData.getDesktopTextSize(activity), 80);
        SeekBar seekBar = showSizeDialog(activity, R.string.pref_desktop_text_size_title,
                SettingData.getDesktopTextSize(activity), new DesktopTextSizeSeekBarListener(this), dialog, false);
        dialog.setPositiveButton(R.string.confirm, new DesktopTextSizeConfirmClickListener(this, activity, seekBar, dialog));
        dialog.show();
    }

    // ---- The grid dialogs: rows and columns from 2 to 10.

    private MaterialDialog showGridDialog(Activity activity, int titleRes, int rows, int columns,
                                          NumberPicker[] pickers) {
        // pickers is filled here for the caller, which hands the two pickers to its confirm
        // listener.
        View view = activity.getLayoutInflater().inflate(R.layout.two_number_picker_preference_layout, null);
        pickers[0] = (NumberPicker) view.findViewById(R.id.picker1);
        pickers[1] = (NumberPicker) view.findViewById(R.id.picker2);
        ((TextView) view.findViewById(R.id.title1)).setText(R.string.row);
        ((TextView) view.findViewById(R.id.title2)).setText(R.string.column);
        int[] values = {rows, columns};
        for (int i = 0; i < 2; i++) {
            if (isNightMode) {
                // White text keeps the picker values readable on the night dialog.
                Utilities.setNumberPickerTextColor(pickers[i], 0xFFFFFFFF);
            }
            // Both pickers run from 2 to 10. The min and max are set before the value, so the
            // value is applied within that range.
            pickers[i].setMinValue(2);
            pickers[i].setMaxValue(10);
            pickers[i].setValue(values[i]);
        }
        MaterialDialog dialog = new MaterialDialog(activity);
        dialog.setTitle(titleRes);
        dialog.setContentView(view);
        dialog.setNegativeButton(R.string.cancel, null);
        return dialog;
    }

    private void showDrawerGridDialog(Activity activity) {
        // Without a device profile the portrait drawer grid is unknown, and no dialog appears.
        if (mProfile == null) {
            return;
        }
        NumberPicker[] pickers = new NumberPicker[2];
        MaterialDialog dialog = showGridDialog(activity, R.string.pref_drawer_portrait_grid_size_title,
                mProfile.allAppsPortraitGridNumRows, mProfile.allAppsPortraitGridNumCols, pickers);
        dialog.setPositiveButton(R.string.confirm, new DrawerGridSizeConfirmClickListener(this, pickers[0], pickers[1], activity, dialog));
        dialog.show();
    }

    private void showDrawerLandscapeGridDialog(Activity activity) {
        if (mProfile == null) {
            return;
        }
        NumberPicker[] pickers = new NumberPicker[2];
        MaterialDialog dialog = showGridDialog(activity, R.string.pref_drawer_landscape_grid_size_title,
                mProfile.allAppsLandscapeGridNumRows, mProfile.allAppsLandscapeGridNumCols, pickers);
        dialog.setPositiveButton(R.string.confirm, new DrawerLandscapeGridSizeConfirmClickListener(this, pickers[0], pickers[1], activity, dialog));
        dialog.show();
    }

    private void showDesktopGridDialog(Activity activity) {
        // The rows and columns come from SettingData, yet the dialog still needs a device profile
        // to appear.
        if (mProfile == null) {
            return;
        }
        NumberPicker[] pickers = new NumberPicker[2];
        MaterialDialog dialog = showGridDialog(activity, R.string.pref_desktop_grid_size_title,
                SettingData.getDesktopGridRow(activity), SettingData.getDesktopGridColumn(activity), pickers);
        dialog.setPositiveButton(R.string.confirm, new DesktopGridSizeConfirmClickListener(this, pickers[0], pickers[1], activity, dialog));
        dialog.show();
    }

    /** The largest folder grid, rows by columns. */
    void createMaxFolderGridNumberPickerDialog(final Activity activity) {
        final NumberPicker[] pickers = new NumberPicker[2];
        final MaterialDialog dialog = showGridDialog(activity, R.string.pref_max_folder_grid_title,
                SettingData.getMaxFolderGridRow(activity), SettingData.getMaxFolderGridColumn(activity), pickers);
        dialog.setPositiveButton(R.string.confirm, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both values are stored before the summary is rebuilt. Picking 4 and 5 reads "4 x
                // 5".
                SettingData.setMaxFolderGridRow(activity, pickers[0].getValue());
                SettingData.setMaxFolderGridColumn(activity, pickers[1].getValue());
                Preference grid = findPreference("pref_max_folder_grid");
                if (grid != null) {
                    grid.setSummary(pickers[0].getValue() + " x " + pickers[1].getValue());
                }
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /** Hidden apps on the iOS-style launcher: behind the unlock pattern when they are locked. */
    private void openHideApps(Activity activity) {
        // The unlock step is used only when locking is on and a pattern has been set. An empty
        // pattern opens the hidden apps directly.
        if (SettingData.getCommonLockHiddenApp(activity)
                && !TextUtils.isEmpty(SettingData.getCommonChangeUnlockPattern(activity))) {
            // The unlock result returns to the given activity under request 1101. Otherwise the
            // hidden apps screen opens under 1001.
            UnlockPatternActivity.startUnlockActivity(activity, 1101, null, null);
        } else {
            HideAppsShowActivity.startActivity(activity, 1001);
        }
    }

    // ---- Named forms of the accessors the listeners call.

    static int _access$5500(LauncherSetting setting, SeekBar seekBar) {
        // These static forwarders let the listener classes of this package reach the private
        // methods, taking the screen as their first argument.
        return setting.getIconScalePercent(seekBar);
    }

    static int _access$5100(LauncherSetting setting, SeekBar seekBar) {
        return setting.getTextSizePercent(seekBar);
    }

    static int _access$5000(LauncherSetting setting, SeekBar seekBar, int parts) {
        return setting.snapProgress(seekBar, parts);
    }

    static void _access$1800(LauncherSetting setting, Activity activity, Preference preference) {
        setting.showIconScaleDialog(activity, preference);
    }

    static void _access$1900(LauncherSetting setting, Activity activity) {
        setting.showFolderTextSizeDialog(activity);
    }

    static void _access$2000(LauncherSetting setting, Activity activity) {
        setting.showDockIconSizeDialog(activity);
    }

    static void _access$2100(LauncherSetting setting, Activity activity) {
        setting.showDrawerGridDialog(activity);
    }

    static void _access$2200(LauncherSetting setting, Activity activity) {
        setting.showDrawerLandscapeGridDialog(activity);
    }

    static void _access$3100(LauncherSetting setting, Activity activity) {
        setting.showDesktopGridDialog(activity);
    }

    static void _access$3800(LauncherSetting setting, Activity activity) {
        setting.showDesktopTextSizeDialog(activity);
    }

    static void _access$4000(LauncherSetting setting, Activity activity) {
        setting.openHideApps(activity);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handled before the result check, so any result, even a cancel, builds the screen again
        // without a transition.
        if (requestCode == 1112) {
            // Night mode or the display settings changed: the screen is built again.
            finish();
            startActivity(getIntent());
            overridePendingTransition(0, 0);
            return;
        }
        // Every other request needs an OK result with data.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        switch (requestCode) {
            case 1:
                // The picked image for the folder preview background.
                isFolderPBCustomChange = data.getData() != null;
                break;
            case 33:
                // A failure to save the hidden apps list is swallowed, and the screen stays open.
                try {
                    SettingData.setHideAppsJson(this, data.getStringExtra("intent_key_apps"), false);
                } catch (Exception e) {
                }
                break;
            case 34:
                // The returned intent is reused as the broadcast, keeping its extras and gaining
                // the folder event action. It is sent only when at least one app came back.
                ArrayList<ComponentName> apps = data.getParcelableArrayListExtra("intent_key_apps");
                if (apps != null && apps.size() > 0) {
                    data.setAction("com.model.x.launcher.ACTION_DRAWER_ADD_FOLDER_EVENT");
                    sendBroadcast(data);
                }
                // Recorded for every OK result with data, even when the returned list was empty.
                SettingData.setDrawerFolderChange(this);
                break;
            case 101:
            case 1102:
                // Both request codes lead on to the security and privacy settings.
                CommonSecurityAndPrivacyPrefActivity.startPrefActivity(this);
                break;
            case 1111:
                Preference style = findPreference("pref_search_bar_style");
                if (style != null) {
                    // The summary takes the returned title, and becomes empty if the extra is
                    // missing.
                    style.setSummary(data.getStringExtra("search_style_title"));
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        isCharge = AppUtil.isFeatureUnlock(this);
        // Waits for the icon theme preference to exist, then clears the flag so the refresh runs
        // only once.
        if (isWaitForResume && pref_icon_theme != null) {
            // Back from the theme store: the icon of the theme in use is shown again.
            isWaitForResume = false;
            new IconThemeVisibleListener(this).onPreferenceVisible(pref_icon_theme);
        }
        if (isUpdataDefaultLauncherSummarry) {
            setDefaultLauncherSummary();
        }
        // Paired with the onPause call, so the analytics library can track time spent on this
        // screen.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The flag is static, so a model change made by the listener survives until this screen
        // ends. It is cleared before the reload, so the reload runs only once.
        if (mRestartLauncher) {
            // A new launcher model: the launcher loads its pages from the new defaults.
            mRestartLauncher = false;
            LauncherAppState.getInstance().getModel().forceReload();
        }
    }

    @Override
    public boolean onOptionsItemSelected(android.view.MenuItem item) {
        // The action bar's up button closes the settings.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
