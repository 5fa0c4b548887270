/*
 * Gives each style resource in com.jallevia.launcher a fixed int identifier that other code reads
 * by field name. The class has no methods and no mutable state: every member except the private
 * constructor is a public static final int, so there is nothing to initialize in order and no call
 * sequence to keep. Data only flows outward, from a constant into whatever receives the int.
 * Because all fields share the one type int, the compiler cannot tell a style identifier from any
 * other int where these values are used.
 */
package com.jallevia.launcher;

/**
 * Holds the integer identifiers of the style resources in package com.jallevia.launcher. Each field
 * is a compile-time constant, so javac copies its value into every class that reads it. If a value
 * changes, those classes keep the old number until they are recompiled too.
 */
public final class R$style {
  /**
   * All values here share 0x7f12 as their upper 16 bits, so a field's place in the numbering is
   * its value minus 0x7f120000. This first field sits at place 0, and Base_CardView further down
   * gives 0x7f120015 - 0x7f120000 = 0x15, place 21.
   */
  public static final int AVLoadingIndicatorView=0x7f120000;

  /**
   * In decimal, as string concatenation would print it, 0x7f120001 reads 2131886081: 0x7f12 is
   * 32530, and 32530 * 65536 + 1 = 2131886081. With the top bit clear, each value is a positive
   * int below Integer.MAX_VALUE, so ordinary signed comparison orders them correctly, and none of
   * them can equal 0 or -1.
   */
  public static final int ActionBarTabStyle_Chooseactionbar=0x7f120001;

  /**
   * ActivityToolBarstyle ends in a lowercase "style". Java names are case-sensitive, so a
   * reference spelled ActivityToolBarStyle fails to compile rather than quietly picking another
   * value.
   */
  public static final int ActivityToolBarstyle=0x7f120002;

  /**
   * Reading any of these constants from another class does not initialize R$style, because a
   * reference to a constant variable resolves to its value. The class also has no static
   * initializer that could run.
   */
  public static final int AdLoadingDialog=0x7f120003;

  /**
   * AlertDialog_AppCompat (0x7f120004) and Base_AlertDialog_AppCompat (0x7f120010) are distinct
   * ids 12 places apart. Both are plain ints, so passing one where the other was meant compiles
   * without complaint, and the field name at each use is the only guard.
   */
  public static final int AlertDialog_AppCompat=0x7f120004;

  public static final int AlertDialog_AppCompat_Light=0x7f120005;

  public static final int AllIcon=0x7f120006;

  public static final int Animation_Activity_Translucent_Style=0x7f120007;

  public static final int Animation_AppCompat_Dialog=0x7f120008;

  public static final int Animation_AppCompat_DropDownUp=0x7f120009;

  public static final int Animation_AppCompat_Tooltip=0x7f12000a;

  /**
   * AppBaseTheme, AppCompatWallpaperTheme and AppTheme hold 0x7f12000b to 0x7f12000d in turn.
   * Nothing declares that adjacency as a relation, so stepping from one to another by adding 1
   * depends on these exact numbers and breaks if any of them changes.
   */
  public static final int AppBaseTheme=0x7f12000b;

  public static final int AppCompatWallpaperTheme=0x7f12000c;

  public static final int AppTheme=0x7f12000d;

  public static final int App_Select_Style=0x7f12000e;

  public static final int App_Select_Style_Dark=0x7f12000f;

  /**
   * Fields whose names begin with Base_ start here at 0x7f120010 and end with
   * Base_Widget_AppCompat_Toolbar_Button_Navigation at 0x7f1200b0, a span of 0xb0 - 0x10 + 1 = 161
   * places. The prefix lives only in the field names and gives the values no shared bits beyond
   * the common 0x7f12.
   */
  public static final int Base_AlertDialog_AppCompat=0x7f120010;

  public static final int Base_AlertDialog_AppCompat_Light=0x7f120011;

  public static final int Base_Animation_AppCompat_Dialog=0x7f120012;

  public static final int Base_Animation_AppCompat_DropDownUp=0x7f120013;

  public static final int Base_Animation_AppCompat_Tooltip=0x7f120014;

  public static final int Base_CardView=0x7f120015;

  public static final int Base_DialogWindowTitle_AppCompat=0x7f120016;

  public static final int Base_DialogWindowTitleBackground_AppCompat=0x7f120017;

  public static final int Base_MatCompat_Widget_Light_RadioButton=0x7f120018;

  public static final int Base_MatCompat_Widget_Light_SeekBar=0x7f120019;

  /**
   * Base_MatCompat_Widget_SeekBar (0x7f12001a), Base_SeekBar (0x7f12001b) and the unprefixed
   * SeekBar (0x7f120145) are three separate ids. A text search for SeekBar finds all three, so
   * check the full name before changing a use.
   */
  public static final int Base_MatCompat_Widget_SeekBar=0x7f12001a;

  public static final int Base_SeekBar=0x7f12001b;

  /**
   * Many Base_TextAppearance_AppCompat_ names reappear without the prefix further down, but the
   * two groups never share a value: Base_TextAppearance_AppCompat_Body1 is 0x7f12001d while
   * TextAppearance_AppCompat_Body1 is 0x7f120164. Dropping the Base_ prefix from a reference
   * therefore changes which style it names.
   */
  public static final int Base_TextAppearance_AppCompat=0x7f12001c;

  public static final int Base_TextAppearance_AppCompat_Body1=0x7f12001d;

  public static final int Base_TextAppearance_AppCompat_Body2=0x7f12001e;

  public static final int Base_TextAppearance_AppCompat_Button=0x7f12001f;

  public static final int Base_TextAppearance_AppCompat_Caption=0x7f120020;

  public static final int Base_TextAppearance_AppCompat_Display1=0x7f120021;

  public static final int Base_TextAppearance_AppCompat_Display2=0x7f120022;

  public static final int Base_TextAppearance_AppCompat_Display3=0x7f120023;

  public static final int Base_TextAppearance_AppCompat_Display4=0x7f120024;

  public static final int Base_TextAppearance_AppCompat_Headline=0x7f120025;

  public static final int Base_TextAppearance_AppCompat_Inverse=0x7f120026;

  public static final int Base_TextAppearance_AppCompat_Large=0x7f120027;

  public static final int Base_TextAppearance_AppCompat_Large_Inverse=0x7f120028;

  public static final int Base_TextAppearance_AppCompat_Light_Widget_PopupMenu_Large=0x7f120029;

  public static final int Base_TextAppearance_AppCompat_Light_Widget_PopupMenu_Small=0x7f12002a;

  public static final int Base_TextAppearance_AppCompat_Medium=0x7f12002b;

  public static final int Base_TextAppearance_AppCompat_Medium_Inverse=0x7f12002c;

  public static final int Base_TextAppearance_AppCompat_Menu=0x7f12002d;

  public static final int Base_TextAppearance_AppCompat_SearchResult=0x7f12002e;

  public static final int Base_TextAppearance_AppCompat_SearchResult_Subtitle=0x7f12002f;

  public static final int Base_TextAppearance_AppCompat_SearchResult_Title=0x7f120030;

  public static final int Base_TextAppearance_AppCompat_Small=0x7f120031;

  public static final int Base_TextAppearance_AppCompat_Small_Inverse=0x7f120032;

  public static final int Base_TextAppearance_AppCompat_Subhead=0x7f120033;

  public static final int Base_TextAppearance_AppCompat_Subhead_Inverse=0x7f120034;

  public static final int Base_TextAppearance_AppCompat_Title=0x7f120035;

  public static final int Base_TextAppearance_AppCompat_Title_Inverse=0x7f120036;

