/*
 * Holds a table of named int values and no behaviour: every member is a public static final int
 * with a literal initializer, so each is a compile-time constant that javac copies into any class
 * that reads it, and a changed value reaches such a class only once that class is recompiled.
 * Members are sorted by name in character-code order, with '_' before letters, and their values
 * rise strictly with that order from 2131492881 to 2131493430, so no two members share a value.
 * Steps between neighbours vary from 1 to 44, so a value cannot be derived from a member's
 * position.
 */
package com.talvaza.commerce;

/**
 * Final, with no methods or instance fields, so all access goes through the class name. Because
 * each member is a constant int expression, callers may use members as switch case labels, and the
 * strictly rising values keep such a switch over members of this class free of duplicate labels.
 */
public final class LayoutIds {
  /**
   * Lowest value in the class. The next member, a_all_brands_c, is 2131492888, a step of 7, so a
   * lookup by any of the six values in between finds no member here.
   */
  public static final int a_add_review_c = 2131492881;

  public static final int a_all_brands_c = 2131492888;

  /**
   * a_all_categories_c sorts before a_all_category_c because 'i' precedes 'y', and the values
   * 2131492889 and 2131492890 follow that same order.
   */
  public static final int a_all_categories_c = 2131492889;

  public static final int a_all_category_c = 2131492890;

  public static final int a_all_reviews_c = 2131492891;

  /**
   * Step of 2 from a_all_reviews_c at 2131492891, so 2131492892 matches no member.
   */
  public static final int a_app_forgot_pwd_c = 2131492893;

  public static final int a_app_login_c = 2131492894;

  public static final int a_app_login_with_otp_c = 2131492895;

  public static final int a_app_otp_verification_c = 2131492896;

  public static final int a_app_register_c = 2131492897;

  public static final int a_app_splash_c = 2131492898;

  /**
   * Six above a_app_splash_c at 2131492898. The name must be used exactly as spelled, since Java
   * matches identifiers character for character.
   */
  public static final int a_brand_peoduct_c = 2131492904;

  public static final int a_cart_details_c = 2131492906;

  public static final int a_cat_product_c = 2131492907;

  public static final int a_cb_wallet_c = 2131492908;

  /**
   * a_cbhistory_c follows a_cb_wallet_c because '_' has a lower character code than 'h', and its
   * value, 2131492909, is one higher in step with that order.
   */
  public static final int a_cbhistory_c = 2131492909;

  public static final int a_check_password_c = 2131492912;

  public static final int a_coupans_c = 2131492914;

  public static final int a_display_image_c = 2131492916;

  public static final int a_display_product_c = 2131492917;

  public static final int a_edit_profile_c = 2131492919;

  public static final int a_faq_c = 2131492920;

  public static final int a_filter_page_c = 2131492921;

  public static final int a_invite_earn_c = 2131492925;

  /**
   * a_main_c at 2131492931 is followed by a_manage_wallet_c at 2131492950, a step of 19, the
   * largest among the a_ names.
   */
  public static final int a_main_c = 2131492931;

  public static final int a_manage_wallet_c = 2131492950;

  public static final int a_my_referral_c = 2131492957;

  public static final int a_order_details_c = 2131492959;

  public static final int a_order_history_c = 2131492960;

  public static final int a_order_placed_c = 2131492961;

  public static final int a_pincode_c = 2131492963;

  public static final int a_print_invoice_c = 2131492967;

  public static final int a_search_product_c = 2131492973;

  public static final int a_send_money_c = 2131492974;

  public static final int a_shortlisted_product_c = 2131492975;

  public static final int a_transaction_detail_c = 2131492985;

  public static final int a_upi_payment_c = 2131492990;

  public static final int a_user_profile_c = 2131492993;

  public static final int a_user_wish_list_c = 2131492994;

  /**
   * Highest a_ value, 2131492998. The abc_ names start at 2131493000, so 2131492999 matches no
   * member.
   */
  public static final int a_wallet_history_c = 2131492998;

