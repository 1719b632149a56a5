package com.qihoo360.accounts;

/**
 * String resource IDs. There are 109 entries, from 2131296256 to 2131296364, with no gap or
 * repeat. Blank lines only group the entries and do not change any value.
 */
public final class R$string {
	public static final int qihoo_accounts_image_captcha_hint = 2131296256;
	public static final int qihoo_accounts_show_password = 2131296257;
	public static final int qihoo_accounts_hide_password = 2131296258;
	public static final int qihoo_accounts_auto_read_license = 2131296259;
	public static final int qihoo_accounts_webview_findpwd = 2131296260;
	/**
	 * Spelled lisence here while the entry above uses license. Each name must be referenced
	 * exactly as written.
	 */
	public static final int qihoo_accounts_webview_lisence = 2131296261;
	public static final int qihoo_accounts_webview_chpwd = 2131296262;
	public static final int qihoo_accounts_webview_bindmobile = 2131296263;
	public static final int qihoo_accounts_webview_close = 2131296264;

	/**
	 * This group continues the numbering without a gap, starting at 2131296265.
	 */
	public static final int qihoo_accounts_webview_findpwd_skin = 2131296265;
	public static final int qihoo_accounts_image_captcha_null = 2131296266;
	public static final int qihoo_accounts_image_captcha_error = 2131296267;

