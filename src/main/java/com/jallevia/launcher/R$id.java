/*
 * Declares a final class holding 2294 int constants and nothing else. Their values run without
 * gaps from 0x7f090000 to 0x7f0908f5, and they rise in the character-code order of the constant
 * names. The values follow the Android resource-id layout: the top byte 0x7f marks the app's own
 * package, the next byte 0x09 is shared by every constant here, and the low 16 bits count the
 * entry. Other code reads the constants as static fields. Each is a compile-time constant, so Java
 * copies the number into every class that reads it at build time. A class built against an older
 * number keeps that number until it is rebuilt. No member holds mutable state, and no call order
 * applies.
 */
package com.jallevia.launcher;

/**
 * Being final, with only a private constructor, the class can be neither subclassed nor
 * instantiated; it serves purely as a namespace for the static int constants below.
 */
public final class R$id {
  /**
   * Entry 0x0000, the lowest value here; 0x7f090000 is 2131296256 in decimal, and with the top bit
   * clear every value in the class is a positive int. Uppercase names come first because 'A' to
   * 'Z' (0x41 to 0x5A) have lower codes than '_' (0x5F) and 'a' to 'z' (0x61 to 0x7A).
   */
  public static final int ALT = 0x7f090000;

  /**
   * CTRL (0x0001) precedes CropImageView (0x0002) because the second characters compare as 'T'
   * (0x54) against 'r' (0x72); ordering is by raw character code, not case-insensitive.
   */
  public static final int CTRL = 0x7f090001;

  public static final int CropImageView = 0x7f090002;

  public static final int CropOverlayView = 0x7f090003;

  /**
   * FILL (0x0004) and the lowercase fill (0x7f0902e3) are separate constants whose values are
   * 0x2df entries apart; names differing only in case never share a value here.
   */
  public static final int FILL = 0x7f090004;

  public static final int FUNCTION = 0x7f090005;

  public static final int ImageView_image = 0x7f090006;

  public static final int META = 0x7f090007;

  public static final int NO_DEBUG = 0x7f090008;

  public static final int SHIFT = 0x7f090009;

  /**
   * SHOW_ALL, SHOW_PATH and SHOW_PROGRESS take 0x0a to 0x0c; SHOW_PATH sorts before SHOW_PROGRESS
   * because the seventh characters compare as 'A' (0x41) against 'R' (0x52).
   */
  public static final int SHOW_ALL = 0x7f09000a;

  public static final int SHOW_PATH = 0x7f09000b;

  public static final int SHOW_PROGRESS = 0x7f09000c;

  /**
   * STROKE (0x0d) lands before both STYLE_BALL_ names (0x0e, 0x0f) since 'R' (0x52) is below 'Y'
   * (0x59) at the third character; it is also a different constant from strokeRipple at
   * 0x7f090761.
   */
  public static final int STROKE = 0x7f09000d;

  public static final int STYLE_BALL_JUMP = 0x7f09000e;

  public static final int STYLE_BALL_PULSE = 0x7f09000f;

  /**
   * SYM (0x10) follows STYLE_BALL_PULSE because the second characters compare as 'Y' (0x59)
   * against 'T' (0x54).
   */
  public static final int SYM = 0x7f090010;

  /**
   * Search_app_web (0x11) is the last name that begins with a capital; it sorts after SYM because
   * 'e' (0x65) is above 'Y' (0x59), and accelerate at 0x12 starts the lowercase run.
   */
  public static final int Search_app_web = 0x7f090011;

  public static final int accelerate = 0x7f090012;

  /**
   * access_notification_guide_view_container (0x13) comes before every accessibility_ name because
   * at the seventh character '_' (0x5F) is below 'i' (0x69).
   */
  public static final int access_notification_guide_view_container = 0x7f090013;

  public static final int accessibility_action_clickable_span = 0x7f090014;

  /**
   * The 32 custom-action constants fill 0x15 to 0x34 but not in counting order. After _0 (0x15)
   * and _1 (0x16) come _10 to _19 (0x17 to 0x20), and only then _2 (0x21). So
   * accessibility_custom_action_0 + n names action n only for n = 0 or 1; for n = 2, 0x15 + 2 =
   * 0x17 is _10.
   */
  public static final int accessibility_custom_action_0 = 0x7f090015;

  public static final int accessibility_custom_action_1 = 0x7f090016;

  /**
   * _10 takes 0x17, directly after _1, because _1 is a prefix of _10 and a prefix sorts before any
   * longer name that extends it.
   */
  public static final int accessibility_custom_action_10 = 0x7f090017;

  public static final int accessibility_custom_action_11 = 0x7f090018;

  public static final int accessibility_custom_action_12 = 0x7f090019;

  public static final int accessibility_custom_action_13 = 0x7f09001a;

  public static final int accessibility_custom_action_14 = 0x7f09001b;

  public static final int accessibility_custom_action_15 = 0x7f09001c;

  public static final int accessibility_custom_action_16 = 0x7f09001d;

  public static final int accessibility_custom_action_17 = 0x7f09001e;

  public static final int accessibility_custom_action_18 = 0x7f09001f;

  public static final int accessibility_custom_action_19 = 0x7f090020;

  /**
   * _2 sits at 0x21, eleven slots after _1 (0x16 + 11 = 0x21); the ten constants _10 through _19
   * fill the gap.
   */
  public static final int accessibility_custom_action_2 = 0x7f090021;

  public static final int accessibility_custom_action_20 = 0x7f090022;

  public static final int accessibility_custom_action_21 = 0x7f090023;

  public static final int accessibility_custom_action_22 = 0x7f090024;

  public static final int accessibility_custom_action_23 = 0x7f090025;

  public static final int accessibility_custom_action_24 = 0x7f090026;

  public static final int accessibility_custom_action_25 = 0x7f090027;

  public static final int accessibility_custom_action_26 = 0x7f090028;

  public static final int accessibility_custom_action_27 = 0x7f090029;

  public static final int accessibility_custom_action_28 = 0x7f09002a;

  public static final int accessibility_custom_action_29 = 0x7f09002b;

  /**
   * _3 (0x2c) follows _29 (0x2b) and precedes _30 (0x2d) and _31 (0x2e), again placed by the first
   * digit before the second.
   */
  public static final int accessibility_custom_action_3 = 0x7f09002c;

  public static final int accessibility_custom_action_30 = 0x7f09002d;

  public static final int accessibility_custom_action_31 = 0x7f09002e;

  /**
   * From _4 (0x2f) to _9 (0x34) the values do step by one, because no two-digit suffix among these
   * 32 constants begins with 4 through 9.
   */
  public static final int accessibility_custom_action_4 = 0x7f09002f;

  public static final int accessibility_custom_action_5 = 0x7f090030;

  public static final int accessibility_custom_action_6 = 0x7f090031;

  public static final int accessibility_custom_action_7 = 0x7f090032;

  public static final int accessibility_custom_action_8 = 0x7f090033;

  /**
   * _9 closes the run at 0x34; 0x34 − 0x15 + 1 = 32 constants, matching _0 to _31.
   */
  public static final int accessibility_custom_action_9 = 0x7f090034;

  /**
   * action (0x35) is a prefix of action0 and of every action_ name, so it sorts first; action0
   * (0x36) then precedes action_always (0x37) because '0' (0x30) is below '_' (0x5F).
   */
  public static final int action = 0x7f090035;

  public static final int action0 = 0x7f090036;

  public static final int action_always = 0x7f090037;

  public static final int action_back = 0x7f090038;

  /**
   * action_bar (0x39) comes before its six longer action_bar_ relatives (0x3a to 0x3f) by the
   * prefix rule.
   */
  public static final int action_bar = 0x7f090039;

  public static final int action_bar_activity_content = 0x7f09003a;

  public static final int action_bar_container = 0x7f09003b;

  public static final int action_bar_root = 0x7f09003c;

  public static final int action_bar_spinner = 0x7f09003d;

  public static final int action_bar_subtitle = 0x7f09003e;

  public static final int action_bar_title = 0x7f09003f;

  public static final int action_container = 0x7f090040;

  public static final int action_context_bar = 0x7f090041;

  public static final int action_divider = 0x7f090042;

  public static final int action_help = 0x7f090043;

  public static final int action_image = 0x7f090044;

  public static final int action_menu_divider = 0x7f090045;

  public static final int action_menu_presenter = 0x7f090046;

  /**
   * action_mode_bar (0x47) is a prefix of action_mode_bar_stub (0x48); action_mode_close_button
   * (0x49) follows because 'b' is below 'c' at the thirteenth character.
   */
  public static final int action_mode_bar = 0x7f090047;

  public static final int action_mode_bar_stub = 0x7f090048;

  public static final int action_mode_close_button = 0x7f090049;

  public static final int action_ok = 0x7f09004a;

  public static final int action_search = 0x7f09004b;

  public static final int action_settings = 0x7f09004c;

  /**
   * The three sort constants are adjacent, 0x4d to 0x4f, in the order data_size, name, size,
   * following 'd' < 'n' < 's'.
   */
  public static final int action_sort_by_app_data_size = 0x7f09004d;

  public static final int action_sort_by_app_name = 0x7f09004e;

  public static final int action_sort_by_app_size = 0x7f09004f;

  public static final int action_text = 0x7f090050;

  public static final int action_update = 0x7f090051;

  /**
   * actions (0x52) follows action_update (0x51) because at the seventh character '_' (0x5F) is
   * below 's' (0x73).
   */
  public static final int actions = 0x7f090052;

  /**
   * active (0x53) and inactive (0x7f0903ae) are unrelated positions, 0x35b entries apart.
   */
  public static final int active = 0x7f090053;

  public static final int activity_brightness_bg = 0x7f090054;

  public static final int activity_chooser_view_content = 0x7f090055;

  public static final int ad_choice = 0x7f090056;

  public static final int ad_guide = 0x7f090057;

  public static final int adapt_screen = 0x7f090058;

  public static final int add = 0x7f090059;

  public static final int add_button = 0x7f09005a;

  public static final int add_button_space = 0x7f09005b;

  public static final int add_custom = 0x7f09005c;

  public static final int add_icon = 0x7f09005d;

  public static final int add_light = 0x7f09005e;

  public static final int add_text = 0x7f09005f;

  public static final int add_wallpaper = 0x7f090060;

  public static final int add_zoom = 0x7f090061;

  /**
   * advance_fragment_container (0x62) precedes advanced_content (0x63) since at the eighth
   * character '_' (0x5F) is below 'd' (0x64).
   */
  public static final int advance_fragment_container = 0x7f090062;

  public static final int advanced_content = 0x7f090063;

  public static final int afterRelease = 0x7f090064;

  public static final int alarms = 0x7f090065;

  public static final int alertTitle = 0x7f090066;

  public static final int aligned = 0x7f090067;

  /**
   * all (0x68) leads all_apps, all_item_container, all_size and all_size_unit (0x69 to 0x6c) by
   * the prefix rule.
   */
  public static final int all = 0x7f090068;

  public static final int all_apps = 0x7f090069;

  public static final int all_item_container = 0x7f09006a;

  public static final int all_size = 0x7f09006b;

  public static final int all_size_unit = 0x7f09006c;

  public static final int alpha_seekBar_title = 0x7f09006d;

  /**
   * always (0x6e), always_hide (0x6f) and always_show (0x70) are consecutive; hide precedes show
   * as 'h' is below 's'.
   */
  public static final int always = 0x7f09006e;

  public static final int always_hide = 0x7f09006f;

  public static final int always_show = 0x7f090070;

  public static final int animateToEnd = 0x7f090071;

  public static final int animateToStart = 0x7f090072;

  public static final int animation_buffer = 0x7f090073;

  /**
   * app (0x74) heads a long run of names sharing the prefix app, ending with apps_list_view at
   * 0xc8; 0xc8 − 0x74 + 1 = 85 constants.
   */
  public static final int app = 0x7f090074;

  /**
   * Camel-case names such as appCategory (0x75) through appNameNotification (0x7c) come before
   * app_eight (0x7d), because uppercase letters have lower codes than '_'.
   */
  public static final int appCategory = 0x7f090075;

  public static final int appCategoryNotification = 0x7f090076;

  public static final int appIconIv = 0x7f090077;

  public static final int appLabelTv = 0x7f090078;

  public static final int appList = 0x7f090079;

  public static final int appListView = 0x7f09007a;

  public static final int appName = 0x7f09007b;

  public static final int appNameNotification = 0x7f09007c;

  /**
   * The spelled-out numbers sort alphabetically, not by count: app_eight (0x7d), app_five (0x7e),
   * app_four (0x7f), then app_one (0xa8), app_seven (0xb0), app_six (0xb1), app_three (0xb3) and
   * app_two (0xb9). No fixed offset leads from one to the next.
   */
  public static final int app_eight = 0x7f09007d;

  public static final int app_five = 0x7f09007e;

  public static final int app_four = 0x7f09007f;

  /**
   * app_icon (0x80) precedes app_icon1 to app_icon4 by the prefix rule.
   */
  public static final int app_icon = 0x7f090080;

  /**
   * app_icon1 to app_icon4 are contiguous, 0x81 to 0x84, so app_icon1 + (n − 1) gives app_iconN
   * for n from 1 to 4. app_icon_container (0x85) follows them because the digits (0x31 to 0x34)
   * have lower codes than '_'.
   */
  public static final int app_icon1 = 0x7f090081;

  public static final int app_icon2 = 0x7f090082;

  public static final int app_icon3 = 0x7f090083;

  public static final int app_icon4 = 0x7f090084;

  public static final int app_icon_container = 0x7f090085;

  public static final int app_info = 0x7f090086;

  /**
   * app_layout1 to app_layout4 run 0x87 to 0x8a; for n = 3, 0x87 + 2 = 0x89 is app_layout3.
   */
  public static final int app_layout1 = 0x7f090087;

  public static final int app_layout2 = 0x7f090088;

  public static final int app_layout3 = 0x7f090089;

  public static final int app_layout4 = 0x7f09008a;

  public static final int app_library = 0x7f09008b;

  /**
   * app_library_folder (0x8c) precedes app_library_folder_1 to _4 (0x8d to 0x90) and
   * app_library_folder_group4 (0x91); "_4" beats "_g" because '4' (0x34) is below 'g' (0x67).
   */
  public static final int app_library_folder = 0x7f09008c;

  public static final int app_library_folder_1 = 0x7f09008d;

  public static final int app_library_folder_2 = 0x7f09008e;

  public static final int app_library_folder_3 = 0x7f09008f;

  public static final int app_library_folder_4 = 0x7f090090;

  public static final int app_library_folder_group4 = 0x7f090091;

  public static final int app_library_folder_item_folder_one = 0x7f090092;

  public static final int app_library_folder_item_one = 0x7f090093;

  public static final int app_library_folder_item_one_text = 0x7f090094;

  public static final int app_library_inner_folder = 0x7f090095;

  /**
   * app_library_inner_folder_1 to _4 are contiguous at 0x96 to 0x99, just after the unsuffixed
   * app_library_inner_folder at 0x95.
   */
  public static final int app_library_inner_folder_1 = 0x7f090096;

  public static final int app_library_inner_folder_2 = 0x7f090097;

  public static final int app_library_inner_folder_3 = 0x7f090098;

  public static final int app_library_inner_folder_4 = 0x7f090099;

  public static final int app_library_more = 0x7f09009a;

  public static final int app_library_recyclerview = 0x7f09009b;

  public static final int app_library_search = 0x7f09009c;

  public static final int app_library_search_bg = 0x7f09009d;

  public static final int app_library_search_summary = 0x7f09009e;

  /**
   * app_list (0x9f) and appList (0x79) are different constants 38 entries apart (0x9f − 0x79 =
   * 0x26); apps_list at 0xc7 is a third, separate value.
   */
  public static final int app_list = 0x7f09009f;

  public static final int app_list_container_view = 0x7f0900a0;

  public static final int app_list_edittext = 0x7f0900a1;

  public static final int app_list_layout = 0x7f0900a2;

  public static final int app_list_recyclerview = 0x7f0900a3;

  public static final int app_list_search = 0x7f0900a4;

  public static final int app_list_search_bg = 0x7f0900a5;

  public static final int app_lock = 0x7f0900a6;

  public static final int app_name = 0x7f0900a7;

  public static final int app_one = 0x7f0900a8;

  /**
   * The app_select_ group runs 0xa9 to 0xaf in the order cancel, confirm_container, item_check,
   * item_iv, item_tv, ok, title.
   */
  public static final int app_select_cancel = 0x7f0900a9;

  public static final int app_select_confirm_container = 0x7f0900aa;

  public static final int app_select_item_check = 0x7f0900ab;

  public static final int app_select_item_iv = 0x7f0900ac;

  public static final int app_select_item_tv = 0x7f0900ad;

  public static final int app_select_ok = 0x7f0900ae;

  public static final int app_select_title = 0x7f0900af;

  public static final int app_seven = 0x7f0900b0;

  public static final int app_six = 0x7f0900b1;

  public static final int app_size = 0x7f0900b2;

  public static final int app_three = 0x7f0900b3;

  public static final int app_title = 0x7f0900b4;

  /**
   * app_title1 to app_title4 are contiguous, 0xb5 to 0xb8, right after app_title (0xb4).
   */
  public static final int app_title1 = 0x7f0900b5;

  public static final int app_title2 = 0x7f0900b6;

  public static final int app_title3 = 0x7f0900b7;

  public static final int app_title4 = 0x7f0900b8;

  public static final int app_two = 0x7f0900b9;

  /**
   * application_ names come after every app_ name because after the shared "app" the fourth
   * characters compare as '_' (0x5F) against 'l' (0x6C).
   */
  public static final int application_and_theme_icon = 0x7f0900ba;

  public static final int application_count = 0x7f0900bb;

  public static final int application_icon = 0x7f0900bc;

  public static final int apply_icon = 0x7f0900bd;

  /**
   * apps_content (0xbe) follows apply_icon (0xbd) because the fourth characters compare as 'l'
   * against 's'.
   */
  public static final int apps_content = 0x7f0900be;

  public static final int apps_customize_bg = 0x7f0900bf;

  public static final int apps_customize_content = 0x7f0900c0;

  public static final int apps_customize_pane = 0x7f0900c1;

  public static final int apps_customize_pane_content = 0x7f0900c2;

  public static final int apps_customize_progress_bar = 0x7f0900c3;

  public static final int apps_drawer_search_container = 0x7f0900c4;

  public static final int apps_drawer_tab_container = 0x7f0900c5;

  public static final int apps_drawer_voice_container = 0x7f0900c6;

  public static final int apps_list = 0x7f0900c7;

  public static final int apps_list_view = 0x7f0900c8;

  public static final int artist = 0x7f0900c9;

  /**
   * asConfigured (0xca) sits between artist (0xc9) and assist_titile (0xcb): at the third
   * character 'C' (0x43) is below 's' (0x73), and artist loses on 'r' against 's' at the second.
   */
  public static final int asConfigured = 0x7f0900ca;

  public static final int assist_titile = 0x7f0900cb;

  public static final int async = 0x7f0900cc;

  public static final int auto = 0x7f0900cd;

  /**
   * autoComplete (0xce), autoCompleteToEnd (0xcf) and autoCompleteToStart (0xd0) come before
   * auto_black (0xd1), since 'C' (0x43) is below '_' (0x5F).
   */
  public static final int autoComplete = 0x7f0900ce;

  public static final int autoCompleteToEnd = 0x7f0900cf;

  public static final int autoCompleteToStart = 0x7f0900d0;

  public static final int auto_black = 0x7f0900d1;

  public static final int auto_container = 0x7f0900d2;

  public static final int auto_white = 0x7f0900d3;

  public static final int availed_power = 0x7f0900d4;

  public static final int availed_power_text_layout = 0x7f0900d5;

  public static final int availed_storage = 0x7f0900d6;

  public static final int availed_storage_text_layout = 0x7f0900d7;

  public static final int back = 0x7f0900d8;

  public static final int back_home = 0x7f0900d9;

  public static final int back_icon = 0x7f0900da;

  public static final int background_app = 0x7f0900db;

  public static final int background_icon = 0x7f0900dc;

  public static final int background_text = 0x7f0900dd;

  /**
   * backupTitleId (0xde) follows background_text (0xdd) because the fifth characters compare as
   * 'g' against 'u'.
   */
  public static final int backupTitleId = 0x7f0900de;

  public static final int bar_brightness = 0x7f0900df;

  public static final int barrier = 0x7f0900e0;

  public static final int base_scrubber = 0x7f0900e1;

  public static final int baseline = 0x7f0900e2;

  public static final int battery = 0x7f0900e3;

  public static final int battery_clean_button = 0x7f0900e4;

