/*
 * Holds a flat table of int ids, one public static final field per named string entry, with no
 * methods, instances or mutable state, so other code only reads the fields. Most fields are
 * compile-time constants, initialised inline with a literal. Five are blank finals that get their
 * values in the trailing static block, which changes when and how callers read them. Every value
 * is distinct and positive, and the values increase down the list, which follows the sort order of
 * the names.
 */
package app.resources.strings;

/**
 * String resource ids.
 */
public final class StringResourceIds {

    /**
     * The two upper-case names come first because upper-case letters sort before lower-case ones.
     * Their values, 2131820544 and 2131820545, are the smallest in the table. The largest is
     * 2131821793, at the end. The span is 2131821793 - 2131820544 = 1249, and 450 fields are
     * spread across it, so the values are not a dense run.
     */
    public static final int ERROR_AUTO_LOAD_LOW_LOAD_AMOUNT = 2131820544;
    public static final int ERROR_AUTO_LOAD_LOW_THRESHOLD_AMOUNT = 2131820545;
    /**
     * The abc_ run climbs by one from 2131820563 to 2131820570. It then jumps to 2131820581 at
     * abc_search_hint, a step of 11. Because of gaps like this, code must never derive one id by
     * adding an offset to another. Each id has to be read from its own field.
     */
    public static final int abc_action_bar_home_description = 2131820563;
    public static final int abc_action_bar_up_description = 2131820564;
    public static final int abc_action_menu_overflow_description = 2131820565;
    public static final int abc_action_mode_done = 2131820566;
    public static final int abc_activity_chooser_view_see_all = 2131820567;
    public static final int abc_activitychooserview_choose_application = 2131820568;
    public static final int abc_capital_off = 2131820569;
    public static final int abc_capital_on = 2131820570;
    /**
     * Values resume at 2131820581 after the jump and climb by one through 2131820589. Anything
     * that iterates over this block must list the fields by name, not loop over a numeric range.
     */
    public static final int abc_search_hint = 2131820581;
    public static final int abc_searchview_description_clear = 2131820582;
    public static final int abc_searchview_description_query = 2131820583;
    public static final int abc_searchview_description_search = 2131820584;
    public static final int abc_searchview_description_submit = 2131820585;
    public static final int abc_searchview_description_voice = 2131820586;
    public static final int abc_shareactionprovider_share_with = 2131820587;
    public static final int abc_shareactionprovider_share_with_application = 2131820588;
    public static final int abc_toolbar_collapse_description = 2131820589;
    /**
     * Consecutive names do not imply consecutive values. add_amount is 2131820596 and
     * add_card_success_header is 2131820598, so 2131820597 belongs to no field here.
     */
    public static final int add_amount = 2131820596;
    public static final int add_card_success_header = 2131820598;
    public static final int add_card_suucess_msg = 2131820599;
    public static final int add_money_option_disable = 2131820603;
    /**
     * app_name and appbar_scrolling_view_behavior are one apart (2131820632, 2131820633). The next
     * field takes its value from the static block below, not from an initialiser on its own line.
     */
    public static final int app_name = 2131820632;
    public static final int appbar_scrolling_view_behavior = 2131820633;
    /**
     * This is a blank final: it has no initialiser, and the static block assigns 2131820635. That
     * keeps it out of the compile-time constants. Its value is not inlined into classes that read
     * it, and reading it from another class triggers initialisation of this class. It cannot be
     * used as a switch case label or as an annotation element value.
     */
    public static final int are_you_sure_you_want_to_cancel_transaction;
    /**
     * The value 2131820641 leaves a gap of six after the static-block value 2131820635 of the
     * field above, so the ordering by name still holds across the blank final.
     */
    public static final int authenticate_your_payumoney_account = 2131820641;
    public static final int auto_load_deactivate = 2131820643;
    public static final int auto_load_deactivate_fail = 2131820644;
    public static final int auto_load_delete_on_card_remove = 2131820645;
    public static final int auto_load_setup_failed = 2131820646;
    public static final int auto_load_temp_disable = 2131820647;
    public static final int auto_load_temp_disble_header = 2131820648;
    public static final int auto_load_update_failed = 2131820649;
    /**
     * bank_sbi at 2131820653 and bottom_sheet_behavior at 2131820674 differ by 21. This is one of
     * the larger gaps in the lower part of the table.
     */
    public static final int bank_sbi = 2131820653;
    public static final int bottom_sheet_behavior = 2131820674;
    public static final int btn_add_money = 2131820676;
    public static final int btn_add_new_card = 2131820677;
    public static final int btn_back_to_wallet = 2131820678;
    public static final int btn_cancel = 2131820679;
    public static final int btn_confirm = 2131820680;
    public static final int btn_continue = 2131820681;
    public static final int btn_continue_shopping = 2131820682;
    public static final int btn_delete = 2131820683;
    public static final int btn_ok = 2131820685;
    public static final int btn_proceed = 2131820686;
    public static final int btn_save = 2131820687;
    public static final int btn_save_cahnges = 2131820688;
    /**
     * The cb_ block is the longest run in the table. It starts at 2131820712 and ends at
     * cb_waiting_for_otp, 2131820818, and within it the values mostly climb by exactly one.
     */
    public static final int cb_ac_debited_twice = 2131820712;
    public static final int cb_approve_otp = 2131820713;
    public static final int cb_authenticate_with = 2131820714;
    public static final int cb_b_cancel = 2131820715;
    public static final int cb_bank_logo = 2131820716;
    public static final int cb_bank_page_loading = 2131820717;
    public static final int cb_btn_action = 2131820718;
    public static final int cb_btn_text = 2131820719;
    public static final int cb_button = 2131820720;
    public static final int cb_cancel = 2131820721;
    public static final int cb_cancel_transaction = 2131820722;
    public static final int cb_card_not_registered_with_pin = 2131820723;
    public static final int cb_catchAll_success_msg = 2131820724;
    public static final int cb_check_visibility_cajs = 2131820725;
    public static final int cb_checkbox = 2131820726;
    public static final int cb_choose = 2131820727;
    public static final int cb_confirm_transaction = 2131820728;
    public static final int cb_debug_enabled = 2131820729;
    public static final int cb_detect_bank = 2131820730;
    public static final int cb_detect_otp = 2131820731;
    public static final int cb_enter_caps_otp = 2131820732;
    public static final int cb_enter_manually = 2131820733;
    public static final int cb_enter_otp = 2131820734;
    public static final int cb_enter_otp_c = 2131820735;
    public static final int cb_enter_pin = 2131820736;
    public static final int cb_error = 2131820737;
    public static final int cb_error_title = 2131820738;
    public static final int cb_fill_otp = 2131820739;
    public static final int cb_find_new_otp = 2131820740;
    public static final int cb_find_otp = 2131820741;
    public static final int cb_hide = 2131820742;
    /**
     * cb_incorrect_OTP_2 (2131820744) sorts before cb_incorrect_otp_e (2131820745) because 'O' has
     * a lower character code than 'o'. The preceding cb_hide is 2131820742, so 2131820743 is
     * skipped inside the otherwise contiguous cb_ run.
     */
    public static final int cb_incorrect_OTP_2 = 2131820744;
    public static final int cb_incorrect_otp_e = 2131820745;
    public static final int cb_incorrect_password = 2131820746;
    public static final int cb_incorrect_pin = 2131820747;
    public static final int cb_init = 2131820748;
    public static final int cb_invalid_vpa = 2131820749;
    public static final int cb_nb_image = 2131820750;
    public static final int cb_no_internet = 2131820751;
    public static final int cb_no_internet_error = 2131820752;
    public static final int cb_otp = 2131820753;
    public static final int cb_otp_received = 2131820754;
    public static final int cb_password = 2131820755;
    public static final int cb_password_value = 2131820756;
    public static final int cb_payu_icon = 2131820757;
    public static final int cb_payu_response = 2131820758;
    public static final int cb_payu_review_order = 2131820759;
    public static final int cb_pin = 2131820760;
    public static final int cb_please_wait = 2131820761;
    public static final int cb_populate_user_id = 2131820762;
    public static final int cb_powered_by = 2131820763;
    public static final int cb_process_otp = 2131820764;
    public static final int cb_process_request = 2131820765;
    public static final int cb_pwd_btn = 2131820766;
    public static final int cb_receive_sms = 2131820767;
    public static final int cb_regen_otp = 2131820768;
    public static final int cb_regenerate = 2131820769;
    public static final int cb_regenerate_otp = 2131820770;
    public static final int cb_regenerate_otp_text = 2131820771;
    public static final int cb_register = 2131820772;
    public static final int cb_register_for_pin = 2131820773;
    public static final int cb_register_option = 2131820774;
    public static final int cb_registeration_detail = 2131820775;
    public static final int cb_remember_user = 2131820776;
    public static final int cb_result = 2131820777;
    public static final int cb_resuming_transaction = 2131820778;
    public static final int cb_retry = 2131820779;
    public static final int cb_retry_otp = 2131820780;
    public static final int cb_retry_restart = 2131820781;
    public static final int cb_retry_transaction = 2131820782;
    public static final int cb_review_order = 2131820783;
    public static final int cb_show_password = 2131820784;
    public static final int cb_skip_screen = 2131820785;
    public static final int cb_slow_internet_confirmation = 2131820786;
    public static final int cb_slownetwork_status = 2131820787;
    public static final int cb_sms_otp = 2131820788;
    public static final int cb_snooze = 2131820789;
    public static final int cb_snooze_cookie = 2131820790;
    public static final int cb_snooze_network_down_message = 2131820791;
    public static final int cb_snooze_network_error = 2131820792;
    public static final int cb_snooze_payuid = 2131820793;
    public static final int cb_snooze_phpsessid = 2131820794;
    public static final int cb_snooze_retry_anyway = 2131820795;
    public static final int cb_snooze_slow_user_warning = 2131820796;
    public static final int cb_snooze_slow_user_warning_header = 2131820797;
    public static final int cb_snooze_try_later = 2131820798;
    public static final int cb_snooze_verify_api_status = 2131820799;
    /**
     * cb_toggle_field continues the run at 2131820800. The run closes at 2131820818 four lines
     * further down.
     */
    public static final int cb_toggle_field = 2131820800;
    public static final int cb_top_arrow = 2131820801;
    public static final int cb_transaction_failed = 2131820802;
    public static final int cb_transaction_failed_debited = 2131820803;
    public static final int cb_transaction_failed_retry = 2131820804;
    public static final int cb_transaction_failed_title = 2131820805;
    public static final int cb_transaction_paused = 2131820806;
    public static final int cb_transaction_state_unknown = 2131820807;
    public static final int cb_transaction_status = 2131820808;
    public static final int cb_transaction_success_msg = 2131820809;
    public static final int cb_transaction_sucess = 2131820810;
    public static final int cb_transaction_verified = 2131820811;
    public static final int cb_try_later = 2131820812;
    public static final int cb_use_sms_otp = 2131820813;
    public static final int cb_user_input_confirm_transaction = 2131820814;
    public static final int cb_verify = 2131820815;
    public static final int cb_verify_and_proceed = 2131820816;
    public static final int cb_verify_message_received = 2131820817;
    public static final int cb_waiting_for_otp = 2131820818;
    /**
     * After the cb_ run ends at 2131820818, character_counter_pattern jumps to 2131820825. The
     * next field, citrus_balance_inner_label, is 2131820832.
     */
    public static final int character_counter_pattern = 2131820825;
    public static final int citrus_balance_inner_label = 2131820832;
    /**
     * This is another blank final, given 2131820840 in the static block. That places it between
     * 2131820832 above and 2131820843 below, so it still sorts in line with its name. Like the
     * others without an initialiser, it is read at run time rather than copied into callers.
     */
    public static final int color_string;
    /**
     * The common_ group is one contiguous run from 2131820843 to 2131820860, 18 fields with no
     * gaps.
     */
    public static final int common_google_play_services_enable_button = 2131820843;
    public static final int common_google_play_services_enable_text = 2131820844;
    public static final int common_google_play_services_enable_title = 2131820845;
    public static final int common_google_play_services_install_button = 2131820846;
    public static final int common_google_play_services_install_text = 2131820847;
    public static final int common_google_play_services_install_title = 2131820848;
    public static final int common_google_play_services_notification_channel_name = 2131820849;
    public static final int common_google_play_services_notification_ticker = 2131820850;
    public static final int common_google_play_services_unknown_issue = 2131820851;
    public static final int common_google_play_services_unsupported_text = 2131820852;
    public static final int common_google_play_services_update_button = 2131820853;
    public static final int common_google_play_services_update_text = 2131820854;
    public static final int common_google_play_services_update_title = 2131820855;
    public static final int common_google_play_services_updating_text = 2131820856;
    public static final int common_google_play_services_wear_update_text = 2131820857;
    public static final int common_open_on_phone = 2131820858;
    public static final int common_signin_button_text = 2131820859;
    public static final int common_signin_button_text_long = 2131820860;
    /**
     * cvv (2131820874) and dafault_cvv (2131820877) are three apart. The names are used as they
     * stand, and sorting follows their exact spelling.
     */
    public static final int cvv = 2131820874;
    public static final int dafault_cvv = 2131820877;
    public static final int default_acct_no_12345678901 = 2131820884;
    public static final int default_app_color = 2131820885;
    public static final int default_bank_name = 2131820886;
    public static final int default_card_expiry = 2131820887;
    public static final int default_card_number = 2131820888;
    public static final int deleting_cards = 2131820890;
    public static final int disconnected_from_internet = 2131820897;
    public static final int do_you_really_want_to_cancel_the_transaction = 2131820900;
    public static final int double_click_back_button_checkout_screen = 2131820902;
    public static final int double_click_back_button_webview = 2131820903;
    /**
     * dummy_card_number_twelve at 2131820909 is followed by email at 2131820923, a step of 14.
     */
    public static final int dummy_card_number_twelve = 2131820909;
    public static final int email = 2131820923;
    public static final int email_not_valid = 2131820924;
    public static final int email_phone_invalid = 2131820925;
    public static final int email_phone_no = 2131820926;
    /**
     * The emi_ fields form ten consecutive values, 2131820928 through 2131820937. Even so, each
     * must be referenced by field, since the gap pattern around them is not regular.
     */
    public static final int emi_add_card = 2131820928;
    public static final int emi_card_type_mismatch = 2131820929;
    public static final int emi_getting_interests = 2131820930;
    public static final int emi_international_card_type_not_supported_message = 2131820931;
    public static final int emi_only_credit_card_supported = 2131820932;
    public static final int emi_screen_emi = 2131820933;
    public static final int emi_screen_interest = 2131820934;
    public static final int emi_screen_select_tenure = 2131820935;
    public static final int emi_screen_tenure = 2131820936;
    public static final int emi_tenure_failed_to_load = 2131820937;
    public static final int enter_email_id = 2131820948;
    public static final int enter_the_otp_password = 2131820953;
    public static final int enter_your_cvv = 2131820954;
    /**
     * The err_ fields run from 2131820956 to 2131820972 without gaps. The error_ fields that
     * follow skip values: 2131820973, then 2131820977, then 2131820980.
     */
    public static final int err_account_holder_name_empty = 2131820956;
    public static final int err_account_number_empty = 2131820957;
    public static final int err_amount_empty = 2131820958;
    public static final int err_autoload_fail = 2131820959;
    public static final int err_autoload_update_fail = 2131820960;
    public static final int err_email_empty = 2131820961;
    public static final int err_enter_amount = 2131820962;
    public static final int err_enter_card_number = 2131820963;
    public static final int err_enter_expiry_date = 2131820964;
    public static final int err_enter_valid_otp = 2131820965;
    public static final int err_ifsc_code_empty = 2131820966;
    public static final int err_ifsc_code_wrong = 2131820967;
    public static final int err_invalid_card = 2131820968;
    public static final int err_invalid_cvv = 2131820969;
    public static final int err_invalid_expiry_date = 2131820970;
    public static final int err_phone_empty = 2131820971;
    public static final int err_phone_not_valid = 2131820972;
    /**
     * error_api_failed is 2131820973 and error_incorrect_upi_id is 2131820977. The three values in
     * between are assigned to no field.
     */
    public static final int error_api_failed = 2131820973;
    public static final int error_incorrect_upi_id = 2131820977;
    public static final int error_invalid_response = 2131820980;
    public static final int error_msg_operation_canceled = 2131820981;
    public static final int error_unable_to_validate_vpa = 2131820982;
    public static final int excess_amount_msg = 2131820987;
    /**
     * forgot_password jumps to 2131821038 from excess_amount_msg at 2131820987, a gap of 51. This
     * is the largest step in the table up to this point.
     */
    public static final int forgot_password = 2131821038;
    public static final int go_back = 2131821052;
    public static final int hello_blank_fragment = 2131821069;
    public static final int hint_account_holder_name = 2131821072;
    public static final int hint_account_number = 2131821073;
    public static final int hint_card_expiry = 2131821074;
    public static final int hint_enter_amount = 2131821075;
    public static final int hint_enter_withdraw_amount = 2131821076;
    public static final int hint_ifsc_code = 2131821077;
    public static final int hint_vpa = 2131821078;
    /**
     * international_card_type_not_supported_message is 2131821160, a jump of 82 from hint_vpa at
     * 2131821078, the largest single step anywhere in the table.
     */
    public static final int international_card_type_not_supported_message = 2131821160;
    public static final int internet_restored = 2131821161;
    public static final int invalid_email_id = 2131821165;
    public static final int invalid_email_or_password = 2131821166;
    public static final int invalid_otp = 2131821167;
    /**
     * The label_ run is contiguous from 2131821185 to 2131821251, 67 fields climbing by one.
     * Inserting a field into the middle of it by hand would have to renumber every later label_
     * value to keep the ordering by name.
     */
    public static final int label_account_no = 2131821185;
    public static final int label_add_card = 2131821186;
    public static final int label_add_money_using = 2131821187;
    public static final int label_auto_load_eligibility = 2131821188;
    public static final int label_auto_load_eligibility_desc = 2131821189;
    public static final int label_auto_load_set_done = 2131821190;
    public static final int label_auto_load_success_desc = 2131821191;
    public static final int label_auto_load_update_success_desc = 2131821192;
    public static final int label_auto_load_update_success_header = 2131821193;
    public static final int label_autoload = 2131821194;
    public static final int label_autoload_limit_lower = 2131821195;
    public static final int label_autoload_limit_upper = 2131821196;
    public static final int label_bank = 2131821197;
    public static final int label_bank_name = 2131821198;
    public static final int label_change = 2131821199;
    public static final int label_change_card_auto_load = 2131821200;
    public static final int label_citrus_wallet = 2131821201;
    public static final int label_citrus_wallet_balance = 2131821202;
    public static final int label_citrus_wallet_rs500 = 2131821203;
    public static final int label_confirmation_delete_saved_card = 2131821204;
    public static final int label_credit_card = 2131821205;
    public static final int label_credit_debit_header = 2131821206;
    public static final int label_credit_debit_rs = 2131821207;
    public static final int label_credit_rs = 2131821208;
    public static final int label_debit_rs = 2131821209;
    public static final int label_default_auto_load_amount = 2131821210;
    public static final int label_delete_card = 2131821211;
    public static final int label_edt_autoload_limits = 2131821212;
    /**
     * The two banner fields, _1 and _2, map to 2131821213 and 2131821214. The numeric suffix is
     * compared as text when sorting.
     */
    public static final int label_eligible_cards_banner_1 = 2131821213;
    public static final int label_eligible_cards_banner_2 = 2131821214;
    public static final int label_emi_header = 2131821215;
    public static final int label_emi_rs = 2131821216;
    public static final int label_enter_bank_details = 2131821217;
    public static final int label_enter_bank_name = 2131821218;
    public static final int label_enter_card_no = 2131821219;
    public static final int label_hide_details = 2131821220;
    public static final int label_ifsc_code = 2131821221;
    public static final int label_manage_cards = 2131821222;
    public static final int label_name = 2131821223;
    public static final int label_netBanking_header = 2131821224;
    public static final int label_netBanking_rs = 2131821225;
    public static final int label_normal_autoload_enable_msg = 2131821226;
    public static final int label_otp_board_msg = 2131821227;
    public static final int label_pay_balance_using = 2131821228;
    public static final int label_pay_using = 2131821229;
    public static final int label_payu_money_wallet_rs500 = 2131821230;
    public static final int label_payumoney_wallet = 2131821231;
    public static final int label_save_withdraw_option = 2131821232;
    public static final int label_saved_cards = 2131821233;
    public static final int label_select_bank = 2131821234;
    public static final int label_setup_auto_load_desc_off = 2131821235;
    public static final int label_setup_autoload = 2131821236;
    public static final int label_setup_autoload_desc_on = 2131821237;
    public static final int label_setup_autoload_on = 2131821238;
    public static final int label_something_went_wrong = 2131821239;
    public static final int label_third_party_wallets_header = 2131821240;
    public static final int label_third_party_wallets_rs = 2131821241;
    public static final int label_update_auto_load_threshold_amount = 2131821242;
    public static final int label_upi_header = 2131821243;
    public static final int label_upi_rs = 2131821244;
    public static final int label_view_details = 2131821245;
    public static final int label_view_more_banks = 2131821246;
    public static final int label_withdraw_amount = 2131821247;
    public static final int label_withdraw_balance = 2131821248;
    public static final int label_withdraw_confirm_details = 2131821249;
    public static final int label_withdraw_money = 2131821250;
    public static final int label_withdraw_success_header = 2131821251;
    /**
     * After label_withdraw_success_header at 2131821251, linking_user resumes at 2131821258. The
     * following load_ fields skip 2131821259.
     */
    public static final int linking_user = 2131821258;
    public static final int load_amount_string = 2131821260;
    public static final int load_wallet_balance = 2131821261;
    public static final int load_wallet_details = 2131821262;
    public static final int loading_saved_cards = 2131821266;
    public static final int logging_in = 2131821270;
    public static final int login = 2131821271;
    public static final int login_to_payumoney = 2131821273;
    /**
     * merchant_balance_inner_label jumps to 2131821322 from login_to_payumoney at 2131821273, a
     * step of 49.
     */
    public static final int merchant_balance_inner_label = 2131821322;
    public static final int message_verify_code_regex = 2131821324;
    public static final int message_withdraw_success = 2131821325;
    public static final int msg_autoload_values_saved_successfully = 2131821330;
    public static final int msg_bin_service_failed = 2131821331;
    public static final int msg_click_more_validation = 2131821332;
    public static final int msg_deactivate_autoload = 2131821333;
    public static final int msg_maestro_card_input_detail = 2131821334;
    public static final int msg_payment_optn_empty = 2131821335;
    public static final int msg_payment_optn_not_supported = 2131821336;
    public static final int msg_reached_wallet_limit = 2131821337;
    /**
     * This blank final receives 2131821386 from the static block. That is exactly one below
     * no_internet_connection_try_later on the next line, matching the rule that a name sorts
     * before any longer name it is a prefix of.
     */
    public static final int no_internet_connection;
    public static final int no_internet_connection_try_later = 2131821387;
    /**
     * This blank final is given 2131821413 in the static block, one less than order_information at
     * 2131821414. Any class that reads it will see the static-block value at run time, not a
     * copied literal.
     */
    public static final int order_details_btn_text;
    public static final int order_information = 2131821414;
    public static final int otp_is_send_to_mobile_number = 2131821420;
    public static final int otp_password = 2131821421;
    public static final int password = 2131821434;
    public static final int password_toggle_content_description = 2131821435;
    public static final int path_password_eye = 2131821436;
    public static final int path_password_eye_mask_strike_through = 2131821437;
    public static final int path_password_eye_mask_visible = 2131821438;
    public static final int path_password_strike_through = 2131821439;
    public static final int pay_u_money_inner_label = 2131821440;
    public static final int pay_with_emi = 2131821441;
    /**
     * The payu_ fields climb by one from 2131821448 to 2131821463. The next name sorts after them
     * because '_' (code 95) comes before 'm' (code 109).
     */
    public static final int payu_bank_down_msg = 2131821448;
    public static final int payu_citi_netbank_error = 2131821449;
    public static final int payu_credit = 2131821450;
    public static final int payu_credit_card = 2131821451;
    public static final int payu_debit = 2131821452;
    public static final int payu_debit_card = 2131821453;
    public static final int payu_debug_mode_enabled = 2131821454;
    public static final int payu_gpay_module_is_not_imported = 2131821455;
    public static final int payu_invalid_cvv = 2131821456;
    public static final int payu_logging_enabled = 2131821457;
    public static final int payu_logs_level = 2131821458;
    public static final int payu_network_please_wait = 2131821459;
    public static final int payu_network_process_request = 2131821460;
    public static final int payu_network_result = 2131821461;
    public static final int payu_phonepe_module_is_not_imported = 2131821462;
    public static final int payu_samsung_module_is_not_imported = 2131821463;
    public static final int payumoney_color_string = 2131821464;
    public static final int payumoney_image = 2131821465;
    public static final int payumoney_logout = 2131821466;
    public static final int please_enabled_gms_provider = 2131821487;
    public static final int please_login_to_use_your_wallet = 2131821488;
    public static final int please_provide_merchant_key_in_manifest = 2131821489;
    /**
     * The plus_ fields are ordered as text, not as numbers. plus_1000 is 2131821493, plus_2000 is
     * 2131821494, and plus_500 is 2131821495, so the id order does not follow the amounts in the
     * names.
     */
    public static final int plus_1000 = 2131821493;
    public static final int plus_2000 = 2131821494;
    public static final int plus_500 = 2131821495;
    public static final int pnp_amount_text = 2131821497;
    public static final int pnp_hint_vpa = 2131821498;
    public static final int proceed_to_pay = 2131821508;
    /**
     * The progrees_ fields (2131821512 to 2131821515) sort ahead of the progress_ fields
     * (2131821516 to 2131821524) because 'e' precedes 's'. Both spellings are used exactly as
     * written.
     */
    public static final int progrees_msg_deactivating_autoload = 2131821512;
    public static final int progrees_msg_logging_user = 2131821513;
    public static final int progrees_msg_processing = 2131821514;
    public static final int progrees_msg_processing_payment = 2131821515;
    public static final int progress_msg_enabling_autoload = 2131821516;
    public static final int progress_msg_getting_bank_list = 2131821517;
    public static final int progress_msg_processing_payment = 2131821518;
    public static final int progress_msg_sending_otp = 2131821519;
    public static final int progress_msg_updating_autoload_subscription = 2131821520;
    public static final int progress_msg_validating_payment_option = 2131821521;
    public static final int progress_msg_verifying_otp = 2131821522;
    public static final int progress_msg_verifying_user_details = 2131821523;
    public static final int progress_msg_withdraw_money = 2131821524;
    /**
     * quick_add_amount starts at 2131821538. The quick pay fields and
     * quickpay_msg_all_section_disabled fill 2131821539 to 2131821541, since "quick_" sorts before
     * "quickp".
     */
    public static final int quick_add_amount = 2131821538;
    public static final int quick_pay_amount = 2131821539;
    public static final int quick_pay_amount_now = 2131821540;
    public static final int quickpay_msg_all_section_disabled = 2131821541;
    public static final int redirect_back_to_merchant = 2131821557;
    public static final int resend_otp = 2131821569;
    public static final int resuming_your_transaction = 2131821570;
    public static final int review_order_conv_fee_msg = 2131821573;
    public static final int review_order_default_text = 2131821574;
    /**
     * This blank final is set to 2131821575 in the static block, between review_order_default_text
     * (2131821574) and rs_balance (2131821577). Because it is not a constant variable, it is not
     * legal as a case label, unlike its neighbours.
     */
    public static final int review_order_details;
    /**
     * rs_balance is 2131821577, and 2131821576 is unused between it and the static-block value of
     * the field above.
     */
    public static final int rs_balance = 2131821577;
    public static final int rs_symbol = 2131821578;
    public static final int save_for_later_text = 2131821585;
    public static final int save_this_card_for_future_use = 2131821586;
    public static final int saving_account_info = 2131821587;
    public static final int search_menu_title = 2131821592;
    public static final int secure_payments_by_payu = 2131821594;
    public static final int slogan = 2131821627;
    /**
     * sp_internet_restored_ttl is 2131821638, eleven past slogan at 2131821627. A few lines later,
     * surepay_js is 2131821653.
     */
    public static final int sp_internet_restored_ttl = 2131821638;
    public static final int status_bar_notification_info_overflow = 2131821645;
    public static final int status_unknown_redirect_to_merchant = 2131821646;
    public static final int surepay_js = 2131821653;
    public static final int temp_card_name = 2131821668;
    public static final int terms_and_conditions = 2131821671;
    public static final int text_add_card = 2131821672;
    public static final int text_add_money = 2131821673;
    public static final int text_add_money_wallet = 2131821674;
    public static final int text_all_done = 2131821675;
    public static final int text_balance = 2131821676;
    public static final int text_bank_list = 2131821677;
    public static final int text_error = 2131821678;
    public static final int text_get_cvv = 2131821679;
    public static final int text_manage_cards = 2131821680;
    public static final int text_my_wallet = 2131821681;
    public static final int text_no_saved_cards = 2131821682;
    public static final int text_or = 2131821683;
    public static final int text_payment_failure = 2131821684;
    public static final int text_payment_success = 2131821685;
    public static final int text_return_to_app_shopping = 2131821686;
    public static final int text_saving_card = 2131821687;
    public static final int text_shopmatic_tores = 2131821688;
    public static final int text_update_autoload = 2131821689;
    public static final int text_withdraw_failure = 2131821690;
    public static final int text_withdraw_money = 2131821691;
    public static final int text_withdraw_success = 2131821692;
    /**
     * title_activity_citrus (2131821705) follows text_withdraw_success (2131821692). The text_ run
     * before it is contiguous from 2131821671 upward.
     */
    public static final int title_activity_citrus = 2131821705;
    public static final int toast_insufficient_balance_in_wallet = 2131821709;
    public static final int total = 2131821710;
    public static final int transaction_response_msg = 2131821720;
    public static final int transaction_response_withdraw_msg = 2131821721;
    public static final int upi_chooser_title = 2131821739;
    public static final int valid_amount_msg = 2131821750;
    public static final int validating_account = 2131821751;
    /**
     * The validation_ fields are contiguous from 2131821752 to 2131821757, and
     * verified_by_visa_image continues the run at 2131821758.
     */
    public static final int validation_autoload_amt_notless_than_500 = 2131821752;
    public static final int validation_autoload_amt_notmore_than_5000 = 2131821753;
    public static final int validation_autoload_not_null = 2131821754;
    public static final int validation_autoload_should_not_less = 2131821755;
    public static final int validation_threshold_amt_notless_than_500 = 2131821756;
    public static final int validation_threshold_not_null = 2131821757;
    public static final int verified_by_visa_image = 2131821758;
    public static final int vpa_title = 2131821765;
    public static final int we_are_unable_to_identify_the_exact_card_being_used = 2131821773;
    public static final int withdraw_account_update = 2131821781;
    public static final int withdraw_money_to = 2131821782;
    public static final int withdraw_more_than_wallet_amount_msg = 2131821783;
    /**
     * The last and largest value, 2131821793, is still 15661854 below Integer.MAX_VALUE
     * (2147483647). So every id fits in a positive int, and none wraps to a negative number.
     */
    public static final int you_are_attempting_to_use_a_card_issued_outside_india = 2131821793;

    static {
        // The static block runs once, during class initialisation, after the constant-valued
        // fields are already set. Each blank final must be assigned here exactly once. Leaving one
        // out, or assigning it twice, is a compile error. Until the block runs, these fields would
        // read as 0.
        are_you_sure_you_want_to_cancel_transaction = 2131820635;
        // The assignments are independent of one another. Their order only matters to code that
        // runs during this class's own initialisation, and no such code is present.
        color_string = 2131820840;
        // Changing this value takes effect without recompiling the classes that read it. Changing
        // a field initialised with a literal above needs those readers to be recompiled, because
        // the literal is copied into them.
        no_internet_connection = 2131821386;
        // This value stays one below order_information. That keeps the blank finals on the same
        // numbering as the rest of the table.
        order_details_btn_text = 2131821413;
        // This is the last assignment. After it, all five blank finals hold their values, and
        // class initialisation is complete.
        review_order_details = 2131821575;
    }
}
