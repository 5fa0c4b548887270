/*
 * Holds integer resource IDs for array resources, each field naming one array kept in the
 * application's resource table rather than holding its contents. All values share the 0x7f package
 * byte and the 0x03 type byte, and the low 16 bits rise by one per field from 0x0000 to 0x0049, so
 * the 74 fields have indexes 0 through 73. Callers pass an ID to the resource lookup to get the
 * actual list, since the constant alone holds no elements. The class can't be instantiated.
 */
package com.jallevia.launcher;

public final class R$array {
    /**
     * Entry 0 of the array type: 0x7f030000 minus the 0x7f030000 base.
     */
    public static final int advanced_saving = 0x7f030000;
    public static final int card_clean = 0x7f030001;
    public static final int card_save_mode = 0x7f030002;
    public static final int dock_pages_entries = 0x7f030003;
    /**
     * Several fields come in groups sharing a prefix, such as this one at 0x7f030004 and
     * drawer_bg_color_style_values at 0x7f030005; each is a separate array resource with its own
     * ID, and nothing in this class ties their lengths together.
     */
    public static final int drawer_bg_color_style_entries = 0x7f030004;
    public static final int drawer_bg_color_style_values = 0x7f030005;
    public static final int drawer_menu_items = 0x7f030006;
    public static final int drawer_menu_items_s = 0x7f030007;
    public static final int first_weeks = 0x7f030008;
    public static final int library_menu_items = 0x7f030009;
    public static final int live_wallpaper_sort_array = 0x7f03000a;
    public static final int months = 0x7f03000b;
    public static final int pre_color_mode_switch_values = 0x7f03000c;
    public static final int pre_quick_search_keyboard_entries = 0x7f03000d;
    public static final int pre_quick_search_keyboard_values = 0x7f03000e;
    public static final int pref_apps_sort_new_entries = 0x7f03000f;
    public static final int pref_apps_sort_new_entries_without_color = 0x7f030010;
    public static final int pref_apps_sort_new_primes = 0x7f030011;
    public static final int pref_apps_sort_new_values = 0x7f030012;
    public static final int pref_apps_sort_new_values_without_color = 0x7f030013;
    public static final int pref_desktop_margin_entries = 0x7f030014;
    public static final int pref_desktop_margin_values = 0x7f030015;
    /**
     * Worked value: 0x7f030016 has low bits 0x0016, entry 22, and its sibling
     * pref_desktop_transition_effect_values at 0x7f030019 is entry 25, three entries later.
     */
    public static final int pref_desktop_transition_effect_entries = 0x7f030016;
    public static final int pref_desktop_transition_effect_icons = 0x7f030017;
    public static final int pref_desktop_transition_effect_primes = 0x7f030018;
    public static final int pref_desktop_transition_effect_values = 0x7f030019;
    public static final int pref_dock_height_entries = 0x7f03001a;
    public static final int pref_dock_height_values = 0x7f03001b;
    public static final int pref_dock_width_margin_entries = 0x7f03001c;
    public static final int pref_dock_width_margin_values = 0x7f03001d;
    public static final int pref_drawer_slide_orientation_entries = 0x7f03001e;
    public static final int pref_drawer_slide_orientation_icons = 0x7f03001f;
    public static final int pref_drawer_slide_orientation_values = 0x7f030020;
    public static final int pref_drawer_transition_animation_entries = 0x7f030021;
    public static final int pref_drawer_transition_animation_icons = 0x7f030022;
    public static final int pref_drawer_transition_animation_values = 0x7f030023;
    public static final int pref_drawer_transition_effect_entries = 0x7f030024;
    public static final int pref_drawer_transition_effect_icons = 0x7f030025;
    public static final int pref_drawer_transition_effect_primes = 0x7f030026;
    public static final int pref_drawer_transition_effect_values = 0x7f030027;
    public static final int pref_entries_folder_preview_background = 0x7f030028;
    public static final int pref_entries_folder_preview_style = 0x7f030029;
    public static final int pref_folder_ios_row_col = 0x7f03002a;
    public static final int pref_folder_open_style = 0x7f03002b;
    public static final int pref_folder_transition_animation_entries = 0x7f03002c;
    public static final int pref_folder_transition_animation_values = 0x7f03002d;
    public static final int pref_guesture_action_entries = 0x7f03002e;
    public static final int pref_icons_folder_preview_background = 0x7f03002f;
    public static final int pref_icons_folder_preview_style = 0x7f030030;
    public static final int pref_launcher_model_entries = 0x7f030031;
    public static final int pref_launcher_model_summary = 0x7f030032;
    public static final int pref_launcher_model_values = 0x7f030033;
    /**
     * These constants are compile-time ints inlined into any class that reads them, so a changed
     * value reaches other classes only once those are recompiled.
     */
    public static final int pref_mic_logo = 0x7f030034;
    public static final int pref_search_logo = 0x7f030035;
    public static final int pref_search_page_entries = 0x7f030036;
    public static final int pref_search_page_values = 0x7f030037;
    public static final int pref_theme_app_open_animation_entries = 0x7f030038;
    public static final int pref_theme_app_open_animation_values = 0x7f030039;
    public static final int pref_theme_screen_orientation_entries = 0x7f03003a;
    public static final int pref_theme_screen_orientation_icons = 0x7f03003b;
    public static final int pref_theme_screen_orientation_values = 0x7f03003c;
    public static final int pref_theme_scroll_speed_entries = 0x7f03003d;
    public static final int pref_theme_scroll_speed_values = 0x7f03003e;
    public static final int pref_values_folder_preview_background = 0x7f03003f;
    public static final int pref_values_folder_preview_style = 0x7f030040;
    public static final int preference_values = 0x7f030041;
    public static final int ranking = 0x7f030042;
    public static final int short_months = 0x7f030043;
    public static final int theme_categories_name = 0x7f030044;
    public static final int theme_sort_array = 0x7f030045;
    public static final int wallpaper_categories_name = 0x7f030046;
    public static final int wallpapers = 0x7f030047;
    public static final int weeks = 0x7f030048;
    /**
     * Last ID: low bits 0x0049 give entry 73, which matches the 74 fields counted from entry 0.
     */
    public static final int which_wallpaper_options = 0x7f030049;

    /**
     * Private and empty so no instance can be created.
     */
    private R$array() {
    }
}