  public static final int battery_control_iv = 0x7f0900e5;

  public static final int battery_head = 0x7f0900e6;

  public static final int battery_home = 0x7f0900e7;

  public static final int battery_icon = 0x7f0900e8;

  public static final int battery_image = 0x7f0900e9;

  public static final int battery_image_layout = 0x7f0900ea;

  public static final int battery_layout = 0x7f0900eb;

  public static final int battery_manage_view = 0x7f0900ec;

  public static final int battery_notification_iv = 0x7f0900ed;

  public static final int battery_search_iv = 0x7f0900ee;

  public static final int battery_tips = 0x7f0900ef;

  public static final int battery_view = 0x7f0900f0;

  public static final int battery_widget_iv = 0x7f0900f1;

  public static final int battery_widget_tv = 0x7f0900f2;

  public static final int before_list = 0x7f0900f3;

  /**
   * beginOnFirstDraw (0xf4) precedes beginning (0xf5): at the sixth character 'O' (0x4F) is below
   * 'n' (0x6E).
   */
  public static final int beginOnFirstDraw = 0x7f0900f4;

  public static final int beginning = 0x7f0900f5;

  public static final int bevel = 0x7f0900f6;

  public static final int bg = 0x7f0900f7;

  public static final int blank_view = 0x7f0900f8;

  public static final int blocking = 0x7f0900f9;

  public static final int blur_folder_view = 0x7f0900fa;

  public static final int blur_workspace_view = 0x7f0900fb;

  public static final int border_bottom_line = 0x7f0900fc;

  public static final int border_top_line = 0x7f0900fd;

  public static final int border_type = 0x7f0900fe;

  public static final int border_type_recyclerview = 0x7f0900ff;

  /**
   * bottom is entry 0x100, index 256, the first whose entry needs more than one byte; the 16-bit
   * entry field has room for 65536 entries, so nothing about the layout changes here.
   */
  public static final int bottom = 0x7f090100;

  /**
   * bottomLine (0x101) and bottomRl (0x102) precede bottom_bar (0x103) by the
   * uppercase-before-underscore rule.
   */
  public static final int bottomLine = 0x7f090101;

  public static final int bottomRl = 0x7f090102;

  public static final int bottom_bar = 0x7f090103;

  public static final int bottom_blank = 0x7f090104;

  public static final int bottom_container = 0x7f090105;

  public static final int bottom_line_color = 0x7f090106;

  public static final int bottom_margin_seekBar = 0x7f090107;

  public static final int bottom_margin_title = 0x7f090108;

  public static final int bottom_view = 0x7f090109;

  public static final int bounce = 0x7f09010a;

  public static final int breath_light_custom = 0x7f09010b;

  /**
   * brightnessControlBar (0x10c) and bar_brightness (0xdf) are unrelated values, 45 entries apart
   * (0x10c − 0xdf = 0x2d).
   */
  public static final int brightnessControlBar = 0x7f09010c;

  public static final int btn_back = 0x7f09010d;

  public static final int btn_cancel = 0x7f09010e;

  public static final int btn_close = 0x7f09010f;

  public static final int btn_confirm = 0x7f090110;

  public static final int btn_control = 0x7f090111;

  public static final int btn_dismiss_dialog = 0x7f090112;

  public static final int btn_edit_apply = 0x7f090113;

  public static final int btn_fastclean = 0x7f090114;

  public static final int btn_folder = 0x7f090115;

  public static final int btn_ok = 0x7f090116;

  public static final int btn_open_theme_or_wallpaper = 0x7f090117;

  public static final int btn_play_store = 0x7f090118;

  public static final int btn_select = 0x7f090119;

  public static final int btn_setLauncher = 0x7f09011a;

  public static final int bubble_content = 0x7f09011b;

  public static final int butt = 0x7f09011c;

  /**
   * buttonDefaultNegative, Neutral and Positive are contiguous at 0x11d to 0x11f; Negative
   * precedes Neutral because 'g' is below 'u'.
   */
  public static final int buttonDefaultNegative = 0x7f09011d;

  public static final int buttonDefaultNeutral = 0x7f09011e;

  public static final int buttonDefaultPositive = 0x7f09011f;

  /**
   * buttonLayout (0x120) and button_layout (0x126) are distinct constants six entries apart.
   */
  public static final int buttonLayout = 0x7f090120;

  public static final int buttonPanel = 0x7f090121;

  public static final int button_cancel = 0x7f090122;

  public static final int button_color_preview = 0x7f090123;

  public static final int button_container = 0x7f090124;

  public static final int button_install = 0x7f090125;

  public static final int button_layout = 0x7f090126;

  public static final int button_ok = 0x7f090127;

  public static final int button_request_location_permission = 0x7f090128;

  public static final int cache_measures = 0x7f090129;

  public static final int calendar_content = 0x7f09012a;

  /**
   * calendar_day (0x12b) and calendar_day_rv (0x12c) are adjacent by the prefix rule;
   * calendar_parent (0x12d) follows as 'd' is below 'p'.
   */
  public static final int calendar_day = 0x7f09012b;

  public static final int calendar_day_rv = 0x7f09012c;

  public static final int calendar_parent = 0x7f09012d;

  public static final int calendar_schedule = 0x7f09012e;

  public static final int calendar_week = 0x7f09012f;

  public static final int camera_light = 0x7f090130;

  /**
   * cancel (0x131) and cancel_action (0x132) are separate, adjacent constants.
   */
  public static final int cancel = 0x7f090131;

  public static final int cancel_action = 0x7f090132;

  public static final int card = 0x7f090133;

  public static final int card_content = 0x7f090134;

  public static final int card_icon = 0x7f090135;

  public static final int card_management = 0x7f090136;

  public static final int card_summary = 0x7f090137;

  public static final int card_title = 0x7f090138;

  public static final int category_grid = 0x7f090139;

  public static final int cb_app = 0x7f09013a;

  public static final int cb_badge_app = 0x7f09013b;

  public static final int cb_open_notify = 0x7f09013c;

  public static final int center = 0x7f09013d;

  public static final int center_vertical = 0x7f09013e;

  /**
   * chain (0x13f) is a prefix of chains (0x140), so it comes first.
   */
  public static final int chain = 0x7f09013f;

  public static final int chains = 0x7f090140;

  public static final int change_icon_listview = 0x7f090141;

  public static final int chaye_ad_loading = 0x7f090142;

  /**
   * checkBox (0x143), checkBox_left_edge (0x144), checkBox_right_edge (0x145) and checkbox (0x146)
   * are four separate values; 'B' (0x42) is below 'b' (0x62), so both edge names precede checkbox.
   */
  public static final int checkBox = 0x7f090143;

  public static final int checkBox_left_edge = 0x7f090144;

  public static final int checkBox_right_edge = 0x7f090145;

  public static final int checkbox = 0x7f090146;

  /**
   * checkbox2 (0x147) precedes checkboxId (0x148) because '2' (0x32) is below 'I' (0x49).
   */
  public static final int checkbox2 = 0x7f090147;

  public static final int checkboxId = 0x7f090148;

  public static final int checked = 0x7f090149;

  /**
   * chooseAppName (0x14a) sorts before choose_app (0x14b) because 'A' (0x41) is below '_' (0x5F).
   */
  public static final int chooseAppName = 0x7f09014a;

  public static final int choose_app = 0x7f09014b;

  public static final int choose_app_bottom_arrow = 0x7f09014c;

  public static final int choose_app_check = 0x7f09014d;

  public static final int choose_app_container = 0x7f09014e;

  public static final int choose_app_icon = 0x7f09014f;

  public static final int choose_app_title = 0x7f090150;

  public static final int choose_app_top_arrow = 0x7f090151;

  public static final int choose_apps_setting = 0x7f090152;

  /**
   * The choose_lock_pattern_ group runs 0x153 to 0x157; choose_lock_pattern_finish (0x154)
   * precedes choose_lock_pattern_finish_button (0x155) by the prefix rule.
   */
  public static final int choose_lock_pattern_back_button = 0x7f090153;

  public static final int choose_lock_pattern_finish = 0x7f090154;

  public static final int choose_lock_pattern_finish_button = 0x7f090155;

  public static final int choose_lock_pattern_title = 0x7f090156;

  public static final int choose_lock_pattern_top_image = 0x7f090157;

  public static final int choose_position = 0x7f090158;

  public static final int choose_switch = 0x7f090159;

  public static final int choose_switch_container = 0x7f09015a;

  /**
   * chooseapps_list_view (0x15b) comes after every choose_ name because '_' (0x5F) is below 'a'
   * (0x61). chooseAppName sorted before them all, since 'A' (0x41) is lower still.
   */
  public static final int chooseapps_list_view = 0x7f09015b;

  public static final int chronometer = 0x7f09015c;

  public static final int circle = 0x7f09015d;

  public static final int circle_progress = 0x7f09015e;

  public static final int city_name = 0x7f09015f;

  public static final int clean_all = 0x7f090160;

  public static final int clean_circle_message = 0x7f090161;

  public static final int clean_tool_view = 0x7f090162;

  public static final int clean_up = 0x7f090163;

  public static final int cleaned_size = 0x7f090164;

  public static final int cleaned_unit = 0x7f090165;

  public static final int clear_circle_container = 0x7f090166;

  public static final int clear_circle_icon = 0x7f090167;

  public static final int clear_head = 0x7f090168;

  public static final int clear_view = 0x7f090169;

  public static final int clickRemove = 0x7f09016a;

  public static final int cling_dismiss = 0x7f09016b;

  public static final int cling_scrim = 0x7f09016c;

  public static final int clipContainer = 0x7f09016d;

  public static final int clip_play_progress_bar = 0x7f09016e;

  public static final int clip_play_progress_ll = 0x7f09016f;

  /**
   * Each of the four clock families, dial, hour, minute and second, has a base name followed by _1
   * to _4, five constants per family. For a given n the four _n values are therefore 5 apart; for
   * n = 2 they are 0x172, 0x177, 0x17c and 0x181.
   */
  public static final int clock_dial = 0x7f090170;

  /**
   * clock_dial_1 to clock_dial_4 are contiguous, 0x171 to 0x174, so clock_dial_1 + (n − 1) yields
   * clock_dial_n.
   */
  public static final int clock_dial_1 = 0x7f090171;

  public static final int clock_dial_2 = 0x7f090172;

  public static final int clock_dial_3 = 0x7f090173;

  public static final int clock_dial_4 = 0x7f090174;

  public static final int clock_hour = 0x7f090175;

  public static final int clock_hour_1 = 0x7f090176;

  public static final int clock_hour_2 = 0x7f090177;

  public static final int clock_hour_3 = 0x7f090178;

  public static final int clock_hour_4 = 0x7f090179;

  public static final int clock_minute = 0x7f09017a;

  public static final int clock_minute_1 = 0x7f09017b;

  public static final int clock_minute_2 = 0x7f09017c;

  public static final int clock_minute_3 = 0x7f09017d;

  public static final int clock_minute_4 = 0x7f09017e;

  /**
   * clock_second (0x17f) and clock_second_1 to _4 (0x180 to 0x183) close the clock block; 0x183 −
   * 0x170 + 1 = 20 constants across the four families.
   */
  public static final int clock_second = 0x7f09017f;

  public static final int clock_second_1 = 0x7f090180;

  public static final int clock_second_2 = 0x7f090181;

  public static final int clock_second_3 = 0x7f090182;

  public static final int clock_second_4 = 0x7f090183;

  public static final int close = 0x7f090184;

  public static final int collapseActionView = 0x7f090185;

  /**
   * The color_ constants run from color_all (0x186) to color_yellow (0x198) in plain alphabetical
   * order, with the color_picker_ and color_wallpaper_ groups falling between color_green and
   * color_purple and after color_title.
   */
  public static final int color_all = 0x7f090186;

  public static final int color_black = 0x7f090187;

  public static final int color_blue = 0x7f090188;

  public static final int color_green = 0x7f090189;

  public static final int color_picker = 0x7f09018a;

  public static final int color_picker_checkmark = 0x7f09018b;

  public static final int color_picker_common_label = 0x7f09018c;

  public static final int color_picker_recent = 0x7f09018d;

  public static final int color_picker_recent_label = 0x7f09018e;

  public static final int color_picker_swatch = 0x7f09018f;

  public static final int color_picker_view = 0x7f090190;

  public static final int color_purple = 0x7f090191;

  public static final int color_red = 0x7f090192;

  public static final int color_sort_bar = 0x7f090193;

  public static final int color_sort_guide = 0x7f090194;

  public static final int color_title = 0x7f090195;

  public static final int color_wallpaper_icon = 0x7f090196;

  public static final int color_wallpaper_preview = 0x7f090197;

  public static final int color_yellow = 0x7f090198;

  /**
   * column_size (0x199), column_size_max (0x19a) and column_size_min (0x19b) are consecutive, with
   * max before min as 'a' is below 'i'.
   */
  public static final int column_size = 0x7f090199;

  public static final int column_size_max = 0x7f09019a;

  public static final int column_size_min = 0x7f09019b;

  public static final int complete = 0x7f09019c;

  public static final int complete_icon = 0x7f09019d;

  public static final int confirm_clean_cancel = 0x7f09019e;

  public static final int confirm_clean_clean = 0x7f09019f;

  public static final int confirm_clean_content = 0x7f0901a0;

  /**
   * container (0x1a1) precedes content (0x1a2): at the fifth character 'a' is below 'e'.
   */
  public static final int container = 0x7f0901a1;

  public static final int content = 0x7f0901a2;

  public static final int contentListView = 0x7f0901a3;

  public static final int contentListViewFrame = 0x7f0901a4;

  public static final int contentPanel = 0x7f0901a5;

  public static final int contentScrollView = 0x7f0901a6;

  public static final int contentView = 0x7f0901a7;

  /**
   * contents (0x1a8) comes after contentListView, contentListViewFrame, contentPanel,
   * contentScrollView and contentView, because 's' (0x73) is above 'L', 'P', 'S' and 'V'.
   */
  public static final int contents = 0x7f0901a8;

  public static final int control = 0x7f0901a9;

  /**
   * controlBarComponentArea (0x1aa) sorts ahead of control_air (0x1ab) by the
   * uppercase-before-underscore rule.
   */
  public static final int controlBarComponentArea = 0x7f0901aa;

  public static final int control_air = 0x7f0901ab;

  public static final int control_bluetooth = 0x7f0901ac;

  public static final int control_brightness_auto = 0x7f0901ad;

  /**
   * control_center (0x1ae) leads 17 further control_center_ constants up to control_center_volume
   * at 0x1bf (0x1bf − 0x1ae = 17).
   */
  public static final int control_center = 0x7f0901ae;

  public static final int control_center_brightness = 0x7f0901af;

  public static final int control_center_button = 0x7f0901b0;

  public static final int control_center_button_background = 0x7f0901b1;

  public static final int control_center_button_color = 0x7f0901b2;

  public static final int control_center_button_iv = 0x7f0901b3;

  public static final int control_center_button_length = 0x7f0901b4;

  public static final int control_center_button_width = 0x7f0901b5;

  public static final int control_center_content = 0x7f0901b6;

  public static final int control_center_iv = 0x7f0901b7;

  public static final int control_center_music_panel = 0x7f0901b8;

  public static final int control_center_panel = 0x7f0901b9;

  public static final int control_center_setting = 0x7f0901ba;

  public static final int control_center_setting_text = 0x7f0901bb;

  public static final int control_center_total = 0x7f0901bc;

  public static final int control_center_triangle = 0x7f0901bd;

  public static final int control_center_tv = 0x7f0901be;

  public static final int control_center_volume = 0x7f0901bf;

  /**
   * control_dark_mode (0x1c0) follows control_center_volume because at the ninth character 'c' is
   * below 'd'.
   */
  public static final int control_dark_mode = 0x7f0901c0;

  public static final int control_data = 0x7f0901c1;

  public static final int control_eyes = 0x7f0901c2;

  public static final int control_eyes_setting = 0x7f0901c3;

  public static final int control_eyes_setting_text = 0x7f0901c4;

  public static final int control_eyes_setting_text_line = 0x7f0901c5;

  public static final int control_eyes_text = 0x7f0901c6;

  public static final int control_rotate = 0x7f0901c7;

  public static final int control_screen = 0x7f0901c8;

  public static final int control_wifi = 0x7f0901c9;

  /**
   * controls_drag (0x1ca) follows control_wifi (0x1c9) because at the eighth character '_' (0x5F)
   * is below 's' (0x73).
   */
  public static final int controls_drag = 0x7f0901ca;

  public static final int controls_operation = 0x7f0901cb;

  public static final int controls_picture = 0x7f0901cc;

  public static final int controls_title = 0x7f0901cd;

  /**
   * coolder_icon, coolder_scan and coolder_title (0x1ce to 0x1d0), then coolding (0x1d1), all
   * precede cooler_card_title (0x1d2), since at the fifth character 'd' is below 'e'.
   */
  public static final int coolder_icon = 0x7f0901ce;

  public static final int coolder_scan = 0x7f0901cf;

  public static final int coolder_title = 0x7f0901d0;

  public static final int coolding = 0x7f0901d1;

  public static final int cooler_card_title = 0x7f0901d2;

  public static final int cooler_now = 0x7f0901d3;

  public static final int cooling_anim = 0x7f0901d4;

  public static final int corner_seekBar = 0x7f0901d5;

  public static final int corner_title = 0x7f0901d6;

  public static final int cos = 0x7f0901d7;

  /**
   * count_max (0x1d8) precedes count_min (0x1d9), the same max-then-min order as column_size,
   * row_size and widget_size.
   */
  public static final int count_max = 0x7f0901d8;

  public static final int count_min = 0x7f0901d9;

  public static final int cover_ad_sponsored = 0x7f0901da;

  public static final int cover_image = 0x7f0901db;

  public static final int create_folder_iv = 0x7f0901dc;

  public static final int create_folder_tv = 0x7f0901dd;

  /**
   * cropView (0x1de) precedes croppertype (0x1df) because 'V' (0x56) is below 'p' (0x70); neither
   * shares a value with CropImageView (0x02).
   */
  public static final int cropView = 0x7f0901de;

  public static final int croppertype = 0x7f0901df;

  public static final int crown_line = 0x7f0901e0;

  public static final int ctv_search_location = 0x7f0901e1;

  public static final int ctv_temperature = 0x7f0901e2;

  public static final int ctv_title = 0x7f0901e3;

  public static final int current_temperature = 0x7f0901e4;

  public static final int custom = 0x7f0901e5;

  public static final int customPanel = 0x7f0901e6;

  public static final int customViewFrame = 0x7f0901e7;

  public static final int custom_content_hint = 0x7f0901e8;

  public static final int custom_switch_layout = 0x7f0901e9;

  public static final int custom_title = 0x7f0901ea;

  /**
   * The four cw_ constants are not in angle order. cw_180 (0x1ec) and cw_270 (0x1ed) sort before
   * cw_90 (0x1ee), because '1' and '2' have lower codes than '9'. So cw_0 + 1 is cw_180, not
   * cw_90.
   */
  public static final int cw_0 = 0x7f0901eb;

  public static final int cw_180 = 0x7f0901ec;

  public static final int cw_270 = 0x7f0901ed;

  public static final int cw_90 = 0x7f0901ee;

  /**
   * daily_container (0x1ef) sorts before the daily_hour names because 'c' is below 'h'.
   */
  public static final int daily_container = 0x7f0901ef;

  /**
   * For hour n from 1 to 6 the group starts at 0x1f0 + 4 × (n − 1), with _iv, _temp and _tv at +1,
   * +2 and +3. For n = 6 that gives 0x1f0 + 20 = 0x204, matching daily_hour6.
   */
  public static final int daily_hour1 = 0x7f0901f0;

  public static final int daily_hour1_iv = 0x7f0901f1;

  public static final int daily_hour1_temp = 0x7f0901f2;

  public static final int daily_hour1_tv = 0x7f0901f3;

  public static final int daily_hour2 = 0x7f0901f4;

  public static final int daily_hour2_iv = 0x7f0901f5;

  public static final int daily_hour2_temp = 0x7f0901f6;

  public static final int daily_hour2_tv = 0x7f0901f7;

  public static final int daily_hour3 = 0x7f0901f8;

  public static final int daily_hour3_iv = 0x7f0901f9;

  public static final int daily_hour3_temp = 0x7f0901fa;

  public static final int daily_hour3_tv = 0x7f0901fb;

  public static final int daily_hour4 = 0x7f0901fc;

  public static final int daily_hour4_iv = 0x7f0901fd;

  public static final int daily_hour4_temp = 0x7f0901fe;