  public static final int Base_TextAppearance_AppCompat_Tooltip=0x7f120037;

  public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Menu=0x7f120038;

  public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Subtitle=0x7f120039;

  public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Subtitle_Inverse=0x7f12003a;

  public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Title=0x7f12003b;

  public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Title_Inverse=0x7f12003c;

  public static final int Base_TextAppearance_AppCompat_Widget_ActionMode_Subtitle=0x7f12003d;

  public static final int Base_TextAppearance_AppCompat_Widget_ActionMode_Title=0x7f12003e;

  public static final int Base_TextAppearance_AppCompat_Widget_Button=0x7f12003f;

  public static final int Base_TextAppearance_AppCompat_Widget_Button_Borderless_Colored=0x7f120040;

  public static final int Base_TextAppearance_AppCompat_Widget_Button_Colored=0x7f120041;

  public static final int Base_TextAppearance_AppCompat_Widget_Button_Inverse=0x7f120042;

  public static final int Base_TextAppearance_AppCompat_Widget_DropDownItem=0x7f120043;

  public static final int Base_TextAppearance_AppCompat_Widget_PopupMenu_Header=0x7f120044;

  public static final int Base_TextAppearance_AppCompat_Widget_PopupMenu_Large=0x7f120045;

  public static final int Base_TextAppearance_AppCompat_Widget_PopupMenu_Small=0x7f120046;

  public static final int Base_TextAppearance_AppCompat_Widget_Switch=0x7f120047;

  public static final int Base_TextAppearance_AppCompat_Widget_TextView_SpinnerItem=0x7f120048;

  public static final int Base_TextAppearance_Widget_AppCompat_ExpandedMenu_Item=0x7f120049;

  public static final int Base_TextAppearance_Widget_AppCompat_Toolbar_Subtitle=0x7f12004a;

  public static final int Base_TextAppearance_Widget_AppCompat_Toolbar_Title=0x7f12004b;

  /**
   * Base_Theme_AppCompat is 0x7f12004c while Theme_AppCompat is 0x7f1201a2, 0x156 = 342 places
   * apart. The two names differ only by the Base_ prefix, so theme references need the same care
   * as the text appearance ones above.
   */
  public static final int Base_Theme_AppCompat=0x7f12004c;

  public static final int Base_Theme_AppCompat_CompactMenu=0x7f12004d;

  public static final int Base_Theme_AppCompat_Dialog=0x7f12004e;

  public static final int Base_Theme_AppCompat_Dialog_Alert=0x7f12004f;

  public static final int Base_Theme_AppCompat_Dialog_FixedSize=0x7f120050;

  public static final int Base_Theme_AppCompat_Dialog_MinWidth=0x7f120051;

  public static final int Base_Theme_AppCompat_DialogWhenLarge=0x7f120052;

  public static final int Base_Theme_AppCompat_Light=0x7f120053;

  public static final int Base_Theme_AppCompat_Light_DarkActionBar=0x7f120054;

  public static final int Base_Theme_AppCompat_Light_Dialog=0x7f120055;

  public static final int Base_Theme_AppCompat_Light_Dialog_Alert=0x7f120056;

  public static final int Base_Theme_AppCompat_Light_Dialog_FixedSize=0x7f120057;

  public static final int Base_Theme_AppCompat_Light_Dialog_MinWidth=0x7f120058;

  public static final int Base_Theme_AppCompat_Light_DialogWhenLarge=0x7f120059;

  public static final int Base_ThemeOverlay_AppCompat=0x7f12005a;

  public static final int Base_ThemeOverlay_AppCompat_ActionBar=0x7f12005b;

  public static final int Base_ThemeOverlay_AppCompat_Dark=0x7f12005c;

  public static final int Base_ThemeOverlay_AppCompat_Dark_ActionBar=0x7f12005d;

  public static final int Base_ThemeOverlay_AppCompat_Dialog=0x7f12005e;

  public static final int Base_ThemeOverlay_AppCompat_Dialog_Alert=0x7f12005f;

  public static final int Base_ThemeOverlay_AppCompat_Light=0x7f120060;

  /**
   * The Base_V fields are ordered by their characters, not by the number after V.
   * Base_V21_Theme_AppCompat is 0x7f120061, Base_V28_Theme_AppCompat is 0x7f12006d, and
   * Base_V7_Theme_AppCompat comes last at 0x7f12006f because the character 2 sorts before 7. Code
   * that assumes these ids rise with the number in the name gets V7 wrong.
   */
  public static final int Base_V21_Theme_AppCompat=0x7f120061;

  public static final int Base_V21_Theme_AppCompat_Dialog=0x7f120062;

  public static final int Base_V21_Theme_AppCompat_Light=0x7f120063;

  public static final int Base_V21_Theme_AppCompat_Light_Dialog=0x7f120064;

  public static final int Base_V21_ThemeOverlay_AppCompat_Dialog=0x7f120065;

  public static final int Base_V22_Theme_AppCompat=0x7f120066;

  public static final int Base_V22_Theme_AppCompat_Light=0x7f120067;

  public static final int Base_V23_Theme_AppCompat=0x7f120068;

  public static final int Base_V23_Theme_AppCompat_Light=0x7f120069;

  public static final int Base_V26_Theme_AppCompat=0x7f12006a;

  public static final int Base_V26_Theme_AppCompat_Light=0x7f12006b;

  /**
   * Base_V26_Widget_AppCompat_Toolbar (0x7f12006c) sits between the V26 and V28 theme ids only
   * because of its spelling. It has no numeric tie to Base_V7_Widget_AppCompat_Toolbar
   * (0x7f120076) or Base_Widget_AppCompat_Toolbar (0x7f1200af).
   */
  public static final int Base_V26_Widget_AppCompat_Toolbar=0x7f12006c;

  public static final int Base_V28_Theme_AppCompat=0x7f12006d;

  public static final int Base_V28_Theme_AppCompat_Light=0x7f12006e;

  public static final int Base_V7_Theme_AppCompat=0x7f12006f;

  public static final int Base_V7_Theme_AppCompat_Dialog=0x7f120070;

  public static final int Base_V7_Theme_AppCompat_Light=0x7f120071;

  public static final int Base_V7_Theme_AppCompat_Light_Dialog=0x7f120072;

  public static final int Base_V7_ThemeOverlay_AppCompat_Dialog=0x7f120073;

  public static final int Base_V7_Widget_AppCompat_AutoCompleteTextView=0x7f120074;

  public static final int Base_V7_Widget_AppCompat_EditText=0x7f120075;

  public static final int Base_V7_Widget_AppCompat_Toolbar=0x7f120076;

  public static final int Base_Widget_AppCompat_ActionBar=0x7f120077;

  public static final int Base_Widget_AppCompat_ActionBar_Solid=0x7f120078;

  public static final int Base_Widget_AppCompat_ActionBar_TabBar=0x7f120079;

  public static final int Base_Widget_AppCompat_ActionBar_TabText=0x7f12007a;

  public static final int Base_Widget_AppCompat_ActionBar_TabView=0x7f12007b;

  public static final int Base_Widget_AppCompat_ActionButton=0x7f12007c;

  public static final int Base_Widget_AppCompat_ActionButton_CloseMode=0x7f12007d;

  public static final int Base_Widget_AppCompat_ActionButton_Overflow=0x7f12007e;

  public static final int Base_Widget_AppCompat_ActionMode=0x7f12007f;

  public static final int Base_Widget_AppCompat_ActivityChooserView=0x7f120080;

  public static final int Base_Widget_AppCompat_AutoCompleteTextView=0x7f120081;

