package com.qihoo360.accounts;

/**
 * Style resource IDs. There are 17 entries, from 2131361792 to 2131361808.
 * qihoo_accounts_dialog_style is 2131361805 though listed fourth, so values do not follow
 * declaration order.
 */
public final class R$style {
	public static final int qihoo_accounts_top_title_back_style = 2131361794;
	public static final int qihoo_accounts_top_title_text_style = 2131361793;
	public static final int qihoo_accounts_top_title_style = 2131361792;
	public static final int qihoo_accounts_dialog_style = 2131361805;
	public static final int qihoo_accounts_note_text_style = 2131361795;
	public static final int qihoo_accounts_tip_text_style = 2131361796;
	public static final int qihoo_accounts_account_text_style = 2131361797;
	public static final int qihoo_accounts_main_btn_style = 2131361798;
	public static final int qihoo_accounts_second_btn_style = 2131361799;
	public static final int qihoo_accounts_link_btn_style = 2131361800;
	public static final int qihoo_accounts_input_show_btn_style = 2131361801;
	public static final int qihoo_accounts_input_delete_btn_style = 2131361802;
	public static final int qihoo_accounts_input_text_style = 2131361803;
	public static final int qihoo_accounts_pwd_input_text_style = 2131361804;
	public static final int qihoo_accounts_dialog_exit_style = 2131361806;
	public static final int qihoo_accounts_content_view_style = 2131361807;
	public static final int qihoo_accounts_oauth_login_style = 2131361808;
}
