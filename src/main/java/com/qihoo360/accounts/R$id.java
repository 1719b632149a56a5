package com.qihoo360.accounts;

/**
 * View ID constants. All 133 values fill 2131427566 through 2131427698 with no gap, and each is
 * unique. Two fields sharing a value would make both names resolve to the same view. These are
 * compile-time constants, so callers copy the number in when compiled. A changed value only
 * reaches code that is rebuilt.
 */
public final class R$id {
	public static final int login_other_bt = 2131427687;
	public static final int register_bt = 2131427688;
	public static final int select_item_bt = 2131427689;
	public static final int qihoo_accounts_top_title = 2131427691;
	public static final int qihoo_accounts_top_back = 2131427692;
	public static final int qihoo_accounts_webview_top_title = 2131427695;
	public static final int webview_top_back = 2131427696;
	public static final int web_view = 2131427694;

	/**
	 * Find-password-by-mobile views. Their values, 2131427579 to 2131427600, come right after the
	 * dialog IDs, not in the order declared here.
	 */
	public static final int findpwd_by_mobile_captcha_commit = 2131427586;
	public static final int findpwd_by_mobile_captcha_delete = 2131427583;
	public static final int findpwd_by_mobile_captcha_phone = 2131427581;
	public static final int findpwd_by_mobile_captcha_phone_tip = 2131427580;
	public static final int findpwd_by_mobile_captcha_send_click = 2131427585;
	public static final int findpwd_by_mobile_captcha_text = 2131427584;
	public static final int findpwd_by_mobile_captcha_view = 2131427579;
	public static final int findpwd_by_mobile_delete_tel = 2131427589;
	public static final int findpwd_by_mobile_next = 2131427591;
	public static final int findpwd_by_mobile_savePwd = 2131427594;
	public static final int findpwd_by_mobile_savePwd_pwd = 2131427595;
	public static final int findpwd_by_mobile_savePwd_click = 2131427600;
	public static final int findpwd_by_mobile_savePwd_delete_password = 2131427597;
	public static final int findpwd_by_mobile_savePwd_passwd_input = 2131427598;
	public static final int findpwd_by_mobile_savePwd_psw_layout = 2131427596;
	public static final int findpwd_by_mobile_savePwd_show_password = 2131427599;
	public static final int findpwd_by_mobile_text = 2131427590;
	public static final int findpwd_by_mobile_view = 2131427587;
	public static final int findpwd_by_other_button = 2131427593;
	public static final int findpwd_sms_tips = 2131427592;

	/**
	 * Login, auto-complete and registration views. Each name is used with its spelling as it
	 * stands. A field renamed here no longer matches its layout ID.
	 */
	public static final int login_captcha_imageView = 2131427616;
	public static final int login_captcha_layout = 2131427613;
	public static final int login_captcha_text = 2131427614;
	public static final int login_click = 2131427617;
	public static final int login_delete_captcha_btn = 2131427615;
	public static final int login_delete_password = 2131427610;
	public static final int login_forget_password = 2131427619;
	public static final int login_password = 2131427611;
	public static final int login_quick_register = 2131427618;
	public static final int login_show_password = 2131427612;
	public static final int login_view = 2131427604;
	public static final int login_qaet_account = 2131427607;
	public static final int qaet_autoComplete = 2131427620;
	public static final int qaet_delete = 2131427621;
	public static final int register_password_tip = 2131427668;
	public static final int register_captcha_down_sms_imageView = 2131427639;
	public static final int register_captcha_down_sms_text = 2131427637;
	/**
	 * register_dowm_delete_captcha_btn keeps that spelling. Its value, 2131427638, lies inside the
	 * register_down_sms range of 2131427622 to 2131427644.
	 */
	public static final int register_dowm_delete_captcha_btn = 2131427638;
	public static final int register_down_sms_auto_read_lisence = 2131427642;
	public static final int register_down_sms_captcha_commit = 2131427628;
	public static final int register_down_sms_captcha_delete = 2131427625;
	public static final int register_down_sms_captcha_phone = 2131427624;
	public static final int register_down_sms_captcha_phone_tip = 2131427623;
	public static final int register_down_sms_captcha_send_click = 2131427627;
	public static final int register_down_sms_captcha_text = 2131427626;
	public static final int register_down_sms_captcha_view = 2131427622;
	public static final int register_down_sms_delete_password = 2131427634;
	public static final int register_down_sms_delete_tel = 2131427631;
	public static final int register_down_sms_license = 2131427644;
	public static final int register_down_sms_license_text = 2131427643;
	public static final int register_down_sms_password_text = 2131427635;
	public static final int register_down_sms_reg = 2131427640;
	public static final int register_down_sms_show_password = 2131427636;
	public static final int register_down_sms_tel_text = 2131427632;
	public static final int register_down_sms_view = 2131427629;
	public static final int register_email = 2131427651;
	public static final int register_email_active_view = 2131427646;
	public static final int register_email_addr = 2131427648;
	public static final int register_email_auto_read_lisence = 2131427664;
	public static final int register_email_button = 2131427645;
	public static final int register_email_captcha_imageView = 2131427661;
	public static final int register_email_captcha_layout = 2131427658;
	public static final int register_email_captcha_text = 2131427659;
	public static final int register_email_click = 2131427662;
	public static final int register_email_delete_captcha_btn = 2131427660;
	public static final int register_email_delete_password = 2131427655;
	public static final int register_email_license = 2131427665;
	public static final int register_email_password = 2131427656;
	public static final int register_email_show_password = 2131427657;
	public static final int register_email_submit = 2131427650;
	public static final int register_email_tip = 2131427647;
	public static final int register_phone_button = 2131427666;
	public static final int register_qaet_account = 2131427653;
	public static final int register_up_sms_auto_read_lisence = 2131427675;
	public static final int register_up_sms_click = 2131427673;
	public static final int register_up_sms_delete_password = 2131427670;
	public static final int register_up_sms_free_register = 2131427677;
	public static final int register_up_sms_license = 2131427676;
	public static final int register_up_sms_password_text = 2131427671;
	public static final int register_up_sms_show_password = 2131427672;
	public static final int register_up_sms_view = 2131427667;