  public static final int Base_Widget_AppCompat_Button=0x7f120082;

  public static final int Base_Widget_AppCompat_Button_Borderless=0x7f120083;

  public static final int Base_Widget_AppCompat_Button_Borderless_Colored=0x7f120084;

  public static final int Base_Widget_AppCompat_Button_ButtonBar_AlertDialog=0x7f120085;

  public static final int Base_Widget_AppCompat_Button_Colored=0x7f120086;

  public static final int Base_Widget_AppCompat_Button_Small=0x7f120087;

  public static final int Base_Widget_AppCompat_ButtonBar=0x7f120088;

  public static final int Base_Widget_AppCompat_ButtonBar_AlertDialog=0x7f120089;

  public static final int Base_Widget_AppCompat_CompoundButton_CheckBox=0x7f12008a;

  public static final int Base_Widget_AppCompat_CompoundButton_RadioButton=0x7f12008b;

  public static final int Base_Widget_AppCompat_CompoundButton_Switch=0x7f12008c;

  public static final int Base_Widget_AppCompat_DrawerArrowToggle=0x7f12008d;

  public static final int Base_Widget_AppCompat_DrawerArrowToggle_Common=0x7f12008e;

  public static final int Base_Widget_AppCompat_DropDownItem_Spinner=0x7f12008f;

  public static final int Base_Widget_AppCompat_EditText=0x7f120090;

  /**
   * Each field is a constant expression, so it may serve as a case label in a switch on an int.
   * javac rejects a switch in which two labels have the same value, so a switch over several of
   * these ids also checks at compile time that those ids differ.
   */
  public static final int Base_Widget_AppCompat_ImageButton=0x7f120091;

  public static final int Base_Widget_AppCompat_Light_ActionBar=0x7f120092;

  public static final int Base_Widget_AppCompat_Light_ActionBar_Solid=0x7f120093;

  public static final int Base_Widget_AppCompat_Light_ActionBar_TabBar=0x7f120094;

  public static final int Base_Widget_AppCompat_Light_ActionBar_TabText=0x7f120095;

  public static final int Base_Widget_AppCompat_Light_ActionBar_TabText_Inverse=0x7f120096;

  public static final int Base_Widget_AppCompat_Light_ActionBar_TabView=0x7f120097;

  public static final int Base_Widget_AppCompat_Light_PopupMenu=0x7f120098;

  public static final int Base_Widget_AppCompat_Light_PopupMenu_Overflow=0x7f120099;

  public static final int Base_Widget_AppCompat_ListMenuView=0x7f12009a;

  public static final int Base_Widget_AppCompat_ListPopupWindow=0x7f12009b;

  public static final int Base_Widget_AppCompat_ListView=0x7f12009c;

  public static final int Base_Widget_AppCompat_ListView_DropDown=0x7f12009d;

  public static final int Base_Widget_AppCompat_ListView_Menu=0x7f12009e;

  public static final int Base_Widget_AppCompat_PopupMenu=0x7f12009f;

  public static final int Base_Widget_AppCompat_PopupMenu_Overflow=0x7f1200a0;

  public static final int Base_Widget_AppCompat_PopupWindow=0x7f1200a1;

  public static final int Base_Widget_AppCompat_ProgressBar=0x7f1200a2;

  public static final int Base_Widget_AppCompat_ProgressBar_Horizontal=0x7f1200a3;

  public static final int Base_Widget_AppCompat_RatingBar=0x7f1200a4;

  public static final int Base_Widget_AppCompat_RatingBar_Indicator=0x7f1200a5;

  public static final int Base_Widget_AppCompat_RatingBar_Small=0x7f1200a6;

  public static final int Base_Widget_AppCompat_SearchView=0x7f1200a7;

  public static final int Base_Widget_AppCompat_SearchView_ActionBar=0x7f1200a8;

  public static final int Base_Widget_AppCompat_SeekBar=0x7f1200a9;

  public static final int Base_Widget_AppCompat_SeekBar_Discrete=0x7f1200aa;

  public static final int Base_Widget_AppCompat_Spinner=0x7f1200ab;

  public static final int Base_Widget_AppCompat_Spinner_Underlined=0x7f1200ac;

  public static final int Base_Widget_AppCompat_TextView=0x7f1200ad;

  public static final int Base_Widget_AppCompat_TextView_SpinnerItem=0x7f1200ae;

  public static final int Base_Widget_AppCompat_Toolbar=0x7f1200af;

  public static final int Base_Widget_AppCompat_Toolbar_Button_Navigation=0x7f1200b0;

  /**
   * BatteryTheme at 0x7f1200b1 directly follows the last Base_ value, 0x7f1200b0. The Base_ fields
   * and the rest of the class therefore share one numbering, with no gap at that boundary.
   */
  public static final int BatteryTheme=0x7f1200b1;

  /**
   * CardView, CardView_Dark and CardView_Light take 0x7f1200b2, 0x7f1200b3 and 0x7f1200b4 in turn,
   * while Base_CardView sits far earlier at 0x7f120015. Naming each field keeps working if these
   * numbers change, whereas CardView + 1 reaches CardView_Dark only for these exact values.
   */
  public static final int CardView=0x7f1200b2;

  public static final int CardView_Dark=0x7f1200b3;

  public static final int CardView_Light=0x7f1200b4;

  public static final int CheckboxTheme=0x7f1200b5;

  public static final int CleanDataDialog=0x7f1200b6;

  public static final int ClearAdDialog=0x7f1200b7;

  public static final int ClingAltTitleText=0x7f1200b8;

  public static final int ClingButton=0x7f1200b9;

  public static final int ClingHintText=0x7f1200ba;

  public static final int ClingText=0x7f1200bb;

  public static final int ClingTitleText=0x7f1200bc;

  public static final int Clock_Setting_Theme=0x7f1200bd;

  /**
   * The three ControlCenterPanelAnim ids run 0x7f1200be, 0x7f1200bf and 0x7f1200c0 for Bottom,
   * Left and Right, which is the alphabetical order of those suffixes. An index computed from any
   * other ordering of the suffixes would map to the wrong id.
   */
  public static final int ControlCenterPanelAnimBottom=0x7f1200be;

  public static final int ControlCenterPanelAnimLeft=0x7f1200bf;

  public static final int ControlCenterPanelAnimRight=0x7f1200c0;

  public static final int CustomAlertDialog=0x7f1200c1;

  public static final int CustomCheckboxTheme=0x7f1200c2;

  /**
   * CustomDialog (0x7f1200c3) and CustomDialogTheme (0x7f1200c4) differ by one suffix and by one
   * in value. CustomAlertDialog (0x7f1200c1) and ThemeCustomDialog (0x7f1201c2) use the same words
   * in other arrangements, and each is a separate style id.
   */
  public static final int CustomDialog=0x7f1200c3;

  public static final int CustomDialogTheme=0x7f1200c4;

  public static final int CustomOverscroll=0x7f1200c5;

  public static final int CustomOverscroll_Dark=0x7f1200c6;

  public static final int CustomOverscroll_Light=0x7f1200c7;

  public static final int DefaultText=0x7f1200c8;

  public static final int DialogAnimStyle=0x7f1200c9;

  /**
   * DockSettingNightStyle (0x7f1200ca) is numbered before DockSettingStyle (0x7f1200cb) and
   * DockSettingStyle_I (0x7f1200cc), because the letters that first differ are N and S. A variant
   * name therefore does not always land after its base name.
   */
  public static final int DockSettingNightStyle=0x7f1200ca;

  public static final int DockSettingStyle=0x7f1200cb;

  public static final int DockSettingStyle_I=0x7f1200cc;