  /**
   * The 28 abc_ members from here to abc_tooltip take every value from 2131493000 to 2131493027
   * with no gap, so only within this run a value is 2131493000 plus the position counted from
   * zero; abc_action_mode_bar, at position 4, is 2131493004.
   */
  public static final int abc_action_bar_title_item = 2131493000;

  public static final int abc_action_bar_up_container = 2131493001;

  public static final int abc_action_menu_item_layout = 2131493002;

  public static final int abc_action_menu_layout = 2131493003;

  public static final int abc_action_mode_bar = 2131493004;

  public static final int abc_action_mode_close_item_material = 2131493005;

  public static final int abc_activity_chooser_view = 2131493006;

  public static final int abc_activity_chooser_view_list_item = 2131493007;

  public static final int abc_alert_dialog_button_bar_material = 2131493008;

  public static final int abc_alert_dialog_material = 2131493009;

  public static final int abc_alert_dialog_title_material = 2131493010;

  public static final int abc_cascading_menu_item_layout = 2131493011;

  public static final int abc_dialog_title_material = 2131493012;

  public static final int abc_expanded_menu_layout = 2131493013;

  public static final int abc_list_menu_item_checkbox = 2131493014;

  public static final int abc_list_menu_item_icon = 2131493015;

  public static final int abc_list_menu_item_layout = 2131493016;

  public static final int abc_list_menu_item_radio = 2131493017;

  public static final int abc_popup_menu_header_item_layout = 2131493018;

  public static final int abc_popup_menu_item_layout = 2131493019;

  public static final int abc_screen_content_include = 2131493020;

  public static final int abc_screen_simple = 2131493021;

  public static final int abc_screen_simple_overlay_action_mode = 2131493022;

  public static final int abc_screen_toolbar = 2131493023;

  public static final int abc_search_dropdown_item_icons_2line = 2131493024;

  public static final int abc_search_view = 2131493025;

  public static final int abc_select_dialog_material = 2131493026;

  public static final int abc_tooltip = 2131493027;

  /**
   * One above abc_tooltip, so the value sequence runs straight on across a change of name prefix,
   * and a prefix marks no separate numeric range.
   */
  public static final int active_menu_c = 2131493028;

  public static final int activity_citrus_ui = 2131493029;

  /**
   * Two above activity_citrus_ui at 2131493029; the same step of 2 follows at
   * activity_review_order, 2131493033.
   */
  public static final int activity_payment_response = 2131493031;

  public static final int activity_review_order = 2131493033;

  public static final int add_m_wallet_popup_c = 2131493034;

  public static final int add_new_card_item = 2131493035;

  public static final int address_list_popup_c = 2131493036;

  public static final int address_list_popup_one_c = 2131493037;

  public static final int address_menu_c = 2131493038;

  public static final int all_product_menu_c = 2131493039;

  public static final int all_user_menu_c = 2131493040;

  public static final int amount_layout = 2131493041;

  public static final int app_progressbar = 2131493042;

  public static final int apps_bottomsheet_c = 2131493044;

  public static final int bank = 2131493045;

  public static final int bank_row_details = 2131493046;

  public static final int bankold = 2131493047;

  public static final int bottom_layout_c = 2131493049;

  /**
   * Step of 14 from bottom_layout_c at 2131493049, the widest between neighbouring names that
   * start with b.
   */
  public static final int browser_actions_context_menu_page = 2131493063;

  public static final int browser_actions_context_menu_row = 2131493064;

  public static final int btm_offer_terms_c = 2131493066;

  public static final int btm_tips_for_review_c = 2131493067;

  /**
   * Eight above btm_tips_for_review_c. From here the values run from 2131493075 to 2131493089
   * without a gap, then skip to choose_action at 2131493091.
   */
  public static final int cart_menu_c = 2131493075;

  public static final int category_menu_c = 2131493076;

  public static final int category_menu_one_c = 2131493077;

  public static final int category_product_menu_c = 2131493078;

  public static final int category_product_menu_one_c = 2131493079;

  public static final int cb_layout_generic_upi = 2131493080;

  public static final int cb_layout_package_list = 2131493081;

  /**
   * cb_layout_snooze sorts before cb_layout_snooze_slow_user because a name sorts before any
   * longer name it prefixes, matching the values 2131493082 and 2131493083.
   */
  public static final int cb_layout_snooze = 2131493082;