	/**
	 * The qihoo_account_ prefix, without the final s, is part of these four names. It must be kept
	 * when referencing them.
	 */
	public static final int qihoo_account_select_account_title = 2131296268;
	public static final int qihoo_account_select_account_loginother = 2131296269;
	public static final int qihoo_account_select_account_register = 2131296270;
	public static final int qihoo_account_select_account_no_account_note = 2131296271;
	public static final int qihoo_accounts_login_top_title = 2131296272;
	public static final int qihoo_accounts_login_account_hint = 2131296273;
	public static final int qihoo_accounts_login_password_hint = 2131296274;
	public static final int qihoo_accounts_login_forget_password = 2131296275;
	public static final int qihoo_accounts_login_quick_register = 2131296276;
	public static final int qihoo_accounts_login_btn_text = 2131296277;
	public static final int qihoo_accounts_login_error_captcha = 2131296278;
	public static final int qihoo_accounts_login_error_active_email = 2131296279;
	/**
	 * The _first and _last strings are separate resources with adjacent IDs, 2131296280 and
	 * 2131296281. Each is looked up on its own.
	 */
	public static final int qihoo_accounts_login_pwd_error_first = 2131296280;
	public static final int qihoo_accounts_login_pwd_error_last = 2131296281;
	public static final int qihoo_accounts_register_phone = 2131296282;
	public static final int qihoo_accounts_register_email = 2131296283;
	public static final int qihoo_accounts_register_other = 2131296284;
	public static final int qihoo_accounts_register_top_title = 2131296285;
	public static final int qihoo_accounts_register_btn_text = 2131296286;
	public static final int qihoo_accounts_register_license = 2131296287;
	public static final int qihoo_accounts_register_error_license = 2131296288;
	public static final int qihoo_accounts_findpwd_by_mobile_title = 2131296289;
	public static final int qihoo_accounts_findpwd_by_mobile_next = 2131296290;
	public static final int qihoo_accounts_findpwd_by_mobile_hint = 2131296291;
	public static final int qihoo_accounts_findpwd_by_mobile_save = 2131296292;
	public static final int qihoo_accounts_findpwd_by_other = 2131296293;
	public static final int qihoo_accounts_findpwd_valid_phone = 2131296294;
	public static final int qihoo_accounts_findpwd_by_mobile_inputphone_hint = 2131296295;
	public static final int qihoo_accounts_findpwd_sms_tips = 2131296296;
	public static final int qihoo_accounts_register_password_hint = 2131296297;
	public static final int qihoo_accounts_register_up_sms_tips_first = 2131296298;
	public static final int qihoo_accounts_register_up_sms_tips = 2131296299;
	public static final int qihoo_accounts_register_up_sms_tips_last = 2131296300;
	public static final int qihoo_accounts_register_down_sms_account_hint = 2131296301;
	public static final int qihoo_accounts_register_down_sms_captcha_your_phone = 2131296302;
	public static final int qihoo_accounts_register_down_sms_captcha_hint = 2131296303;
	public static final int qihoo_accounts_register_down_sms_captcha_send_click = 2131296304;
	/**
	 * Another _first and _last pair, at 2131296305 and 2131296306.
	 */
	public static final int qihoo_accounts_register_down_sms_captcha_send_time_first = 2131296305;
	public static final int qihoo_accounts_register_down_sms_captcha_send_time_last = 2131296306;
	public static final int qihoo_accounts_register_email_account_hint = 2131296307;
	public static final int qihoo_accounts_register_email_tips = 2131296308;
	public static final int qihoo_accounts_register_email_active_tips = 2131296309;
	public static final int qihoo_accounts_register_email_commit = 2131296310;
	public static final int qihoo_accounts_valid_email_error_null = 2131296311;
	public static final int qihoo_accounts_valid_email_error_blankspace = 2131296312;
	public static final int qihoo_accounts_valid_email_error_no_email = 2131296313;
	public static final int qihoo_accounts_valid_email_error_no_browser = 2131296314;
	public static final int qihoo_accounts_valid_phone_error_null = 2131296315;
	public static final int qihoo_accounts_valid_phone_error_blankspace = 2131296316;
	public static final int qihoo_accounts_valid_phone_error_no_number = 2131296317;
	public static final int qihoo_accounts_valid_password_error_null = 2131296318;
	public static final int qihoo_accounts_valid_password_error_blankspace = 2131296319;
	public static final int qihoo_accounts_valid_password_error_length_short = 2131296320;
	public static final int qihoo_accounts_valid_password_error_length_long = 2131296321;
	public static final int qihoo_accounts_valid_password_error_chinese = 2131296322;
	public static final int qihoo_accounts_valid_password_error_samechars = 2131296323;
	public static final int qihoo_accounts_valid_password_error_continuous = 2131296324;
	public static final int qihoo_accounts_valid_password_error_weak = 2131296325;
	public static final int qihoo_accounts_valid_login_error_empty_username = 2131296326;
	public static final int qihoo_accounts_dialog_opt_succ = 2131296327;
	public static final int qihoo_accounts_dialog_doing_login = 2131296328;
	public static final int qihoo_accounts_dialog_doing_register = 2131296329;
	public static final int qihoo_accounts_dialog_doing_commit = 2131296330;
	public static final int qihoo_accounts_dialog_doing_send = 2131296331;
	public static final int qihoo_accounts_dialog_doing_send_again = 2131296332;
	public static final int qihoo_accounts_dialog_doing_loading = 2131296333;
	/**
	 * login_title is 2131296335 and reg_title is 2131296334, the reverse of their declaration
	 * order. Each name maps to a distinct string, so the values must not be swapped.
	 */
	public static final int qihoo_accounts_dialog_error_login_title = 2131296335;
	public static final int qihoo_accounts_dialog_error_reg_title = 2131296334;
	public static final int qihoo_accounts_dialog_error_active_title = 2131296336;
	public static final int qihoo_accounts_dialog_error_btn_cancel = 2131296337;
	public static final int qihoo_accounts_dialog_error_btn_confirm = 2131296338;
	public static final int qihoo_accounts_dialog_error_btn_cancel_reg = 2131296339;
	public static final int qihoo_accounts_dialog_error_btn_confirm_reg = 2131296340;
	public static final int qihoo_accounts_dialog_error_btn_cancel_active = 2131296341;
	public static final int qihoo_accounts_dialog_error_btn_confirm_active = 2131296342;
	public static final int qihoo_accounts_dialog_error_btn_cancel_login_active = 2131296343;
	public static final int qihoo_accounts_dialog_error_btn_confirm_login_active = 2131296344;
	public static final int qihoo_accounts_dialog_error_message_default = 2131296345;
	public static final int qihoo_accounts_dialog_error_message_active = 2131296346;
	public static final int qihoo_accounts_dialog_error_login_message_default = 2131296347;
	public static final int qihoo_accounts_dialog_error_reg_mobile_message_default_first = 2131296348;
	public static final int qihoo_accounts_dialog_error_reg_email_message_default_first = 2131296349;
	public static final int qihoo_accounts_dialog_error_reg_message_default_last = 2131296350;
	public static final int qihoo_accounts_dialog_error_commit_captcha_message_default = 2131296351;
	public static final int qihoo_accounts_dialog_error_send_again_message_default = 2131296352;
	public static final int qihoo_accounts_dialog_error_up_reg_cannot_send = 2131296353;
	public static final int qihoo_accounts_dialog_error_no_network = 2131296354;
	public static final int qihoo_accounts_dialog_error_out_of_valid_time = 2131296355;
	public static final int qihoo_accounts_dialog_error_bad_data = 2131296356;
	public static final int qihoo_accounts_dialog_error_no_captcha = 2131296357;
	public static final int qihoo_accounts_dialog_error_empty_captcha = 2131296358;
	/**
	 * Keeps the spelling sms_cdoe_null. Renaming it alone breaks every caller.
	 */
	public static final int qihoo_accounts_sms_cdoe_null = 2131296359;
	public static final int qihoo_accounts_dialog_error_ssl_exception = 2131296360;
	public static final int qihoo_accounts_dialog_error_trans_data = 2131296361;
	public static final int qihoo_accounts_dialog_error_connect_timeout = 2131296362;
	public static final int qihoo_accounts_dialog_error_trans_timeout = 2131296363;
	public static final int qihoo_accounts_dialog_error_http_error = 2131296364;
}