  public static final int Drawer_Launcher_DayNight=0x7f1200cd;

  public static final int Drawer_Toolbar_Title=0x7f1200ce;

  public static final int DropTargetButton=0x7f1200cf;

  public static final int DropTargetButtonContainer=0x7f1200d0;

  public static final int EditModeTabIndicator=0x7f1200d1;

  public static final int EditModeTabIndicator_EditMode=0x7f1200d2;

  public static final int EditTextStyle=0x7f1200d3;

  /**
   * The eight ExoMediaButton ids occupy 0x7f1200d4 through 0x7f1200db without a gap. After the
   * base name they run FastForward, Next, Pause, Play, Previous, Rewind, Shuffle, which is the
   * alphabetical order of those suffixes.
   */
  public static final int ExoMediaButton=0x7f1200d4;

  public static final int ExoMediaButton_FastForward=0x7f1200d5;

  public static final int ExoMediaButton_Next=0x7f1200d6;

  public static final int ExoMediaButton_Pause=0x7f1200d7;

  public static final int ExoMediaButton_Play=0x7f1200d8;

  public static final int ExoMediaButton_Previous=0x7f1200d9;

  public static final int ExoMediaButton_Rewind=0x7f1200da;

  public static final int ExoMediaButton_Shuffle=0x7f1200db;

  public static final int EyeProtectionBar=0x7f1200dc;

  public static final int EyeProtectionBarText=0x7f1200dd;

  public static final int EyeProtectionTheme=0x7f1200de;

  public static final int FeedBackSettingActionBar=0x7f1200df;

  public static final int FeedBackSettingActionBarText=0x7f1200e0;

  public static final int FeedBackSettingTheme=0x7f1200e1;

  public static final int GuidePageTransparentTheme=0x7f1200e2;

  public static final int GuideSetDefaultSelectorTheme=0x7f1200e3;

  public static final int HideAppsDialog=0x7f1200e4;

  public static final int HideAppsDialog_Night=0x7f1200e5;

  public static final int HoloLightAlert=0x7f1200e6;

  public static final int HoloLightAlertDialog=0x7f1200e7;

  public static final int HoloLightAlertDialogAnimation=0x7f1200e8;

  /**
   * HideAppsDialog and HideAppsDialog_Night sit side by side at 0x7f1200e4 and 0x7f1200e5.
   * HoloLightAlertDialog_Night (0x7f1200e9), by contrast, is two places past HoloLightAlertDialog
   * (0x7f1200e7), because HoloLightAlertDialogAnimation takes 0x7f1200e8. A rule such as "night id
   * = base id + 1" holds for one pair and fails for the other.
   */
  public static final int HoloLightAlertDialog_Night=0x7f1200e9;

  public static final int HomePageTheme=0x7f1200ea;

  /**
   * The Launcher_ ids span 0x7f1200eb to 0x7f1200f2 and include both Launcher_Base_DayNight
   * (0x7f1200ec) and Launcher_DayNight (0x7f1200ef). These values are three places apart, so
   * adding or dropping Base_ in a reference changes which id is passed.
   */
  public static final int Launcher_Base_Dark=0x7f1200eb;

  public static final int Launcher_Base_DayNight=0x7f1200ec;

  public static final int Launcher_Base_Dialog=0x7f1200ed;

  public static final int Launcher_Dark=0x7f1200ee;

  public static final int Launcher_DayNight=0x7f1200ef;

  public static final int Launcher_DayNight_Dialog=0x7f1200f0;

  public static final int Launcher_DayNight_Wallpaper=0x7f1200f1;

  public static final int Launcher_Wallpaper=0x7f1200f2;

  public static final int LightFABLine=0x7f1200f3;

  public static final int LightFABLine_Mini=0x7f1200f4;

  public static final int LightFABLineBottom=0x7f1200f5;

  public static final int LightFloatingActionButtonIcon=0x7f1200f6;

  public static final int LotteryTheme=0x7f1200f7;

  /**
   * MD_ActionButton_Text (0x7f1200f9) is numbered before MD_ActionButtonStacked (0x7f1200fa),
   * whereas HoloLightAlertDialogAnimation (0x7f1200e8) comes before HoloLightAlertDialog_Night
   * (0x7f1200e9). Where an underscore variant falls relative to a longer name is not consistent
   * across the class, so no id should be inferred from another.
   */
  public static final int MD_ActionButton=0x7f1200f8;

  public static final int MD_ActionButton_Text=0x7f1200f9;

  public static final int MD_ActionButtonStacked=0x7f1200fa;

  public static final int MD_Dark=0x7f1200fb;

  public static final int MD_Light=0x7f1200fc;

  public static final int MD_WindowAnimation=0x7f1200fd;

  public static final int MarketButton=0x7f1200fe;

  public static final int MatCompat_Widget_Light_RadioButton=0x7f1200ff;

  public static final int MatCompat_Widget_Light_SeekBar=0x7f120100;

  public static final int MatCompat_Widget_SwitchStyle=0x7f120101;

  /**
   * Material through Material_Widget_Switch fill 0x7f120102 to 0x7f12010a, each longer name
   * directly after its shorter prefix; for example, Material_Drawable_Ripple (0x7f120104) is
   * followed by Material_Drawable_Ripple_Touch (0x7f120105). MaterialThemeForSidebar comes after
   * all of them at 0x7f12010b.
   */
  public static final int Material=0x7f120102;

  public static final int Material_Drawable=0x7f120103;

  public static final int Material_Drawable_Ripple=0x7f120104;

  public static final int Material_Drawable_Ripple_Touch=0x7f120105;

  public static final int Material_Drawable_Ripple_Touch_Light=0x7f120106;

  public static final int Material_Widget=0x7f120107;

  public static final int Material_Widget_FloatingActionButton=0x7f120108;

  public static final int Material_Widget_FloatingActionButton_Light=0x7f120109;

  public static final int Material_Widget_Switch=0x7f12010a;

  public static final int MaterialThemeForSidebar=0x7f12010b;

  public static final int MenuButton=0x7f12010c;

  public static final int MyActionBarTitleText=0x7f12010d;

  public static final int MyAppTheme=0x7f12010e;

  public static final int NavigationTheme=0x7f12010f;

  /**
   * NightTheme_I (0x7f120111) and THEME_I (0x7f120161) share a suffix but not a value. The _I and
   * _S suffixes recur on several families, such as NotificationTheme, SettingTheme and
   * drawer_sort_theme, and each occurrence is its own id.
   */
  public static final int NightTheme=0x7f120110;

  public static final int NightTheme_I=0x7f120111;

  public static final int NightTheme_S=0x7f120112;

  public static final int NoActionBar=0x7f120113;

  public static final int NoSpaceActionBarTheme=0x7f120114;

  public static final int NotificationNightTheme=0x7f120115;

  public static final int NotificationTheme=0x7f120116;

  public static final int NotificationTheme_I=0x7f120117;

  public static final int NotificationTheme_S=0x7f120118;

  public static final int NumberPicker=0x7f120119;

  public static final int OnePixelTheme=0x7f12011a;

  public static final int OverflowMenuStyle=0x7f12011b;

  public static final int PinnedHeader=0x7f12011c;

  public static final int Platform_AppCompat=0x7f12011d;

  public static final int Platform_AppCompat_Light=0x7f12011e;

  public static final int Platform_ThemeOverlay_AppCompat=0x7f12011f;

  public static final int Platform_ThemeOverlay_AppCompat_Dark=0x7f120120;

  public static final int Platform_ThemeOverlay_AppCompat_Light=0x7f120121;

  public static final int Platform_V21_AppCompat=0x7f120122;

