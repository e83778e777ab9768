/*
 * Maps each color name the program uses to a fixed int through public static final fields. There
 * are no methods, no mutable state and no call order; other code reads a field and passes the int
 * on. Each initializer is an int literal, so each field is a compile-time constant that javac
 * copies into any class reading it. After a number here changes, every reader must be recompiled
 * or it keeps the old value. The same rule lets these fields serve as switch case labels, which
 * works only while the values stay distinct, as every one of them currently is.
 */
package com.talvaza.commerce;

/**
 * Declared final, so no subclass can extend or hide this set of constants. A new entry has to be
 * added here as another int field placed in name order, with a value that no other field already
 * holds.
 */
public final class ColorResources {
  /**
   * Lowest value in the class. The capitalised block that starts here rises by one per field, so
   * AntiqueWhite below is 2131099648 + 1 = 2131099649 and Aqua is 2131099650.
   */
  public static final int AliceBlue = 2131099648;
  
  public static final int AntiqueWhite = 2131099649;
  
  public static final int Aqua = 2131099650;
  
  public static final int Aquamarine = 2131099651;
  
  public static final int Azure = 2131099652;
  
  public static final int Beige = 2131099653;
  
  public static final int Bisque = 2131099654;
  
  public static final int Black = 2131099655;
  
  public static final int BlanchedAlmond = 2131099656;
  
  /**
   * Blue (2131099657) and the lowercase blue further down (2131099847) are separate fields because
   * Java names are case-sensitive. Writing one where the other was meant still compiles but yields
   * a different int.
   */
  public static final int Blue = 2131099657;
  
  public static final int BlueViolet = 2131099658;
  
  public static final int Brown = 2131099659;
  
  public static final int BurlyWood = 2131099660;
  
  public static final int CadetBlue = 2131099661;
  
  public static final int Chartreuse = 2131099662;
  
  public static final int Chocolate = 2131099663;
  
  public static final int Coral = 2131099664;
  
  public static final int CornflowerBlue = 2131099665;
  
  public static final int Cornsilk = 2131099666;
  
  public static final int Crimson = 2131099667;
  
  public static final int Cyan = 2131099668;
  
  public static final int DarkBlue = 2131099669;
  
  public static final int DarkCyan = 2131099670;
  
  public static final int DarkGoldenrod = 2131099671;
  
  public static final int DarkGray = 2131099672;
  
  public static final int DarkGreen = 2131099673;
  
  public static final int DarkKhaki = 2131099674;
  
  public static final int DarkMagenta = 2131099675;
  
  public static final int DarkOliveGreen = 2131099676;
  
  public static final int DarkOrange = 2131099677;
  
  public static final int DarkOrchid = 2131099678;
  
  public static final int DarkRed = 2131099679;
  
  public static final int DarkSalmon = 2131099680;
  
  public static final int DarkSeaGreen = 2131099681;
  
  public static final int DarkSlateBlue = 2131099682;
  
  public static final int DarkSlateGray = 2131099683;
  
  public static final int DarkTurquoise = 2131099684;
  
  public static final int DarkViolet = 2131099685;
  
  public static final int DeepPink = 2131099686;
  
  public static final int DeepSkyBlue = 2131099687;
  
  public static final int DimGray = 2131099688;
  
  public static final int DodgerBlue = 2131099689;
  
  public static final int FireBrick = 2131099690;
  
  public static final int FloralWhite = 2131099691;
  
  public static final int ForestGreen = 2131099692;
  
  public static final int Fuchsia = 2131099693;
  
  public static final int Gainsboro = 2131099694;
  
  public static final int GhostWhite = 2131099695;
  
  public static final int Gold = 2131099696;
  
  public static final int Goldenrod = 2131099697;
  
  /**
   * Gray here is 2131099698, while lowercase gray and grey near the end are 2131100001 and
   * 2131100004. These are three separate constants, so both spelling and case decide which value a
   * caller gets.
   */
  public static final int Gray = 2131099698;
  
  public static final int Green = 2131099699;
  
  public static final int GreenYellow = 2131099700;
  
  public static final int Honeydew = 2131099701;
  
  public static final int HotPink = 2131099702;
  
  public static final int IndianRed = 2131099703;
  
  public static final int Indigo = 2131099704;
  
  public static final int Ivory = 2131099705;
  
  public static final int Khaki = 2131099706;
  
