/*
 * Gives every color entry a fixed int resource id, held in a public static final field, so other
 * code can name a color by symbol instead of by raw number. Most fields are compile-time
 * constants, which javac copies into every class that reads them. The five assigned in the static
 * block at the end are blank finals, so their values are read at run time once the class is
 * initialized. Names run in alphabetical order and values rise strictly with that order, from
 * 2131099790 to 2131100181. No value repeats, so an id met at run time maps back to exactly one
 * field.
 */
package app.resources.strings;

/**
 * Resource ids of the colors.
 */
public final class ColorRes {
    /**
     * This is a constant expression, so callers compiled against it hold a copy of 2131099790.
     * Editing the number here reaches a caller only after that caller is recompiled. The int
     * identifies a color entry, as the class comment says; it is not itself a color value.
     */
    public static final int abc_background_cache_hint_selector_material_dark = 2131099790;
    public static final int abc_background_cache_hint_selector_material_light = 2131099791;
    public static final int abc_btn_colored_borderless_text_material = 2131099792;
    public static final int abc_btn_colored_text_material = 2131099793;
    public static final int abc_color_highlight_material = 2131099794;
    /**
     * Each _dark/_light pair takes neighbouring ids, 2131099797 and 2131099798 here. Nothing in
     * the class ties the two together beyond that, so choose a variant by its field, never by
     * adding one to the other's id.
     */
    public static final int abc_hint_foreground_material_dark = 2131099797;
    public static final int abc_hint_foreground_material_light = 2131099798;
    public static final int abc_primary_text_disable_only_material_dark = 2131099799;
    public static final int abc_primary_text_disable_only_material_light = 2131099800;
    public static final int abc_primary_text_material_dark = 2131099801;
    public static final int abc_primary_text_material_light = 2131099802;
    /**
     * The base name and its _normal, _pressed and _selected names are four separate ids,
     * 2131099803 through 2131099806. This class holds only the numbers; choosing among states is
     * left to whatever reads them.
     */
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
    /**
     * Differs from abc_primary_text_material_light (2131099802) only by the app_ prefix. The two
     * ids are distinct, so swapping one for the other silently looks up a different entry while
     * still compiling.
     */
    public static final int app_abc_primary_text_material_light = 2131099825;
    public static final int app_bg = 2131099826;
    public static final int app_primary_text_default_material_light = 2131099827;
    public static final int app_primary_text_disabled_material_light = 2131099828;
    public static final int auto_load_update_bg_color = 2131099829;
    public static final int background_floating_material_dark = 2131099831;
    public static final int background_floating_material_light = 2131099832;
    public static final int background_footer = 2131099833;
    public static final int background_material_dark = 2131099834;
    public static final int background_material_light = 2131099835;
    public static final int background_tab_pressed = 2131099836;
    /**
     * Short names such as blue, gray, red and white are ordinary entries. Like every other field,
     * they hold an id, not the color the name suggests.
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
    /**
     * The cb_ fields form one alphabetical run, from 2131099875 to 2131099898. A new cb_ name
     * keeps values rising only if its number also falls between those of its alphabetical
     * neighbours.
     */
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
    /**
     * Mixed-case names such as cb_otpColor, cb_errorRed and otpTextColor are the exact identifiers
     * callers compile against. Renaming one, even only its case, breaks every reference to it.
     */
    public static final int cb_otpColor = 2131099891;
    public static final int cb_otpDisabledColor = 2131099892;
    public static final int cb_otpDisabledTextColor = 2131099893;
    public static final int cb_otpReceivedColor = 2131099894;
    public static final int cb_payu_blue = 2131099895;
    public static final int cb_progress_bar_color = 2131099896;
    public static final int cb_textColor = 2131099897;
    public static final int cb_verify_color = 2131099898;
    public static final int circle_indicator = 2131099900;
    public static final int clouds = 2131099901;
    /**
     * The color_ names sort as text, not as numbers. So color_13 (2131099921) comes before color_2
     * (2131099922), and color_20 comes before color_3. A new color_ entry must follow the same
     * text order to keep the values rising.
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
    public static final int color_error = 2131099930;
    /**
     * This run has a base name and four state names (default, disabled, focused, pressed) for each
     * of the dark and light themes, ids 2131099931 through 2131099940. The single tint id,
     * 2131099941, follows it.
     */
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
    /**
     * Declared without a value, this is a blank final: the static block must assign it exactly
     * once, and the compiler rejects any earlier read there. It is not a constant expression, so
     * it cannot be a switch case label or an annotation element. Reading it from another class
     * first triggers this class's initialization.
     */
    public static final int default_circle_indicator_fill_color;
    public static final int default_circle_indicator_page_color;
    public static final int default_circle_indicator_stroke_color;
    public static final int design_bottom_navigation_shadow_color = 2131099950;
    public static final int design_error = 2131099978;
    public static final int design_fab_shadow_end_color = 2131099979;
    public static final int design_fab_shadow_mid_color = 2131099980;
    public static final int design_fab_shadow_start_color = 2131099981;
    public static final int design_fab_stroke_end_inner_color = 2131099982;
    public static final int design_fab_stroke_end_outer_color = 2131099983;
    public static final int design_fab_stroke_top_inner_color = 2131099984;
    public static final int design_fab_stroke_top_outer_color = 2131099985;
    public static final int design_snackbar_background_color = 2131099987;
    public static final int dim_foreground_disabled_material_dark = 2131099988;
    public static final int dim_foreground_disabled_material_light = 2131099989;
    public static final int dim_foreground_material_dark = 2131099990;
    public static final int dim_foreground_material_light = 2131099991;
    public static final int divider_line_color = 2131099994;
    public static final int emi_tenure_select_row_bg = 2131099995;
    public static final int error_strip = 2131099998;
    public static final int foreground_material_dark = 2131099999;
    public static final int foreground_material_light = 2131100000;
    public static final int gray = 2131100001;
    public static final int help_text = 2131100005;
    public static final int highlighted_icon = 2131100006;
    public static final int highlighted_text_material_dark = 2131100007;
    public static final int highlighted_text_material_light = 2131100008;
    public static final int inactive_bg = 2131100010;
    public static final int inactive_text = 2131100011;
    /**
     * Another blank final, set to 2131100012 in the static block. Its value still keeps the rising
     * order, falling between inactive_text (2131100011) and input_glow (2131100013).
     */
    public static final int index_text_color;
    public static final int input_glow = 2131100013;
    public static final int input_glow_hidden = 2131100014;
    public static final int input_gray = 2131100015;
    /**
     * light_gray (2131100024) and light_grey (2131100025) differ by one letter but are separate
     * ids. A slip between the two spellings still compiles and selects the other entry.
     */
    public static final int light_blue = 2131100023;
    public static final int light_gray = 2131100024;
    public static final int light_grey = 2131100025;
    /**
     * The material_ numeric suffixes also sort as text. material_grey_50 (2131100034) therefore
     * follows material_grey_300 (2131100033) and comes before material_grey_600 (2131100035).
     */
    public static final int material_blue_grey_800 = 2131100026;
    public static final int material_blue_grey_900 = 2131100027;
    public static final int material_blue_grey_950 = 2131100028;
    public static final int material_deep_teal_200 = 2131100030;
    public static final int material_deep_teal_500 = 2131100031;
    public static final int material_grey_100 = 2131100032;
    public static final int material_grey_300 = 2131100033;
    public static final int material_grey_50 = 2131100034;
    public static final int material_grey_600 = 2131100035;
    public static final int material_grey_800 = 2131100036;
    public static final int material_grey_850 = 2131100037;
    public static final int material_grey_900 = 2131100038;
    public static final int notification_action_color_filter = 2131100112;
    public static final int notification_icon_bg_color = 2131100113;
    public static final int notification_material_background_media_default_color = 2131100114;
    public static final int opaque_black = 2131100116;
    public static final int orange = 2131100117;
    public static final int otpTextColor = 2131100118;
    public static final int otp_approve_button_color = 2131100119;
    public static final int payumoney_accent = 2131100120;
    public static final int payumoney_app_background_color = 2131100121;
    /**
     * Left blank here and set to 2131100122 in the static block. That value lies between its
     * neighbours, 2131100121 and 2131100123, so the rising order holds for blank finals as well.
     */
    public static final int payumoney_black;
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
    public static final int primary_material_dark = 2131100137;
    public static final int primary_material_light = 2131100138;
    public static final int primary_orange = 2131100139;
    /**
     * The _default and _disabled text names come as dark/light pairs on consecutive ids,
     * 2131100142 through 2131100145. Each state and theme combination is its own field.
     */
    public static final int primary_text_default_material_dark = 2131100142;
    public static final int primary_text_default_material_light = 2131100143;
    public static final int primary_text_disabled_material_dark = 2131100144;
    public static final int primary_text_disabled_material_light = 2131100145;
    public static final int red = 2131100147;
    public static final int ripple_material_dark = 2131100148;
    public static final int ripple_material_light = 2131100149;
    public static final int secondary_text_default_material_dark = 2131100153;
    public static final int secondary_text_default_material_light = 2131100154;
    public static final int secondary_text_disabled_material_dark = 2131100155;
    public static final int secondary_text_disabled_material_light = 2131100156;
    public static final int sky_blue = 2131100157;
    public static final int slogan_text = 2131100158;
    public static final int success = 2131100159;
    /**
     * Six switch_thumb_ ids run from 2131100160 to 2131100165, pairing _dark with _light for the
     * base, disabled and normal forms.
     */
    public static final int switch_thumb_disabled_material_dark = 2131100160;
    public static final int switch_thumb_disabled_material_light = 2131100161;
    public static final int switch_thumb_material_dark = 2131100162;
    public static final int switch_thumb_material_light = 2131100163;
    public static final int switch_thumb_normal_material_dark = 2131100164;
    public static final int switch_thumb_normal_material_light = 2131100165;
    public static final int text_color_powered_by_payu = 2131100168;
    public static final int title_indicator = 2131100170;
    public static final int tooltip_background_dark = 2131100171;
    public static final int tooltip_background_light = 2131100172;
    public static final int trans_black = 2131100173;
    /**
     * transparent (2131100174) and white (2131100181) are plain ids like the rest. Their values
     * say nothing about alpha or brightness.
     */
    public static final int transparent = 2131100174;
    public static final int vpa_textview_background_color = 2131100180;
    /**
     * This is the highest id in the class. Any name that sorts after white would need a value
     * above 2131100181 to keep the order.
     */
    public static final int white = 2131100181;

    // These ids are set at class initialization, not as compile-time constants
    static {
        // These assignments run once, during class initialization. Code that reads these fields
        // while that initialization is still under way on the same thread sees 0, not the ids
        // below.
        default_circle_indicator_fill_color = 2131099947;
        default_circle_indicator_page_color = 2131099948;
        default_circle_indicator_stroke_color = 2131099949;
        index_text_color = 2131100012;
        // Every blank final declared above must be assigned in this block. Dropping a line makes
        // the class fail to compile, and assigning a field twice does too.
        payumoney_black = 2131100122;
    }
}