  public static final int daily_hour4_tv = 0x7f0901ff;

  public static final int daily_hour5 = 0x7f090200;

  public static final int daily_hour5_iv = 0x7f090201;

  public static final int daily_hour5_temp = 0x7f090202;

  public static final int daily_hour5_tv = 0x7f090203;

  public static final int daily_hour6 = 0x7f090204;

  public static final int daily_hour6_iv = 0x7f090205;

  public static final int daily_hour6_temp = 0x7f090206;

  public static final int daily_hour6_tv = 0x7f090207;

  /**
   * daily_max_temperature (0x208) precedes daily_min_temperature (0x209), since 'a' is below 'i'.
   */
  public static final int daily_max_temperature = 0x7f090208;

  public static final int daily_min_temperature = 0x7f090209;

  public static final int daily_weather = 0x7f09020a;

  public static final int daily_week = 0x7f09020b;

  /**
   * dataBinding (0x20c) sorts after every daily_ name because the third characters compare as 't'
   * (0x74) against 'i' (0x69).
   */
  public static final int dataBinding = 0x7f09020c;

  public static final int day = 0x7f09020d;

  public static final int day_month = 0x7f09020e;

  /**
   * decelerate (0x20f) is a prefix of decelerateAndComplete (0x210) and therefore comes first.
   */
  public static final int decelerate = 0x7f09020f;

  public static final int decelerateAndComplete = 0x7f090210;

  public static final int decor_content_parent = 0x7f090211;

  public static final int deep_shortcut = 0x7f090212;

  public static final int deep_shortcut_divide = 0x7f090213;

  public static final int deep_shortcut_icon = 0x7f090214;

  public static final int default_activity_button = 0x7f090215;

  public static final int default_badge_apps_list = 0x7f090216;

  /**
   * default_launcher_tap_1_tv (0x21a) sits between tap_1 (0x219) and tap_2 (0x21b), so tap_1 + 1
   * is tap_1_tv and tap_2 is tap_1 + 2.
   */
  public static final int default_launcher_container_1 = 0x7f090217;

  public static final int default_launcher_logo = 0x7f090218;

  public static final int default_launcher_tap_1 = 0x7f090219;

  public static final int default_launcher_tap_1_tv = 0x7f09021a;

  public static final int default_launcher_tap_2 = 0x7f09021b;

  public static final int default_progress = 0x7f09021c;

  public static final int delete = 0x7f09021d;

  public static final int delete_target_text = 0x7f09021e;

  /**
   * deltaRelative (0x21f) follows delete_target_text (0x21e) because at the fourth character 'e'
   * is below 't'.
   */
  public static final int deltaRelative = 0x7f09021f;

  public static final int dependency_ordering = 0x7f090220;

  public static final int description_container = 0x7f090221;

  public static final int desktop_swipe_tv = 0x7f090222;

  public static final int desktop_toolbox_tip = 0x7f090223;

  public static final int detail_icon_iv = 0x7f090224;

  public static final int dialog_button = 0x7f090225;

  public static final int dialog_container = 0x7f090226;

  public static final int dialog_image_ios = 0x7f090227;

  public static final int dialog_tabs = 0x7f090228;

  public static final int dialog_title = 0x7f090229;

  public static final int dialog_total = 0x7f09022a;

  public static final int digital_battery_container = 0x7f09022b;

  public static final int digital_battery_tv = 0x7f09022c;

  public static final int digital_clock = 0x7f09022d;

  public static final int digital_clock_calendar = 0x7f09022e;

  public static final int digital_clock_layout_weather = 0x7f09022f;

  public static final int digital_clock_temperature = 0x7f090230;

  public static final int digital_clock_time = 0x7f090231;

  public static final int digital_clock_weather = 0x7f090232;

  public static final int digital_date = 0x7f090233;

  /**
   * digital_mid (0x235) is a prefix of digital_minute (0x236) and comes first; digital_month
   * (0x237) follows as 'i' is below 'o'.
   */
  public static final int digital_hour = 0x7f090234;

  public static final int digital_mid = 0x7f090235;

  public static final int digital_minute = 0x7f090236;

  public static final int digital_month = 0x7f090237;

  public static final int digital_parent = 0x7f090238;

  public static final int digital_time = 0x7f090239;

  public static final int digital_time_parent = 0x7f09023a;

  public static final int digital_week = 0x7f09023b;

  public static final int dimensions = 0x7f09023c;

  public static final int direct = 0x7f09023d;

  /**
   * disableHome, disablePostScroll and disableScroll (0x23e to 0x240) precede
   * disabled_dock_bg_setting_view (0x241), because at the eighth character 'H', 'P' and 'S' are
   * all below 'd'.
   */
  public static final int disableHome = 0x7f09023e;

  public static final int disablePostScroll = 0x7f09023f;

  public static final int disableScroll = 0x7f090240;

  public static final int disabled_dock_bg_setting_view = 0x7f090241;

  public static final int dismiss_edit_button = 0x7f090242;

  public static final int display_mode_content = 0x7f090243;

  /**
   * display_mode_content (0x243), display_mode_dark (0x244) and display_mode_light (0x245) are
   * consecutive in alphabetical order.
   */
  public static final int display_mode_dark = 0x7f090244;

  public static final int display_mode_light = 0x7f090245;

  public static final int display_screen_container = 0x7f090246;

  public static final int divider = 0x7f090247;

  public static final int divider_line = 0x7f090248;

  /**
   * dock (0x249) comes first, then dockGuestures, dockSwipeDownSpinner, dockSwipeDownText,
   * dockSwipeUpSpinner and dockSwipeUpText (0x24a to 0x24e), then dock_alpha_seekBar (0x24f).
   */
  public static final int dock = 0x7f090249;

  public static final int dockGuestures = 0x7f09024a;

  public static final int dockSwipeDownSpinner = 0x7f09024b;

  public static final int dockSwipeDownText = 0x7f09024c;

  public static final int dockSwipeUpSpinner = 0x7f09024d;

  public static final int dockSwipeUpText = 0x7f09024e;

  public static final int dock_alpha_seekBar = 0x7f09024f;

  public static final int dock_bg_enable = 0x7f090250;

  public static final int dock_color_icon = 0x7f090251;

  public static final int dock_navigation_bar = 0x7f090252;

  public static final int dock_preview_icon = 0x7f090253;

  public static final int dock_preview_item_content = 0x7f090254;

  public static final int dock_preview_recyclerView = 0x7f090255;

  public static final int dock_shape_group = 0x7f090256;

  /**
   * done (0x257) follows dock_shape_group (0x256) because at the third character 'c' is below 'n'.
   */
  public static final int done = 0x7f090257;

  public static final int doubleRipple = 0x7f090258;

  public static final int down = 0x7f090259;

  public static final int download = 0x7f09025a;

  public static final int download_root = 0x7f09025b;

  /**
   * dragDown through dragUp (0x25c to 0x261) precede drag_down through drag_up (0x262 to 0x267).
   * Each camel-case name is therefore a separate value from its underscore twin, six entries
   * apart; dragDown is 0x25c and drag_down is 0x262.
   */
  public static final int dragDown = 0x7f09025c;

  public static final int dragEnd = 0x7f09025d;

  public static final int dragLeft = 0x7f09025e;

  public static final int dragRight = 0x7f09025f;

  public static final int dragStart = 0x7f090260;

  public static final int dragUp = 0x7f090261;

  public static final int drag_down = 0x7f090262;

  public static final int drag_image = 0x7f090263;

  public static final int drag_layer = 0x7f090264;

  public static final int drag_target_bar = 0x7f090265;

  public static final int drag_text = 0x7f090266;

  public static final int drag_up = 0x7f090267;

  /**
   * draggable_grid_view_pager (0x268) follows drag_up (0x267) because at the fifth character '_'
   * is below 'g'.
   */
  public static final int draggable_grid_view_pager = 0x7f090268;

  /**
   * drawerIconSizeseekBar (0x269) precedes drawerIconSizetextView (0x26a), since 's' is below 't'.
   * Both precede drawer_iv_mic (0x26b), since 'I' (0x49) is below '_'.
   */
  public static final int drawerIconSizeseekBar = 0x7f090269;

  public static final int drawerIconSizetextView = 0x7f09026a;

  public static final int drawer_iv_mic = 0x7f09026b;

  public static final int drawer_iv_search = 0x7f09026c;

  public static final int drawer_search_divide = 0x7f09026d;

  public static final int drawer_search_keyboard = 0x7f09026e;

  public static final int drawer_sort = 0x7f09026f;

  /**
   * easeIn, easeInOut and easeOut are consecutive (0x270 to 0x272); easeIn is a prefix of
   * easeInOut, and 'I' is below 'O'.
   */
  public static final int easeIn = 0x7f090270;

  public static final int easeInOut = 0x7f090271;

  public static final int easeOut = 0x7f090272;

  public static final int edge_container = 0x7f090273;

  public static final int edge_position_seekbar = 0x7f090274;

  /**
   * edit (0x275) heads the edit_ group, which ends with edit_text (0x280).
   */
  public static final int edit = 0x7f090275;

  public static final int edit_back_icon = 0x7f090276;

  public static final int edit_cancel = 0x7f090277;

  public static final int edit_content = 0x7f090278;

  public static final int edit_icon_name = 0x7f090279;

  public static final int edit_mode_content = 0x7f09027a;

  public static final int edit_mode_page_indicator = 0x7f09027b;

  public static final int edit_mode_pane_content = 0x7f09027c;

  public static final int edit_ok = 0x7f09027d;

  public static final int edit_query = 0x7f09027e;

  public static final int edit_target_text = 0x7f09027f;

  public static final int edit_text = 0x7f090280;

  /**
   * editmode_iv (0x281) and editmode_tv (0x282) follow all edit_ names because at the fifth
   * character '_' (0x5F) is below 'm' (0x6D).
   */
  public static final int editmode_iv = 0x7f090281;

  public static final int editmode_tv = 0x7f090282;

  public static final int effect_container_view = 0x7f090283;

  public static final int effect_tab_scroll_view = 0x7f090284;

  public static final int electricity = 0x7f090285;

  public static final int empty_text = 0x7f090286;

  public static final int empty_view = 0x7f090287;

  public static final int enable_notification_toolbar = 0x7f090288;

  public static final int enable_now = 0x7f090289;

  /**
   * end (0x28a) is a prefix of end_padder (0x28b) and precedes it.
   */
  public static final int end = 0x7f09028a;

  public static final int end_padder = 0x7f09028b;

  public static final int enhanced_search_style = 0x7f09028c;

  public static final int et_mode_name = 0x7f09028d;

  public static final int everywhere_handle_onclick = 0x7f09028e;

  public static final int everywhere_handle_onclick_got_it = 0x7f09028f;

  public static final int everywhere_handle_onclick_msg = 0x7f090290;

  /**
   * The exo_ constants form an unbroken run from exo_artwork (0x291) to exo_track_selection_view
   * (0x2a5); 0x2a5 − 0x291 + 1 = 21 constants.
   */
  public static final int exo_artwork = 0x7f090291;

  public static final int exo_buffering = 0x7f090292;

  public static final int exo_content_frame = 0x7f090293;

  public static final int exo_controller = 0x7f090294;

  public static final int exo_controller_placeholder = 0x7f090295;

  public static final int exo_duration = 0x7f090296;

  public static final int exo_error_message = 0x7f090297;

  public static final int exo_ffwd = 0x7f090298;

  public static final int exo_next = 0x7f090299;

  public static final int exo_overlay = 0x7f09029a;

  public static final int exo_pause = 0x7f09029b;

  public static final int exo_play = 0x7f09029c;

  public static final int exo_position = 0x7f09029d;

  public static final int exo_prev = 0x7f09029e;

  public static final int exo_progress = 0x7f09029f;

  public static final int exo_repeat_toggle = 0x7f0902a0;

  public static final int exo_rew = 0x7f0902a1;

  public static final int exo_shuffle = 0x7f0902a2;

  public static final int exo_shutter = 0x7f0902a3;

  public static final int exo_subtitles = 0x7f0902a4;

  public static final int exo_track_selection_view = 0x7f0902a5;

  /**
   * expand_activities_button (0x2a6), expandable_layout, expandable_list, expanded_menu and
   * expander (0x2aa) order by their seventh characters '_', 'a', 'a', 'e', 'e'. Ties are then
   * settled later in the name: expanded precedes expander because 'd' is below 'r'.
   */
  public static final int expand_activities_button = 0x7f0902a6;

  public static final int expandable_layout = 0x7f0902a7;

  public static final int expandable_list = 0x7f0902a8;

  public static final int expanded_menu = 0x7f0902a9;

  public static final int expander = 0x7f0902aa;

  public static final int extended_time = 0x7f0902ab;

  public static final int eye_content = 0x7f0902ac;

  public static final int eye_end_time = 0x7f0902ad;

  public static final int eye_icon = 0x7f0902ae;

  /**
   * The five eye_protection_ constants, 0x2af to 0x2b3, run brightness_seekBar, divider, seekBar,
   * switch, timing_switch.
   */
  public static final int eye_protection_brightness_seekBar = 0x7f0902af;

  public static final int eye_protection_divider = 0x7f0902b0;

  public static final int eye_protection_seekBar = 0x7f0902b1;

  public static final int eye_protection_switch = 0x7f0902b2;

  public static final int eye_protection_timing_switch = 0x7f0902b3;

  public static final int eye_switch = 0x7f0902b4;

  public static final int eye_time = 0x7f0902b5;

  public static final int eye_time_icon = 0x7f0902b6;

  public static final int eye_title = 0x7f0902b7;

  public static final int eye_turn_on_time = 0x7f0902b8;

  public static final int fab_label = 0x7f0902b9;

  public static final int fastclean = 0x7f0902ba;

  public static final int fb_ad_action_call_small = 0x7f0902bb;

  public static final int fb_ad_title = 0x7f0902bc;

  public static final int fb_icon = 0x7f0902bd;

  public static final int fb_recommend_container = 0x7f0902be;

  public static final int fb_recommend_parent = 0x7f0902bf;

  public static final int fb_summary = 0x7f0902c0;

  public static final int fb_title = 0x7f0902c1;

  public static final int feature = 0x7f0902c2;

  public static final int feature_icon = 0x7f0902c3;

  public static final int feature_introduce = 0x7f0902c4;

  public static final int feature_rip = 0x7f0902c5;

  public static final int feature_title = 0x7f0902c6;

  public static final int feedback_btn_submit = 0x7f0902c7;

  public static final int feedback_et_address = 0x7f0902c8;

  public static final int feedback_et_count = 0x7f0902c9;

  public static final int feedback_et_message = 0x7f0902ca;

  public static final int feedback_faq_view = 0x7f0902cb;

  public static final int feedback_issue_rb = 0x7f0902cc;

  public static final int feedback_iv = 0x7f0902cd;

  public static final int feedback_lv_message = 0x7f0902ce;

  public static final int feedback_message_bg = 0x7f0902cf;

  public static final int feedback_rl_addimage = 0x7f0902d0;

  public static final int feedback_suggestion_rb = 0x7f0902d1;

  public static final int feedback_tv_addimage = 0x7f0902d2;

  public static final int feedback_tv_image_delete = 0x7f0902d3;

  public static final int feedback_type_rg = 0x7f0902d4;

  public static final int file_browse_frame = 0x7f0902d5;

  public static final int file_checkbox = 0x7f0902d6;

  public static final int file_count = 0x7f0902d7;

  public static final int file_icon = 0x7f0902d8;

  public static final int file_image = 0x7f0902d9;

  public static final int file_modified = 0x7f0902da;

  public static final int file_name = 0x7f0902db;

  public static final int file_path = 0x7f0902dc;

  public static final int file_path_list = 0x7f0902dd;

  public static final int file_size = 0x7f0902de;

  public static final int file_volume = 0x7f0902df;

  /**
   * filepath_dialog_cancel (0x2e0) follows file_volume (0x2df) because at the fifth character '_'
   * is below 'p'.
   */
  public static final int filepath_dialog_cancel = 0x7f0902e0;

  public static final int filepath_dialog_check = 0x7f0902e1;

  public static final int fileview_main_page = 0x7f0902e2;

  /**
   * fill (0x2e3) and FILL (0x04) are separate constants; fillRipple (0x2e4) comes right after fill
   * by the prefix rule.
   */
  public static final int fill = 0x7f0902e3;

  public static final int fillRipple = 0x7f0902e4;

  public static final int finish_icon = 0x7f0902e5;

  /**
   * first (0x2e6), fourth (0x317), second (0x68c) and third (0x7cf) lie far apart, so ordinal
   * position cannot be computed from any of them.
   */
  public static final int first = 0x7f0902e6;

  public static final int first_guide = 0x7f0902e7;

  public static final int fit = 0x7f0902e8;

  public static final int fixed = 0x7f0902e9;

  /**
   * fixed_height, fixed_point and fixed_width run 0x2ea to 0x2ec, preceded by fixed itself at
   * 0x2e9.
   */
  public static final int fixed_height = 0x7f0902ea;

  public static final int fixed_point = 0x7f0902eb;

  public static final int fixed_width = 0x7f0902ec;

  public static final int fl_bottom = 0x7f0902ed;

  public static final int fl_container_turntable = 0x7f0902ee;

  public static final int fl_folder = 0x7f0902ef;

  public static final int fl_item = 0x7f0902f0;

  public static final int fl_root = 0x7f0902f1;

  public static final int flashlight_goto = 0x7f0902f2;

  public static final int flashlight_iv = 0x7f0902f3;

  public static final int flashlight_later = 0x7f0902f4;

  public static final int flashlight_title = 0x7f0902f5;

  /**
   * flingLeft (0x2f6) and flingRight (0x2f7) precede flip (0x2f8) because at the fourth character
   * 'n' is below 'p'.
   */
  public static final int flingLeft = 0x7f0902f6;

  public static final int flingRight = 0x7f0902f7;

  public static final int flip = 0x7f0902f8;

  public static final int focused_hotseat_app_bubble = 0x7f0902f9;

  public static final int focused_hotseat_app_description = 0x7f0902fa;

  public static final int focused_hotseat_app_title = 0x7f0902fb;

  /**
   * folder (0x2fc) heads the folder_ group, which ends with folder_view at 0x30d; footerText
   * (0x30e) follows because 'l' is below 'o' at the third character.
   */
  public static final int folder = 0x7f0902fc;

  public static final int folder_add_button_container = 0x7f0902fd;

  public static final int folder_border = 0x7f0902fe;

  public static final int folder_cling = 0x7f0902ff;

  public static final int folder_cling_create_folder = 0x7f090300;

  public static final int folder_cling_title = 0x7f090301;

  public static final int folder_container = 0x7f090302;

  public static final int folder_content = 0x7f090303;

  public static final int folder_content_container = 0x7f090304;

  public static final int folder_footer = 0x7f090305;

  public static final int folder_header = 0x7f090306;

  public static final int folder_icon_name = 0x7f090307;

  public static final int folder_name = 0x7f090308;

  public static final int folder_option_btn = 0x7f090309;

  public static final int folder_outer_add_button_container = 0x7f09030a;

  public static final int folder_outer_add_button_stub = 0x7f09030b;

  public static final int folder_page_indicator = 0x7f09030c;

  public static final int folder_view = 0x7f09030d;

  public static final int footerText = 0x7f09030e;

  public static final int footmenu_layout = 0x7f09030f;

  public static final int forecast_item = 0x7f090310;

  public static final int forecast_list = 0x7f090311;

  public static final int forecast_temperature_max = 0x7f090312;

  public static final int forecast_temperature_min = 0x7f090313;

  public static final int forecast_time = 0x7f090314;

  public static final int forecast_weather = 0x7f090315;

  /**
   * forever (0x316) precedes fourth (0x317) since the third characters compare as 'r' against 'u'.
   */
  public static final int forever = 0x7f090316;

  public static final int fourth = 0x7f090317;

  public static final int fragment_container = 0x7f090318;

  /**
   * fragment_container (0x318) is a prefix of fragment_container_view_tag (0x319) and precedes it.
   */
  public static final int fragment_container_view_tag = 0x7f090319;

  public static final int frame_left = 0x7f09031a;

  public static final int frame_left_iv = 0x7f09031b;

  public static final int frame_right = 0x7f09031c;

  public static final int frame_right_iv = 0x7f09031d;

  public static final int frame_view = 0x7f09031e;

  public static final int fresh = 0x7f09031f;

  public static final int fullscreen = 0x7f090320;

  public static final int functions_list = 0x7f090321;

  public static final int gift_box_container = 0x7f090322;