  public static final int Lavender = 2131099707;
  
  public static final int LavenderBlush = 2131099708;
  
  public static final int LawnGreen = 2131099709;
  
  public static final int LemonChiffon = 2131099710;
  
  public static final int LightBlue = 2131099711;
  
  public static final int LightCoral = 2131099712;
  
  public static final int LightCyan = 2131099713;
  
  public static final int LightGoldenrodYellow = 2131099714;
  
  /**
   * The value rises by two after LightGoldenrodYellow, from 2131099714 to 2131099716. The values
   * are unique and increasing but not contiguous, so adding an offset to one constant to reach the
   * next would give 2131099715, which no field here holds.
   */
  public static final int LightGreen = 2131099716;
  
  /**
   * This block spells the name with "Grey", unlike LightSlateGray just below. The class has no
   * field named LightGray, so code using that spelling does not compile.
   */
  public static final int LightGrey = 2131099717;
  
  public static final int LightPink = 2131099718;
  
  public static final int LightSalmon = 2131099719;
  
  public static final int LightSeaGreen = 2131099720;
  
  public static final int LightSkyBlue = 2131099721;
  
  public static final int LightSlateGray = 2131099722;
  
  public static final int LightSteelBlue = 2131099723;
  
  public static final int LightYellow = 2131099724;
  
  public static final int Lime = 2131099725;
  
  public static final int LimeGreen = 2131099726;
  
  public static final int Linen = 2131099727;
  
  public static final int Magenta = 2131099728;
  
  public static final int Maroon = 2131099729;
  
  public static final int MediumAquamarine = 2131099730;
  
  public static final int MediumBlue = 2131099731;
  
  public static final int MediumOrchid = 2131099732;
  
  public static final int MediumPurple = 2131099733;
  
  public static final int MediumSeaGreen = 2131099734;
  
  public static final int MediumSlateBlue = 2131099735;
  
  public static final int MediumSpringGreen = 2131099736;
  
  public static final int MediumTurquoise = 2131099737;
  
  public static final int MediumVioletRed = 2131099738;
  
  public static final int MidnightBlue = 2131099739;
  
  public static final int MintCream = 2131099740;
  
  public static final int MistyRose = 2131099741;
  
  public static final int Moccasin = 2131099742;
  
  public static final int NavajoWhite = 2131099743;
  
  public static final int Navy = 2131099744;
  
  public static final int OldLace = 2131099745;
  
  public static final int Olive = 2131099746;
  
  public static final int OliveDrab = 2131099747;
  
  /**
   * Orange (2131099748) and lowercase orange (2131100117) are distinct fields with distinct
   * values. Case alone selects between them.
   */
  public static final int Orange = 2131099748;
  
  public static final int OrangeRed = 2131099749;
  
  public static final int Orchid = 2131099750;
  
  public static final int PaleGoldenrod = 2131099751;
  
  public static final int PaleGreen = 2131099752;
  
  public static final int PaleTurquoise = 2131099753;
  
  public static final int PaleVioletRed = 2131099754;
  
  public static final int PapayaWhip = 2131099755;
  
  public static final int PeachPuff = 2131099756;
  
  public static final int Peru = 2131099757;
  
  public static final int Pink = 2131099758;
  
  public static final int Plum = 2131099759;
  
  public static final int PowderBlue = 2131099760;
  
  public static final int Purple = 2131099761;
  
  public static final int Red = 2131099762;
  
  public static final int RosyBrown = 2131099763;
  
  public static final int RoyalBlue = 2131099764;
  
  public static final int SaddleBrown = 2131099765;
  
  public static final int Salmon = 2131099766;
  
  public static final int SandyBrown = 2131099767;
  
  public static final int SeaGreen = 2131099768;
  
  public static final int Seashell = 2131099769;
  
  public static final int Sienna = 2131099770;
  
  public static final int Silver = 2131099771;
  
  /**
   * The sequence skips a value again between Silver (2131099771) and SkyBlue (2131099773).
   * Ordering and uniqueness still hold across the step.
   */
  public static final int SkyBlue = 2131099773;
  
  public static final int SlateBlue = 2131099774;
  
  public static final int SlateGray = 2131099775;
  
  public static final int Snow = 2131099776;
  
  public static final int SpringGreen = 2131099777;
  
  public static final int SteelBlue = 2131099778;
  