  public static final int Platform_V21_AppCompat_Light=0x7f120123;

  public static final int Platform_V25_AppCompat=0x7f120124;

  public static final int Platform_V25_AppCompat_Light=0x7f120125;

  public static final int Platform_Widget_AppCompat_Spinner=0x7f120126;

  /**
   * PremiumDialog, PrimeStyle and ProgressBarAccent (0x7f12012a to 0x7f12012c) are declared before
   * the three Pref_Style fields, yet Pref_Style holds the lower value 0x7f120127. Declaration
   * order therefore does not follow value order, and a table copied from this class in source
   * order must be sorted before it is searched by value.
   */
  public static final int PremiumDialog=0x7f12012a;

  public static final int PrimeStyle=0x7f12012b;

  public static final int ProgressBarAccent=0x7f12012c;

  /**
   * Pref_Style, Pref_Style_Category and Pref_Style_SwitchPreference take 0x7f120127 to 0x7f120129.
   * They fill the three places between Platform_Widget_AppCompat_Spinner at 0x7f120126 and
   * PremiumDialog at 0x7f12012a.
   */
  public static final int Pref_Style=0x7f120127;

  public static final int Pref_Style_Category=0x7f120128;

  public static final int Pref_Style_SwitchPreference=0x7f120129;

  public static final int QSBBar=0x7f12012d;

  public static final int QuickActionAboveAnimation=0x7f12012e;

  public static final int QuickActionBelowAnimation=0x7f12012f;

  public static final int Recommend_Style=0x7f120130;

  /**
   * The RtlOverlay_ and RtlUnderlay_ ids run unbroken from 0x7f120131 to 0x7f120141.
   * RtlUnderlay_Widget_AppCompat_ActionButton (0x7f120140) is a different id from the RtlOverlay_
   * entries even where the remaining words match.
   */
  public static final int RtlOverlay_DialogWindowTitle_AppCompat=0x7f120131;

  public static final int RtlOverlay_Widget_AppCompat_ActionBar_TitleItem=0x7f120132;

  public static final int RtlOverlay_Widget_AppCompat_DialogTitle_Icon=0x7f120133;

  public static final int RtlOverlay_Widget_AppCompat_PopupMenuItem=0x7f120134;

  public static final int RtlOverlay_Widget_AppCompat_PopupMenuItem_InternalGroup=0x7f120135;

  public static final int RtlOverlay_Widget_AppCompat_PopupMenuItem_Shortcut=0x7f120136;

  public static final int RtlOverlay_Widget_AppCompat_PopupMenuItem_SubmenuArrow=0x7f120137;

  public static final int RtlOverlay_Widget_AppCompat_PopupMenuItem_Text=0x7f120138;

  public static final int RtlOverlay_Widget_AppCompat_PopupMenuItem_Title=0x7f120139;

  public static final int RtlOverlay_Widget_AppCompat_Search_DropDown=0x7f12013a;

  public static final int RtlOverlay_Widget_AppCompat_Search_DropDown_Icon1=0x7f12013b;

  public static final int RtlOverlay_Widget_AppCompat_Search_DropDown_Icon2=0x7f12013c;

  public static final int RtlOverlay_Widget_AppCompat_Search_DropDown_Query=0x7f12013d;

  public static final int RtlOverlay_Widget_AppCompat_Search_DropDown_Text=0x7f12013e;

  public static final int RtlOverlay_Widget_AppCompat_SearchView_MagIcon=0x7f12013f;

  public static final int RtlUnderlay_Widget_AppCompat_ActionButton=0x7f120140;

  public static final int RtlUnderlay_Widget_AppCompat_ActionButton_Overflow=0x7f120141;

  public static final int SearchActTheme=0x7f120142;

  public static final int SearchButton=0x7f120143;

  public static final int SearchDropTargetBar=0x7f120144;

  public static final int SeekBar=0x7f120145;

  /**
   * SettingActionBar and its four suffixed forms take 0x7f120146 to 0x7f12014a in the order _I,
   * _Night, _Normal, _S, and SettingActionBarText starts again at 0x7f12014b. The Text family has
   * _Model, _Night and _Normal but no _I or _S, so the two families do not line up suffix for
   * suffix.
   */
  public static final int SettingActionBar=0x7f120146;

  public static final int SettingActionBar_I=0x7f120147;

  public static final int SettingActionBar_Night=0x7f120148;

  public static final int SettingActionBar_Normal=0x7f120149;

  public static final int SettingActionBar_S=0x7f12014a;

  public static final int SettingActionBarText=0x7f12014b;

  public static final int SettingActionBarText_Model=0x7f12014c;

  public static final int SettingActionBarText_Night=0x7f12014d;

  public static final int SettingActionBarText_Normal=0x7f12014e;

  public static final int SettingGmailStyle=0x7f12014f;

  public static final int SettingNightTheme=0x7f120150;

  public static final int SettingTextAppearanceSecondary=0x7f120151;

  /**
   * SettingNightTheme (0x7f120150) and SettingTheme_Night_I (0x7f120154) both contain Night but
   * are unrelated ids. SettingTheme has _Night_I and _Night_S forms but, unlike SettingActionBar,
   * no plain _Night form.
   */
  public static final int SettingTheme=0x7f120152;

  public static final int SettingTheme_I=0x7f120153;

  public static final int SettingTheme_Night_I=0x7f120154;

  public static final int SettingTheme_Night_S=0x7f120155;

  public static final int SettingTheme_Normal=0x7f120156;

  public static final int SettingTheme_PrimeFeature=0x7f120157;

  public static final int SettingTheme_S=0x7f120158;

  public static final int SidebarEverywhereTheme=0x7f120159;

  public static final int SidebarLightTheme=0x7f12015a;

  public static final int SidebarNightTheme=0x7f12015b;

  public static final int SortButton=0x7f12015c;

  /**
   * StyleForThemeStore_NIGHT spells its suffix in capitals, unlike the _Night suffix used
   * elsewhere. Because names are case-sensitive, a reference written StyleForThemeStore_Night does
   * not compile.
   */
  public static final int StyleForThemeStore=0x7f12015d;

  public static final int StyleForThemeStore_NIGHT=0x7f12015e;

  public static final int SwitchButtonMD=0x7f12015f;

  public static final int SwitchButtonStyleMD=0x7f120160;

  public static final int THEME_I=0x7f120161;

  public static final int THEME_S=0x7f120162;

  /**
   * The TextAppearance_AppCompat_ fields (0x7f120163 to 0x7f120192) include names with no Base_
   * counterpart above, such as TextAppearance_AppCompat_Widget_ActionMode_Title_Inverse
   * (0x7f120188). The offset between matching pairs is not fixed: Body1 gives 0x164 - 0x1d =
   * 0x147, while Widget_Button gives 0x189 - 0x3f = 0x14a.
   */
  public static final int TextAppearance_AppCompat=0x7f120163;

  public static final int TextAppearance_AppCompat_Body1=0x7f120164;

  public static final int TextAppearance_AppCompat_Body2=0x7f120165;

  public static final int TextAppearance_AppCompat_Button=0x7f120166;

  public static final int TextAppearance_AppCompat_Caption=0x7f120167;

  public static final int TextAppearance_AppCompat_Display1=0x7f120168;

  public static final int TextAppearance_AppCompat_Display2=0x7f120169;

  public static final int TextAppearance_AppCompat_Display3=0x7f12016a;

  public static final int TextAppearance_AppCompat_Display4=0x7f12016b;

  public static final int TextAppearance_AppCompat_Headline=0x7f12016c;

  public static final int TextAppearance_AppCompat_Inverse=0x7f12016d;

