/*
 * Gives every drawable entry a fixed int resource id, held in a public static final field, so
 * callers refer to images and shapes by symbol rather than by raw number. All fields but close and
 * img_back_arrow are compile-time constants inlined into the classes that read them. Those two are
 * blank finals, given their values in the static block at class initialization. Values rise
 * strictly with the alphabetical order of names, from 2131230727 to 2131231376, and none repeats.
 * The whole range lies above ColorRes's highest id, 2131100181, so no drawable id here equals a
 * color id there.
 */
package app.resources.strings;

/**
 * Resource ids of the drawables.
 */
public final class DrawableRes {
    /**
     * This value is a constant expression, so it is copied into each compiled caller. Editing it
     * here has no effect on classes that are not rebuilt.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 2131230727;
    public static final int abc_action_bar_item_background_material = 2131230728;
    public static final int abc_btn_borderless_material = 2131230729;
    public static final int abc_btn_check_material = 2131230730;
    /**
     * The numeric suffixes are part of the names and sort as text. _000 (2131230732) precedes _015
     * (2131230733), and _00001 (2131230740) precedes _00012 (2131230741).
     */
    public static final int abc_btn_check_to_on_mtrl_000 = 2131230732;
    public static final int abc_btn_check_to_on_mtrl_015 = 2131230733;
    public static final int abc_btn_colored_material = 2131230734;
    public static final int abc_btn_default_mtrl_shape = 2131230735;
    public static final int abc_btn_radio_material = 2131230736;
    public static final int abc_btn_radio_to_on_mtrl_000 = 2131230738;
    public static final int abc_btn_radio_to_on_mtrl_015 = 2131230739;
    public static final int abc_btn_switch_to_on_mtrl_00001 = 2131230740;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 2131230741;
    public static final int abc_cab_background_internal_bg = 2131230742;
    public static final int abc_cab_background_top_material = 2131230743;
    public static final int abc_cab_background_top_mtrl_alpha = 2131230744;
    public static final int abc_control_background_material = 2131230745;
    public static final int abc_dialog_material_background = 2131230746;
    public static final int abc_edit_text_material = 2131230747;
    public static final int abc_ic_ab_back_material = 2131230748;
    public static final int abc_ic_arrow_drop_right_black_24dp = 2131230749;
    public static final int abc_ic_clear_material = 2131230750;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 2131230751;
    public static final int abc_ic_go_search_api_material = 2131230752;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131230753;
    public static final int abc_ic_menu_cut_mtrl_alpha = 2131230754;
    public static final int abc_ic_menu_overflow_material = 2131230755;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131230756;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 2131230757;
    public static final int abc_ic_menu_share_mtrl_alpha = 2131230758;
    public static final int abc_ic_search_api_material = 2131230759;
    public static final int abc_ic_voice_search_api_material = 2131230760;
    /**
     * _holo_dark and _holo_light names come in pairs on consecutive ids, 2131230761 and 2131230762
     * here. Each pair member is a separate field, so select one by name rather than by offset.
     */
    public static final int abc_item_background_holo_dark = 2131230761;
    public static final int abc_item_background_holo_light = 2131230762;
    public static final int abc_list_divider_mtrl_alpha = 2131230764;
    public static final int abc_list_focused_holo = 2131230765;
    public static final int abc_list_longpressed_holo = 2131230766;
    public static final int abc_list_pressed_holo_dark = 2131230767;
    public static final int abc_list_pressed_holo_light = 2131230768;
    /**
     * Transition, disabled and plain selector names are six distinct ids, 2131230769 through
     * 2131230774, ordered by name. Their order carries no meaning beyond that.
     */
    public static final int abc_list_selector_background_transition_holo_dark = 2131230769;
    public static final int abc_list_selector_background_transition_holo_light = 2131230770;
    public static final int abc_list_selector_disabled_holo_dark = 2131230771;
    public static final int abc_list_selector_disabled_holo_light = 2131230772;
    public static final int abc_list_selector_holo_dark = 2131230773;
    public static final int abc_list_selector_holo_light = 2131230774;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 2131230775;
    public static final int abc_popup_background_mtrl_mult = 2131230776;
    public static final int abc_ratingbar_indicator_material = 2131230777;
    public static final int abc_ratingbar_material = 2131230778;
    public static final int abc_ratingbar_small_material = 2131230779;
    public static final int abc_scrubber_control_off_mtrl_alpha = 2131230780;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131230781;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131230782;
    public static final int abc_scrubber_primary_mtrl_alpha = 2131230783;
    public static final int abc_scrubber_track_mtrl_alpha = 2131230784;
    public static final int abc_seekbar_thumb_material = 2131230785;
    public static final int abc_seekbar_tick_mark_material = 2131230786;
    public static final int abc_seekbar_track_material = 2131230787;
    public static final int abc_spinner_mtrl_am_alpha = 2131230788;
    public static final int abc_spinner_textfield_background_material = 2131230789;
    /**
     * Thumb and track ids for the switch sit next to each other (2131230792, 2131230793) only
     * because of name order. The class defines no link between them.
     */
    public static final int abc_switch_thumb_material = 2131230792;
    public static final int abc_switch_track_mtrl_alpha = 2131230793;
    public static final int abc_tab_indicator_material = 2131230794;
    public static final int abc_tab_indicator_mtrl_alpha = 2131230795;
    public static final int abc_text_cursor_material = 2131230796;
    public static final int abc_textfield_activated_mtrl_alpha = 2131230800;
    public static final int abc_textfield_default_mtrl_alpha = 2131230801;
    public static final int abc_textfield_search_activated_mtrl_alpha = 2131230802;
    public static final int abc_textfield_search_default_mtrl_alpha = 2131230803;
    public static final int abc_textfield_search_material = 2131230804;
    public static final int abc_vector_test = 2131230805;
    public static final int approve_otp_button = 2131230807;
    public static final int avd_hide_password = 2131230811;
    public static final int avd_show_password = 2131230812;
    public static final int axis_logo = 2131230813;
    public static final int background_drawable = 2131230815;
    public static final int bg_rounded_grey_border = 2131230834;
    public static final int bg_rounded_search_view = 2131230835;
    public static final int bg_rounded_white = 2131230836;
    /**
     * button1 is used as written. Its id, 2131230855, places it alphabetically after
     * bg_rounded_white (2131230836).
     */
    public static final int button1 = 2131230855;
    /**
     * The cb_ drawables form one alphabetical run, 2131230869 through 2131230878. A new cb_ name
     * keeps values rising only if its number falls between those of its neighbours.
     */
    public static final int cb_amex_logo = 2131230869;
    public static final int cb_background_round_drawable = 2131230870;
    public static final int cb_background_round_drawable_white = 2131230871;
    public static final int cb_background_round_white = 2131230872;
    public static final int cb_edit_text = 2131230873;
    public static final int cb_ic_edit_black = 2131230874;
    public static final int cb_ic_vpa_verified = 2131230875;
    public static final int cb_payu_close_grey = 2131230876;
    public static final int cb_progress_bar = 2131230877;
    public static final int cb_rectangle_round = 2131230878;
    public static final int citi = 2131230889;
    /**
     * Blank final assigned 2131230890 in the static block. It is not a constant expression, so a
     * switch over drawable ids cannot use it as a case label, and a read from another class forces
     * this class to initialize first.
     */
    public static final int close;
    public static final int common_full_open_on_phone = 2131230891;
    /**
     * Nine icon entries (2131230892 to 2131230900) are followed by nine text entries (2131230901
     * to 2131230909) with matching dark, light, focused, normal and background names. Pick a
     * counterpart by its field name, not by adding 9.
     */
    public static final int common_google_signin_btn_icon_dark = 2131230892;
    public static final int common_google_signin_btn_icon_dark_focused = 2131230893;
    public static final int common_google_signin_btn_icon_dark_normal = 2131230894;
    public static final int common_google_signin_btn_icon_dark_normal_background = 2131230895;
    public static final int common_google_signin_btn_icon_disabled = 2131230896;
    public static final int common_google_signin_btn_icon_light = 2131230897;
    public static final int common_google_signin_btn_icon_light_focused = 2131230898;
    public static final int common_google_signin_btn_icon_light_normal = 2131230899;
    public static final int common_google_signin_btn_icon_light_normal_background = 2131230900;
    public static final int common_google_signin_btn_text_dark = 2131230901;
    public static final int common_google_signin_btn_text_dark_focused = 2131230902;
    public static final int common_google_signin_btn_text_dark_normal = 2131230903;
    public static final int common_google_signin_btn_text_dark_normal_background = 2131230904;
    public static final int common_google_signin_btn_text_disabled = 2131230905;
    public static final int common_google_signin_btn_text_light = 2131230906;
    public static final int common_google_signin_btn_text_light_focused = 2131230907;
    public static final int common_google_signin_btn_text_light_normal = 2131230908;
    public static final int common_google_signin_btn_text_light_normal_background = 2131230909;
    public static final int default_bank = 2131230951;
    public static final int default_card = 2131230952;
    public static final int design_fab_background = 2131230954;
    /**
     * The visibility and visibility_off ids (2131230955, 2131230956) are separate entries. Any
     * toggling between them belongs to the code that reads them.
     */
    public static final int design_ic_visibility = 2131230955;
    public static final int design_ic_visibility_off = 2131230956;
    public static final int design_password_eye = 2131230957;
    public static final int design_snackbar_background = 2131230958;
    public static final int down_arrow = 2131230959;
    public static final int edit_bg = 2131230961;
    public static final int edit_bg_white = 2131230962;
    public static final int emi_tenure_row_selection_bg = 2131230963;
    /**
     * The disabled and standard _18 variants take consecutive ids, 2131230972 and 2131230973.
     * Their suffix is part of the name and is kept as written.
     */
    public static final int googleg_disabled_color_18 = 2131230972;
    public static final int googleg_standard_color_18 = 2131230973;
    public static final int hdfc_bank = 2131230982;
    public static final int hourglass = 2131230985;
    public static final int hsbc = 2131230986;
    public static final int ic_action_delete = 2131230988;
    public static final int ic_check_circle_black_48dp = 2131231016;
    public static final int ic_done_black_24dp = 2131231029;
    public static final int ic_enter_vpa_active = 2131231039;
    public static final int ic_info_black = 2131231062;
    public static final int ic_lock = 2131231069;
    /**
     * ic_txn_done (2131231117) and ic_txn_fail (2131231118) are distinct ids. Code that picks one
     * by outcome must compare against the field, since the numbers hold no outcome.
     */
    public static final int ic_txn_done = 2131231117;
    public static final int ic_txn_fail = 2131231118;
    public static final int ic_wallet_small = 2131231132;
    public static final int icici = 2131231140;
    public static final int idbi = 2131231145;
    /**
     * Blank final set to 2131231146 in the static block, between its neighbours 2131231145 and
     * 2131231148. It behaves like close: it is read at run time and is not usable as a case label.
     */
    public static final int img_back_arrow;
    public static final int induslogo = 2131231148;
    public static final int ing_logo = 2131231149;
    public static final int kotak = 2131231152;
    /**
     * l_icon1 to l_icon4 take consecutive ids, 2131231153 to 2131231156. Nothing here promises
     * that spacing, so a caller should not reach one icon by arithmetic on another.
     */
    public static final int l_icon1 = 2131231153;
    public static final int l_icon2 = 2131231154;
    public static final int l_icon3 = 2131231155;
    public static final int l_icon4 = 2131231156;
    public static final int line_divider = 2131231158;
    public static final int logo_color = 2131231169;
    public static final int logo_payu = 2131231170;
    public static final int message_icon = 2131231192;
    public static final int navigation_empty_icon = 2131231239;
    /**
     * The notification_ names run from 2131231244 to 2131231256, each a separate id. The _low,
     * _normal and _pressed forms are distinct fields rather than states of one.
     */
    public static final int notification_action_background = 2131231244;
    public static final int notification_animation = 2131231245;
    public static final int notification_bg = 2131231246;
    public static final int notification_bg_low = 2131231247;
    public static final int notification_bg_low_normal = 2131231248;
    public static final int notification_bg_low_pressed = 2131231249;
    public static final int notification_bg_normal = 2131231250;
    public static final int notification_bg_normal_pressed = 2131231251;
    public static final int notification_icon_background = 2131231252;
    public static final int notification_template_icon_bg = 2131231253;
    public static final int notification_template_icon_low_bg = 2131231254;
    public static final int notification_tile_bg = 2131231255;
    public static final int notify_panel_notification_icon_bg = 2131231256;
    /**
     * otp_button_selector (2131231260) and pin_button_selector (2131231272) are unrelated ids
     * despite similar names. The alphabetical gap between them holds other entries.
     */
    public static final int otp_button_selector = 2131231260;
    /**
     * The _large and _over variants come in pairs on consecutive ids, for example 2131231262 and
     * 2131231263 here and 2131231266 and 2131231267 for the password icons.
     */
    public static final int otp_icon_large = 2131231262;
    public static final int otp_icon_over = 2131231263;
    public static final int password = 2131231265;
    public static final int password_icon_large = 2131231266;
    public static final int password_icon_over = 2131231267;
    public static final int payu_shape_oval = 2131231269;
    public static final int payumoney_edit_bg = 2131231270;
    public static final int pin_button_selector = 2131231272;
    public static final int rectangle_box = 2131231296;
    public static final int round_rect_grey_border = 2131231303;
    public static final int round_rect_red_border = 2131231304;
    public static final int sbi = 2131231314;
    public static final int scblogo = 2131231315;
    public static final int sdk_outer_circle = 2131231316;
    public static final int security_icons = 2131231319;
    public static final int send_otp = 2131231322;
    public static final int shadow_top = 2131231324;
    public static final int shape_progress = 2131231325;
    public static final int slider = 2131231330;
    /**
     * snooze11 and snooze22 are taken as written. Their digits are part of the names and imply
     * nothing about their values, 2131231334 and 2131231335.
     */
    public static final int snooze11 = 2131231334;
    public static final int snooze22 = 2131231335;
    public static final int surepay_logo = 2131231343;
    public static final int tooltip_frame_dark = 2131231352;
    public static final int tooltip_frame_light = 2131231353;
    /**
     * Like every field here, this is an int id, not an image. The rising order continues through
     * transaction_successful (2131231355) and trusticon (2131231357).
     */
    public static final int transaction_successful = 2131231355;
    public static final int trusticon = 2131231357;
    public static final int union_bank_logo = 2131231359;
    /**
     * This is the highest id in the class. Any name sorting after this one would need a value
     * above 2131231376 to keep the order.
     */
    public static final int yesbank_logo = 2131231376;

    // These ids are set at class initialization, not as compile-time constants
    static {
        // These assignments run once, during class initialization. Until they finish, a read made
        // from within that same initialization sees 0.
        close = 2131230890;
        img_back_arrow = 2131231146;
    }
}