  public static final int Tan = 2131099779;
  
  public static final int Teal = 2131099780;
  
  public static final int Thistle = 2131099781;
  
  public static final int Tomato = 2131099782;
  
  public static final int Turquoise = 2131099783;
  
  public static final int Violet = 2131099784;
  
  public static final int Wheat = 2131099785;
  
  public static final int White = 2131099786;
  
  public static final int WhiteSmoke = 2131099787;
  
  public static final int Yellow = 2131099788;
  
  /**
   * Last of the capitalised names, at 2131099789. The lowercase block continues at 2131099790
   * because the fields are declared in name order, with uppercase-initial names sorting before
   * lowercase ones, and the values rise along that order.
   */
  public static final int YellowGreen = 2131099789;
  
  public static final int abc_background_cache_hint_selector_material_dark = 2131099790;
  
  public static final int abc_background_cache_hint_selector_material_light = 2131099791;
  
  public static final int abc_btn_colored_borderless_text_material = 2131099792;
  
  public static final int abc_btn_colored_text_material = 2131099793;
  
  public static final int abc_color_highlight_material = 2131099794;
  
  /**
   * The run of abc_-prefixed fields steps from 2131099794 on abc_color_highlight_material to
   * 2131099797 here. The two neighbours are therefore three apart rather than one.
   */
  public static final int abc_hint_foreground_material_dark = 2131099797;
  
  public static final int abc_hint_foreground_material_light = 2131099798;
  
  public static final int abc_primary_text_disable_only_material_dark = 2131099799;
  
  public static final int abc_primary_text_disable_only_material_light = 2131099800;
  
  public static final int abc_primary_text_material_dark = 2131099801;
  
  public static final int abc_primary_text_material_light = 2131099802;
  
  public static final int abc_search_url_text = 2131099803;
  
  public static final int abc_search_url_text_normal = 2131099804;
  
  public static final int abc_search_url_text_pressed = 2131099805;
  
  public static final int abc_search_url_text_selected = 2131099806;
  
  public static final int abc_secondary_text_material_dark = 2131099807;
  
  public static final int abc_secondary_text_material_light = 2131099808;
  
  public static final int abc_tint_btn_checkable = 2131099809;
  
  public static final int abc_tint_default = 2131099810;
  
  public static final int abc_tint_edittext = 2131099811;
  
  public static final int abc_tint_seek_thumb = 2131099812;
  
  public static final int abc_tint_spinner = 2131099813;
  
  public static final int abc_tint_switch_track = 2131099814;
  
  public static final int accent_material_dark = 2131099815;
  
  public static final int accent_material_light = 2131099816;
  
  public static final int actionbar_background = 2131099817;
  
  public static final int activate_text_color = 2131099818;
  
  public static final int active_text = 2131099819;
  
  public static final int active_yellow = 2131099820;
  
  public static final int add_amount_grey = 2131099821;
  
  public static final int album_title = 2131099822;
  
  public static final int androidx_core_ripple_material_light = 2131099823;
  
  public static final int androidx_core_secondary_text_default_material_light = 2131099824;
  
  public static final int app_abc_primary_text_material_light = 2131099825;
  
  public static final int app_bg = 2131099826;
  
  public static final int app_primary_text_default_material_light = 2131099827;
  
  public static final int app_primary_text_disabled_material_light = 2131099828;
  
  public static final int auto_load_update_bg_color = 2131099829;
  
  public static final int b_text_color = 2131099830;
  
  public static final int background_floating_material_dark = 2131099831;
  
  public static final int background_floating_material_light = 2131099832;
  
  public static final int background_footer = 2131099833;
  
  public static final int background_material_dark = 2131099834;
  
  public static final int background_material_light = 2131099835;
  
  public static final int background_tab_pressed = 2131099836;
  
  /**
   * Another step of two, from background_tab_pressed (2131099836) to 2131099838. A further step
   * follows between bg_main (2131099839) and bg_register (2131099841).
   */
  public static final int bg_login = 2131099838;
  
  public static final int bg_main = 2131099839;
  
  public static final int bg_register = 2131099841;
  
  public static final int bg_screen1 = 2131099842;
  
  public static final int bg_screen2 = 2131099843;
  
  public static final int bg_screen3 = 2131099844;
  
  public static final int bg_screen4 = 2131099845;
  