  /**
   * gl_surface_view (0x323) and glsurface_view (0x325) are distinct constants, with
   * glide_custom_view_target_tag (0x324) between them. "gl_" sorts first as '_' (0x5F) is below
   * 'i', and "gli" precedes "gls" as 'i' is below 's'.
   */
  public static final int gl_surface_view = 0x7f090323;

  public static final int glide_custom_view_target_tag = 0x7f090324;

  public static final int glsurface_view = 0x7f090325;

  public static final int go_to_gp = 0x7f090326;

  public static final int go_to_left = 0x7f090327;

  public static final int go_to_set = 0x7f090328;

  public static final int gone = 0x7f090329;

  public static final int google_search_style = 0x7f09032a;

  public static final int google_tip = 0x7f09032b;

  public static final int graph = 0x7f09032c;

  public static final int graph_wrap = 0x7f09032d;

  public static final int grid_view = 0x7f09032e;

  /**
   * group_1 to group_6 are contiguous, 0x32f to 0x334, so group_1 + (n − 1) gives group_n for n
   * from 1 to 6.
   */
  public static final int group_1 = 0x7f09032f;

  public static final int group_2 = 0x7f090330;

  public static final int group_3 = 0x7f090331;

  public static final int group_4 = 0x7f090332;

  public static final int group_5 = 0x7f090333;

  public static final int group_6 = 0x7f090334;

  /**
   * group_divider (0x335) and group_iv (0x336) precede grouping (0x337) and groups (0x338),
   * because '_' (0x5F) is below 'i' and 's'.
   */
  public static final int group_divider = 0x7f090335;

  public static final int group_iv = 0x7f090336;

  public static final int grouping = 0x7f090337;

  public static final int groups = 0x7f090338;

  /**
   * guide1 to guide3 occupy 0x339 to 0x33b; digits are below '_', so they precede
   * guide_button_four.
   */
  public static final int guide1 = 0x7f090339;

  public static final int guide2 = 0x7f09033a;

  public static final int guide3 = 0x7f09033b;

  /**
   * The guide_button_ constants sort alphabetically: four (0x33c), one (0x33d), three (0x33e), two
   * (0x33f). guide_button_one + 1 is therefore three, not two.
   */
  public static final int guide_button_four = 0x7f09033c;

  public static final int guide_button_one = 0x7f09033d;

  public static final int guide_button_three = 0x7f09033e;

  public static final int guide_button_two = 0x7f09033f;

  public static final int guide_container = 0x7f090340;

  public static final int guide_set_default_view = 0x7f090341;

  public static final int guide_switch = 0x7f090342;

  /**
   * guideline (0x343) precedes guideline1 to guideline3 (0x344 to 0x346) by the prefix rule.
   */
  public static final int guideline = 0x7f090343;

  public static final int guideline1 = 0x7f090344;

  public static final int guideline2 = 0x7f090345;

  public static final int guideline3 = 0x7f090346;

  public static final int hd_wallpaper = 0x7f090347;

  /**
   * header (0x348), headerText (0x349) and header_text (0x34a) are three separate constants;
   * headerText precedes header_text because 'T' (0x54) is below '_'.
   */
  public static final int header = 0x7f090348;

  public static final int headerText = 0x7f090349;

  public static final int header_text = 0x7f09034a;

  public static final int header_widget_layout = 0x7f09034b;

  public static final int heart_style = 0x7f09034c;

  public static final int height_seekBar = 0x7f09034d;

  public static final int height_title = 0x7f09034e;

  public static final int help_screen_background = 0x7f09034f;

  public static final int help_screen_dark_panel = 0x7f090350;

  public static final int help_screen_lockPattern = 0x7f090351;

  public static final int help_screen_ok = 0x7f090352;

  public static final int help_screen_title = 0x7f090353;

  public static final int helper_view = 0x7f090354;

  public static final int hex = 0x7f090355;

  public static final int hex_val = 0x7f090356;

  /**
   * hide_app_viewgroup (0x361) is the last hide_app_ name; hide_apps_linearlayout follows at 0x362
   * because '_' is below 's'.
   */
  public static final int hide_app_edit_button = 0x7f090357;

  public static final int hide_app_ios_checkbox = 0x7f090358;

  public static final int hide_app_notice_content = 0x7f090359;

  public static final int hide_app_notice_ok = 0x7f09035a;

  public static final int hide_app_notice_title = 0x7f09035b;

  public static final int hide_app_notify_button = 0x7f09035c;

  public static final int hide_app_notify_button_space = 0x7f09035d;

  public static final int hide_app_notify_message = 0x7f09035e;

  public static final int hide_app_tip_button = 0x7f09035f;

  public static final int hide_app_tip_button_space = 0x7f090360;

  public static final int hide_app_viewgroup = 0x7f090361;

  public static final int hide_apps_linearlayout = 0x7f090362;

  public static final int hide_apps_show_buttons = 0x7f090363;

  public static final int hide_apps_show_title = 0x7f090364;

  public static final int hide_system_wide = 0x7f090365;

  public static final int hide_system_wide_checkbox = 0x7f090366;

  /**
   * home (0x367), homeAsUp (0x368) and home_golo (0x369) follow the prefix and
   * uppercase-before-underscore rules in turn.
   */
  public static final int home = 0x7f090367;

  public static final int homeAsUp = 0x7f090368;

  public static final int home_golo = 0x7f090369;

  public static final int home_screen_desktop = 0x7f09036a;

  public static final int home_screen_desktop_button = 0x7f09036b;

  public static final int home_screen_desktop_container = 0x7f09036c;

  public static final int home_screen_desktop_iv_1 = 0x7f09036d;

  public static final int home_screen_desktop_summary = 0x7f09036e;

  public static final int home_screen_desktop_title = 0x7f09036f;

  public static final int home_screen_drawer = 0x7f090370;

  public static final int home_screen_drawer_button = 0x7f090371;

  public static final int home_screen_drawer_container = 0x7f090372;

  public static final int home_screen_drawer_iv_1 = 0x7f090373;

  public static final int home_screen_drawer_iv_2 = 0x7f090374;

  public static final int home_screen_drawer_summary = 0x7f090375;

  public static final int home_screen_drawer_title = 0x7f090376;

  public static final int home_screen_radio_group = 0x7f090377;

  public static final int home_show_hide = 0x7f090378;

  public static final int home_target = 0x7f090379;

  public static final int honorRequest = 0x7f09037a;

  public static final int horizontal = 0x7f09037b;

  /**
   * hot_icon (0x37c) precedes hotseat (0x37d) because '_' is below 's'; the hotseat names then
   * precede hotword (0x382), as 's' is below 'w'.
   */
  public static final int hot_icon = 0x7f09037c;

  public static final int hotseat = 0x7f09037d;

  public static final int hotseat_search_button_container = 0x7f09037e;

  public static final int hotseat_search_content = 0x7f09037f;

  public static final int hotseat_search_qsb_rv = 0x7f090380;

  public static final int hotseat_voice_button_container = 0x7f090381;

  public static final int hotword = 0x7f090382;

  public static final int hotword_layout = 0x7f090383;

  public static final int hotword_loading = 0x7f090384;

  public static final int hotword_refresh = 0x7f090385;

  public static final int hotword_refresh_content = 0x7f090386;

  /**
   * hour (0x387) is followed by hour_digit (0x388) and hour_tens (0x389), digit before tens as 'd'
   * is below 't'; minute_digit and minute_tens keep the same order at 0x47f and 0x480.
   */
  public static final int hour = 0x7f090387;

  public static final int hour_digit = 0x7f090388;

  public static final int hour_tens = 0x7f090389;

  public static final int humidity = 0x7f09038a;

  public static final int ic_love = 0x7f09038b;

  public static final int ic_mine_apply = 0x7f09038c;

  public static final int ic_search = 0x7f09038d;

  /**
   * icon (0x38e), iconId (0x38f), iconNotification (0x390) and icon_frame (0x391) show uppercase
   * letters sorting ahead of '_'.
   */
  public static final int icon = 0x7f09038e;

  public static final int iconId = 0x7f09038f;

  public static final int iconNotification = 0x7f090390;

  public static final int icon_frame = 0x7f090391;

  public static final int icon_group = 0x7f090392;

  public static final int icon_lowl = 0x7f090393;

  public static final int icon_suggestion = 0x7f090394;

  public static final int icon_theme = 0x7f090395;

  /**
   * ifRoom (0x396) precedes ignore (0x397), since 'f' is below 'g'; ignore is a prefix of
   * ignoreRequest (0x398).
   */
  public static final int ifRoom = 0x7f090396;

  public static final int ignore = 0x7f090397;

  public static final int ignoreRequest = 0x7f090398;

  /**
   * image (0x399) is followed by image1, imageView_icon and image_layout (0x39a to 0x39c), in that
   * order because '1' (0x31) < 'V' (0x56) < '_' (0x5F).
   */
  public static final int image = 0x7f090399;

  public static final int image1 = 0x7f09039a;

  public static final int imageView_icon = 0x7f09039b;

  public static final int image_layout = 0x7f09039c;

  public static final int image_line_chart = 0x7f09039d;

  public static final int image_preview = 0x7f09039e;

  public static final int image_preview_recyclerview = 0x7f09039f;

  public static final int image_select = 0x7f0903a0;

  public static final int image_show = 0x7f0903a1;

  public static final int image_view = 0x7f0903a2;

  public static final int image_weather = 0x7f0903a3;

  public static final int image_zoom_in = 0x7f0903a4;

  public static final int image_zoom_out = 0x7f0903a5;

  /**
   * imageview1 to imageview4 run 0x3a6 to 0x3a9, contiguous and in counting order.
   */
  public static final int imageview1 = 0x7f0903a6;

  public static final int imageview2 = 0x7f0903a7;

  public static final int imageview3 = 0x7f0903a8;

  public static final int imageview4 = 0x7f0903a9;

  public static final int img_alarm = 0x7f0903aa;

  public static final int img_brightness = 0x7f0903ab;

  public static final int img_media = 0x7f0903ac;

  public static final int img_ringtone = 0x7f0903ad;

  public static final int inactive = 0x7f0903ae;

  public static final int indicator_layout = 0x7f0903af;

  public static final int indicator_panel = 0x7f0903b0;

  public static final int info = 0x7f0903b1;

  public static final int info_edit_text = 0x7f0903b2;

  public static final int info_icon = 0x7f0903b3;

  public static final int info_target_text = 0x7f0903b4;

  public static final int installer_toolbar = 0x7f0903b5;

  public static final int invisible = 0x7f0903b6;

  /**
   * ios_clock_container_n, ios_clock_offset_tv_n and ios_clock_tv_n for the same n lie at 0x3b7,
   * 0x3bb and 0x3c0 plus (n − 1). ios_clock_parent (0x3bf) sits between the second and third
   * families, so the gaps are 4 and then 5.
   */
  public static final int ios_clock_container_1 = 0x7f0903b7;

  public static final int ios_clock_container_2 = 0x7f0903b8;

  public static final int ios_clock_container_3 = 0x7f0903b9;

  public static final int ios_clock_container_4 = 0x7f0903ba;

  public static final int ios_clock_offset_tv_1 = 0x7f0903bb;

  public static final int ios_clock_offset_tv_2 = 0x7f0903bc;

  public static final int ios_clock_offset_tv_3 = 0x7f0903bd;

  public static final int ios_clock_offset_tv_4 = 0x7f0903be;

  public static final int ios_clock_parent = 0x7f0903bf;

  public static final int ios_clock_tv_1 = 0x7f0903c0;

  public static final int ios_clock_tv_2 = 0x7f0903c1;

  public static final int ios_clock_tv_3 = 0x7f0903c2;

  public static final int ios_clock_tv_4 = 0x7f0903c3;

  /**
   * The ios_guide_ constants run 0x3c4 to 0x3cd alphabetically by suffix, from control_center to
   * text_msg.
   */
  public static final int ios_guide_control_center = 0x7f0903c4;

  public static final int ios_guide_create_folder = 0x7f0903c5;

  public static final int ios_guide_drawer = 0x7f0903c6;

  public static final int ios_guide_editmode = 0x7f0903c7;

  public static final int ios_guide_image_bg = 0x7f0903c8;

  public static final int ios_guide_message = 0x7f0903c9;

  public static final int ios_guide_pv = 0x7f0903ca;

  public static final int ios_guide_start_button = 0x7f0903cb;

  public static final int ios_guide_text = 0x7f0903cc;

  public static final int ios_guide_text_msg = 0x7f0903cd;

  public static final int ios_siderbar_guide = 0x7f0903ce;

  public static final int italic = 0x7f0903cf;

  public static final int item = 0x7f0903d0;

  public static final int item_check = 0x7f0903d1;

  public static final int item_divide = 0x7f0903d2;

  public static final int item_sign = 0x7f0903d3;

  public static final int item_touch_helper_previous_elevation = 0x7f0903d4;

  /**
   * The iv_ constants span iv_app_icon (0x3d5) to iv_weather_not_available (0x3ff): 0x3ff − 0x3d5
   * + 1 = 43 consecutive constants.
   */
  public static final int iv_app_icon = 0x7f0903d5;

  public static final int iv_back = 0x7f0903d6;

  public static final int iv_background = 0x7f0903d7;

  public static final int iv_beauty_circle = 0x7f0903d8;

  public static final int iv_beauty_image = 0x7f0903d9;

  public static final int iv_close = 0x7f0903da;

  public static final int iv_complete = 0x7f0903db;

  public static final int iv_edit_mode = 0x7f0903dc;

  public static final int iv_empty = 0x7f0903dd;

  public static final int iv_finger = 0x7f0903de;

  public static final int iv_flashing_grade_scrollbar = 0x7f0903df;

  public static final int iv_foreground = 0x7f0903e0;

  public static final int iv_gift_box = 0x7f0903e1;

  public static final int iv_gift_box_color = 0x7f0903e2;

  public static final int iv_group = 0x7f0903e3;

  public static final int iv_group_icon = 0x7f0903e4;

  public static final int iv_hand = 0x7f0903e5;

  public static final int iv_hand_pressed = 0x7f0903e6;

  public static final int iv_icon = 0x7f0903e7;

  public static final int iv_image = 0x7f0903e8;

  public static final int iv_item = 0x7f0903e9;

  public static final int iv_lifting_circle = 0x7f0903ea;

  public static final int iv_like = 0x7f0903eb;

  public static final int iv_logo = 0x7f0903ec;

  public static final int iv_lottery_go_btn = 0x7f0903ed;

  public static final int iv_lottery_turntable = 0x7f0903ee;

  public static final int iv_masking = 0x7f0903ef;

  public static final int iv_new_theme_delete = 0x7f0903f0;

  public static final int iv_picture = 0x7f0903f1;

  public static final int iv_remove_ad = 0x7f0903f2;

  public static final int iv_select = 0x7f0903f3;

  public static final int iv_sign = 0x7f0903f4;

  public static final int iv_switcher = 0x7f0903f5;

  public static final int iv_theme_filter_no_result = 0x7f0903f6;

  public static final int iv_theme_label_filter = 0x7f0903f7;

  public static final int iv_theme_preview = 0x7f0903f8;

  public static final int iv_to_more_apps = 0x7f0903f9;

  public static final int iv_top_pc = 0x7f0903fa;

  public static final int iv_turn_off_button = 0x7f0903fb;

  public static final int iv_turn_on_button = 0x7f0903fc;

  public static final int iv_wallpaper_preview_or_blur_theme = 0x7f0903fd;

  public static final int iv_weather = 0x7f0903fe;

  public static final int iv_weather_not_available = 0x7f0903ff;

  /**
   * jumpToEnd is entry 0x400, index 1024, and jumpToStart follows at 0x401 as 'E' is below 'S'.
   */
  public static final int jumpToEnd = 0x7f090400;

  public static final int jumpToStart = 0x7f090401;

  public static final int kk_clock_apply_icon = 0x7f090402;

  public static final int kk_clock_grid_view = 0x7f090403;

  public static final int kk_clock_image_zone = 0x7f090404;

  public static final int kk_clock_info = 0x7f090405;

  public static final int kk_clock_info_view = 0x7f090406;

  public static final int kk_clock_progressbar = 0x7f090407;

  public static final int kk_setting_space = 0x7f090408;

  public static final int kk_settings_button = 0x7f090409;

  public static final int l1 = 0x7f09040a;

  public static final int l2 = 0x7f09040b;

  public static final int l3 = 0x7f09040c;

  public static final int label = 0x7f09040d;

  public static final int label_location = 0x7f09040e;

  public static final int label_temperature_weather = 0x7f09040f;

  public static final int label_updated_time = 0x7f090410;

  public static final int label_weather = 0x7f090411;

  /**
   * last_mem (0x412), latter (0x413) and launcher (0x414) are ordered by their third characters
   * 's', 't' and 'u'.
   */
  public static final int last_mem = 0x7f090412;

  public static final int latter = 0x7f090413;

  public static final int launcher = 0x7f090414;

  public static final int layout = 0x7f090415;

  public static final int layout_boss = 0x7f090416;

  public static final int layout_bottom = 0x7f090417;

  /**
   * The seven layout_middle_ constants run 0x418 to 0x41e; layout_middle_label (0x419) precedes
   * its four longer label_ relatives by the prefix rule.
   */
  public static final int layout_middle_image_weather = 0x7f090418;

  public static final int layout_middle_label = 0x7f090419;

  public static final int layout_middle_label_data = 0x7f09041a;

  public static final int layout_middle_label_date = 0x7f09041b;

  public static final int layout_middle_label_humidity = 0x7f09041c;

  public static final int layout_middle_label_visibility = 0x7f09041d;

  public static final int layout_middle_scroll = 0x7f09041e;

  public static final int layout_setting = 0x7f09041f;

  public static final int layout_setting_search = 0x7f090420;

  public static final int left = 0x7f090421;

  public static final int library_layout = 0x7f090422;

  /**
   * like (0x423), like_container (0x424) and likes_number (0x425): the prefix comes first, then
   * '_' sorts below 's'.
   */
  public static final int like = 0x7f090423;

  public static final int like_container = 0x7f090424;

  public static final int likes_number = 0x7f090425;

  /**
   * line1 (0x427) and line3 (0x428) are adjacent because no line2 exists among these constants;
   * line3 − line1 is 1, not 2.
   */
  public static final int line = 0x7f090426;

  public static final int line1 = 0x7f090427;

  public static final int line3 = 0x7f090428;

  public static final int linear = 0x7f090429;

  public static final int linearLayout = 0x7f09042a;

  /**
   * list (0x42b), listMode (0x42c) and list_item (0x42d) again show the prefix, then uppercase,
   * then underscore order.
   */
  public static final int list = 0x7f09042b;

  public static final int listMode = 0x7f09042c;

  public static final int list_item = 0x7f09042d;

  public static final int list_prime = 0x7f09042e;

  public static final int list_widget = 0x7f09042f;

  public static final int live_wallpaper_icon = 0x7f090430;

  public static final int live_wallpaper_list = 0x7f090431;

  public static final int live_wallpaper_tab = 0x7f090432;

  public static final int ll_brightness = 0x7f090433;

  public static final int ll_center = 0x7f090434;

  public static final int ll_content = 0x7f090435;

  public static final int ll_group = 0x7f090436;

  public static final int ll_label = 0x7f090437;

  public static final int ll_main_content = 0x7f090438;

  public static final int ll_new_theme_activity = 0x7f090439;

  public static final int ll_root = 0x7f09043a;

  public static final int ll_scale_top_content = 0x7f09043b;

  public static final int ll_theme_filter_no_result = 0x7f09043c;

  public static final int ll_timeout = 0x7f09043d;

  public static final int ll_vivo = 0x7f09043e;

  /**
   * load_all_apps_buffer_view (0x43f) precedes load_allapps_progress_bar (0x440) because at the
   * ninth character '_' is below 'a'. loader (0x442), loading (0x443) and loadingNum (0x444)
   * follow load_more in character order.
   */
  public static final int load_all_apps_buffer_view = 0x7f09043f;

  public static final int load_allapps_progress_bar = 0x7f090440;

  public static final int load_more = 0x7f090441;

  public static final int loader = 0x7f090442;

  public static final int loading = 0x7f090443;

  public static final int loadingNum = 0x7f090444;

  /**
   * local_wallpaper_choose_item (0x445) and local_wallpaper_item (0x446) precede locale (0x447),
   * because at the sixth character '_' is below 'e'.
   */
  public static final int local_wallpaper_choose_item = 0x7f090445;

  public static final int local_wallpaper_item = 0x7f090446;

  public static final int locale = 0x7f090447;

  /**
   * lockPattern (0x448) and lock_pattern_finish_button (0x449) are separate adjacent constants;
   * 'P' (0x50) is below '_'.
   */
  public static final int lockPattern = 0x7f090448;