  public static final int cb_layout_snooze_slow_user = 2131493083;

  public static final int cb_loading = 2131493084;

  public static final int cb_payments = 2131493085;

  public static final int cb_prog_dialog = 2131493086;

  public static final int cb_prog_dialog_upisdk = 2131493087;

  public static final int cb_progressdialog = 2131493088;

  public static final int change_password_popup_c = 2131493089;

  public static final int choose_action = 2131493091;

  public static final int custom_cart_c = 2131493095;

  public static final int custom_dialog = 2131493096;

  public static final int custom_payment_c = 2131493097;

  public static final int custom_toast_container_c = 2131493099;

  public static final int custom_wallet_c = 2131493100;

  public static final int custom_wishlist_c = 2131493101;

  public static final int cvv_boxes_layout = 2131493102;

  public static final int cvv_dialog_content = 2131493103;

  public static final int demo_rate_us_c = 2131493104;

  /**
   * The 15 design_ members from here to design_text_input_start_icon fill 2131493105 to 2131493119
   * without a gap; dialog_signle_button_layout then jumps 15 to 2131493134.
   */
  public static final int design_bottom_navigation_item = 2131493105;

  public static final int design_bottom_sheet_dialog = 2131493106;

  public static final int design_layout_snackbar = 2131493107;

  public static final int design_layout_snackbar_include = 2131493108;

  public static final int design_layout_tab_icon = 2131493109;

  public static final int design_layout_tab_text = 2131493110;

  public static final int design_menu_item_action_area = 2131493111;

  public static final int design_navigation_item = 2131493112;

  public static final int design_navigation_item_header = 2131493113;

  public static final int design_navigation_item_separator = 2131493114;

  public static final int design_navigation_item_subheader = 2131493115;

  public static final int design_navigation_menu = 2131493116;

  public static final int design_navigation_menu_item = 2131493117;

  public static final int design_text_input_end_icon = 2131493118;

  public static final int design_text_input_start_icon = 2131493119;

  public static final int dialog_signle_button_layout = 2131493134;

  public static final int dialog_ui_header = 2131493137;

  public static final int emi_tenure_layout = 2131493140;

  public static final int emi_tenure_layout_header = 2131493141;

  public static final int emi_tenure_screen = 2131493142;

  public static final int faq_menu_c = 2131493143;

  public static final int filter_menu_c = 2131493144;

  public static final int footer_checkout_layout = 2131493145;

  /**
   * frag_ names come before fragment_ names because '_' has a lower character code than 'm', and
   * the values follow: frag_sortby_c is 2131493147 and fragment_add_card_fragment_emi is
   * 2131493148.
   */
  public static final int frag_refindby_c = 2131493146;

  public static final int frag_sortby_c = 2131493147;

  public static final int fragment_add_card_fragment_emi = 2131493148;

  public static final int fragment_add_card_fragment_new = 2131493149;

  public static final int fragment_bank_list = 2131493150;

  /**
   * 2131493151 is skipped after fragment_bank_list.
   */
  public static final int fragment_get_cvv_fragment_new = 2131493152;

  public static final int fragment_pay_umoney = 2131493153;

  public static final int fragment_result_new = 2131493154;

  public static final int fragment_review_order = 2131493155;

  public static final int fragment_validate_wallet = 2131493156;

  public static final int indicator_layout = 2131493159;

  public static final int invoice_menu_c = 2131493160;

  public static final int invoice_share_pop_c = 2131493161;

  public static final int item_cashback_c = 2131493170;

  public static final int item_category_main_c = 2131493171;

  public static final int item_coupans_c = 2131493175;

  /**
   * 44 above item_coupans_c at 2131493175, the largest step between neighbouring values in this
   * class.
   */
  public static final int item_prd_review_c = 2131493219;

  /**
   * Step of 26 from item_prd_review_c. maintenance_mode_c follows at 2131493246, and the mtrl_
   * names resume 20 higher at 2131493266.
   */
  public static final int layout_terms_condition = 2131493245;