  public static final int black_overlay = 2131099846;
  
  /**
   * Lowercase blue is 2131099847, far above the capitalised Blue (2131099657). The next field,
   * bright_foreground_disabled_material_dark, is 2131099849, one more step of two.
   */
  public static final int blue = 2131099847;
  
  public static final int bright_foreground_disabled_material_dark = 2131099849;
  
  public static final int bright_foreground_disabled_material_light = 2131099850;
  
  public static final int bright_foreground_inverse_material_dark = 2131099851;
  
  public static final int bright_foreground_inverse_material_light = 2131099852;
  
  public static final int bright_foreground_material_dark = 2131099853;
  
  public static final int bright_foreground_material_light = 2131099854;
  
  public static final int browser_actions_bg_grey = 2131099855;
  
  public static final int browser_actions_divider_color = 2131099856;
  
  public static final int browser_actions_text_color = 2131099857;
  
  public static final int browser_actions_title_color = 2131099858;
  
  public static final int btn_login = 2131099859;
  
  public static final int btn_login_bg = 2131099860;
  
  public static final int btn_logut_bg = 2131099861;
  
  public static final int button_background = 2131099862;
  
  public static final int button_disabled_background = 2131099863;
  
  public static final int button_gray = 2131099864;
  
  public static final int button_green = 2131099865;
  
  public static final int button_material_dark = 2131099866;
  
  public static final int button_material_light = 2131099867;
  
  public static final int card_bg_color = 2131099868;
  
  public static final int cards_label_textColor = 2131099869;
  
  public static final int cards_number_textColor = 2131099870;
  
  public static final int cardview_dark_background = 2131099871;
  
  public static final int cardview_light_background = 2131099872;
  
  public static final int cardview_shadow_end_color = 2131099873;
  
  public static final int cardview_shadow_start_color = 2131099874;
  
  public static final int cb_background = 2131099875;
  
  public static final int cb_blue_button = 2131099876;
  
  public static final int cb_blue_button_light = 2131099877;
  
  public static final int cb_border = 2131099878;
  
  public static final int cb_border_color = 2131099879;
  
  public static final int cb_dark_blue_button = 2131099880;
  
  public static final int cb_dark_grey = 2131099881;
  
  public static final int cb_divider_color = 2131099882;
  
  public static final int cb_errorRed = 2131099883;
  
  public static final int cb_grey = 2131099884;
  
  public static final int cb_heading_color = 2131099885;
  
  public static final int cb_input_gray = 2131099886;
  
  public static final int cb_item_color = 2131099887;
  
  public static final int cb_nb_background = 2131099888;
  
  public static final int cb_nb_button = 2131099889;
  
  public static final int cb_or_color = 2131099890;
  
  public static final int cb_otpColor = 2131099891;
  
  public static final int cb_otpDisabledColor = 2131099892;
  
  public static final int cb_otpDisabledTextColor = 2131099893;
  
  public static final int cb_otpReceivedColor = 2131099894;
  
  public static final int cb_payu_blue = 2131099895;
  
  public static final int cb_progress_bar_color = 2131099896;
  
  public static final int cb_textColor = 2131099897;
  
  public static final int cb_verify_color = 2131099898;
  
  public static final int checkbox_themeable_attribute_color = 2131099899;
  
  public static final int circle_indicator = 2131099900;
  
  public static final int clouds = 2131099901;
  
  public static final int colorAccent = 2131099902;
  
  /**
   * colorError is 2131099907, five above colorAccent (2131099902). The colorPrimary fields that
   * follow also advance unevenly, by two each, and then by six up to colorSuccess.
   */
  public static final int colorError = 2131099907;
  
  public static final int colorInfo = 2131099908;
  
  public static final int colorPrimary = 2131099909;
  
  public static final int colorPrimaryDark = 2131099911;
  
  public static final int colorPrimaryDarkGreen = 2131099913;
  
  public static final int colorSuccess = 2131099919;
  
  public static final int colorWarning = 2131099920;
  
  /**
   * Numeric suffixes sort as text, not as numbers. That is why color_13 precedes color_2 and
   * color_20 precedes color_3. The values follow the text order, from 2131099921 for color_13 up
   * to 2131099926 for color_9.
   */
  public static final int color_13 = 2131099921;
  
  public static final int color_2 = 2131099922;
  
  public static final int color_20 = 2131099923;
  