  public static final int lock_pattern_finish_button = 0x7f090449;

  public static final int lock_pattern_finish_text = 0x7f09044a;

  public static final int ltr = 0x7f09044b;

  /**
   * mControl through mTvNaviItem (0x44c to 0x451) sort before main_content (0x452) because after
   * the leading 'm' their uppercase second letters are below 'a'.
   */
  public static final int mControl = 0x7f09044c;

  public static final int mLinearTopNavi = 0x7f09044d;

  public static final int mRootImageView = 0x7f09044e;

  public static final int mSurfaceView = 0x7f09044f;

  public static final int mTopNaviScroll = 0x7f090450;

  public static final int mTvNaviItem = 0x7f090451;

  public static final int main_content = 0x7f090452;

  public static final int main_frame = 0x7f090453;

  public static final int main_ground = 0x7f090454;

  public static final int main_header = 0x7f090455;

  public static final int manager_desktop = 0x7f090456;

  public static final int margin = 0x7f090457;

  /**
   * mark (0x458), markNotification (0x459) and market_button (0x45a): the prefix, then 'N' (0x4E)
   * before 'e' (0x65).
   */
  public static final int mark = 0x7f090458;

  public static final int markNotification = 0x7f090459;

  public static final int market_button = 0x7f09045a;

  /**
   * mask (0x45b), mask_layer_view (0x45c) and masking (0x45d): '_' sorts before 'i'.
   */
  public static final int mask = 0x7f09045b;

  public static final int mask_layer_view = 0x7f09045c;

  public static final int masking = 0x7f09045d;

  public static final int master_wallpaper_list = 0x7f09045e;

  public static final int match_view = 0x7f09045f;

  public static final int material_background = 0x7f090460;

  /**
   * media (0x461), mediaView (0x462), mediaView_iv (0x463) and media_actions (0x464) are four
   * distinct constants placed by the prefix and uppercase-first rules.
   */
  public static final int media = 0x7f090461;

  public static final int mediaView = 0x7f090462;

  public static final int mediaView_iv = 0x7f090463;

  public static final int media_actions = 0x7f090464;

  public static final int media_error = 0x7f090465;

  public static final int media_gif = 0x7f090466;

  public static final int media_iv = 0x7f090467;

  public static final int media_video = 0x7f090468;

  public static final int media_view = 0x7f090469;

  public static final int media_web_gif = 0x7f09046a;

  public static final int memory_clean_title = 0x7f09046b;

  public static final int memory_clean_view = 0x7f09046c;

  public static final int memory_progress = 0x7f09046d;

  public static final int menu_button = 0x7f09046e;

  public static final int menu_button_container = 0x7f09046f;

  public static final int menu_delete = 0x7f090470;

  public static final int menu_frame = 0x7f090471;

  /**
   * message (0x472), messageText (0x473), message_content_view (0x474) and message_textview
   * (0x475) are four separate constants.
   */
  public static final int message = 0x7f090472;

  public static final int messageText = 0x7f090473;

  public static final int message_content_view = 0x7f090474;

  public static final int message_textview = 0x7f090475;

  public static final int middle = 0x7f090476;

  public static final int middleRl = 0x7f090477;

  /**
   * min (0x478), minMax (0x479) and mine_tab (0x47a) sort by 'M' (0x4D) before 'e' (0x65); all
   * three precede minute_digit (0x47f).
   */
  public static final int min = 0x7f090478;

  public static final int minMax = 0x7f090479;

  public static final int mine_tab = 0x7f09047a;

  public static final int mine_theme_item = 0x7f09047b;

  public static final int mine_theme_name = 0x7f09047c;

  public static final int mine_theme_pic = 0x7f09047d;

  public static final int mine_wallpaper_recycle_view = 0x7f09047e;

  public static final int minute_digit = 0x7f09047f;

  public static final int minute_tens = 0x7f090480;

  public static final int mirror_light = 0x7f090481;

  public static final int miter = 0x7f090482;

  public static final int mode_checkbox = 0x7f090483;

  public static final int mode_content = 0x7f090484;

  public static final int mode_description = 0x7f090485;

  public static final int mode_img = 0x7f090486;

  public static final int mode_name = 0x7f090487;

  public static final int modified_time = 0x7f090488;

  public static final int monitor_box = 0x7f090489;

  public static final int monthday = 0x7f09048a;

  public static final int more = 0x7f09048b;

  public static final int more_badge_apps_list = 0x7f09048c;

  public static final int more_bottom_line = 0x7f09048d;

  public static final int more_icon = 0x7f09048e;

  public static final int more_top_line = 0x7f09048f;

  public static final int more_wallpaper_icon = 0x7f090490;

  public static final int motion_base = 0x7f090491;

  public static final int move_path = 0x7f090492;

  public static final int multiply = 0x7f090493;

  /**
   * musicArtistTv through musicTitleTv (0x494 to 0x498) come before music_control (0x499),
   * uppercase letters sorting below '_'.
   */
  public static final int musicArtistTv = 0x7f090494;

  public static final int musicCoverIv = 0x7f090495;

  public static final int musicPlayComponent = 0x7f090496;

  public static final int musicPlayerTv = 0x7f090497;

  public static final int musicTitleTv = 0x7f090498;

  public static final int music_control = 0x7f090499;

  public static final int music_name = 0x7f09049a;

  public static final int music_panel_album = 0x7f09049b;

  public static final int music_panel_artist = 0x7f09049c;

  public static final int music_panel_control = 0x7f09049d;

  public static final int music_panel_current = 0x7f09049e;

  public static final int music_panel_end = 0x7f09049f;

  public static final int music_panel_image = 0x7f0904a0;

  public static final int music_panel_next = 0x7f0904a1;

  public static final int music_panel_phone = 0x7f0904a2;

  public static final int music_panel_play = 0x7f0904a3;

  public static final int music_panel_previous = 0x7f0904a4;

  /**
   * The four seekbar constants are consecutive, 0x4a5 to 0x4a8: song, song_total, volume,
   * volume_total, each base name a prefix of its _total partner.
   */
  public static final int music_panel_seekbar_song = 0x7f0904a5;

  public static final int music_panel_seekbar_song_total = 0x7f0904a6;

  public static final int music_panel_seekbar_volume = 0x7f0904a7;

  public static final int music_panel_seekbar_volume_total = 0x7f0904a8;

  public static final int music_panel_text = 0x7f0904a9;

  public static final int music_panel_title = 0x7f0904aa;

  /**
   * music_play_next (0x4ab), music_play_previous (0x4ac) and music_play_start_or_pause (0x4ad)
   * sort as 'n' < 'p' < 's'.
   */
  public static final int music_play_next = 0x7f0904ab;

  public static final int music_play_previous = 0x7f0904ac;

  public static final int music_play_start_or_pause = 0x7f0904ad;

  public static final int music_total = 0x7f0904ae;

  public static final int myProgressBar = 0x7f0904af;

  public static final int name = 0x7f0904b0;

  public static final int name_suggestion = 0x7f0904b1;

  public static final int nav_bar_bg = 0x7f0904b2;

  public static final int network_prompt = 0x7f0904b3;

  public static final int never = 0x7f0904b4;

  /**
   * The new_app_notify_ constants run 0x4b5 to 0x4b9 in the order bottom, open, percent, title,
   * top.
   */
  public static final int new_app_notify_bottom = 0x7f0904b5;

  public static final int new_app_notify_open = 0x7f0904b6;

  public static final int new_app_notify_percent = 0x7f0904b7;

  public static final int new_app_notify_title = 0x7f0904b8;

  public static final int new_app_notify_top = 0x7f0904b9;

  public static final int new_color_panel = 0x7f0904ba;

  /**
   * new_icon (0x4bb) and new_samplelistfragment (0x4bc) precede news (0x4bd), because at the
   * fourth character '_' is below 's'.
   */
  public static final int new_icon = 0x7f0904bb;

  public static final int new_samplelistfragment = 0x7f0904bc;

  public static final int news = 0x7f0904bd;

  public static final int news_brief = 0x7f0904be;

  public static final int news_brief_divider = 0x7f0904bf;

  public static final int news_content = 0x7f0904c0;

  public static final int news_load = 0x7f0904c1;

  public static final int news_loading = 0x7f0904c2;

  public static final int news_obtain_time = 0x7f0904c3;

  public static final int news_source = 0x7f0904c4;

  public static final int news_text = 0x7f0904c5;

  public static final int news_thumb = 0x7f0904c6;

  public static final int news_title = 0x7f0904c7;

  public static final int nextIb = 0x7f0904c8;

  public static final int no_show_popup_prime = 0x7f0904c9;

  public static final int none = 0x7f0904ca;

  public static final int normal = 0x7f0904cb;

  /**
   * not_disturb (0x4cc), notch_container (0x4ce), notdefault_launcher_icon (0x4d0) and
   * notification_background (0x4d1) are ordered by their fourth characters '_', 'c', 'd', 'i'.
   */
  public static final int not_disturb = 0x7f0904cc;

  public static final int not_pressed = 0x7f0904cd;

  public static final int notch_container = 0x7f0904ce;

  public static final int notch_switch = 0x7f0904cf;

  public static final int notdefault_launcher_icon = 0x7f0904d0;

  public static final int notification_background = 0x7f0904d1;

  public static final int notification_group_content = 0x7f0904d2;

  public static final int notification_group_ivIcon = 0x7f0904d3;

  public static final int notification_group_title_ivDelete = 0x7f0904d4;

  public static final int notification_group_title_showLess = 0x7f0904d5;

  public static final int notification_group_title_tvAppName = 0x7f0904d6;

  public static final int notification_group_title_tvCollapse = 0x7f0904d7;

  public static final int notification_group_tvMsg = 0x7f0904d8;

  public static final int notification_group_tvName = 0x7f0904d9;

  public static final int notification_group_tvNumber = 0x7f0904da;

  public static final int notification_group_tvTime = 0x7f0904db;

  public static final int notification_group_tvTitle = 0x7f0904dc;

  public static final int notification_header_ivLock = 0x7f0904dd;

  public static final int notification_header_mp = 0x7f0904de;

  public static final int notification_header_mp_bottom_line = 0x7f0904df;

  public static final int notification_header_mp_ivClose = 0x7f0904e0;

  public static final int notification_header_mp_ivNext = 0x7f0904e1;

  public static final int notification_header_mp_ivPlayPause = 0x7f0904e2;

  public static final int notification_header_mp_ivPrev = 0x7f0904e3;

  public static final int notification_header_mp_ivThumbnail = 0x7f0904e4;

  public static final int notification_header_mp_ivVolumeDown = 0x7f0904e5;

  public static final int notification_header_mp_ivVolumeUp = 0x7f0904e6;

  public static final int notification_header_mp_sbPosition = 0x7f0904e7;

  public static final int notification_header_mp_sbVolume = 0x7f0904e8;

  public static final int notification_header_mp_tvArtist = 0x7f0904e9;

  public static final int notification_header_mp_tvDuration = 0x7f0904ea;

  public static final int notification_header_mp_tvLabel = 0x7f0904eb;

  public static final int notification_header_mp_tvPosition = 0x7f0904ec;

  public static final int notification_header_tvDate = 0x7f0904ed;

  public static final int notification_header_tvTime = 0x7f0904ee;

  public static final int notification_icon_parent = 0x7f0904ef;

  public static final int notification_item_content = 0x7f0904f0;

  public static final int notification_item_ivIcon = 0x7f0904f1;

  public static final int notification_item_tvMsg = 0x7f0904f2;

  public static final int notification_item_tvName = 0x7f0904f3;

  public static final int notification_item_tvTime = 0x7f0904f4;

  public static final int notification_item_tvTitle = 0x7f0904f5;

  public static final int notification_main_column = 0x7f0904f6;

  public static final int notification_main_column_container = 0x7f0904f7;

  /**
   * notification_tabs (0x4f8) precedes notification_tabs1 to notification_tabs5 (0x4f9 to 0x4fd);
   * for n from 1 to 5, notification_tabs + n gives tabsN.
   */
  public static final int notification_tabs = 0x7f0904f8;

  public static final int notification_tabs1 = 0x7f0904f9;

  public static final int notification_tabs2 = 0x7f0904fa;

  public static final int notification_tabs3 = 0x7f0904fb;

  public static final int notification_tabs4 = 0x7f0904fc;

  public static final int notification_tabs5 = 0x7f0904fd;

  public static final int notification_title_ivDelete = 0x7f0904fe;

  public static final int notification_title_tvTitle = 0x7f0904ff;

  /**
   * notification_trash_clean_title (0x500) follows notification_title_tvTitle (0x4ff) because at
   * the fifteenth character 'i' is below 'r'.
   */
  public static final int notification_trash_clean_title = 0x7f090500;

  /**
   * notify_content (0x501) comes after every notification_ name because the sixth characters
   * compare as 'i' against 'y'.
   */
  public static final int notify_content = 0x7f090501;

  public static final int off = 0x7f090502;

  public static final int ok = 0x7f090503;

  public static final int ok_button = 0x7f090504;

  public static final int old_color = 0x7f090505;

  public static final int old_color_panel = 0x7f090506;

  public static final int on = 0x7f090507;

  /**
   * onAttachStateChangeListener through onTouch (0x508 to 0x50d) sort before one (0x50e), because
   * their uppercase third letters are below 'e'.
   */
  public static final int onAttachStateChangeListener = 0x7f090508;

  public static final int onDateChanged = 0x7f090509;

  public static final int onDown = 0x7f09050a;

  public static final int onLongPress = 0x7f09050b;

  public static final int onMove = 0x7f09050c;

  public static final int onTouch = 0x7f09050d;

  public static final int one = 0x7f09050e;

  public static final int os_app_library = 0x7f09050f;

  public static final int os_color_4x2_content = 0x7f090510;

  public static final int os_switch_battery = 0x7f090511;

  public static final int os_switch_control = 0x7f090512;

  public static final int os_switch_notify = 0x7f090513;

  public static final int os_switch_search = 0x7f090514;

  public static final int other_app = 0x7f090515;

  public static final int oval = 0x7f090516;

  public static final int overflow_container = 0x7f090517;

  /**
   * The seven overview_ constants run 0x518 to 0x51e, each placed by the first differing character
   * after the prefix.
   */
  public static final int overview_create_folder = 0x7f090518;

  public static final int overview_dele_home_panel = 0x7f090519;

  public static final int overview_drag_multi_items = 0x7f09051a;

  public static final int overview_drag_page_tip = 0x7f09051b;

  public static final int overview_edit_panel = 0x7f09051c;

  public static final int overview_panel = 0x7f09051d;

  public static final int overview_tip = 0x7f09051e;

  public static final int packed = 0x7f09051f;

  public static final int padlock = 0x7f090520;

  /**
   * page_indicator (0x521) and page_indicator_hide (0x522) precede pager (0x523), because at the
   * fifth character '_' is below 'r'.
   */
  public static final int page_indicator = 0x7f090521;

  public static final int page_indicator_hide = 0x7f090522;

  public static final int pager = 0x7f090523;

  public static final int parallel_space_tips_ok = 0x7f090524;

  public static final int parallel_space_tips_step_3 = 0x7f090525;

  public static final int parallel_space_tips_text = 0x7f090526;

  /**
   * parent (0x527), parentPanel (0x528) and parentRelative (0x529) are ordered by the prefix rule,
   * then 'P' before 'R'.
   */
  public static final int parent = 0x7f090527;

  public static final int parentPanel = 0x7f090528;

  public static final int parentRelative = 0x7f090529;

  public static final int part_fastclean = 0x7f09052a;

  /**
   * path (0x52b) is a prefix of pathRelative (0x52c) and precedes it.
   */
  public static final int path = 0x7f09052b;

  public static final int pathRelative = 0x7f09052c;

  public static final int pb_load = 0x7f09052d;

  public static final int pb_loading = 0x7f09052e;

  public static final int pb_progress = 0x7f09052f;

  public static final int pb_scan = 0x7f090530;

  /**
   * percent (0x531) heads eight percent_ constants that are not in numeric order, because
   * comparison is character by character.
   */
  public static final int percent = 0x7f090531;

  /**
   * percent_100, _120 and _140 (0x532 to 0x534) sort before percent_40 (0x535), since '1' is below
   * '4'. By number the order would be 40, 50, 60, 80, 89, 100, 120, 140; by value it is 100, 120,
   * 140, 40, 50, 60, 80, 89.
   */
  public static final int percent_100 = 0x7f090532;

  public static final int percent_120 = 0x7f090533;

  public static final int percent_140 = 0x7f090534;

  public static final int percent_40 = 0x7f090535;

  public static final int percent_50 = 0x7f090536;

  public static final int percent_60 = 0x7f090537;

  public static final int percent_80 = 0x7f090538;

  public static final int percent_89 = 0x7f090539;

  public static final int photo_container = 0x7f09053a;

  public static final int photo_date = 0x7f09053b;

  public static final int photo_grid = 0x7f09053c;

  public static final int photo_iv = 0x7f09053d;

  public static final int photo_name = 0x7f09053e;

  public static final int picker1 = 0x7f09053f;

  public static final int picker2 = 0x7f090540;

  /**
   * play (0x541), playPauseIb (0x542), play_spped_seakbar (0x543) and player_view_exo (0x544) sort
   * by 'P' (0x50) < '_' (0x5F) < 'e' (0x65) after the shared "play".
   */
  public static final int play = 0x7f090541;

  public static final int playPauseIb = 0x7f090542;

  public static final int play_spped_seakbar = 0x7f090543;

  public static final int player_view_exo = 0x7f090544;

  public static final int player_view_exo_thumbnail = 0x7f090545;

  public static final int player_view_mp = 0x7f090546;

  /**
   * For each of color, life, shape and style, the base, _fl and _title constants are consecutive,
   * and each group starts three after the previous: 0x54a, 0x54d, 0x550 and 0x553. The bottom
   * group before them has base, _cancel and _confirm at 0x547 to 0x549.
   */
  public static final int pop_filter_bottom = 0x7f090547;

  public static final int pop_filter_bottom_cancel = 0x7f090548;

  public static final int pop_filter_bottom_confirm = 0x7f090549;

  public static final int pop_filter_color = 0x7f09054a;

  public static final int pop_filter_color_fl = 0x7f09054b;

  public static final int pop_filter_color_title = 0x7f09054c;

  public static final int pop_filter_life = 0x7f09054d;

  public static final int pop_filter_life_fl = 0x7f09054e;

  public static final int pop_filter_life_title = 0x7f09054f;

  public static final int pop_filter_shape = 0x7f090550;

  public static final int pop_filter_shape_fl = 0x7f090551;

  public static final int pop_filter_shape_title = 0x7f090552;

  public static final int pop_filter_style = 0x7f090553;

  public static final int pop_filter_style_fl = 0x7f090554;

  public static final int pop_filter_style_title = 0x7f090555;

  public static final int popup_ad_view = 0x7f090556;

  public static final int popup_shade = 0x7f090557;

  /**
   * position (0x558) precedes position_1 to position_4 (0x559 to 0x55c); position_1 + (n − 1)
   * gives position_n for n from 1 to 4.
   */
  public static final int position = 0x7f090558;

  public static final int position_1 = 0x7f090559;

  public static final int position_2 = 0x7f09055a;

  public static final int position_3 = 0x7f09055b;

  public static final int position_4 = 0x7f09055c;

  public static final int postLayout = 0x7f09055d;

  public static final int pref_card_border = 0x7f09055e;

  public static final int pref_rate_image = 0x7f09055f;

  public static final int preset_recyclerview = 0x7f090560;

  public static final int preset_title = 0x7f090561;

  /**
   * pressed (0x562) and not_pressed (0x4cd) are unrelated positions, 0x95 entries apart.
   */
  public static final int pressed = 0x7f090562;

  public static final int preview = 0x7f090563;

  public static final int preview_background = 0x7f090564;

  public static final int preview_bg = 0x7f090565;

  public static final int preview_content = 0x7f090566;

  public static final int preview_date = 0x7f090567;

  public static final int preview_day = 0x7f090568;

  public static final int preview_g_color = 0x7f090569;

  public static final int preview_g_logo = 0x7f09056a;

  public static final int preview_group = 0x7f09056b;

  /**
   * preview_image_1 to preview_image_4 are contiguous at 0x56c to 0x56f.
   */
  public static final int preview_image_1 = 0x7f09056c;

  public static final int preview_image_2 = 0x7f09056d;

  public static final int preview_image_3 = 0x7f09056e;

  public static final int preview_image_4 = 0x7f09056f;

  /**
   * preview_no_bg (0x570) precedes its _box, _logo and _voice variants (0x571 to 0x573) by the
   * prefix rule.
   */
  public static final int preview_no_bg = 0x7f090570;