  public static final int maintenance_mode_c = 2131493246;

  /**
   * The 18 members up to mtrl_layout_snackbar_include hold 2131493266 to 2131493283 without a gap;
   * 2131493284 is skipped, and the ten mtrl_picker_ members then take 2131493285 to 2131493294.
   */
  public static final int mtrl_alert_dialog = 2131493266;

  public static final int mtrl_alert_dialog_actions = 2131493267;

  public static final int mtrl_alert_dialog_title = 2131493268;

  public static final int mtrl_alert_select_dialog_item = 2131493269;

  public static final int mtrl_alert_select_dialog_multichoice = 2131493270;

  public static final int mtrl_alert_select_dialog_singlechoice = 2131493271;

  public static final int mtrl_calendar_day = 2131493272;

  public static final int mtrl_calendar_day_of_week = 2131493273;

  /**
   * Sorts after mtrl_calendar_day_of_week at 2131493273 because '_' has a lower character code
   * than 's'.
   */
  public static final int mtrl_calendar_days_of_week = 2131493274;

  public static final int mtrl_calendar_horizontal = 2131493275;

  public static final int mtrl_calendar_month = 2131493276;

  public static final int mtrl_calendar_month_labeled = 2131493277;

  public static final int mtrl_calendar_month_navigation = 2131493278;

  public static final int mtrl_calendar_months = 2131493279;

  public static final int mtrl_calendar_vertical = 2131493280;

  public static final int mtrl_calendar_year = 2131493281;

  public static final int mtrl_layout_snackbar = 2131493282;

  public static final int mtrl_layout_snackbar_include = 2131493283;

  public static final int mtrl_picker_actions = 2131493285;

  public static final int mtrl_picker_dialog = 2131493286;

  public static final int mtrl_picker_fullscreen = 2131493287;

  public static final int mtrl_picker_header_dialog = 2131493288;

  public static final int mtrl_picker_header_fullscreen = 2131493289;

  public static final int mtrl_picker_header_selection_text = 2131493290;

  public static final int mtrl_picker_header_title_text = 2131493291;

  public static final int mtrl_picker_header_toggle = 2131493292;

  public static final int mtrl_picker_text_input_date = 2131493293;

  public static final int mtrl_picker_text_input_date_range = 2131493294;

  public static final int nav_bar_c = 2131493296;

  public static final int nav_hdr_c = 2131493297;

  public static final int nav_helper_c = 2131493300;

  public static final int nb_layout = 2131493301;

  public static final int new_address_popup_c = 2131493302;

  public static final int node_c = 2131493303;

  /**
   * The 15 notification_ members fill 2131493304 to 2131493318 without a gap, and order_menu_c
   * continues the run at 2131493319.
   */
  public static final int notification_action = 2131493304;

  public static final int notification_action_tombstone = 2131493305;

  public static final int notification_media_action = 2131493306;

  public static final int notification_media_cancel_action = 2131493307;

  public static final int notification_template_big_media = 2131493308;

  public static final int notification_template_big_media_custom = 2131493309;

  public static final int notification_template_big_media_narrow = 2131493310;

  public static final int notification_template_big_media_narrow_custom = 2131493311;

  public static final int notification_template_custom_big = 2131493312;

  public static final int notification_template_icon_group = 2131493313;

  public static final int notification_template_lines_media = 2131493314;

  public static final int notification_template_media = 2131493315;

  public static final int notification_template_media_custom = 2131493316;

  public static final int notification_template_part_chronometer = 2131493317;

  public static final int notification_template_part_time = 2131493318;

  public static final int order_menu_c = 2131493319;

  public static final int order_product_menu_c = 2131493320;

  public static final int payu_review_order_list_row = 2131493321;

  public static final int pop_barcode_scanner_c = 2131493322;

  public static final int pop_select_payment_option_c = 2131493323;

  /**
   * pop_select_payment_option_c at 2131493323 sorts just before this one because '_' comes before
   * 'u' in character code.
   */
  public static final int popular_product_menu_c = 2131493324;

  public static final int product_menu_c = 2131493327;

  public static final int progress_item_c = 2131493328;

  public static final int progress_menu_c = 2131493329;

