/*
 * Holds integer resource IDs for boolean resources, such as configuration flags and default
 * preference values. Each value is a lookup key made of 0x7f for the application package, 0x05 for
 * the bool type and a 16-bit entry index, so the field itself never holds true or false. The low
 * 16 bits rise by one from 0x0000 to 0x003b, giving the 60 fields indexes 0 through 59.
 */
package com.jallevia.launcher;

public final class R$bool {
    /**
     * Entry 0 of the bool type; the actual flag is read by passing this ID to the Android
     * Resources lookup, for example getBoolean, not by testing the int.
     */
    public static final int abc_action_bar_embed_tabs = 0x7f050000;
    public static final int abc_allow_stacked_button_bar = 0x7f050001;
    public static final int abc_config_actionMenuItemAllCaps = 0x7f050002;
    public static final int accesibility_service_enabled = 0x7f050003;
    public static final int allow_rotation = 0x7f050004;
    public static final int config_largeHeap = 0x7f050005;
    public static final int config_useCustomClings = 0x7f050006;
    public static final int config_useDropTargetDownTransition = 0x7f050007;
    public static final int config_workspaceFadeAdjacentScreens = 0x7f050008;
    public static final int debug_memory_enabled = 0x7f050009;
    public static final int default_pref_hide_apps_system_wide = 0x7f05000a;
    public static final int enable_launcher_control_center = 0x7f05000b;
    public static final int enable_notification_center = 0x7f05000c;
    public static final int enable_system_alarm_service_default = 0x7f05000d;
    public static final int enable_system_job_service_default = 0x7f05000e;
    public static final int ga_autoActivityTracking = 0x7f05000f;
    public static final int ga_debug = 0x7f050010;
    public static final int ga_reportUncaughtExceptions = 0x7f050011;
    public static final int hotseat_transpose_layout_with_orientation = 0x7f050012;
    /**
     * A nonzero int such as 0x7f050013 is not a truth value; testing the ID itself says nothing
     * about the setting, since only the looked-up boolean carries it.
     */
    public static final int is_api_26 = 0x7f050013;
    public static final int is_large_tablet = 0x7f050014;
    public static final int is_tablet = 0x7f050015;
    public static final int md_dark_theme = 0x7f050016;
    public static final int md_is_tablet = 0x7f050017;
    /**
     * The pref_def_ IDs run from 0x7f050018 (entry 24) through 0x7f050039 (entry 57) one after
     * another in declaration order, so the 34 of them form one unbroken block.
     */
    public static final int pref_def_add_new_apps_icon_to_desktop = 0x7f050018;
    public static final int pref_def_desktop_hide_desktop_indicator = 0x7f050019;
    public static final int pref_def_desktop_hide_icon_label = 0x7f05001a;
    public static final int pref_def_desktop_hide_notification_bar = 0x7f05001b;
    public static final int pref_def_desktop_hide_shadow = 0x7f05001c;
    public static final int pref_def_desktop_icon_label_shadow = 0x7f05001d;
    public static final int pref_def_desktop_lock_desktop = 0x7f05001e;
    public static final int pref_def_desktop_show_notification = 0x7f05001f;
    public static final int pref_def_desktop_status_dark_icon = 0x7f050020;
    public static final int pref_def_desktop_transparent_status_bar_clone = 0x7f050021;
    public static final int pref_def_destop_enable_infinite_scrolling = 0x7f050022;
    public static final int pref_def_dock_allow_dock_icon_gesture = 0x7f050023;
    public static final int pref_def_dock_allow_widgets_in_dock = 0x7f050024;
    public static final int pref_def_dock_enable_dock = 0x7f050025;
    public static final int pref_def_dock_enable_editing = 0x7f050026;
    public static final int pref_def_dock_enable_vibration = 0x7f050027;
    public static final int pref_def_dock_show_label = 0x7f050028;
    public static final int pref_def_dock_show_label_i = 0x7f050029;
    public static final int pref_def_dock_show_label_s = 0x7f05002a;
    public static final int pref_def_drawer_display_label_as_two_lines = 0x7f05002b;
    public static final int pref_def_drawer_enable_app_recent_history = 0x7f05002c;
    public static final int pref_def_drawer_enable_infinite_scrolling = 0x7f05002d;
    public static final int pref_def_drawer_enable_quick_A_Z_bar = 0x7f05002e;
    public static final int pref_def_drawer_hide_menu = 0x7f05002f;
    public static final int pref_def_drawer_reset_position = 0x7f050030;
    public static final int pref_def_enable_notification_toolbar = 0x7f050031;
    public static final int pref_def_enable_wallpaper_scrolling = 0x7f050032;
    public static final int pref_def_home_button_to_edit_mode = 0x7f050033;
    public static final int pref_def_key_persistent = 0x7f050034;
    public static final int pref_def_more_enable_accessibility = 0x7f050035;
    public static final int pref_def_persistent_search_bar = 0x7f050036;
    public static final int pref_def_set_default_launcher = 0x7f050037;
    public static final int pref_def_show_hotseat_search = 0x7f050038;
    public static final int pref_def_theme_enable_font_shadows = 0x7f050039;
    public static final int show_badge_service_enable = 0x7f05003a;
    /**
     * Last ID: low bits 0x003b give entry 59, matching the 60 fields counted from entry 0.
     */
    public static final int workmanager_test_configuration = 0x7f05003b;

    /**
     * Private and empty so the class can't be instantiated.
     */
    private R$bool() {
    }
}