  public static final int color_3 = 2131099924;
  
  public static final int color_5 = 2131099925;
  
  public static final int color_9 = 2131099926;
  
  public static final int color_9b9b9b = 2131099927;
  
  public static final int color_d0021b = 2131099928;
  
  public static final int color_disable_button = 2131099929;
  
  /**
   * color_error (2131099930) and colorError (2131099907) differ only by an underscore and case,
   * yet they hold different values. design_error, mtrl_error and cb_errorRed are further separate
   * constants, so switching between these names changes the int a caller passes on.
   */
  public static final int color_error = 2131099930;
  
  public static final int common_google_signin_btn_text_dark = 2131099931;
  
  public static final int common_google_signin_btn_text_dark_default = 2131099932;
  
  public static final int common_google_signin_btn_text_dark_disabled = 2131099933;
  
  public static final int common_google_signin_btn_text_dark_focused = 2131099934;
  
  public static final int common_google_signin_btn_text_dark_pressed = 2131099935;
  
  public static final int common_google_signin_btn_text_light = 2131099936;
  
  public static final int common_google_signin_btn_text_light_default = 2131099937;
  
  public static final int common_google_signin_btn_text_light_disabled = 2131099938;
  
  public static final int common_google_signin_btn_text_light_focused = 2131099939;
  
  public static final int common_google_signin_btn_text_light_pressed = 2131099940;
  
  public static final int common_google_signin_btn_tint = 2131099941;
  
  public static final int cpv_default_color = 2131099942;
  
  public static final int dark_gray = 2131099943;
  
  public static final int darker_gray = 2131099944;
  
  public static final int deactivate_text_color = 2131099945;
  
  public static final int deep_blue = 2131099946;
  
  public static final int default_circle_indicator_fill_color = 2131099947;
  
  public static final int default_circle_indicator_page_color = 2131099948;
  
  public static final int default_circle_indicator_stroke_color = 2131099949;
  
  public static final int design_bottom_navigation_shadow_color = 2131099950;
  
  public static final int design_box_stroke_color = 2131099951;
  
  /**
   * Opens a run of thirteen design_dark_default_ fields, each one above the last, from 2131099952
   * to 2131099964.
   */
  public static final int design_dark_default_color_background = 2131099952;
  
  public static final int design_dark_default_color_error = 2131099953;
  
  public static final int design_dark_default_color_on_background = 2131099954;
  
  public static final int design_dark_default_color_on_error = 2131099955;
  
  public static final int design_dark_default_color_on_primary = 2131099956;
  
  public static final int design_dark_default_color_on_secondary = 2131099957;
  
  public static final int design_dark_default_color_on_surface = 2131099958;
  
  public static final int design_dark_default_color_primary = 2131099959;
  
  public static final int design_dark_default_color_primary_dark = 2131099960;
  
  public static final int design_dark_default_color_primary_variant = 2131099961;
  
  public static final int design_dark_default_color_secondary = 2131099962;
  
  public static final int design_dark_default_color_secondary_variant = 2131099963;
  
  public static final int design_dark_default_color_surface = 2131099964;
  
  /**
   * Opens a run of thirteen fields whose suffixes match the design_dark_default_ run above, in the
   * same order. Each value here is exactly 13 higher than its dark counterpart; for example,
   * design_dark_default_color_error is 2131099953 and design_default_color_error is 2131099966.
   */
  public static final int design_default_color_background = 2131099965;
  
  public static final int design_default_color_error = 2131099966;
  
  public static final int design_default_color_on_background = 2131099967;
  
  public static final int design_default_color_on_error = 2131099968;
  
  public static final int design_default_color_on_primary = 2131099969;
  
  public static final int design_default_color_on_secondary = 2131099970;
  
  public static final int design_default_color_on_surface = 2131099971;
  
  public static final int design_default_color_primary = 2131099972;
  
  public static final int design_default_color_primary_dark = 2131099973;
  
  public static final int design_default_color_primary_variant = 2131099974;
  
  public static final int design_default_color_secondary = 2131099975;
  
  public static final int design_default_color_secondary_variant = 2131099976;
  
  public static final int design_default_color_surface = 2131099977;
  
  public static final int design_error = 2131099978;
  
  public static final int design_fab_shadow_end_color = 2131099979;
  
  public static final int design_fab_shadow_mid_color = 2131099980;
  