  public static final int preview_no_bg_box = 0x7f090571;

  public static final int preview_no_bg_logo = 0x7f090572;

  public static final int preview_no_bg_voice = 0x7f090573;

  public static final int preview_search = 0x7f090574;

  public static final int preview_search_g = 0x7f090575;

  public static final int preview_title = 0x7f090576;

  public static final int preview_year = 0x7f090577;

  /**
   * previousIb (0x578) follows preview_year (0x577) because at the sixth character 'e' is below
   * 'o'.
   */
  public static final int previousIb = 0x7f090578;

  public static final int prime = 0x7f090579;

  public static final int prime_features_buy = 0x7f09057a;

  public static final int prime_features_dialog_imageview = 0x7f09057b;

  public static final int prime_features_dialog_textview = 0x7f09057c;

  public static final int prime_features_head_top = 0x7f09057d;

  public static final int prime_icon = 0x7f09057e;

  public static final int prime_sub_all = 0x7f09057f;

  public static final int prime_sub_remove_ad = 0x7f090580;

  public static final int prime_sub_unlock_feature = 0x7f090581;

  public static final int prime_sub_unlock_theme = 0x7f090582;

  /**
   * progree (0x583) precedes progress (0x584) since 'e' is below 's'. progressBar1 (0x585) then
   * precedes progress_bar (0x586), because 'B' (0x42) is below '_'.
   */
  public static final int progree = 0x7f090583;

  public static final int progress = 0x7f090584;

  public static final int progressBar1 = 0x7f090585;

  public static final int progress_bar = 0x7f090586;

  public static final int progress_circular = 0x7f090587;

  public static final int progress_horizontal = 0x7f090588;

  public static final int prompt = 0x7f090589;

  public static final int provider = 0x7f09058a;

  public static final int provider_icon = 0x7f09058b;

  public static final int pull_down = 0x7f09058c;

  public static final int qsb_bar = 0x7f09058d;

  /**
   * The single-letter quick_ keys are not contiguous. quick_app_search, two
   * quick_appsearch_keyboard_ constants and quick_appsearch_rl fall between quick_a (0x58e) and
   * quick_b (0x593). So quick_a + 1 is quick_app_search (0x58f), not quick_b.
   */
  public static final int quick_a = 0x7f09058e;

  public static final int quick_app_search = 0x7f09058f;

  public static final int quick_appsearch_keyboard_a = 0x7f090590;

  public static final int quick_appsearch_keyboard_b = 0x7f090591;

  public static final int quick_appsearch_rl = 0x7f090592;

  public static final int quick_b = 0x7f090593;

  public static final int quick_c = 0x7f090594;

  public static final int quick_change = 0x7f090595;

  public static final int quick_change_layout = 0x7f090596;

  public static final int quick_d = 0x7f090597;

  public static final int quick_delete = 0x7f090598;

  /**
   * quick_down (0x599) is a prefix of quick_down2 (0x59a); both sit between quick_d and quick_e.
   */
  public static final int quick_down = 0x7f090599;

  public static final int quick_down2 = 0x7f09059a;

  public static final int quick_e = 0x7f09059b;

  public static final int quick_f = 0x7f09059c;

  /**
   * quick_fifth, quick_first and quick_fourth run 0x59d to 0x59f alphabetically. quick_second
   * (0x5b3) and quick_third (0x5b8) lie much further on, among the letter keys.
   */
  public static final int quick_fifth = 0x7f09059d;

  public static final int quick_first = 0x7f09059e;

  public static final int quick_fourth = 0x7f09059f;

  public static final int quick_g = 0x7f0905a0;

  public static final int quick_gridview = 0x7f0905a1;

  public static final int quick_h = 0x7f0905a2;

  public static final int quick_i = 0x7f0905a3;

  public static final int quick_input_text = 0x7f0905a4;

  public static final int quick_j = 0x7f0905a5;

  public static final int quick_k = 0x7f0905a6;

  public static final int quick_keyboard = 0x7f0905a7;

  public static final int quick_l = 0x7f0905a8;

  public static final int quick_m = 0x7f0905a9;

  public static final int quick_n = 0x7f0905aa;

  public static final int quick_o = 0x7f0905ab;

  public static final int quick_p = 0x7f0905ac;

  public static final int quick_pound = 0x7f0905ad;

  public static final int quick_q = 0x7f0905ae;

  public static final int quick_r = 0x7f0905af;

  public static final int quick_recent = 0x7f0905b0;

  public static final int quick_s = 0x7f0905b1;

  public static final int quick_search_content = 0x7f0905b2;

  public static final int quick_second = 0x7f0905b3;

  public static final int quick_show_empty = 0x7f0905b4;

  public static final int quick_show_text = 0x7f0905b5;

  public static final int quick_star = 0x7f0905b6;

  public static final int quick_t = 0x7f0905b7;

  public static final int quick_third = 0x7f0905b8;

  public static final int quick_u = 0x7f0905b9;

  public static final int quick_v = 0x7f0905ba;

  public static final int quick_w = 0x7f0905bb;

  public static final int quick_x = 0x7f0905bc;

  public static final int quick_y = 0x7f0905bd;

  /**
   * quick_z at 0x5be is 48 entries past quick_a (0x5be − 0x58e = 0x30). The span holds the 24
   * letters b to y plus 23 other quick_ names.
   */
  public static final int quick_z = 0x7f0905be;

  public static final int radial = 0x7f0905bf;

  /**
   * radio (0x5c0), radio_group (0x5c1) and radiogroup (0x5c2) are three separate constants;
   * radio_group and radiogroup differ only by the underscore.
   */
  public static final int radio = 0x7f0905c0;

  public static final int radio_group = 0x7f0905c1;

  public static final int radiogroup = 0x7f0905c2;

  public static final int rahmen = 0x7f0905c3;

  public static final int rahmen_framelayout = 0x7f0905c4;

  public static final int rahmen_grid = 0x7f0905c5;

  public static final int rahmen_panel = 0x7f0905c6;

  public static final int rahmen_type = 0x7f0905c7;

  public static final int rate = 0x7f0905c8;

  public static final int rate_background = 0x7f0905c9;

  public static final int rate_img = 0x7f0905ca;

  public static final int rate_layout = 0x7f0905cb;

  public static final int rate_msg = 0x7f0905cc;

  public static final int rate_text = 0x7f0905cd;

  public static final int rate_title = 0x7f0905ce;

  /**
   * ratio (0x5cf) follows every rate_ name because at the fourth character 'e' is below 'i'.
   */
  public static final int ratio = 0x7f0905cf;

  /**
   * rb_1 to rb_6 run 0x5d0 to 0x5d5, so rb_1 + (n − 1) gives rb_n for n from 1 to 6.
   */
  public static final int rb_1 = 0x7f0905d0;

  public static final int rb_2 = 0x7f0905d1;

  public static final int rb_3 = 0x7f0905d2;

  public static final int rb_4 = 0x7f0905d3;

  public static final int rb_5 = 0x7f0905d4;

  public static final int rb_6 = 0x7f0905d5;

  public static final int recent_app_icon = 0x7f0905d6;

  public static final int recent_app_title = 0x7f0905d7;

  public static final int recent_apps = 0x7f0905d8;

  public static final int recent_apps_content = 0x7f0905d9;

  /**
   * recent_apps_content2 (0x5da) directly follows recent_apps_content (0x5d9) by the prefix rule.
   */
  public static final int recent_apps_content2 = 0x7f0905da;

  public static final int recently_used_view = 0x7f0905db;

  public static final int recommend_close = 0x7f0905dc;

  public static final int recommend_logo = 0x7f0905dd;

  public static final int recommend_logo_title = 0x7f0905de;

  public static final int recommend_sum = 0x7f0905df;

  public static final int recommend_title = 0x7f0905e0;

  /**
   * recommended_statement (0x5e1) follows recommend_title (0x5e0) because at the tenth character
   * '_' is below 'e'.
   */
  public static final int recommended_statement = 0x7f0905e1;

  public static final int recovery = 0x7f0905e2;

  public static final int rectangle = 0x7f0905e3;

  public static final int rectangles = 0x7f0905e4;

  /**
   * recycler_view (0x5e5) and recyclerview (0x5e6) are separate adjacent constants, and
   * recyclerview_container through recyclerview_style (0x5e7 to 0x5ec) follow recyclerview.
   */
  public static final int recycler_view = 0x7f0905e5;

  public static final int recyclerview = 0x7f0905e6;

  public static final int recyclerview_container = 0x7f0905e7;

  public static final int recyclerview_edge = 0x7f0905e8;

  public static final int recyclerview_screen = 0x7f0905e9;

  public static final int recyclerview_shape = 0x7f0905ea;

  public static final int recyclerview_size = 0x7f0905eb;

  public static final int recyclerview_style = 0x7f0905ec;

  public static final int refresh_button = 0x7f0905ed;

  public static final int refreshing = 0x7f0905ee;

  public static final int relative = 0x7f0905ef;

  public static final int remove = 0x7f0905f0;

  /**
   * request_location_permission (0x5f1) precedes the six request_permission_ constants (0x5f2 to
   * 0x5f7) since 'l' is below 'p'.
   */
  public static final int request_location_permission = 0x7f0905f1;

  public static final int request_permission_button = 0x7f0905f2;

  public static final int request_permission_close = 0x7f0905f3;

  public static final int request_permission_content = 0x7f0905f4;

  public static final int request_permission_message = 0x7f0905f5;

  public static final int request_permission_title = 0x7f0905f6;

  public static final int request_permission_total = 0x7f0905f7;

  public static final int reset_icon = 0x7f0905f8;

  public static final int restart = 0x7f0905f9;

  public static final int reveal_view = 0x7f0905fa;

  /**
   * reverse (0x5fb), reverseSawtooth (0x5fc) and revoke (0x5fd) show prefix, then camel case, then
   * the next word by its fourth character 'e' against 'o'.
   */
  public static final int reverse = 0x7f0905fb;

  public static final int reverseSawtooth = 0x7f0905fc;

  public static final int revoke = 0x7f0905fd;

  public static final int reward_bottom = 0x7f0905fe;

  public static final int reward_container = 0x7f0905ff;

  /**
   * reward_goto (0x600) precedes reward_goto_1 (0x601) and reward_goto_2 (0x602), all three
   * between reward_container and reward_later.
   */
  public static final int reward_goto = 0x7f090600;

  public static final int reward_goto_1 = 0x7f090601;

  public static final int reward_goto_2 = 0x7f090602;

  public static final int reward_later = 0x7f090603;

  public static final int reward_top = 0x7f090604;

  public static final int rgb_view = 0x7f090605;

  public static final int right = 0x7f090606;

  public static final int right_icon = 0x7f090607;

  public static final int right_side = 0x7f090608;

  public static final int ring_style = 0x7f090609;

  public static final int ringtone = 0x7f09060a;

  public static final int ripple_anim_view = 0x7f09060b;

  public static final int ripple_background = 0x7f09060c;

  public static final int ripple_view_more = 0x7f09060d;

  public static final int ripple_viewgroup = 0x7f09060e;

  public static final int rl_background = 0x7f09060f;

  public static final int rl_new_theme_label_item = 0x7f090610;

  public static final int rl_root = 0x7f090611;

  public static final int rl_top_bar = 0x7f090612;

  /**
   * root (0x613) leads root_layout (0x614) and root_view (0x615).
   */
  public static final int root = 0x7f090613;

  public static final int root_layout = 0x7f090614;

  public static final int root_view = 0x7f090615;

  public static final int round = 0x7f090616;

  public static final int row1 = 0x7f090617;

  /**
   * row1 (0x617) precedes row_size (0x618) because '1' is below '_'. row_size, row_size_max and
   * row_size_min then follow in the same order as the column_size trio.
   */
  public static final int row_size = 0x7f090618;

  public static final int row_size_max = 0x7f090619;

  public static final int row_size_min = 0x7f09061a;

  public static final int rtl = 0x7f09061b;

  public static final int ruler_view = 0x7f09061c;

  public static final int running_app = 0x7f09061d;

  public static final int rv_folder = 0x7f09061e;

  public static final int rv_image = 0x7f09061f;

  public static final int rv_more_news = 0x7f090620;

  public static final int rv_theme_label = 0x7f090621;

  /**
   * save (0x622) and save_app_choice (0x623) precede sawtooth (0x624), since the third characters
   * compare as 'v' against 'w'.
   */
  public static final int save = 0x7f090622;

  public static final int save_app_choice = 0x7f090623;

  public static final int sawtooth = 0x7f090624;

  public static final int sb_border_width = 0x7f090625;

  public static final int sb_bottom_radius = 0x7f090626;

  public static final int sb_breath_light_length = 0x7f090627;

  public static final int sb_breath_light_width = 0x7f090628;

  public static final int sb_notch_height = 0x7f090629;

  public static final int sb_notch_radius_bottom = 0x7f09062a;

  public static final int sb_notch_radius_top = 0x7f09062b;

  public static final int sb_notch_width_bottom = 0x7f09062c;

  public static final int sb_notch_width_top = 0x7f09062d;

  public static final int sb_speed = 0x7f09062e;

  public static final int sb_top_radius = 0x7f09062f;

  public static final int scan_path = 0x7f090630;

  public static final int scanning_layout = 0x7f090631;

  public static final int schedule_color = 0x7f090632;

  public static final int schedule_container = 0x7f090633;

  public static final int schedule_duration = 0x7f090634;

  public static final int schedule_permission = 0x7f090635;

  public static final int schedule_title = 0x7f090636;

  public static final int screen = 0x7f090637;

  public static final int screen_capture = 0x7f090638;

  /**
   * scroll (0x639) is followed by scrollIndicatorDown, scrollIndicatorUp, scrollView and
   * scrollView_container, and only then by scroll_type (0x63e) and scroll_view (0x63f). scrollView
   * (0x63c) and scroll_view are distinct constants three apart.
   */
  public static final int scroll = 0x7f090639;

  public static final int scrollIndicatorDown = 0x7f09063a;

  public static final int scrollIndicatorUp = 0x7f09063b;

  public static final int scrollView = 0x7f09063c;

  public static final int scrollView_container = 0x7f09063d;

  public static final int scroll_type = 0x7f09063e;

  public static final int scroll_view = 0x7f09063f;

  public static final int scrubber = 0x7f090640;

  public static final int scrubberIndicator = 0x7f090641;

  public static final int scrubberText = 0x7f090642;

  public static final int scrubber_bg_holder = 0x7f090643;

  public static final int scrubber_container = 0x7f090644;

  /**
   * sd_not_available_page (0x645) follows scrubber_container (0x644) because the second characters
   * compare as 'c' against 'd'.
   */
  public static final int sd_not_available_page = 0x7f090645;

  /**
   * sear_head (0x646) precedes search (0x647) because at the fifth character '_' is below 'c'.
   */
  public static final int sear_head = 0x7f090646;

  public static final int search = 0x7f090647;

  public static final int search_badge = 0x7f090648;

  public static final int search_bar = 0x7f090649;

  public static final int search_bar_container = 0x7f09064a;

  public static final int search_bar_hint = 0x7f09064b;

  public static final int search_bg_color = 0x7f09064c;

  public static final int search_bg_color_content = 0x7f09064d;

  public static final int search_bg_container = 0x7f09064e;

  public static final int search_bg_group = 0x7f09064f;

  public static final int search_button = 0x7f090650;

  public static final int search_button_apps_custom = 0x7f090651;

  public static final int search_button_container = 0x7f090652;

  public static final int search_button_hint = 0x7f090653;

  public static final int search_button_tv = 0x7f090654;

  public static final int search_close_btn = 0x7f090655;

  public static final int search_color_g_logo = 0x7f090656;

  public static final int search_color_google_logo = 0x7f090657;

  public static final int search_config_setting = 0x7f090658;

  public static final int search_content = 0x7f090659;

  public static final int search_dark = 0x7f09065a;

  public static final int search_date = 0x7f09065b;

  public static final int search_divider = 0x7f09065c;

  public static final int search_edit_frame = 0x7f09065d;

  public static final int search_engine = 0x7f09065e;

  public static final int search_g = 0x7f09065f;

  public static final int search_g_content = 0x7f090660;

  public static final int search_g_logo = 0x7f090661;

  public static final int search_go_btn = 0x7f090662;

  public static final int search_google_logo = 0x7f090663;

  public static final int search_hint = 0x7f090664;

  public static final int search_icon = 0x7f090665;

  public static final int search_item_sign = 0x7f090666;

  public static final int search_keyboard = 0x7f090667;

  public static final int search_keyboard_input = 0x7f090668;

  public static final int search_layout = 0x7f090669;

  public static final int search_logo = 0x7f09066a;

  public static final int search_logo_group = 0x7f09066b;

  public static final int search_mag_icon = 0x7f09066c;

  public static final int search_more_themes_item = 0x7f09066d;

  public static final int search_no_bg = 0x7f09066e;

  public static final int search_no_bg_box = 0x7f09066f;

  public static final int search_no_bg_content = 0x7f090670;

  public static final int search_no_bg_logo = 0x7f090671;

  public static final int search_no_bg_voice = 0x7f090672;

  public static final int search_plate = 0x7f090673;

  public static final int search_qsb = 0x7f090674;

  public static final int search_qsb_rv = 0x7f090675;

  /**
   * search_rectangle_bg (0x676) and search_rectangle_g_bg (0x677) precede
   * search_rectangular_box_bg (0x678), because at the seventeenth character 'e' is below 'u'.
   */
  public static final int search_rectangle_bg = 0x7f090676;

  public static final int search_rectangle_g_bg = 0x7f090677;

  public static final int search_rectangular_box_bg = 0x7f090678;

  public static final int search_result = 0x7f090679;

  public static final int search_result_list = 0x7f09067a;

  public static final int search_round_bg = 0x7f09067b;

  public static final int search_round_g_bg = 0x7f09067c;

  public static final int search_short_rv = 0x7f09067d;

  public static final int search_src_text = 0x7f09067e;

  public static final int search_tab_container = 0x7f09067f;

  public static final int search_voice = 0x7f090680;

  public static final int search_voice_btn = 0x7f090681;

  public static final int search_widget = 0x7f090682;

  public static final int search_widget_button = 0x7f090683;

  public static final int search_widget_button_container = 0x7f090684;

  public static final int search_widget_date = 0x7f090685;

  public static final int search_widget_g = 0x7f090686;

  public static final int search_widget_g_content = 0x7f090687;

  public static final int search_widget_img_bg = 0x7f090688;

  public static final int search_widget_no_bg_content = 0x7f090689;

  public static final int search_widget_qsb = 0x7f09068a;

  public static final int search_widget_short = 0x7f09068b;

  public static final int second = 0x7f09068c;

  public static final int section = 0x7f09068d;

  /**
   * seek_bar (0x68e) and seekbar (0x693) are distinct constants five apart; the four
   * seek_bar_light and seek_bar_zoom variants lie between them.
   */
  public static final int seek_bar = 0x7f09068e;

  public static final int seek_bar_light = 0x7f09068f;

  public static final int seek_bar_light_total = 0x7f090690;

  public static final int seek_bar_zoom = 0x7f090691;

  public static final int seek_bar_zoom_total = 0x7f090692;

  public static final int seekbar = 0x7f090693;

  public static final int seekbar_progress = 0x7f090694;

  public static final int select_all = 0x7f090695;

  public static final int select_app_pv = 0x7f090696;

  public static final int select_app_rv = 0x7f090697;

  public static final int select_apps_number = 0x7f090698;

  public static final int select_apps_number_end = 0x7f090699;

  public static final int select_batch = 0x7f09069a;

  public static final int select_bottom_line_line = 0x7f09069b;

  public static final int select_container = 0x7f09069c;

  public static final int select_create_folder = 0x7f09069d;

  public static final int select_dialog_listview = 0x7f09069e;

  public static final int select_pic = 0x7f09069f;

  public static final int select_ruler_view = 0x7f0906a0;

  public static final int select_size = 0x7f0906a1;

  public static final int select_top_line = 0x7f0906a2;

  public static final int select_used_cancel = 0x7f0906a3;

  public static final int select_used_done = 0x7f0906a4;

  public static final int select_used_gap = 0x7f0906a5;

  /**
   * selected_recyclerview (0x6a6) follows select_used_gap (0x6a5) because at the seventh character
   * '_' is below 'e'.
   */
  public static final int selected_recyclerview = 0x7f0906a6;

  public static final int selected_show = 0x7f0906a7;

  public static final int selected_view = 0x7f0906a8;

