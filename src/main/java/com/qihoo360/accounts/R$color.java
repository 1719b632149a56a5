package com.qihoo360.accounts;

/**
 * Color resource IDs. The 14 values run from 2131165184 to 2131165197 with no gap. Declaration
 * order does not follow value order: white is the lowest.
 */
public final class R$color {
	public static final int qihoo_accounts_black = 2131165185;
	public static final int qihoo_accounts_white = 2131165184;
	public static final int qihoo_accounts_bg = 2131165188;
	public static final int qihoo_accounts_green = 2131165187;
	public static final int qihoo_accounts_grey = 2131165186;
	public static final int qihoo_account_title_text = 2131165189;
	public static final int qihoo_default_press = 2131165190;
	public static final int title_red = 2131165191;
	public static final int no_back = 2131165192;
	public static final int title_button_press = 2131165193;
	public static final int background = 2131165194;
	public static final int primary_text_color = 2131165195;
	public static final int grey_text_color = 2131165196;
	public static final int second_text_color = 2131165197;
}