  public static final int design_fab_shadow_start_color = 2131099981;
  
  public static final int design_fab_stroke_end_inner_color = 2131099982;
  
  public static final int design_fab_stroke_end_outer_color = 2131099983;
  
  public static final int design_fab_stroke_top_inner_color = 2131099984;
  
  public static final int design_fab_stroke_top_outer_color = 2131099985;
  
  public static final int design_icon_tint = 2131099986;
  
  public static final int design_snackbar_background_color = 2131099987;
  
  public static final int dim_foreground_disabled_material_dark = 2131099988;
  
  public static final int dim_foreground_disabled_material_light = 2131099989;
  
  public static final int dim_foreground_material_dark = 2131099990;
  
  public static final int dim_foreground_material_light = 2131099991;
  
  public static final int divider = 2131099992;
  
  /**
   * divider (2131099992), divider_color (2131099993) and divider_line_color (2131099994) are three
   * distinct constants despite their similar names.
   */
  public static final int divider_color = 2131099993;
  
  public static final int divider_line_color = 2131099994;
  
  public static final int emi_tenure_select_row_bg = 2131099995;
  
  public static final int error_color_material_dark = 2131099996;
  
  public static final int error_color_material_light = 2131099997;
  
  public static final int error_strip = 2131099998;
  
  public static final int foreground_material_dark = 2131099999;
  
  public static final int foreground_material_light = 2131100000;
  
  public static final int gray = 2131100001;
  
  public static final int gray_dark = 2131100002;
  
  public static final int gray_light = 2131100003;
  
  public static final int grey = 2131100004;
  
  public static final int help_text = 2131100005;
  
  public static final int highlighted_icon = 2131100006;
  
  public static final int highlighted_text_material_dark = 2131100007;
  
  public static final int highlighted_text_material_light = 2131100008;
  
  public static final int icons = 2131100009;
  
  public static final int inactive_bg = 2131100010;
  
  public static final int inactive_text = 2131100011;
  
  public static final int index_text_color = 2131100012;
  
  public static final int input_glow = 2131100013;
  
  public static final int input_glow_hidden = 2131100014;
  
  public static final int input_gray = 2131100015;
  
  public static final int input_login = 2131100016;
  
  public static final int input_login_hint = 2131100017;
  
  public static final int input_register = 2131100018;
  
  public static final int input_register_bg = 2131100019;
  
  public static final int input_register_hint = 2131100020;
  
  public static final int lbl_name = 2131100021;
  
  /**
   * The value steps from 2131100021 on lbl_name to 2131100023 here.
   */
  public static final int light_blue = 2131100023;
  
  public static final int light_gray = 2131100024;
  
  public static final int light_grey = 2131100025;
  
  public static final int material_blue_grey_800 = 2131100026;
  
  public static final int material_blue_grey_900 = 2131100027;
  
  public static final int material_blue_grey_950 = 2131100028;
  
  /**
   * The value steps by two after material_blue_grey_950, from 2131100028 to 2131100030.
   */
  public static final int material_deep_teal_200 = 2131100030;
  
  public static final int material_deep_teal_500 = 2131100031;
  
  /**
   * These suffixes sort as text, so material_grey_50 (2131100034) falls between material_grey_300
   * (2131100033) and material_grey_600 (2131100035), not before material_grey_100.
   */
  public static final int material_grey_100 = 2131100032;
  
  public static final int material_grey_300 = 2131100033;
  
  public static final int material_grey_50 = 2131100034;
  
  public static final int material_grey_600 = 2131100035;
  
  public static final int material_grey_800 = 2131100036;
  
  public static final int material_grey_850 = 2131100037;
  
  public static final int material_grey_900 = 2131100038;
  
  public static final int material_on_background_disabled = 2131100039;
  
  public static final int material_on_background_emphasis_high_type = 2131100040;
  
  public static final int material_on_background_emphasis_medium = 2131100041;
  
  public static final int material_on_primary_disabled = 2131100042;
  
  public static final int material_on_primary_emphasis_high_type = 2131100043;
  
  public static final int material_on_primary_emphasis_medium = 2131100044;
  
  public static final int material_on_surface_disabled = 2131100045;
  
  public static final int material_on_surface_emphasis_high_type = 2131100046;
  
  public static final int material_on_surface_emphasis_medium = 2131100047;
  