  public static final int TextAppearance_AppCompat_Large=0x7f12016e;

  public static final int TextAppearance_AppCompat_Large_Inverse=0x7f12016f;

  public static final int TextAppearance_AppCompat_Light_SearchResult_Subtitle=0x7f120170;

  public static final int TextAppearance_AppCompat_Light_SearchResult_Title=0x7f120171;

  public static final int TextAppearance_AppCompat_Light_Widget_PopupMenu_Large=0x7f120172;

  public static final int TextAppearance_AppCompat_Light_Widget_PopupMenu_Small=0x7f120173;

  public static final int TextAppearance_AppCompat_Medium=0x7f120174;

  public static final int TextAppearance_AppCompat_Medium_Inverse=0x7f120175;

  public static final int TextAppearance_AppCompat_Menu=0x7f120176;

  public static final int TextAppearance_AppCompat_SearchResult_Subtitle=0x7f120177;

  public static final int TextAppearance_AppCompat_SearchResult_Title=0x7f120178;

  public static final int TextAppearance_AppCompat_Small=0x7f120179;

  public static final int TextAppearance_AppCompat_Small_Inverse=0x7f12017a;

  public static final int TextAppearance_AppCompat_Subhead=0x7f12017b;

  public static final int TextAppearance_AppCompat_Subhead_Inverse=0x7f12017c;

  public static final int TextAppearance_AppCompat_Title=0x7f12017d;

  public static final int TextAppearance_AppCompat_Title_Inverse=0x7f12017e;

  public static final int TextAppearance_AppCompat_Tooltip=0x7f12017f;

  public static final int TextAppearance_AppCompat_Widget_ActionBar_Menu=0x7f120180;

  public static final int TextAppearance_AppCompat_Widget_ActionBar_Subtitle=0x7f120181;

  public static final int TextAppearance_AppCompat_Widget_ActionBar_Subtitle_Inverse=0x7f120182;

  public static final int TextAppearance_AppCompat_Widget_ActionBar_Title=0x7f120183;

  public static final int TextAppearance_AppCompat_Widget_ActionBar_Title_Inverse=0x7f120184;

  public static final int TextAppearance_AppCompat_Widget_ActionMode_Subtitle=0x7f120185;

  public static final int TextAppearance_AppCompat_Widget_ActionMode_Subtitle_Inverse=0x7f120186;

  public static final int TextAppearance_AppCompat_Widget_ActionMode_Title=0x7f120187;

  public static final int TextAppearance_AppCompat_Widget_ActionMode_Title_Inverse=0x7f120188;

  public static final int TextAppearance_AppCompat_Widget_Button=0x7f120189;

  public static final int TextAppearance_AppCompat_Widget_Button_Borderless_Colored=0x7f12018a;

  public static final int TextAppearance_AppCompat_Widget_Button_Colored=0x7f12018b;

  public static final int TextAppearance_AppCompat_Widget_Button_Inverse=0x7f12018c;

  public static final int TextAppearance_AppCompat_Widget_DropDownItem=0x7f12018d;

  public static final int TextAppearance_AppCompat_Widget_PopupMenu_Header=0x7f12018e;

  public static final int TextAppearance_AppCompat_Widget_PopupMenu_Large=0x7f12018f;

  public static final int TextAppearance_AppCompat_Widget_PopupMenu_Small=0x7f120190;

  public static final int TextAppearance_AppCompat_Widget_Switch=0x7f120191;

  public static final int TextAppearance_AppCompat_Widget_TextView_SpinnerItem=0x7f120192;

  public static final int TextAppearance_Compat_Notification=0x7f120193;

  public static final int TextAppearance_Compat_Notification_Info=0x7f120194;

  public static final int TextAppearance_Compat_Notification_Info_Media=0x7f120195;

  public static final int TextAppearance_Compat_Notification_Line2=0x7f120196;

  public static final int TextAppearance_Compat_Notification_Line2_Media=0x7f120197;

  public static final int TextAppearance_Compat_Notification_Media=0x7f120198;

  public static final int TextAppearance_Compat_Notification_Time=0x7f120199;

  public static final int TextAppearance_Compat_Notification_Time_Media=0x7f12019a;

  public static final int TextAppearance_Compat_Notification_Title=0x7f12019b;

  public static final int TextAppearance_Compat_Notification_Title_Media=0x7f12019c;

  public static final int TextAppearance_Widget_AppCompat_ExpandedMenu_Item=0x7f12019d;

  public static final int TextAppearance_Widget_AppCompat_Toolbar_Subtitle=0x7f12019e;

  public static final int TextAppearance_Widget_AppCompat_Toolbar_Title=0x7f12019f;

  /**
   * TextDirection (0x7f1201a0) and Theme (0x7f1201a1) are declared just before ThemeAppcompat, but
   * the next values, 0x7f1201a2 onward, belong to the Theme_ fields declared much further down.
   * Reading the class top to bottom is not reading it in value order.
   */
  public static final int TextDirection=0x7f1201a0;

  public static final int Theme=0x7f1201a1;

  /**
   * ThemeAppcompat (0x7f1201be), ThemeAppcompatWallpaper (0x7f1201c0),
   * ThemeAppcompatWallpaper_Dark (0x7f1201c1) and ThemeAppcompat_Dark (0x7f1201bf) are declared in
   * that order, so 0x7f1201bf appears after 0x7f1201c1 in the source. ThemeAppcompat_Dark is still
   * the id right after ThemeAppcompat.
   */
  public static final int ThemeAppcompat=0x7f1201be;

  public static final int ThemeAppcompatWallpaper=0x7f1201c0;

  public static final int ThemeAppcompatWallpaper_Dark=0x7f1201c1;

  public static final int ThemeAppcompat_Dark=0x7f1201bf;

  public static final int ThemeCustomDialog=0x7f1201c2;

  /**
   * ThemeOverlay_AppCompat_DayNight (0x7f1201c7) and its _ActionBar form have no
   * Base_ThemeOverlay_ counterpart. The ThemeOverlay_ run, 0x7f1201c3 to 0x7f1201cb, therefore
   * holds nine ids against seven in Base_ThemeOverlay_ (0x7f12005a to 0x7f120060).
   */
  public static final int ThemeOverlay_AppCompat=0x7f1201c3;

  public static final int ThemeOverlay_AppCompat_ActionBar=0x7f1201c4;

  public static final int ThemeOverlay_AppCompat_Dark=0x7f1201c5;

  public static final int ThemeOverlay_AppCompat_Dark_ActionBar=0x7f1201c6;

  public static final int ThemeOverlay_AppCompat_DayNight=0x7f1201c7;

  public static final int ThemeOverlay_AppCompat_DayNight_ActionBar=0x7f1201c8;

  public static final int ThemeOverlay_AppCompat_Dialog=0x7f1201c9;

  public static final int ThemeOverlay_AppCompat_Dialog_Alert=0x7f1201ca;

  public static final int ThemeOverlay_AppCompat_Light=0x7f1201cb;

  /**
   * Theme_AppCompat (0x7f1201a2) and ThemeAppcompat (0x7f1201be) differ only by an underscore and
   * the case of one letter, yet they are 0x1be - 0x1a2 = 0x1c = 28 places apart. Picking the wrong
   * one still compiles, because both are ints.
   */
  public static final int Theme_AppCompat=0x7f1201a2;

  public static final int Theme_AppCompat_CompactMenu=0x7f1201a3;

