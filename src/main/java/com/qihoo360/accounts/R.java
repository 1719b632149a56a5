package com.qihoo360.accounts;

/**
 * The account SDK's resource IDs, one nested class per resource type.
 */
public final class R {
	/**
	 * Holds the one animation resource ID. The value must match the resource table packaged with the
	 * app.
	 */
	public static final class anim {
		public static final int qihoo_accounts_logining_rotate = 2130968579;
	}

	/**
	 * Color resource IDs. The 14 values run from 2131165184 to 2131165197 with no gap. Declaration
	 * order does not follow value order: white is the lowest.
	 */
	public static final class color {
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

	/**
	 * Dimension resource IDs. There are 38 entries, numbered 2131230720 through 2131230757 with no
	 * gaps or repeats. Each name must match a dimension resource exactly. Renaming a field here alone
	 * breaks the lookup for every caller.
	 */
	public static final class dimen {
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

	/**
	 * Drawable resource IDs. Unlike the other classes here, these values are sparse and unordered. For
	 * example, back is 2130837508 while location_search_titlebar is 2130837572, so no value can be
	 * inferred from a neighbour.
	 */
	public static final class drawable {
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

	/**
	 * View ID constants. All 133 values fill 2131427566 through 2131427698 with no gap, and each is
	 * unique. Two fields sharing a value would make both names resolve to the same view. These are
	 * compile-time constants, so callers copy the number in when compiled. A changed value only
	 * reaches code that is rebuilt.
	 */
	public static final class id {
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

	/**
	 * Layout resource IDs. There are 21 entries, from 2130903085 to 2130903105, with no gap. Names
	 * follow the layout file names, so a field renamed here alone stops matching its layout file.
	 */
	public static final class layout {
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

	/**
	 * String resource IDs. There are 109 entries, from 2131296256 to 2131296364, with no gap or
	 * repeat. Blank lines only group the entries and do not change any value.
	 */
	public static final class string {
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

	/**
	 * Style resource IDs. There are 17 entries, from 2131361792 to 2131361808.
	 * qihoo_accounts_dialog_style is 2131361805 though listed fourth, so values do not follow
	 * declaration order.
	 */
	public static final class style {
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
}