  /**
   * The value jumps from 2131100047 on material_on_surface_emphasis_medium to 2131100060. At 13,
   * this is the largest step between neighbouring fields in the class.
   */
  public static final int mtrl_btn_bg_color_selector = 2131100060;
  
  public static final int mtrl_btn_ripple_color = 2131100061;
  
  public static final int mtrl_btn_stroke_color_selector = 2131100062;
  
  public static final int mtrl_btn_text_btn_bg_color_selector = 2131100063;
  
  public static final int mtrl_btn_text_btn_ripple_color = 2131100064;
  
  public static final int mtrl_btn_text_color_disabled = 2131100065;
  
  public static final int mtrl_btn_text_color_selector = 2131100066;
  
  public static final int mtrl_btn_transparent_bg_color = 2131100067;
  
  public static final int mtrl_calendar_item_stroke_color = 2131100068;
  
  public static final int mtrl_calendar_selected_range = 2131100069;
  
  public static final int mtrl_card_view_foreground = 2131100070;
  
  public static final int mtrl_card_view_ripple = 2131100071;
  
  public static final int mtrl_chip_background_color = 2131100072;
  
  public static final int mtrl_chip_close_icon_tint = 2131100073;
  
  public static final int mtrl_chip_surface_color = 2131100074;
  
  public static final int mtrl_chip_text_color = 2131100075;
  
  public static final int mtrl_choice_chip_background_color = 2131100076;
  
  public static final int mtrl_choice_chip_ripple_color = 2131100077;
  
  public static final int mtrl_choice_chip_text_color = 2131100078;
  
  public static final int mtrl_error = 2131100079;
  
  /**
   * Steps by three from mtrl_error (2131100079) to 2131100082.
   */
  public static final int mtrl_fab_ripple_color = 2131100082;
  
  public static final int mtrl_filled_background_color = 2131100083;
  
  public static final int mtrl_filled_icon_tint = 2131100084;
  
  public static final int mtrl_filled_stroke_color = 2131100085;
  
  public static final int mtrl_indicator_text_color = 2131100086;
  
  /**
   * Steps by five from mtrl_indicator_text_color (2131100086) to 2131100091.
   */
  public static final int mtrl_navigation_item_background_color = 2131100091;
  
  public static final int mtrl_navigation_item_icon_tint = 2131100092;
  
  public static final int mtrl_navigation_item_text_color = 2131100093;
  
  public static final int mtrl_on_primary_text_btn_text_color_selector = 2131100094;
  
  /**
   * Steps by two from 2131100094 to 2131100096.
   */
  public static final int mtrl_outlined_icon_tint = 2131100096;
  
  public static final int mtrl_outlined_stroke_color = 2131100097;
  
  public static final int mtrl_popupmenu_overlay_color = 2131100098;
  
  public static final int mtrl_scrim_color = 2131100099;
  
  public static final int mtrl_tabs_colored_ripple_color = 2131100100;
  
  public static final int mtrl_tabs_icon_color_selector = 2131100101;
  
  public static final int mtrl_tabs_icon_color_selector_colored = 2131100102;
  
  public static final int mtrl_tabs_legacy_text_color_selector = 2131100103;
  
  public static final int mtrl_tabs_ripple_color = 2131100104;
  
  public static final int mtrl_text_btn_text_color_selector = 2131100105;
  
  public static final int mtrl_textinput_default_box_stroke_color = 2131100106;
  
  public static final int mtrl_textinput_disabled_color = 2131100107;
  
  public static final int mtrl_textinput_filled_box_default_background_color = 2131100108;
  
  public static final int mtrl_textinput_focused_box_stroke_color = 2131100109;
  
  public static final int mtrl_textinput_hovered_box_stroke_color = 2131100110;
  
  /**
   * Steps by two from 2131100110 to 2131100112.
   */
  public static final int notification_action_color_filter = 2131100112;
  
  public static final int notification_icon_bg_color = 2131100113;
  
  public static final int notification_material_background_media_default_color = 2131100114;
  
  /**
   * Steps by two from 2131100114 to 2131100116.
   */
  public static final int opaque_black = 2131100116;
  
  public static final int orange = 2131100117;
  
  public static final int otpTextColor = 2131100118;
  
  public static final int otp_approve_button_color = 2131100119;
  
  public static final int payumoney_accent = 2131100120;
  