  /**
   * sensitivityX (0x6a9) and sensitivityY (0x6aa) precede sensitivity_container (0x6ab), since 'X'
   * and 'Y' are below '_'.
   */
  public static final int sensitivityX = 0x7f0906a9;

  public static final int sensitivityY = 0x7f0906aa;

  public static final int sensitivity_container = 0x7f0906ab;

  /**
   * The three set_defalut_launcher_ constants (0x6ac to 0x6ae), spelled as they stand, sort before
   * set_default_launcher_msg (0x6af). At the ninth character 'l' (0x6C) is below 'u' (0x75).
   */
  public static final int set_defalut_launcher_cancel = 0x7f0906ac;

  public static final int set_defalut_launcher_set = 0x7f0906ad;

  public static final int set_defalut_launcher_title = 0x7f0906ae;

  public static final int set_default_launcher_msg = 0x7f0906af;

  public static final int set_launcher_home_detail = 0x7f0906b0;

  public static final int set_location = 0x7f0906b1;

  /**
   * set_wallpager_bg (0x6b2) and set_wallpager_toolbar (0x6b3) precede set_wallpaper (0x6b4),
   * because at the twelfth character 'g' is below 'p'.
   */
  public static final int set_wallpager_bg = 0x7f0906b2;

  public static final int set_wallpager_toolbar = 0x7f0906b3;

  public static final int set_wallpaper = 0x7f0906b4;

  public static final int set_wallpaper_largeImageview = 0x7f0906b5;

  /**
   * setting_ constants (from 0x6b6) precede settings_button (0x6cc), since '_' is below 's'.
   * settting_action_swtich_unit (0x6ce) follows both, because at the fifth character 't' is above
   * 'i'.
   */
  public static final int setting_action_back = 0x7f0906b6;

  public static final int setting_choose_launcher = 0x7f0906b7;

  public static final int setting_choose_total = 0x7f0906b8;

  public static final int setting_dialog = 0x7f0906b9;

  public static final int setting_dialog_detail = 0x7f0906ba;

  public static final int setting_exclamation_mark = 0x7f0906bb;

  public static final int setting_label_currentL = 0x7f0906bc;

  public static final int setting_layout_action_search = 0x7f0906bd;

  public static final int setting_rate_bottom = 0x7f0906be;

  public static final int setting_rate_cancel = 0x7f0906bf;

  public static final int setting_rate_dialog = 0x7f0906c0;

  public static final int setting_rate_feedback = 0x7f0906c1;

  public static final int setting_rate_rate = 0x7f0906c2;

  public static final int setting_rate_text1 = 0x7f0906c3;

  public static final int setting_rate_text2 = 0x7f0906c4;

  public static final int setting_rate_text3 = 0x7f0906c5;

  public static final int setting_search_action_back = 0x7f0906c6;

  public static final int setting_search_action_clear = 0x7f0906c7;

  public static final int setting_search_finding = 0x7f0906c8;

  public static final int setting_search_label_location = 0x7f0906c9;

  public static final int setting_search_layout_data = 0x7f0906ca;

  public static final int setting_search_location = 0x7f0906cb;

  public static final int settings_button = 0x7f0906cc;

  public static final int settings_title = 0x7f0906cd;

  public static final int settting_action_swtich_unit = 0x7f0906ce;

  public static final int shadow = 0x7f0906cf;

  public static final int shape = 0x7f0906d0;

  public static final int shape_arc = 0x7f0906d1;

  public static final int shape_container = 0x7f0906d2;

  public static final int shape_half_round = 0x7f0906d3;

  public static final int shape_id = 0x7f0906d4;

  public static final int shape_line = 0x7f0906d5;

  public static final int shape_platform = 0x7f0906d6;

  public static final int shape_rectangle = 0x7f0906d7;

  public static final int shape_round = 0x7f0906d8;

  public static final int shape_title = 0x7f0906d9;

  public static final int share = 0x7f0906da;

  public static final int share_img = 0x7f0906db;

  public static final int share_layout = 0x7f0906dc;

  public static final int share_text = 0x7f0906dd;

  public static final int shifting_view = 0x7f0906de;

  /**
   * shortcut (0x6df) heads shortcutIcon through shortcutText (0x6e0 to 0x6e3), and shortcuts_list
   * (0x6e4) follows because 's' is above every uppercase letter.
   */
  public static final int shortcut = 0x7f0906df;

  public static final int shortcutIcon = 0x7f0906e0;

  public static final int shortcutLayout = 0x7f0906e1;

  public static final int shortcutSummary = 0x7f0906e2;

  public static final int shortcutText = 0x7f0906e3;

  public static final int shortcuts_list = 0x7f0906e4;

  public static final int shot_preview_img = 0x7f0906e5;

  public static final int shot_preview_total = 0x7f0906e6;

  /**
   * showCustom, showHome and showTitle (0x6e7 to 0x6e9) precede show_applicationname (0x6ea) by
   * the uppercase-before-underscore rule.
   */
  public static final int showCustom = 0x7f0906e7;

  public static final int showHome = 0x7f0906e8;

  public static final int showTitle = 0x7f0906e9;

  public static final int show_applicationname = 0x7f0906ea;

  /**
   * show_prime_gesture (0x6eb) is a prefix of show_prime_gesture_1 (0x6ec); show_prime_icon_pack
   * (0x6ed) follows as 'g' is below 'i'.
   */
  public static final int show_prime_gesture = 0x7f0906eb;

  public static final int show_prime_gesture_1 = 0x7f0906ec;

  public static final int show_prime_icon_pack = 0x7f0906ed;

  public static final int show_prime_inner_3 = 0x7f0906ee;

  public static final int show_prime_inner_layout = 0x7f0906ef;

  public static final int show_prime_main_layout = 0x7f0906f0;

  public static final int show_prime_more_feature = 0x7f0906f1;

  public static final int show_prime_remove_ad = 0x7f0906f2;

  public static final int show_prime_theme = 0x7f0906f3;

  public static final int show_prime_title = 0x7f0906f4;

  public static final int show_prime_top_iv = 0x7f0906f5;

  public static final int show_prime_unread_counter = 0x7f0906f6;

  public static final int sidebar_available_space = 0x7f0906f7;

  public static final int sidebar_circle_view = 0x7f0906f8;

  public static final int sidebar_clean_garbage = 0x7f0906f9;

  public static final int sidebar_config_bottom_item_view = 0x7f0906fa;

  public static final int sidebar_container = 0x7f0906fb;

  public static final int sidebar_edit = 0x7f0906fc;

  public static final int sidebar_head = 0x7f0906fd;

  public static final int sidebar_iconpack_tip_tv = 0x7f0906fe;

  public static final int sidebar_installed_app = 0x7f0906ff;

  public static final int sidebar_locker_tip_tv = 0x7f090700;

  public static final int sidebar_news = 0x7f090701;

  public static final int sidebar_news_head = 0x7f090702;

  public static final int sidebar_save = 0x7f090703;

  public static final int sidebar_setting_iv = 0x7f090704;

  public static final int sidebar_style = 0x7f090705;

  /**
   * sidebar_style (0x705) precedes its variants blur, card, card2 and ordinary (0x706 to 0x709);
   * card is a prefix of card2.
   */
  public static final int sidebar_style_blur = 0x7f090706;

  public static final int sidebar_style_card = 0x7f090707;

  public static final int sidebar_style_card2 = 0x7f090708;

  public static final int sidebar_style_ordinary = 0x7f090709;

  public static final int sidebar_suggest_list = 0x7f09070a;

  public static final int sidebar_switch = 0x7f09070b;

  public static final int sidebar_tidy_tip_tv = 0x7f09070c;

  public static final int sidebar_tips_iv = 0x7f09070d;

  public static final int sidebar_tool_collection = 0x7f09070e;

  public static final int sidebar_uninstalled_app = 0x7f09070f;

  /**
   * sider_list (0x710) precedes siderbar_config (0x711), since '_' is below 'b'. Every sidebar_
   * name sorted earlier, because at the fifth character 'b' is below 'r'.
   */
  public static final int sider_list = 0x7f090710;

  public static final int siderbar_config = 0x7f090711;

  public static final int siderbar_recyclerview = 0x7f090712;

  public static final int siderbar_toolbar = 0x7f090713;

  public static final int simpleRipple = 0x7f090714;

  public static final int sin = 0x7f090715;

  public static final int singer_name = 0x7f090716;

  public static final int size = 0x7f090717;

  public static final int size_container = 0x7f090718;

  /**
   * slideLeft (0x719) and slideRight (0x71a) precede slide_bar (0x71b); slidingmenumain (0x71e)
   * comes after all slide names since 'e' is below 'i'.
   */
  public static final int slideLeft = 0x7f090719;

  public static final int slideRight = 0x7f09071a;

  public static final int slide_bar = 0x7f09071b;

  public static final int slide_bar_blur = 0x7f09071c;

  public static final int slide_button = 0x7f09071d;

  public static final int slidingmenumain = 0x7f09071e;

  public static final int song_control = 0x7f09071f;

  public static final int song_img = 0x7f090720;

  public static final int song_name = 0x7f090721;

  public static final int song_text = 0x7f090722;

  public static final int sort = 0x7f090723;

  public static final int sort_button = 0x7f090724;

  public static final int sort_button_container = 0x7f090725;

  public static final int sort_cancel = 0x7f090726;

  /**
   * The sort_style_ constants run 0x727 to 0x72b: char, edit, install_earliest, install_lastest
   * (as spelled), mostly_used.
   */
  public static final int sort_style_char = 0x7f090727;

  public static final int sort_style_edit = 0x7f090728;

  public static final int sort_style_install_earliest = 0x7f090729;

  public static final int sort_style_install_lastest = 0x7f09072a;

  public static final int sort_style_mostly_used = 0x7f09072b;

  public static final int space = 0x7f09072c;

  public static final int spacer = 0x7f09072d;

  public static final int speed = 0x7f09072e;

  public static final int speed_container = 0x7f09072f;

  public static final int speed_seekbar = 0x7f090730;

  public static final int speed_title = 0x7f090731;

  public static final int spins_or_nothing_container = 0x7f090732;

  public static final int spline = 0x7f090733;

  public static final int split_action_bar = 0x7f090734;

  public static final int spread = 0x7f090735;

  public static final int spread_inside = 0x7f090736;

  public static final int square = 0x7f090737;

  /**
   * src_atop, src_in and src_over are consecutive (0x738 to 0x73a), ordered by 'a' < 'i' < 'o'.
   */
  public static final int src_atop = 0x7f090738;

  public static final int src_in = 0x7f090739;

  public static final int src_over = 0x7f09073a;

  /**
   * standard (0x73b), start (0x73c), startHorizontal, startVertical, staticLayout,
   * staticPostLayout and static_type (0x741) follow character order, with each camel-case name
   * ahead of the underscore form.
   */
  public static final int standard = 0x7f09073b;

  public static final int start = 0x7f09073c;

  public static final int startHorizontal = 0x7f09073d;

  public static final int startVertical = 0x7f09073e;

  public static final int staticLayout = 0x7f09073f;

  public static final int staticPostLayout = 0x7f090740;

  public static final int static_type = 0x7f090741;

  /**
   * statusBarBatteryLayout through statusBarWifiPhoneLayout (0x742 to 0x747) come first. The
   * status_bar_ names (from 0x748) follow, then status_text (0x754), then statusbar_ (0x755),
   * because 'B' < '_' < 'b'.
   */
  public static final int statusBarBatteryLayout = 0x7f090742;

  public static final int statusBarLeft = 0x7f090743;

  public static final int statusBarRight = 0x7f090744;

  public static final int statusBarSoundImage = 0x7f090745;

  public static final int statusBarSoundLayout = 0x7f090746;

  public static final int statusBarWifiPhoneLayout = 0x7f090747;

  public static final int status_bar_all = 0x7f090748;

  public static final int status_bar_bg = 0x7f090749;

  public static final int status_bar_ivAirPlane = 0x7f09074a;

  public static final int status_bar_ivBattery = 0x7f09074b;

  public static final int status_bar_ivBluetooth = 0x7f09074c;

  public static final int status_bar_ivData = 0x7f09074d;

  public static final int status_bar_ivHeadphone = 0x7f09074e;

  public static final int status_bar_ivLocation = 0x7f09074f;

  public static final int status_bar_ivSignal = 0x7f090750;

  public static final int status_bar_ivWifi = 0x7f090751;

  public static final int status_bar_latest_event_content = 0x7f090752;

  public static final int status_bar_tvBattery = 0x7f090753;

  public static final int status_text = 0x7f090754;

  public static final int statusbar_clone_imageview = 0x7f090755;

  public static final int statusbar_framelayout = 0x7f090756;

  public static final int stick_view = 0x7f090757;

  public static final int stop = 0x7f090758;

  public static final int storage_body = 0x7f090759;

  public static final int storage_clean_button = 0x7f09075a;

  public static final int storage_head = 0x7f09075b;

  public static final int storage_image = 0x7f09075c;

  public static final int storage_image_layout = 0x7f09075d;

  public static final int storage_manage_view = 0x7f09075e;

  public static final int storage_tips = 0x7f09075f;

  public static final int storage_view = 0x7f090760;

  /**
   * strokeRipple (0x761) and STROKE (0x0d) are unrelated constants; only exact names share a
   * value.
   */
  public static final int strokeRipple = 0x7f090761;

  /**
   * sub_light and sub_zoom (0x762, 0x763) precede submenuarrow (0x764) and submit_area (0x765),
   * since '_' is below 'm'.
   */
  public static final int sub_light = 0x7f090762;

  public static final int sub_zoom = 0x7f090763;

  public static final int submenuarrow = 0x7f090764;

  public static final int submit_area = 0x7f090765;

  public static final int suggest_content = 0x7f090766;

  public static final int suggest_theme_content = 0x7f090767;

  public static final int suggest_wallpaper_content = 0x7f090768;

  public static final int suggestion_all = 0x7f090769;

  public static final int suggestion_icon = 0x7f09076a;

  public static final int suggestion_one = 0x7f09076b;

  /**
   * summary (0x76c) is a prefix of summaryId (0x76d) and precedes it.
   */
  public static final int summary = 0x7f09076c;

  public static final int summaryId = 0x7f09076d;

  public static final int surface_view = 0x7f09076e;

  public static final int swipe_affordance = 0x7f09076f;

  public static final int swipe_affordance_arrow1 = 0x7f090770;

  public static final int swipe_affordance_arrow2 = 0x7f090771;

  public static final int swipe_affordance_arrow_frame = 0x7f090772;

  public static final int swipe_affordance_text = 0x7f090773;

  public static final int swipe_content = 0x7f090774;

  public static final int swipe_left = 0x7f090775;

  public static final int swipe_right = 0x7f090776;

  public static final int switch_bluetooth = 0x7f090777;

  public static final int switch_brightness = 0x7f090778;

  public static final int switch_container = 0x7f090779;

  public static final int switch_content = 0x7f09077a;

  public static final int switch_draggable = 0x7f09077b;

  public static final int switch_haptic_feedback = 0x7f09077c;

  public static final int switch_more = 0x7f09077d;

  public static final int switch_sync = 0x7f09077e;

  public static final int switch_vibrate = 0x7f09077f;

  public static final int switch_wifi = 0x7f090780;

  public static final int switchview = 0x7f090781;

  /**
   * tab (0x782) and tabMode (0x783) precede tab_container (0x784); tabcontain (0x78c) and
   * tabs_container (0x78d) come after every tab_ name, since '_' is below 'c' and 's'.
   */
  public static final int tab = 0x7f090782;

  public static final int tabMode = 0x7f090783;

  public static final int tab_container = 0x7f090784;

  public static final int tab_icon = 0x7f090785;

  public static final int tab_layout = 0x7f090786;

  public static final int tab_text = 0x7f090787;

  /**
   * tab_widget_line (0x788) and tab_widget_line_image (0x789) precede tab_widget_line_image_3
   * (0x78a) and _4 (0x78b), each by the prefix rule.
   */
  public static final int tab_widget_line = 0x7f090788;

  public static final int tab_widget_line_image = 0x7f090789;

  public static final int tab_widget_line_image_3 = 0x7f09078a;

  public static final int tab_widget_line_image_4 = 0x7f09078b;

  public static final int tabcontain = 0x7f09078c;

  public static final int tabs_container = 0x7f09078d;

  /**
   * The eight tag_ constants form a contiguous run, 0x78e to 0x795.
   */
  public static final int tag_accessibility_actions = 0x7f09078e;

  public static final int tag_accessibility_clickable_spans = 0x7f09078f;

  public static final int tag_accessibility_heading = 0x7f090790;

  public static final int tag_accessibility_pane_title = 0x7f090791;

  public static final int tag_screen_reader_focusable = 0x7f090792;

  public static final int tag_transition_group = 0x7f090793;

  public static final int tag_unhandled_key_event_manager = 0x7f090794;

  public static final int tag_unhandled_key_listeners = 0x7f090795;

  public static final int teaching_button = 0x7f090796;

  public static final int teaching_exit = 0x7f090797;

  public static final int teaching_gesture_slide_way_right = 0x7f090798;

  public static final int teaching_gesture_slide_way_top = 0x7f090799;

  public static final int teaching_hand = 0x7f09079a;

  public static final int teaching_hand_clone = 0x7f09079b;

  public static final int teaching_help = 0x7f09079c;

  public static final int teaching_longclick = 0x7f09079d;

  public static final int teaching_longclick_bg = 0x7f09079e;

  public static final int teaching_replay = 0x7f09079f;

  public static final int teaching_setting_view = 0x7f0907a0;

  public static final int teaching_text_playing = 0x7f0907a1;

  public static final int teaching_title = 0x7f0907a2;

  public static final int teaching_view_id = 0x7f0907a3;

  public static final int temperature = 0x7f0907a4;

  public static final int temperature_range = 0x7f0907a5;

  public static final int template = 0x7f0907a6;

  public static final int template_item = 0x7f0907a7;

  public static final int template_list = 0x7f0907a8;

  public static final int terms_detail = 0x7f0907a9;

  public static final int terms_go = 0x7f0907aa;

  public static final int terms_logo = 0x7f0907ab;

  public static final int terms_title = 0x7f0907ac;

  public static final int test_surface_view = 0x7f0907ad;

  /**
   * text (0x7ae) is followed by text2, textId, textSpacerNoButtons, textSpacerNoTitle, textView,
   * textView2 and textWatcher before text_custom (0x7b6), digits and uppercase sorting below '_'.
   */
  public static final int text = 0x7f0907ae;

  public static final int text2 = 0x7f0907af;

  /**
   * textId (0x7b0) and text_id (0x7b8) are distinct constants eight entries apart.
   */
  public static final int textId = 0x7f0907b0;

  public static final int textSpacerNoButtons = 0x7f0907b1;

  public static final int textSpacerNoTitle = 0x7f0907b2;

  public static final int textView = 0x7f0907b3;

  public static final int textView2 = 0x7f0907b4;

  public static final int textWatcher = 0x7f0907b5;

  public static final int text_custom = 0x7f0907b6;

  public static final int text_hex_wrapper = 0x7f0907b7;

  public static final int text_id = 0x7f0907b8;

  public static final int texture_coordinate_view = 0x7f0907b9;

  public static final int texture_view = 0x7f0907ba;

  /**
   * textview (0x7bb) and textView (0x7b3) are separate constants; lowercase 'v' (0x76) is above
   * every uppercase letter and '_'.
   */
  public static final int textview = 0x7f0907bb;

  public static final int textview_summary = 0x7f0907bc;

  public static final int textview_title = 0x7f0907bd;

  public static final int theme_category_name = 0x7f0907be;

  public static final int theme_category_pic = 0x7f0907bf;

  public static final int theme_download_button = 0x7f0907c0;

  public static final int theme_like = 0x7f0907c1;

  public static final int theme_like_icon = 0x7f0907c2;

  public static final int theme_like_num = 0x7f0907c3;

  public static final int theme_name = 0x7f0907c4;

  public static final int theme_or_wallpaper_container = 0x7f0907c5;

  public static final int theme_pic = 0x7f0907c6;

  public static final int theme_pic_container = 0x7f0907c7;

  public static final int theme_scan_font_count = 0x7f0907c8;

  public static final int theme_scan_font_pakge = 0x7f0907c9;

  public static final int theme_scroll_item = 0x7f0907ca;

  public static final int theme_sort = 0x7f0907cb;

  public static final int theme_tab = 0x7f0907cc;

  public static final int theme_tab_rv = 0x7f0907cd;

  public static final int theme_wallpaper_preview = 0x7f0907ce;

  public static final int third = 0x7f0907cf;

  public static final int third_party_wallpaper_list = 0x7f0907d0;

