package com.qihoo360.accounts;

/**
 * Drawable resource IDs. Unlike the other classes here, these values are sparse and unordered. For
 * example, back is 2130837508 while location_search_titlebar is 2130837572, so no value can be
 * inferred from a neighbour.
 */
public final class R$drawable {
	public static final int back = 2130837508;
	public static final int location_search_titlebar = 2130837572;
	public static final int edittext_bg = 2130837540;
	public static final int qihoo_accounts_dialog_background = 2130837624;
	public static final int qihoo_accounts_btn_main_selector = 2130837613;
	public static final int qihoo_accounts_btn_second_selector = 2130837616;
	public static final int qihoo_accounts_btn_second_pressed = 2130837615;
	public static final int qihoo_accounts_btn_second_normal = 2130837614;
	public static final int qihoo_accounts_top_background = 2130837636;
	public static final int qihoo_accounts_btn_top_action_selector = 2130837617;
	public static final int qihoo_accounts_dialog_exit = 2130837625;
	public static final int qihoo_accounts_btn_top_back_selector = 2130837620;
	public static final int qihoo_accounts_dialog_exit_pressed = 2130837627;
	public static final int qihoo_accounts_btn_top_back_pressed = 2130837619;
	public static final int qihoo_accounts_btn_top_back_normal = 2130837618;
	public static final int qihoo_accounts_checkbox_selector = 2130837622;
	public static final int qihoo_accounts_dialog_logining = 2130837628;
	public static final int qihoo_accounts_select_item_selector = 2130837635;
	public static final int qihoo_accounts_select_item_pressed = 2130837634;
	public static final int qihoo_accounts_select_item_allow = 2130837632;
	public static final int qihoo_accounts_select_item_normal = 2130837633;
	/**
	 * default_selector sits among the qihoo_accounts_ entries but has a far lower value,
	 * 2130837529. Lookups go by value, not by position in this list.
	 */
	public static final int default_selector = 2130837529;
	public static final int qihoo_accounts_checkbox_checked = 2130837621;
	public static final int qihoo_accounts_checkbox_unchecked = 2130837623;
	public static final int qihoo_accounts_webview_loading = 2130837637;
	public static final int qihoo_accounts_doing_dialog_background = 2130837629;
	public static final int redbutton_press = 2130837643;
	public static final int redbutton_unpress = 2130837644;
	public static final int qihoo_accounts_dialog_exit_normal = 2130837626;
	public static final int qihoo_accounts_qaet_piece = 2130837631;
	public static final int qihoo_accounts_qaet_item_bg = 2130837630;
	public static final int qihoo_accounts_btn_delete = 2130837612;
}
