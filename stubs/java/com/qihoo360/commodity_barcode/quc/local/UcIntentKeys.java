// Stand-in for the maker's account SDK (cannot be had): intent keys of its sign-in screens.
package com.qihoo360.commodity_barcode.quc.local;

public final class UcIntentKeys {

    public static final String KEY_UI_STYLE = "ui_style";
    public static final String KEY_LOGIN_OPTION = "login_option";
    public static final String KEY_ACTION = "action";
    public static final String KEY_SOURCE = "source";

    public static final int UI_STYLE_DEFAULT = 0;
    public static final int LOGIN_OPTION_DEFAULT = 0;
    public static final int ACTION_LOGIN = 1;
    public static final int ACTION_REGISTER = 2;
}