  public static final int thumbnail = 0x7f0907d1;

  public static final int tidy_icon_with_rarely = 0x7f0907d2;

  public static final int time = 0x7f0907d3;

  public static final int time_icon = 0x7f0907d4;

  public static final int time_quantum = 0x7f0907d5;

  public static final int tips_no_root = 0x7f0907d6;

  /**
   * title (0x7d7) is followed by title1, title2, titleDividerNoCustom, titleFrame and titleId
   * before title_layout (0x7dd) and title_template (0x7de).
   */
  public static final int title = 0x7f0907d7;

  public static final int title1 = 0x7f0907d8;

  public static final int title2 = 0x7f0907d9;

  public static final int titleDividerNoCustom = 0x7f0907da;

  public static final int titleFrame = 0x7f0907db;

  public static final int titleId = 0x7f0907dc;

  public static final int title_layout = 0x7f0907dd;

  public static final int title_template = 0x7f0907de;

  public static final int tnine_app_search = 0x7f0907df;

  public static final int tnine_appsearch_keyboard = 0x7f0907e0;

  public static final int tnine_back = 0x7f0907e1;

  public static final int tnine_delete = 0x7f0907e2;

  /**
   * The tnine_ digit keys sort alphabetically: eight (0x7e3), five, four, then nine (0x7e8), one,
   * seven, six, three, two and zero (0x7ee). tnine_one (0x7e9) is thus not tnine_zero + 1; zero is
   * the last of them.
   */
  public static final int tnine_eight = 0x7f0907e3;

  public static final int tnine_five = 0x7f0907e4;

  public static final int tnine_four = 0x7f0907e5;

  public static final int tnine_gridview = 0x7f0907e6;

  public static final int tnine_input_text = 0x7f0907e7;

  public static final int tnine_nine = 0x7f0907e8;

  public static final int tnine_one = 0x7f0907e9;

  public static final int tnine_seven = 0x7f0907ea;

  public static final int tnine_six = 0x7f0907eb;

  public static final int tnine_three = 0x7f0907ec;

  public static final int tnine_two = 0x7f0907ed;

  public static final int tnine_zero = 0x7f0907ee;

  public static final int toast_iv = 0x7f0907ef;

  public static final int toast_msg_tv = 0x7f0907f0;

  public static final int toggle = 0x7f0907f1;

  public static final int tool_edit_text = 0x7f0907f2;

  public static final int tool_head_edit = 0x7f0907f3;

  public static final int tool_head_layout = 0x7f0907f4;

  public static final int tool_head_text = 0x7f0907f5;

  public static final int tool_item_root = 0x7f0907f6;

  public static final int tool_item_view = 0x7f0907f7;

  public static final int tool_list_view = 0x7f0907f8;

  /**
   * toolbar (0x7f9) follows the tool_ names because '_' is below 'b'. The tools_notify_ names
   * follow toolbar_title (0x7fb) because 'b' is below 's'.
   */
  public static final int toolbar = 0x7f0907f9;

  public static final int toolbar_divider = 0x7f0907fa;

  public static final int toolbar_title = 0x7f0907fb;

  /**
   * tools_notify_image1 to image6 (0x7fc to 0x801), parent1 to parent6 (0x802 to 0x807) and text1
   * to text6 (0x808 to 0x80d) sit six apart for the same n. For n = 3, 0x7fe, 0x804 and 0x80a.
   */
  public static final int tools_notify_image1 = 0x7f0907fc;

  public static final int tools_notify_image2 = 0x7f0907fd;

  public static final int tools_notify_image3 = 0x7f0907fe;

  public static final int tools_notify_image4 = 0x7f0907ff;

  public static final int tools_notify_image5 = 0x7f090800;

  public static final int tools_notify_image6 = 0x7f090801;

  public static final int tools_notify_parent1 = 0x7f090802;

  public static final int tools_notify_parent2 = 0x7f090803;

  public static final int tools_notify_parent3 = 0x7f090804;

  public static final int tools_notify_parent4 = 0x7f090805;

  public static final int tools_notify_parent5 = 0x7f090806;

  public static final int tools_notify_parent6 = 0x7f090807;

  public static final int tools_notify_text1 = 0x7f090808;

  public static final int tools_notify_text2 = 0x7f090809;

  public static final int tools_notify_text3 = 0x7f09080a;

  public static final int tools_notify_text4 = 0x7f09080b;

  public static final int tools_notify_text5 = 0x7f09080c;

  public static final int tools_notify_text6 = 0x7f09080d;

  /**
   * top (0x80e), topLayout (0x80f) and topPanel (0x810) precede top_app_list_view (0x811) by the
   * uppercase-before-underscore rule.
   */
  public static final int top = 0x7f09080e;

  public static final int topLayout = 0x7f09080f;

  public static final int topPanel = 0x7f090810;

  public static final int top_app_list_view = 0x7f090811;

  public static final int top_content = 0x7f090812;

  public static final int top_search = 0x7f090813;

  public static final int top_search_style = 0x7f090814;

  public static final int top_sites = 0x7f090815;

  public static final int top_sites_content = 0x7f090816;

  public static final int top_sites_icon = 0x7f090817;

  public static final int top_sites_title = 0x7f090818;

  public static final int touch = 0x7f090819;

  public static final int tracks = 0x7f09081a;

  public static final int transitionToEnd = 0x7f09081b;

  public static final int transitionToStart = 0x7f09081c;

  /**
   * transparency (0x81d), its _label and _layout variants, then transport_and_live_wallpaper_icon
   * (0x820): at the seventh character 'a' is below 'o'.
   */
  public static final int transparency = 0x7f09081d;

  public static final int transparency_label = 0x7f09081e;

  public static final int transparency_layout = 0x7f09081f;

  public static final int transport_and_live_wallpaper_icon = 0x7f090820;

  /**
   * turn_on_container (0x822) precedes turntable_result_container (0x823), since '_' is below 't'.
   */
  public static final int triangle = 0x7f090821;

  public static final int turn_on_container = 0x7f090822;

  public static final int turntable_result_container = 0x7f090823;

  public static final int tv = 0x7f090824;

  /**
   * The tv_ constants run from tv_app_name (0x825) to tv_wifi (0x85b): 0x85b − 0x825 + 1 = 55
   * consecutive constants.
   */
  public static final int tv_app_name = 0x7f090825;

  public static final int tv_apply = 0x7f090826;

  public static final int tv_beauty_text = 0x7f090827;

  public static final int tv_bluetooth = 0x7f090828;

  public static final int tv_bottom = 0x7f090829;

  public static final int tv_brightness = 0x7f09082a;

  public static final int tv_brightness_percent = 0x7f09082b;

  public static final int tv_camera_preview = 0x7f09082c;

  public static final int tv_cancel = 0x7f09082d;

  public static final int tv_card_manager = 0x7f09082e;

  public static final int tv_clip = 0x7f09082f;

  public static final int tv_confirm = 0x7f090830;

  public static final int tv_empty = 0x7f090831;

  public static final int tv_flashing_grade = 0x7f090832;

  public static final int tv_folder_name = 0x7f090833;

  public static final int tv_folder_size = 0x7f090834;

  public static final int tv_go = 0x7f090835;

  public static final int tv_got_it = 0x7f090836;

  public static final int tv_group = 0x7f090837;

  public static final int tv_group_size = 0x7f090838;

  public static final int tv_haptic_feedback = 0x7f090839;

  public static final int tv_image_select_text = 0x7f09083a;

  public static final int tv_item = 0x7f09083b;

  public static final int tv_item_message = 0x7f09083c;

  public static final int tv_item_time = 0x7f09083d;

  public static final int tv_likes = 0x7f09083e;

  public static final int tv_load_dialog = 0x7f09083f;

  public static final int tv_loading = 0x7f090840;

  public static final int tv_local_video_edit = 0x7f090841;

  public static final int tv_message = 0x7f090842;

  public static final int tv_more = 0x7f090843;

  public static final int tv_new_theme_label = 0x7f090844;

  public static final int tv_no_load = 0x7f090845;

  public static final int tv_page_empty = 0x7f090846;

  public static final int tv_progress = 0x7f090847;

  public static final int tv_revoke = 0x7f090848;

  public static final int tv_sentense = 0x7f090849;

  public static final int tv_set_wallpager_back = 0x7f09084a;

  public static final int tv_slide_tip = 0x7f09084b;

  public static final int tv_spin_bonus = 0x7f09084c;

  public static final int tv_spin_left = 0x7f09084d;

  public static final int tv_spin_message = 0x7f09084e;

  public static final int tv_start_video_clip = 0x7f09084f;

  public static final int tv_sync = 0x7f090850;

  /**
   * tv_temp (0x851), tv_temp_unit (0x852) and tv_template (0x853): the shared prefix comes first,
   * then '_' (0x5F) is below 'l' (0x6C).
   */
  public static final int tv_temp = 0x7f090851;

  public static final int tv_temp_unit = 0x7f090852;

  public static final int tv_template = 0x7f090853;

  public static final int tv_theme_name = 0x7f090854;

  public static final int tv_theme_or_wallpaper_msg = 0x7f090855;

  public static final int tv_time = 0x7f090856;

  public static final int tv_timeout = 0x7f090857;

  public static final int tv_title = 0x7f090858;

  public static final int tv_top_titile = 0x7f090859;

  public static final int tv_vibrate = 0x7f09085a;

  public static final int tv_wifi = 0x7f09085b;

  /**
   * unchecked (0x85c) and checked (0x149) are unrelated positions, 0x713 entries apart.
   */
  public static final int unchecked = 0x7f09085c;

  public static final int uniform = 0x7f09085d;

  public static final int uninstall = 0x7f09085e;

  /**
   * unlockPattern (0x85f) precedes the five unlock_pattern_ constants (0x860 to 0x864), since 'P'
   * is below '_'.
   */
  public static final int unlockPattern = 0x7f09085f;

  public static final int unlock_pattern_back_button = 0x7f090860;

  public static final int unlock_pattern_bottom = 0x7f090861;

  public static final int unlock_pattern_image = 0x7f090862;

  public static final int unlock_pattern_title = 0x7f090863;

  public static final int unlock_pattern_top = 0x7f090864;

  public static final int unselected_recyclerview = 0x7f090865;

  public static final int untilRelease = 0x7f090866;

  public static final int up = 0x7f090867;

  public static final int update_anima = 0x7f090868;

  public static final int upgrade = 0x7f090869;

  /**
   * useLogo (0x86a) precedes used_mem (0x86b), because at the fourth character 'L' (0x4C) is below
   * 'd' (0x64).
   */
  public static final int useLogo = 0x7f09086a;

  public static final int used_mem = 0x7f09086b;

  public static final int vertical = 0x7f09086c;

  public static final int video_length = 0x7f09086d;

  public static final int video_view = 0x7f09086e;

  public static final int viewPager = 0x7f09086f;

  public static final int view_all = 0x7f090870;

  public static final int view_blur_bg = 0x7f090871;

  public static final int view_change = 0x7f090872;

  public static final int view_content = 0x7f090873;

  public static final int view_lock_screen_main_group_item_all = 0x7f090874;

  public static final int view_notification_center_permission_title_icon = 0x7f090875;

  public static final int view_notification_center_rcView = 0x7f090876;

  public static final int view_notification_center_viewBottom = 0x7f090877;

  public static final int view_notification_permission = 0x7f090878;

  public static final int view_notification_permission_ivClose = 0x7f090879;

  /**
   * view_shadow (0x87a) precedes viewpage (0x87b), since '_' is below 'p'. viewpage and viewpaper
   * (0x87c), both spelled as shown, are separate constants one apart, with 'g' below 'p'.
   */
  public static final int view_shadow = 0x7f09087a;

  public static final int viewpage = 0x7f09087b;

  public static final int viewpaper = 0x7f09087c;

  public static final int visible = 0x7f09087d;

  public static final int visible_removing_fragment_view_tag = 0x7f09087e;

  public static final int voice_button = 0x7f09087f;

  public static final int voice_button_container = 0x7f090880;

  public static final int voice_button_proxy = 0x7f090881;

  public static final int voice_widget_button = 0x7f090882;

  public static final int voice_widget_button_container = 0x7f090883;

  public static final int voice_widget_img_bg = 0x7f090884;

  /**
   * volumeControlBar (0x885) precedes volume_alarm, volume_media and volume_ringtone (0x886 to
   * 0x888) by the uppercase-before-underscore rule.
   */
  public static final int volumeControlBar = 0x7f090885;

  public static final int volume_alarm = 0x7f090886;

  public static final int volume_media = 0x7f090887;

  public static final int volume_ringtone = 0x7f090888;

  public static final int vp = 0x7f090889;

  /**
   * wallpaer_tab_layout (0x88a), as spelled, precedes wallpaper3d_button (0x88b), since 'e' is
   * below 'p' at the seventh character. wallpaper3d_button in turn precedes wallpaper_button
   * (0x88c), as '3' is below '_'.
   */
  public static final int wallpaer_tab_layout = 0x7f09088a;

  public static final int wallpaper3d_button = 0x7f09088b;

  public static final int wallpaper_button = 0x7f09088c;

  public static final int wallpaper_button_space = 0x7f09088d;

  public static final int wallpaper_category_name = 0x7f09088e;

  public static final int wallpaper_category_pic = 0x7f09088f;

  public static final int wallpaper_each_category_title = 0x7f090890;

  public static final int wallpaper_each_category_title_icon = 0x7f090891;

  public static final int wallpaper_each_category_title_text = 0x7f090892;

  public static final int wallpaper_icon = 0x7f090893;

  public static final int wallpaper_image = 0x7f090894;

  public static final int wallpaper_item_category_name = 0x7f090895;

  public static final int wallpaper_item_grid = 0x7f090896;

  public static final int wallpaper_item_label = 0x7f090897;

  public static final int wallpaper_item_list = 0x7f090898;

  public static final int wallpaper_list = 0x7f090899;

  public static final int wallpaper_name = 0x7f09089a;

  public static final int wallpaper_preview_bg = 0x7f09089b;

  public static final int wallpaper_recycle_view = 0x7f09089c;

  public static final int wallpaper_root = 0x7f09089d;

  public static final int wallpaper_scroll_container = 0x7f09089e;

  public static final int wallpaper_size = 0x7f09089f;

  public static final int wallpaper_strip = 0x7f0908a0;

  public static final int wallpaper_tab = 0x7f0908a1;

  /**
   * wallpaperitem (0x8a2) and wallpaperset (0x8a3) follow every wallpaper_ name, because at the
   * tenth character '_' is below 'i' and 's'.
   */
  public static final int wallpaperitem = 0x7f0908a2;

  public static final int wallpaperset = 0x7f0908a3;

  /**
   * watting (0x8a4) precedes wave (0x8a5) since 't' is below 'v'; wave is a prefix of wave1 to
   * wave3 (0x8a6 to 0x8a8).
   */
  public static final int watting = 0x7f0908a4;

  public static final int wave = 0x7f0908a5;

  public static final int wave1 = 0x7f0908a6;

  public static final int wave2 = 0x7f0908a7;

  public static final int wave3 = 0x7f0908a8;

  public static final int weather_city = 0x7f0908a9;

  public static final int weather_container = 0x7f0908aa;

  public static final int weather_content = 0x7f0908ab;

  public static final int weather_icon = 0x7f0908ac;

  public static final int weather_icon_temp_container = 0x7f0908ad;

  public static final int weather_info = 0x7f0908ae;

  public static final int weather_iv = 0x7f0908af;

  public static final int weather_location = 0x7f0908b0;

  public static final int weather_location_container = 0x7f0908b1;

  public static final int weather_location_iv = 0x7f0908b2;

  public static final int weather_prompt = 0x7f0908b3;

  public static final int weather_refresh = 0x7f0908b4;

  public static final int weather_state = 0x7f0908b5;

  public static final int weather_temperature = 0x7f0908b6;

  public static final int weather_update = 0x7f0908b7;

  public static final int weather_update_times = 0x7f0908b8;

  public static final int weather_widget_container = 0x7f0908b9;

  /**
   * webView (0x8ba), webView_root_layout, webView_search and webview (0x8bd) are four separate
   * constants; uppercase 'V' sorts below lowercase 'v'.
   */
  public static final int webView = 0x7f0908ba;

  public static final int webView_root_layout = 0x7f0908bb;

  public static final int webView_search = 0x7f0908bc;

  public static final int webview = 0x7f0908bd;

  public static final int week = 0x7f0908be;

  /**
   * For day n from 1 to 5 the group starts at 0x8bf + 5 × (n − 1), with _high_tv, _iv, _low_tv and
   * _tv at +1 to +4 ('h' < 'i' < 'l' < 't'). For n = 5, 0x8bf + 20 = 0x8d3.
   */
  public static final int week_1 = 0x7f0908bf;

  public static final int week_1_high_tv = 0x7f0908c0;

  public static final int week_1_iv = 0x7f0908c1;

  public static final int week_1_low_tv = 0x7f0908c2;

  public static final int week_1_tv = 0x7f0908c3;

  public static final int week_2 = 0x7f0908c4;

  public static final int week_2_high_tv = 0x7f0908c5;

  public static final int week_2_iv = 0x7f0908c6;

  public static final int week_2_low_tv = 0x7f0908c7;

  public static final int week_2_tv = 0x7f0908c8;

  public static final int week_3 = 0x7f0908c9;

  public static final int week_3_high_tv = 0x7f0908ca;

  public static final int week_3_iv = 0x7f0908cb;

  public static final int week_3_low_tv = 0x7f0908cc;

  public static final int week_3_tv = 0x7f0908cd;

  public static final int week_4 = 0x7f0908ce;

  public static final int week_4_high_tv = 0x7f0908cf;

  public static final int week_4_iv = 0x7f0908d0;

  public static final int week_4_low_tv = 0x7f0908d1;

  public static final int week_4_tv = 0x7f0908d2;

  public static final int week_5 = 0x7f0908d3;

  public static final int week_5_high_tv = 0x7f0908d4;

  public static final int week_5_iv = 0x7f0908d5;

  public static final int week_5_low_tv = 0x7f0908d6;

  public static final int week_5_tv = 0x7f0908d7;

  public static final int welcome_terms = 0x7f0908d8;

  /**
   * widget (0x8d9) heads the widget_ constants through widget_text (0x8e5); widgets_cell_list
   * (0x8e6) follows because '_' is below 's'.
   */
  public static final int widget = 0x7f0908d9;

  public static final int widget_button = 0x7f0908da;

  public static final int widget_button_space = 0x7f0908db;

  public static final int widget_cell = 0x7f0908dc;

  public static final int widget_container = 0x7f0908dd;

  public static final int widget_dims = 0x7f0908de;

  public static final int widget_name = 0x7f0908df;

  public static final int widget_preview = 0x7f0908e0;

  public static final int widget_section = 0x7f0908e1;

  /**
   * widget_size (0x8e2), widget_size_max (0x8e3) and widget_size_min (0x8e4) repeat the
   * max-then-min order of the column_size and row_size trios.
   */
  public static final int widget_size = 0x7f0908e2;

  public static final int widget_size_max = 0x7f0908e3;

  public static final int widget_size_min = 0x7f0908e4;

  public static final int widget_text = 0x7f0908e5;

  public static final int widgets_cell_list = 0x7f0908e6;

  public static final int widgets_cell_list_container = 0x7f0908e7;

  public static final int widgets_list_view = 0x7f0908e8;

  public static final int widgets_view = 0x7f0908e9;

  /**
   * width_margin_seekBar (0x8ea) follows every widget name because at the fourth character 'g' is
   * below 't'.
   */
  public static final int width_margin_seekBar = 0x7f0908ea;

  public static final int width_margin_title = 0x7f0908eb;

  public static final int withText = 0x7f0908ec;

  public static final int workspace = 0x7f0908ed;

  public static final int workspace_cling = 0x7f0908ee;

  public static final int workspace_cling_move_item = 0x7f0908ef;

  public static final int workspace_dark_layer = 0x7f0908f0;

  /**
   * wrap (0x8f1) is a prefix of wrap_content (0x8f2) and comes first.
   */
  public static final int wrap = 0x7f0908f1;

  public static final int wrap_content = 0x7f0908f2;

  public static final int year = 0x7f0908f3;

  public static final int yearweek = 0x7f0908f4;

  /**
   * zoom is the last constant, entry 0x8f5 (index 2293), which makes 2294 constants in all. Its
   * value 0x7f0908f5 is 2131296256 + 2293 = 2131298549 in decimal.
   */
  public static final int zoom = 0x7f0908f5;

  /**
   * Empty and private, so only code inside this class could create an instance; every member is
   * static, so an instance would hold nothing.
   */
  private R$id() {}
}
