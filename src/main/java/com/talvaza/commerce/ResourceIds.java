/*
 * Holds 384 public int constants and nothing else: no methods, no mutable state. Values rise
 * strictly from the first field to the last, with no two fields sharing a value, and some integers
 * in the range are skipped. Every field is a compile-time constant, so Java copies its value into
 * each class that reads it at compile time. Code built against an old value keeps using that value
 * until it is recompiled, which matters whenever a number here is changed. Being constant
 * expressions, the fields can also serve as switch case labels.
 */
package com.talvaza.commerce;

 /**
  * Declared final so it cannot be subclassed. No constructor is declared, so Java supplies a
  * public no-argument one, but an instance holds no fields of its own and every member is reached
  * through the class name.
  */
 public final class ResourceIds
{
   public static final int abc_ab_share_pack_mtrl_alpha = 2131230727;
   public static final int abc_action_bar_item_background_material = 2131230728;
   public static final int abc_btn_borderless_material = 2131230729;
   public static final int abc_btn_check_material = 2131230730;
   public static final int abc_btn_check_material_anim = 2131230731;
   public static final int abc_btn_check_to_on_mtrl_000 = 2131230732;
   public static final int abc_btn_check_to_on_mtrl_015 = 2131230733;
   public static final int abc_btn_colored_material = 2131230734;
   public static final int abc_btn_default_mtrl_shape = 2131230735;
   public static final int abc_btn_radio_material = 2131230736;
   public static final int abc_btn_radio_material_anim = 2131230737;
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
   public static final int abc_item_background_holo_dark = 2131230761;
   public static final int abc_item_background_holo_light = 2131230762;
   public static final int abc_list_divider_material = 2131230763;
   public static final int abc_list_divider_mtrl_alpha = 2131230764;
   public static final int abc_list_focused_holo = 2131230765;
   public static final int abc_list_longpressed_holo = 2131230766;
   public static final int abc_list_pressed_holo_dark = 2131230767;
   public static final int abc_list_pressed_holo_light = 2131230768;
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
    * The run breaks here: the value jumps from 2131230789 to 2131230792, so 2131230790 and
    * 2131230791 belong to no field in this class. Any field added with one of those values keeps
    * the strict rising order only if it is placed between these two lines.
    */
   public static final int abc_switch_thumb_material = 2131230792;
   public static final int abc_switch_track_mtrl_alpha = 2131230793;
   public static final int abc_tab_indicator_material = 2131230794;
   public static final int abc_tab_indicator_mtrl_alpha = 2131230795;
   public static final int abc_text_cursor_material = 2131230796;
   /**
    * Another jump, from 2131230796 to 2131230800, skips three values. Two fields must never share
    * a value: a switch using both as case labels would fail to compile with a duplicate label, and
    * a lookup keyed by value could not tell them apart.
    */
   public static final int abc_textfield_activated_mtrl_alpha = 2131230800;
   public static final int abc_textfield_default_mtrl_alpha = 2131230801;
   public static final int abc_textfield_search_activated_mtrl_alpha = 2131230802;
   public static final int abc_textfield_search_default_mtrl_alpha = 2131230803;
   public static final int abc_textfield_search_material = 2131230804;
   public static final int abc_vector_test = 2131230805;
   /**
    * Values skip one here (2131230805 to 2131230807) and two more at the next step (2131230808 to
    * 2131230811), so these fields do not follow evenly one after another.
    */
   public static final int approve_otp_button = 2131230807;
   public static final int arrow = 2131230808;
   public static final int avd_hide_password = 2131230811;
   public static final int avd_show_password = 2131230812;
   public static final int axis_logo = 2131230813;
   public static final int background = 2131230814;
   public static final int background_drawable = 2131230815;
   public static final int badge_background_1 = 2131230816;
   public static final int badge_background_2 = 2131230817;
   /**
    * Jumps from 2131230817 to 2131230823, five values skipped, and the next field jumps again by
    * 2, to 2131230825.
    */
   public static final int bg_btn = 2131230823;
   public static final int bg_btn_normal = 2131230825;
   public static final int bg_rounded_grey_border = 2131230834;
   public static final int bg_rounded_search_view = 2131230835;
   public static final int bg_rounded_white = 2131230836;
   public static final int bg_topcorner = 2131230837;
   public static final int border_root = 2131230838;
   public static final int border_set = 2131230839;
   public static final int bottomsheet_back = 2131230840;
   public static final int btn_checkbox_checked_mtrl = 2131230843;
   public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131230844;
   public static final int btn_checkbox_unchecked_mtrl = 2131230845;
   public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131230846;
   public static final int btn_gradient = 2131230847;
   public static final int btn_one = 2131230848;
   public static final int btn_radio_off_mtrl = 2131230849;
   public static final int btn_radio_off_to_on_mtrl_animation = 2131230850;
   public static final int btn_radio_on_mtrl = 2131230851;
   public static final int btn_radio_on_to_off_mtrl_animation = 2131230852;
   public static final int btn_sqbackground = 2131230853;
   public static final int btn_two = 2131230854;
   public static final int button1 = 2131230855;
   public static final int button_1 = 2131230856;
   public static final int button_2 = 2131230857;
   public static final int button_bg = 2131230858;
   public static final int button_normal = 2131230859;
   public static final int button_round = 2131230861;
   public static final int button_selected = 2131230862;
   public static final int buttonbackground = 2131230863;
   public static final int cart = 2131230865;
   public static final int cartoon = 2131230867;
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
   /**
    * Jumps from 2131230878 to 2131230881, then from 2131230881 to 2131230889 on the next line,
    * eight apart.
    */
   public static final int circle = 2131230881;
   public static final int citi = 2131230889;
   public static final int close = 2131230890;
   public static final int common_full_open_on_phone = 2131230891;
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
   public static final int compare = 2131230910;
   public static final int custom_toast_error_background = 2131230915;
   public static final int custom_toast_info_background = 2131230916;
   public static final int custom_toast_success_background = 2131230917;
   public static final int custom_toast_warn_background = 2131230918;
   public static final int cv_bg = 2131230919;
   public static final int cv_bg_code = 2131230921;
   public static final int darkgradient = 2131230924;
   /**
    * Widest jump so far: from 2131230924 to 2131230941, so 16 values are skipped. The next two
    * steps skip again, by 6 to 2131230947 and by 2 to 2131230949.
    */
   public static final int dash_rect = 2131230941;
   public static final int dashed_bg = 2131230947;
   public static final int dashed_rectangle_shadow = 2131230949;
   public static final int default_bank = 2131230951;
   public static final int default_card = 2131230952;
   public static final int default_user = 2131230953;
   public static final int design_fab_background = 2131230954;
   public static final int design_ic_visibility = 2131230955;
   public static final int design_ic_visibility_off = 2131230956;
   public static final int design_password_eye = 2131230957;
   public static final int design_snackbar_background = 2131230958;
   public static final int down_arrow = 2131230959;
   public static final int edit_bg = 2131230961;
   public static final int edit_bg_white = 2131230962;
   public static final int emi_tenure_row_selection_bg = 2131230963;
   public static final int empty_cart = 2131230964;
   public static final int et_bg = 2131230965;
   /**
    * Jumps from 2131230965 to 2131230971 (five values skipped), then runs on for three values to
    * 2131230973.
    */
   public static final int five_star = 2131230971;
   public static final int googleg_disabled_color_18 = 2131230972;
   public static final int googleg_standard_color_18 = 2131230973;
   public static final int gradient_6 = 2131230975;
   public static final int grd_1 = 2131230977;
   public static final int grt_deat_banner = 2131230979;
   public static final int hdfc_bank = 2131230982;
   public static final int home = 2131230984;
   public static final int hourglass = 2131230985;
   public static final int hsbc = 2131230986;
   public static final int ic_action_delete = 2131230988;
   public static final int ic_add = 2131230989;
   public static final int ic_arrow_back = 2131230994;
   public static final int ic_arrow_down = 2131230995;
   public static final int ic_arrow_right = 2131230996;
   public static final int ic_arrow_up = 2131230997;
   /**
    * Values here climb by uneven steps, 2131230997 to 2131231001 to 2131231006, so a value cannot
    * be worked out from a field's position in the list.
    */
   public static final int ic_black_dot = 2131231001;
   public static final int ic_call = 2131231006;
   public static final int ic_camera_icon = 2131231008;
   public static final int ic_cashback = 2131231009;
   public static final int ic_category = 2131231010;
   public static final int ic_check = 2131231015;
   public static final int ic_check_circle_black_48dp = 2131231016;
   public static final int ic_check_circle_white_24dp = 2131231017;
   public static final int ic_close = 2131231019;
   public static final int ic_close_pop = 2131231021;
   public static final int ic_copy = 2131231022;
   public static final int ic_delete = 2131231023;
   public static final int ic_discount = 2131231025;
   public static final int ic_done = 2131231028;
   public static final int ic_done_black_24dp = 2131231029;
   public static final int ic_down_arrow = 2131231030;
   public static final int ic_download = 2131231031;
   public static final int ic_edit_black_24dp = 2131231034;
   public static final int ic_email = 2131231036;
   public static final int ic_email_new = 2131231037;
   public static final int ic_enter_vpa_active = 2131231039;
   public static final int ic_error_advise = 2131231040;
   public static final int ic_error_white_24dp = 2131231041;
   public static final int ic_facebook_logo = 2131231044;
   public static final int ic_failure = 2131231045;
   public static final int ic_filter = 2131231047;
   /**
    * Jumps from 2131231047 to 2131231055, skipping seven values.
    */
   public static final int ic_googleplus_logo = 2131231055;
   public static final int ic_hand = 2131231057;
   public static final int ic_hide_password = 2131231060;
   public static final int ic_info_black = 2131231062;
   public static final int ic_info_white_24dp = 2131231063;
   public static final int ic_information = 2131231064;
   public static final int ic_left_arrow = 2131231068;
   public static final int ic_lock = 2131231069;
   public static final int ic_marker = 2131231072;
   public static final int ic_marker_active = 2131231073;
   public static final int ic_marker_inactive = 2131231074;
   public static final int ic_mtrl_checked_circle = 2131231078;
   public static final int ic_mtrl_chip_checked_black = 2131231079;
   public static final int ic_mtrl_chip_checked_circle = 2131231080;
   public static final int ic_mtrl_chip_close_circle = 2131231081;
   public static final int ic_nav_wallet = 2131231082;
   public static final int ic_offer = 2131231085;
   public static final int ic_pay = 2131231087;
   public static final int ic_phone = 2131231090;
   public static final int ic_remove = 2131231096;
   public static final int ic_right_arrow = 2131231099;
   public static final int ic_search_3 = 2131231102;
   public static final int ic_search_4 = 2131231103;
   public static final int ic_share = 2131231108;
   public static final int ic_sharing_new = 2131231109;
   public static final int ic_txn_done = 2131231117;
   public static final int ic_txn_fail = 2131231118;
   public static final int ic_user = 2131231123;
   public static final int ic_view_password = 2131231129;
   public static final int ic_visibility_gone = 2131231130;
   public static final int ic_visibility_visible = 2131231131;
   public static final int ic_wallet_small = 2131231132;
   public static final int ic_wallet_white = 2131231133;
   public static final int ic_warning_white_24dp = 2131231134;
   public static final int ic_whatsapp = 2131231135;
   public static final int ic_wishlist = 2131231137;
   public static final int ic_wishlist_alrdy_added = 2131231138;
   public static final int ic_x_button = 2131231139;
   public static final int icici = 2131231140;
   public static final int idbi = 2131231145;
   public static final int img_back_arrow = 2131231146;
   public static final int indicator_corner_bg = 2131231147;
   public static final int induslogo = 2131231148;
   public static final int ing_logo = 2131231149;
   public static final int invite = 2131231151;
   public static final int kotak = 2131231152;
   public static final int l_icon1 = 2131231153;
   public static final int l_icon2 = 2131231154;
   public static final int l_icon3 = 2131231155;
   public static final int l_icon4 = 2131231156;
   public static final int like = 2131231157;
   public static final int line_divider = 2131231158;
   /**
    * Jumps from 2131231158 to 2131231165, six values skipped.
    */
   public static final int location = 2131231165;
   public static final int lock = 2131231166;
   public static final int logo = 2131231168;
   public static final int logo_color = 2131231169;
   public static final int logo_payu = 2131231170;
   public static final int mail = 2131231171;
   public static final int maintenance = 2131231172;
   public static final int marker = 2131231176;
   /**
    * Jumps from 2131231176 to 2131231189, skipping 12 values, and then runs for five consecutive
    * values up to 2131231193.
    */
   public static final int menu_add = 2131231189;
   public static final int menu_add_bg = 2131231190;
   public static final int menu_remove_bg = 2131231191;
   public static final int message_icon = 2131231192;
   public static final int mobile = 2131231193;
   public static final int mtrl_dialog_background = 2131231195;
   public static final int mtrl_dropdown_arrow = 2131231196;
   public static final int mtrl_ic_arrow_drop_down = 2131231197;
   public static final int mtrl_ic_arrow_drop_up = 2131231198;
   public static final int mtrl_ic_cancel = 2131231199;
   public static final int mtrl_ic_error = 2131231200;
   public static final int mtrl_popupmenu_background = 2131231202;
   public static final int mtrl_popupmenu_background_dark = 2131231203;
   public static final int mtrl_tabs_default_indicator = 2131231204;
   public static final int my_offers = 2131231205;
   public static final int my_order = 2131231206;
   public static final int my_profile = 2131231207;
   public static final int nav_helpline = 2131231220;
   public static final int nav_home = 2131231221;
   public static final int nav_logout = 2131231224;
   public static final int nav_rate = 2131231231;
   public static final int nav_share = 2131231233;
   public static final int nav_shortlisted = 2131231234;
   public static final int navigation_empty_icon = 2131231239;
   public static final int new_back = 2131231240;
   public static final int new_back_two = 2131231241;
   public static final int new_gradient = 2131231242;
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
   public static final int nwallet = 2131231258;
   public static final int nwish = 2131231259;
   public static final int otp_button_selector = 2131231260;
   public static final int otp_drawable = 2131231261;
   public static final int otp_icon_large = 2131231262;
   public static final int otp_icon_over = 2131231263;
   public static final int password = 2131231265;
   public static final int password_icon_large = 2131231266;
   public static final int password_icon_over = 2131231267;
   public static final int payu_shape_oval = 2131231269;
   public static final int payumoney_edit_bg = 2131231270;
   public static final int pin_button_selector = 2131231272;
   public static final int profile = 2131231275;
   public static final int progress = 2131231276;
   /**
    * Jumps from 2131231276 to 2131231282, then by 3 to 2131231285 on the next line.
    */
   public static final int rbtn_selecter = 2131231282;
   public static final int rbtn_txtcolor_selecter = 2131231285;
   public static final int rect_1 = 2131231287;
   public static final int rect_2 = 2131231288;
   public static final int rect_3 = 2131231289;
   public static final int rectangle_10 = 2131231292;
   public static final int rectangle_3 = 2131231293;
   public static final int rectangle_8 = 2131231295;
   public static final int rectangle_box = 2131231296;
   public static final int recycler_ripple_effect = 2131231297;
   public static final int refer_earn_img = 2131231299;
   public static final int ripple_effect = 2131231301;
   public static final int ripple_navigation_selector = 2131231302;
   public static final int round_rect_grey_border = 2131231303;
   public static final int round_rect_red_border = 2131231304;
   public static final int rzp_border = 2131231305;
   public static final int rzp_border_bottom = 2131231306;
   public static final int rzp_green_button = 2131231307;
   public static final int rzp_loader_circle = 2131231308;
   public static final int rzp_logo = 2131231309;
   public static final int rzp_name_logo = 2131231310;
   public static final int rzp_poweredby = 2131231311;
   public static final int rzp_secured_by_bg = 2131231312;
   public static final int rzp_white_border_black_bg = 2131231313;
   public static final int sbi = 2131231314;
   public static final int scblogo = 2131231315;
   public static final int sdk_outer_circle = 2131231316;
   public static final int seamless = 2131231317;
   public static final int search = 2131231318;
   public static final int security_icons = 2131231319;
   public static final int selector_txt_3 = 2131231320;
   public static final int selector_txt_4 = 2131231321;
   public static final int send_otp = 2131231322;
   public static final int server_maintain = 2131231323;
   public static final int shadow_top = 2131231324;
   public static final int shape_progress = 2131231325;
   public static final int share_experience = 2131231326;
   public static final int signinbuttonbackground = 2131231328;
   public static final int silver_rect = 2131231329;
   public static final int slider = 2131231330;
   /**
    * Jumps from 2131231330 to 2131231334, then from 2131231335 to 2131231340 two lines later.
    */
   public static final int snooze11 = 2131231334;
   public static final int snooze22 = 2131231335;
   public static final int square_1 = 2131231340;
   public static final int square_2 = 2131231341;
   public static final int start_shopping_btn = 2131231342;
   public static final int surepay_logo = 2131231343;
   /**
    * Jumps from 2131231343 to 2131231350, skipping six values, then runs for seven consecutive
    * values up to 2131231356.
    */
   public static final int test_custom_background = 2131231350;
   public static final int tick = 2131231351;
   public static final int tooltip_frame_dark = 2131231352;
   public static final int tooltip_frame_light = 2131231353;
   public static final int trans_rect = 2131231354;
   public static final int transaction_successful = 2131231355;
   public static final int transback = 2131231356;
   public static final int trusticon = 2131231357;
   public static final int union_bank_logo = 2131231359;
   public static final int user = 2131231362;
   /**
    * Largest value in the class and the last field. From 2131231362 it jumps by 14 to 2131231376.
    * Across all fields the values span 2131231376 - 2131230727 + 1 = 650 integers, of which these
    * 384 fields use 384 and 266 are skipped. The largest value is still 16252271 below 2147483647,
    * so it fits in an int without overflow.
    */
   public static final int yesbank_logo = 2131231376;
}