  /**
   * Theme_AppCompat_DayNight and its six variants take 0x7f1201a4 to 0x7f1201aa. Other DayNight
   * names sit elsewhere, such as Launcher_DayNight at 0x7f1200ef and Drawer_Launcher_DayNight at
   * 0x7f1200cd.
   */
  public static final int Theme_AppCompat_DayNight=0x7f1201a4;

  public static final int Theme_AppCompat_DayNight_DarkActionBar=0x7f1201a5;

  public static final int Theme_AppCompat_DayNight_Dialog=0x7f1201a6;

  public static final int Theme_AppCompat_DayNight_Dialog_Alert=0x7f1201a7;

  public static final int Theme_AppCompat_DayNight_Dialog_MinWidth=0x7f1201a8;

  public static final int Theme_AppCompat_DayNight_DialogWhenLarge=0x7f1201a9;

  public static final int Theme_AppCompat_DayNight_NoActionBar=0x7f1201aa;

  public static final int Theme_AppCompat_Dialog=0x7f1201ab;

  public static final int Theme_AppCompat_Dialog_Alert=0x7f1201ac;

  public static final int Theme_AppCompat_Dialog_MinWidth=0x7f1201ad;

  public static final int Theme_AppCompat_DialogWhenLarge=0x7f1201ae;

  public static final int Theme_AppCompat_Empty=0x7f1201af;

  public static final int Theme_AppCompat_Light=0x7f1201b0;

  public static final int Theme_AppCompat_Light_DarkActionBar=0x7f1201b1;

  public static final int Theme_AppCompat_Light_Dialog=0x7f1201b2;

  public static final int Theme_AppCompat_Light_Dialog_Alert=0x7f1201b3;

  public static final int Theme_AppCompat_Light_Dialog_MinWidth=0x7f1201b4;

  public static final int Theme_AppCompat_Light_DialogWhenLarge=0x7f1201b5;

  public static final int Theme_AppCompat_Light_NoActionBar=0x7f1201b6;

  public static final int Theme_AppCompat_NoActionBar=0x7f1201b7;

  /**
   * Theme_Chooseactionbar (0x7f1201b8) and ActionBarTabStyle_Chooseactionbar (0x7f120001) share
   * only the Chooseactionbar part of their names. The first sits 0x1b7 = 439 places after the
   * second.
   */
  public static final int Theme_Chooseactionbar=0x7f1201b8;

  public static final int Theme_IAPTheme=0x7f1201b9;

  public static final int Theme_MyApp_ActionBar=0x7f1201ba;

  public static final int Theme_Transparent=0x7f1201bb;

  public static final int Theme_Transparent_Fullscreen=0x7f1201bc;

  public static final int Theme_WallpaperCropper=0x7f1201bd;

  /**
   * ToolBar (0x7f1201cc), ToolBarStyle (0x7f1201cd), ToolbarStyle (0x7f1201cf), ToolbarTheme
   * (0x7f1201d0) and ToolbarTitleColor (0x7f1201d1) mix the ToolBar and Toolbar spellings.
   * ToolBarStyle and ToolbarStyle differ only in the case of one letter and are two places apart,
   * with ToolbarNavigationButtonStyle at 0x7f1201ce between them.
   */
  public static final int ToolBar=0x7f1201cc;

  public static final int ToolBarStyle=0x7f1201cd;

  public static final int ToolbarNavigationButtonStyle=0x7f1201ce;

  public static final int ToolbarStyle=0x7f1201cf;

  public static final int ToolbarTheme=0x7f1201d0;

  public static final int ToolbarTitleColor=0x7f1201d1;

  public static final int Torch_Style=0x7f1201d2;

  public static final int VideoClipAppTheme=0x7f1201d3;

  public static final int WallpaperCropperActionBar=0x7f1201d4;

  public static final int Widget_AppCompat_ActionBar=0x7f1201d5;

  public static final int Widget_AppCompat_ActionBar_Solid=0x7f1201d6;

  public static final int Widget_AppCompat_ActionBar_TabBar=0x7f1201d7;

  public static final int Widget_AppCompat_ActionBar_TabText=0x7f1201d8;

  public static final int Widget_AppCompat_ActionBar_TabView=0x7f1201d9;

  public static final int Widget_AppCompat_ActionButton=0x7f1201da;

  public static final int Widget_AppCompat_ActionButton_CloseMode=0x7f1201db;

  public static final int Widget_AppCompat_ActionButton_Overflow=0x7f1201dc;

  public static final int Widget_AppCompat_ActionMode=0x7f1201dd;

  public static final int Widget_AppCompat_ActivityChooserView=0x7f1201de;

  public static final int Widget_AppCompat_AutoCompleteTextView=0x7f1201df;

  public static final int Widget_AppCompat_Button=0x7f1201e0;

  public static final int Widget_AppCompat_Button_Borderless=0x7f1201e1;

  public static final int Widget_AppCompat_Button_Borderless_Colored=0x7f1201e2;

  public static final int Widget_AppCompat_Button_ButtonBar_AlertDialog=0x7f1201e3;

  public static final int Widget_AppCompat_Button_Colored=0x7f1201e4;

  public static final int Widget_AppCompat_Button_Small=0x7f1201e5;

  public static final int Widget_AppCompat_ButtonBar=0x7f1201e6;

  public static final int Widget_AppCompat_ButtonBar_AlertDialog=0x7f1201e7;

  public static final int Widget_AppCompat_CompoundButton_CheckBox=0x7f1201e8;

  public static final int Widget_AppCompat_CompoundButton_RadioButton=0x7f1201e9;

  public static final int Widget_AppCompat_CompoundButton_Switch=0x7f1201ea;

  public static final int Widget_AppCompat_DrawerArrowToggle=0x7f1201eb;

  public static final int Widget_AppCompat_DropDownItem_Spinner=0x7f1201ec;

  public static final int Widget_AppCompat_EditText=0x7f1201ed;

  public static final int Widget_AppCompat_ImageButton=0x7f1201ee;

  public static final int Widget_AppCompat_Light_ActionBar=0x7f1201ef;

  public static final int Widget_AppCompat_Light_ActionBar_Solid=0x7f1201f0;

  /**
   * Widget_AppCompat_Light_ActionBar_Solid_Inverse (0x7f1201f1) and the other _Inverse forms here
   * have no Base_Widget_AppCompat_Light_ counterpart. As a result, the Widget_AppCompat_ ids do
   * not sit at a constant offset from the Base_ ones: ActionBar gives 0x1d5 - 0x77 = 0x15e, while
   * Toolbar gives 0x21c - 0xaf = 0x16d.
   */
  public static final int Widget_AppCompat_Light_ActionBar_Solid_Inverse=0x7f1201f1;

  public static final int Widget_AppCompat_Light_ActionBar_TabBar=0x7f1201f2;

  public static final int Widget_AppCompat_Light_ActionBar_TabBar_Inverse=0x7f1201f3;

  public static final int Widget_AppCompat_Light_ActionBar_TabText=0x7f1201f4;

  public static final int Widget_AppCompat_Light_ActionBar_TabText_Inverse=0x7f1201f5;

  public static final int Widget_AppCompat_Light_ActionBar_TabView=0x7f1201f6;

  public static final int Widget_AppCompat_Light_ActionBar_TabView_Inverse=0x7f1201f7;

  public static final int Widget_AppCompat_Light_ActionButton=0x7f1201f8;

  public static final int Widget_AppCompat_Light_ActionButton_CloseMode=0x7f1201f9;

  public static final int Widget_AppCompat_Light_ActionButton_Overflow=0x7f1201fa;

  public static final int Widget_AppCompat_Light_ActionMode_Inverse=0x7f1201fb;

  public static final int Widget_AppCompat_Light_ActivityChooserView=0x7f1201fc;