  public static final int payumoney_app_background_color = 2131100121;
  
  public static final int payumoney_black = 2131100122;
  
  public static final int payumoney_color_withdraw_label = 2131100123;
  
  public static final int payumoney_color_withdraw_label_dark = 2131100124;
  
  public static final int payumoney_grey = 2131100125;
  
  public static final int payumoney_label_color = 2131100126;
  
  public static final int payumoney_primary = 2131100127;
  
  public static final int payumoney_primary_dark = 2131100128;
  
  public static final int payumoney_separator_color = 2131100129;
  
  public static final int payumoney_text_color = 2131100130;
  
  public static final int payumoney_white = 2131100131;
  
  public static final int primary_blue = 2131100132;
  
  public static final int primary_dark_material_dark = 2131100133;
  
  public static final int primary_dark_material_light = 2131100134;
  
  public static final int primary_green = 2131100135;
  
  public static final int primary_light = 2131100136;
  
  public static final int primary_material_dark = 2131100137;
  
  public static final int primary_material_light = 2131100138;
  
  public static final int primary_orange = 2131100139;
  
  /**
   * primary_text (2131100140), primary_text_color (2131100141) and text_primary_color (2131100169)
   * are three different constants. The order of the words in the name decides the value.
   */
  public static final int primary_text = 2131100140;
  
  public static final int primary_text_color = 2131100141;
  
  public static final int primary_text_default_material_dark = 2131100142;
  
  public static final int primary_text_default_material_light = 2131100143;
  
  public static final int primary_text_disabled_material_dark = 2131100144;
  
  public static final int primary_text_disabled_material_light = 2131100145;
  
  /**
   * Lowercase red is 2131100147, two above the previous field; the capitalised Red is 2131099762.
   */
  public static final int red = 2131100147;
  
  public static final int ripple_material_dark = 2131100148;
  
  public static final int ripple_material_light = 2131100149;
  
  /**
   * Steps by two from ripple_material_light (2131100149) to 2131100151.
   */
  public static final int secondary_text = 2131100151;
  
  public static final int secondary_text_color = 2131100152;
  
  public static final int secondary_text_default_material_dark = 2131100153;
  
  public static final int secondary_text_default_material_light = 2131100154;
  
  public static final int secondary_text_disabled_material_dark = 2131100155;
  
  public static final int secondary_text_disabled_material_light = 2131100156;
  
  public static final int sky_blue = 2131100157;
  
  public static final int slogan_text = 2131100158;
  
  public static final int success = 2131100159;
  
  public static final int switch_thumb_disabled_material_dark = 2131100160;
  
  public static final int switch_thumb_disabled_material_light = 2131100161;
  
  public static final int switch_thumb_material_dark = 2131100162;
  
  public static final int switch_thumb_material_light = 2131100163;
  
  public static final int switch_thumb_normal_material_dark = 2131100164;
  
  public static final int switch_thumb_normal_material_light = 2131100165;
  
  public static final int test_mtrl_calendar_day = 2131100166;
  
  public static final int test_mtrl_calendar_day_selected = 2131100167;
  
  public static final int text_color_powered_by_payu = 2131100168;
  
  public static final int text_primary_color = 2131100169;
  
  public static final int title_indicator = 2131100170;
  
  public static final int tooltip_background_dark = 2131100171;
  
  public static final int tooltip_background_light = 2131100172;
  
  public static final int trans_black = 2131100173;
  
  /**
   * transparent (2131100174) and transparentPrimary (2131100175) are distinct values, not a base
   * name and a variant of one value.
   */
  public static final int transparent = 2131100174;
  
  public static final int transparentPrimary = 2131100175;
  
  /**
   * Steps by three from transparentPrimary (2131100175) to 2131100178.
   */
  public static final int uiv3_primary_text_color = 2131100178;
  
  public static final int uiv3_secondary_text_color = 2131100179;
  
  public static final int vpa_textview_background_color = 2131100180;
  
  /**
   * Lowercase white is 2131100181; the capitalised White is 2131099786.
   */
  public static final int white = 2131100181;
  
  /**
   * Highest value in the class. At 2131100182 it is 16383465 below Integer.MAX_VALUE (2147483647),
   * so every literal here fits in an int without overflow. Lowercase yellow is distinct from the
   * capitalised Yellow (2131099788).
   */
  public static final int yellow = 2131100182;
}