  public static final int register = 2131493330;

  public static final int register_pin = 2131493331;

  public static final int render_type_default = 2131493332;

  public static final int render_type_text = 2131493333;

  public static final int retry_otp = 2131493334;

  public static final int review_order_row_layout = 2131493335;

  public static final int review_order_toolbar = 2131493336;

  public static final int rzp_loader = 2131493337;

  public static final int rzp_magic_base = 2131493338;

  public static final int sample_register_c = 2131493339;

  public static final int saved_card_item = 2131493340;

  public static final int saved_card_item_manage_cards = 2131493341;

  public static final int sdk_activity_login = 2131493342;

  public static final int sdk_activity_web_view_dummy = 2131493343;

  public static final int sdk_progressdialog_sendingotp = 2131493344;

  public static final int sdk_review_order_toolbar = 2131493345;

  public static final int search_product_menu_c = 2131493346;

  public static final int search_toolbar_c = 2131493347;

  /**
   * Follows search_toolbar_c because '_' precedes 'a' in character code, and its value,
   * 2131493348, follows in step.
   */
  public static final int searchable_list_dialog = 2131493348;

  public static final int select_dialog_item_material = 2131493349;

  public static final int select_dialog_multichoice_material = 2131493350;

  public static final int select_dialog_singlechoice_material = 2131493351;

  public static final int select_user_popup_c = 2131493352;

  public static final int send_m_wallet_popup_c = 2131493353;

  public static final int shortlist_menu_c = 2131493355;

  public static final int slider_layout = 2131493356;

  public static final int spinner_item_c = 2131493359;

  public static final int static_bank_item = 2131493360;

  public static final int sticky_index = 2131493361;

  public static final int sticky_row_details = 2131493362;

  public static final int support_simple_spinner_dropdown_item = 2131493365;

  /**
   * The 7 test_ members spread over 10 values from 2131493368 to 2131493377: 2131493369 is skipped
   * before test_design_checkbox, and 2131493371 and 2131493372 before test_reflow_chipgroup.
   */
  public static final int test_action_chip = 2131493368;

  public static final int test_design_checkbox = 2131493370;

  public static final int test_reflow_chipgroup = 2131493373;

  public static final int test_toolbar = 2131493374;

  public static final int test_toolbar_custom_background = 2131493375;

  public static final int test_toolbar_elevation = 2131493376;

  public static final int test_toolbar_surface = 2131493377;

  public static final int text_view_with_line_height_from_appearance = 2131493378;

  public static final int text_view_with_line_height_from_layout = 2131493379;

  public static final int text_view_with_line_height_from_style = 2131493380;

  public static final int text_view_with_theme_line_height = 2131493381;

  /**
   * Sorts after the text_view_with_ names because 'with_' precedes 'witho', so it holds the
   * highest text_view_ value, 2131493382.
   */
  public static final int text_view_without_line_height = 2131493382;

  public static final int timeline_menu_c = 2131493383;

  public static final int toolbar_c = 2131493384;

  public static final int update_address_popup_c = 2131493396;

  public static final int upi_app_menu_c = 2131493398;

  /**
   * Jumps 21 from upi_app_menu_c at 2131493398.
   */
  public static final int wait_for_otp = 2131493419;

  public static final int wall_menu_c = 2131493420;

  /**
   * The seven wallet_view_ members fill 2131493421 to 2131493427 without a gap.
   */
  public static final int wallet_view_emi_layout = 2131493421;

  public static final int wallet_view_login_layout = 2131493422;

  public static final int wallet_view_net_banking_layout = 2131493423;

  public static final int wallet_view_saved_card_layout = 2131493424;

  public static final int wallet_view_third_party_wallets_layout = 2131493425;

  public static final int wallet_view_upi_layout = 2131493426;

  public static final int wallet_view_user_wallet_layout = 2131493427;

  /**
   * Highest value in the class, 2131493430. It is positive and 15990217 below Integer.MAX_VALUE
   * (2147483647), so adding a positive offset of up to 15990217 to any member stays within int
   * range.
   */
  public static final int wish_list_menu_c = 2131493430;
}