  public static final int Widget_AppCompat_Light_AutoCompleteTextView=0x7f1201fd;

  public static final int Widget_AppCompat_Light_DropDownItem_Spinner=0x7f1201fe;

  public static final int Widget_AppCompat_Light_ListPopupWindow=0x7f1201ff;

  public static final int Widget_AppCompat_Light_ListView_DropDown=0x7f120200;

  public static final int Widget_AppCompat_Light_PopupMenu=0x7f120201;

  public static final int Widget_AppCompat_Light_PopupMenu_Overflow=0x7f120202;

  public static final int Widget_AppCompat_Light_SearchView=0x7f120203;

  public static final int Widget_AppCompat_Light_Spinner_DropDown_ActionBar=0x7f120204;

  public static final int Widget_AppCompat_ListMenuView=0x7f120205;

  public static final int Widget_AppCompat_ListPopupWindow=0x7f120206;

  public static final int Widget_AppCompat_ListView=0x7f120207;

  public static final int Widget_AppCompat_ListView_DropDown=0x7f120208;

  public static final int Widget_AppCompat_ListView_Menu=0x7f120209;

  public static final int Widget_AppCompat_PopupMenu=0x7f12020a;

  public static final int Widget_AppCompat_PopupMenu_Overflow=0x7f12020b;

  public static final int Widget_AppCompat_PopupWindow=0x7f12020c;

  public static final int Widget_AppCompat_ProgressBar=0x7f12020d;

  public static final int Widget_AppCompat_ProgressBar_Horizontal=0x7f12020e;

  public static final int Widget_AppCompat_RatingBar=0x7f12020f;

  public static final int Widget_AppCompat_RatingBar_Indicator=0x7f120210;

  public static final int Widget_AppCompat_RatingBar_Small=0x7f120211;

  public static final int Widget_AppCompat_SearchView=0x7f120212;

  public static final int Widget_AppCompat_SearchView_ActionBar=0x7f120213;

  public static final int Widget_AppCompat_SeekBar=0x7f120214;

  public static final int Widget_AppCompat_SeekBar_Discrete=0x7f120215;

  public static final int Widget_AppCompat_Spinner=0x7f120216;

  public static final int Widget_AppCompat_Spinner_DropDown=0x7f120217;

  public static final int Widget_AppCompat_Spinner_DropDown_ActionBar=0x7f120218;

  public static final int Widget_AppCompat_Spinner_Underlined=0x7f120219;

  public static final int Widget_AppCompat_TextView=0x7f12021a;

  public static final int Widget_AppCompat_TextView_SpinnerItem=0x7f12021b;

  public static final int Widget_AppCompat_Toolbar=0x7f12021c;

  public static final int Widget_AppCompat_Toolbar_Button_Navigation=0x7f12021d;

  public static final int Widget_Compat_NotificationActionContainer=0x7f12021e;

  public static final int Widget_Compat_NotificationActionText=0x7f12021f;

  public static final int Widget_GifView=0x7f120220;

  public static final int WidgetContainerTheme=0x7f120221;

  /**
   * WorkspaceIcon and its four suffixed forms fill 0x7f120222 to 0x7f120226, the last ids before
   * the lowercase names begin. Landscape (0x7f120225) and Portrait (0x7f120226) are adjacent only
   * because of their spelling.
   */
  public static final int WorkspaceIcon=0x7f120222;

  public static final int WorkspaceIcon_AppsCustomize=0x7f120223;

  public static final int WorkspaceIcon_DeepShortcut=0x7f120224;

  public static final int WorkspaceIcon_Landscape=0x7f120225;

  public static final int WorkspaceIcon_Portrait=0x7f120226;

  /**
   * animTranslate at 0x7f120227 starts the fields whose names begin with a lowercase letter. They
   * are declared last and hold the highest values, continuing from WorkspaceIcon_Portrait at
   * 0x7f120226.
   */
  public static final int animTranslate=0x7f120227;

  public static final int baseTextStyle=0x7f120228;

  public static final int checkbox_style=0x7f120229;

  public static final int child_name=0x7f12022a;

  public static final int child_size=0x7f12022b;

  public static final int clean_layout=0x7f12022c;

  public static final int controlCenterSettingTheme=0x7f12022d;

  public static final int controlCenterSettingThemeNight=0x7f12022e;

  public static final int custom_fastScroll=0x7f12022f;

  public static final int default_weather_view_text=0x7f120230;

  /**
   * The six drawer_sort_ ids run 0x7f120231 to 0x7f120236, with the three night forms first
   * because n sorts before t. The day and night forms of one suffix, such as drawer_sort_theme_I
   * (0x7f120235) and drawer_sort_night_theme_I (0x7f120232), are three places apart.
   */
  public static final int drawer_sort_night_theme=0x7f120231;

  public static final int drawer_sort_night_theme_I=0x7f120232;

  public static final int drawer_sort_night_theme_S=0x7f120233;

  public static final int drawer_sort_theme=0x7f120234;

  public static final int drawer_sort_theme_I=0x7f120235;

  public static final int drawer_sort_theme_S=0x7f120236;

  public static final int feedback_Style=0x7f120237;

  /**
   * fullscreamTransparent (0x7f120238) must be referenced with exactly this spelling. It is a
   * separate id from Theme_Transparent_Fullscreen (0x7f1201bc) and from myTransparent
   * (0x7f120241).
   */
  public static final int fullscreamTransparent=0x7f120238;

  public static final int group_layout_height=0x7f120239;

  public static final int helpActivityTheme=0x7f12023a;

  public static final int image_layout=0x7f12023b;

  public static final int kksmsActionBarStyle=0x7f12023c;

  public static final int label_style_dark=0x7f12023d;

  public static final int myActionBarStyle=0x7f12023e;

  /**
   * myStyle sits among the my- fields that run 0x7f12023e to 0x7f120242. Its neighbour
   * myToolbarNavigationButtonStyle (0x7f120240) is a different id from
   * ToolbarNavigationButtonStyle (0x7f1201ce), though the names differ only by the prefix.
   */
  public static final int myStyle=0x7f12023f;

  public static final int myToolbarNavigationButtonStyle=0x7f120240;

  public static final int myTransparent=0x7f120241;

  /**
   * mydialog (0x7f120242) follows myTransparent (0x7f120241) because lowercase d sorts after
   * uppercase T in character order. Its lowercase spelling also keeps it distinct from names such
   * as CustomDialog.
   */
  public static final int mydialog=0x7f120242;

  public static final int preference=0x7f120243;

  public static final int prime_features_dialog=0x7f120244;

  public static final int quick_option_dialog=0x7f120245;

  public static final int recommend_kksms=0x7f120246;

  public static final int recordBeautyDialogStyle=0x7f120247;

  public static final int searchbar_alertDialog=0x7f120248;

  public static final int test=0x7f120249;

  public static final int themeTopTabSelectedTextAppearance=0x7f12024a;

  public static final int themeTopTabUnSelectedTextAppearance=0x7f12024b;

  public static final int theme_style=0x7f12024c;

  public static final int theme_toolbar=0x7f12024d;

  public static final int theme_toolbar_title=0x7f12024e;

  /**
   * widget_date_font holds 0x7f12024f, the largest value in the class. That is 0x24f = 591 places
   * past the first field, AVLoadingIndicatorView at 0x7f120000.
   */
  public static final int widget_date_font=0x7f12024f;

  /**
   * Together with the final modifier on the class, the private constructor leaves ordinary code no
   * way to create an instance or a subclass. Every field is static, so an instance would carry
   * nothing, and all access goes through the class name.
   */
  private R$style() {}
}
