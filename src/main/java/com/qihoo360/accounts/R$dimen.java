package com.qihoo360.accounts;

/**
 * Dimension resource IDs. There are 38 entries, numbered 2131230720 through 2131230757 with no
 * gaps or repeats. Each name must match a dimension resource exactly. Renaming a field here alone
 * breaks the lookup for every caller.
 */
public final class R$dimen {
	public static final int qihoo_accounts_textsize_tiny = 2131230720;
	public static final int qihoo_accounts_textsize_normal = 2131230721;
	public static final int qihoo_accounts_textsize_title = 2131230722;
	public static final int qihoo_accounts_btns_size = 2131230723;
	public static final int qihoo_accounts_title_height = 2131230724;
	public static final int qihoo_accounts_padding = 2131230725;
	public static final int qihoo_accounts_paddinglr = 2131230726;
	public static final int qihoo_accounts_btns_height = 2131230727;
	public static final int qihoo_accounts_show_pwd_margin_left = 2131230728;
	public static final int qihoo_accounts_select_list_height = 2131230729;
	public static final int qihoo_accounts_select_item_height = 2131230730;
	public static final int qihoo_accounts_select_item_padding = 2131230731;
	public static final int qihoo_accounts_select_divider_height = 2131230732;
	/**
	 * This name is spelled as it stands and must be referenced that way. The height entry below it
	 * has the next value, 2131230734.
	 */
	public static final int qihoo_accounts_dialog_doing_icon_witdh = 2131230733;
	public static final int qihoo_accounts_dialog_doing_icon_height = 2131230734;
	public static final int qihoo_accounts_dialog_doing_padding = 2131230735;
	public static final int qihoo_accounts_dialog_doing_icon_right = 2131230736;
	public static final int qihoo_accounts_dialog_error_padding_top = 2131230737;
	public static final int qihoo_accounts_dialog_error_padding_bottom = 2131230738;
	public static final int qihoo_accounts_dialog_error_padding_left = 2131230739;
	public static final int qihoo_accounts_dialog_error_icon_height = 2131230740;
	public static final int qihoo_accounts_dialog_error_icon_width = 2131230741;
	public static final int qihoo_accounts_dialog_error_msg_margin_top = 2131230742;
	public static final int qihoo_accounts_dialog_error_btns_margin = 2131230743;
	public static final int qihoo_accounts_title_back_width = 2131230744;
	public static final int qihoo_accounts_title_close_width = 2131230745;
	public static final int qihoo_accounts_input_box_height = 2131230746;
	public static final int qihoo_accounts_input_box_show_width = 2131230747;
	public static final int qihoo_accounts_input_box_delete_width = 2131230748;
	public static final int qihoo_accounts_input_box_delete_left = 2131230749;
	public static final int qihoo_accounts_input_boxs_margin = 2131230750;
	public static final int qihoo_accounts_input_type_style_padding_left = 2131230751;
	public static final int qihoo_accounts_input_type_style_padding_right = 2131230752;
	public static final int qihoo_accounts_autocomplete_right = 2131230753;
	public static final int qihoo_accounts_autocomplete_delete_right = 2131230754;
	public static final int qihoo_accounts_autocomplete_dropdownheight = 2131230755;
	public static final int qihoo_accounts_autocomplete_item_top = 2131230756;
	public static final int qihoo_accounts_autocompletetext_dropdown_height = 2131230757;
}