	/**
	 * Container IDs. Register (2131427566) and login (2131427567) hold the two lowest values in
	 * the class.
	 */
	public static final int qihoo_accounts_login = 2131427567;
	public static final int qihoo_accounts_register = 2131427566;
	/**
	 * rigster_email_active_tip is spelled as it stands. Its value, 2131427649, falls among the
	 * register_email IDs.
	 */
	public static final int rigster_email_active_tip = 2131427649;
	public static final int qihoo_accounts_email_lisence_layout = 2131427663;
	public static final int qihoo_accounts_lisence_layout = 2131427641;
	public static final int qihoo_accounts_login_account_layout = 2131427606;
	public static final int qihoo_accounts_up_sms_lisence_layout = 2131427674;
	public static final int qihoo_accounts_findpwd_by_mobile_layout = 2131427588;
	public static final int qihoo_accounts_findpwd_view = 2131427568;
	public static final int qihoo_accounts_findpwd_step1_layout = 2131427601;
	public static final int qihoo_accounts_findpwd_step2_layout = 2131427602;
	public static final int qihoo_accounts_findpwd_step3_layout = 2131427603;
	public static final int qihoo_accounts_login_psw_layout = 2131427609;
	public static final int qihoo_accounts_login_psw = 2131427608;
	public static final int qihoo_accounts_login_top_title_layout = 2131427605;
	public static final int qihoo_accounts_reg_down_sms_captcha_layout = 2131427582;
	public static final int qihoo_accounts_reg_down_sms_phone_layout = 2131427630;
	public static final int qihoo_accounts_reg_down_sms_psw_layout = 2131427633;
	public static final int qihoo_accounts_reg_email_account_layout = 2131427652;
	public static final int qihoo_accounts_reg_email_psw_layout = 2131427654;
	public static final int qihoo_accounts_reg_up_sms_psw_layout = 2131427669;
	public static final int qihoo_accounts_register_down_sms_captcha_layout = 2131427678;
	public static final int qihoo_accounts_register_down_sms_layout = 2131427679;
	public static final int qihoo_accounts_register_email_active_layout = 2131427682;
	public static final int qihoo_accounts_register_email_layout = 2131427681;
	public static final int qihoo_accounts_register_up_sms_layout = 2131427680;
	public static final int qihoo_accounts_login_top_title = 2131427683;
	public static final int qihoo_accounts_select_top_back = 2131427684;
	public static final int select_account_note = 2131427685;
	public static final int select_account_list = 2131427686;
	public static final int qihoo_accounts_webview_view = 2131427693;
   public static final int webview_rotate_image = 2131427698;

   /**
    * Dialog view IDs take the low range 2131427569 to 2131427578. This range starts right after
    * the findpwd container at 2131427568.
    */
   public static final int add_accounts_dialog_error_title = 2131427569;
   public static final int add_accounts_dialog_error_layout = 2131427573;
   public static final int add_accounts_dialog_error_title_icon = 2131427571;
   public static final int add_accounts_dialog_error_title_text = 2131427570;
   public static final int add_accounts_dialog_error_ok_btn = 2131427574;
   public static final int add_accounts_dialog_error_cancel_btn = 2131427575;
   public static final int add_accounts_dialog_error_message_text = 2131427572;
   public static final int dialog_rotate_layout = 2131427576;
   public static final int dialog_rotate_image = 2131427577;
   public static final int dialog_rotate_text = 2131427578;
   public static final int webview_top_close = 2131427697;
   public static final int select_item_username_textview = 2131427690;
}
