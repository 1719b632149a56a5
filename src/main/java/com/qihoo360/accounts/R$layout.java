package com.qihoo360.accounts;

/**
 * Layout resource IDs. There are 21 entries, from 2130903085 to 2130903105, with no gap. Names
 * follow the layout file names, so a field renamed here alone stops matching its layout file.
 */
public final class R$layout {
	public static final int qihoo_accounts_add_account_activity = 2130903085;
	public static final int qihoo_accounts_dialog_do_error = 2130903086;
	public static final int qihoo_accounts_dialog_doing = 2130903087;
	public static final int qihoo_accounts_findpwd_mobile_captcha_view = 2130903088;
	public static final int qihoo_accounts_findpwd_mobile_view = 2130903089;
	public static final int qihoo_accounts_findpwd_save_pwd_view = 2130903090;
	public static final int qihoo_accounts_findpwd_view = 2130903091;
	public static final int qihoo_accounts_login_view = 2130903092;
	public static final int qihoo_accounts_qaet_item = 2130903093;
	public static final int qihoo_accounts_qaet_view = 2130903094;
	public static final int qihoo_accounts_register_down_sms_captcha_view = 2130903095;
	public static final int qihoo_accounts_register_down_sms_view = 2130903096;
	public static final int qihoo_accounts_register_email_active_view = 2130903097;
	public static final int qihoo_accounts_register_email_view = 2130903098;
	public static final int qihoo_accounts_register_up_sms_view = 2130903099;
	public static final int qihoo_accounts_register_view = 2130903100;
	public static final int qihoo_accounts_select_account_activity = 2130903101;
	public static final int qihoo_accounts_select_account_item = 2130903102;
	public static final int qihoo_accounts_top_title = 2130903103;
	public static final int qihoo_accounts_webview_activity = 2130903104;
	public static final int qihoo_accounts_webview_top_title = 2130903105;
}
