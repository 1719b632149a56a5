/*
 * Holds key and option constants and builds a Bundle of account options. Each option is stored as
 * one of two integers, 255 or 0xff00, chosen by comparing the int arguments against the constants.
 */
package com.qihoo360.commodity_barcode.quc.local;

import android.os.Bundle;

public final class AuthParams {
	
	public static String USER_OP_KEY = "user_op";
	public static int USER_OP_ADD_255 = 1;
	public static int USER_OP_OTHER = 2;
	public static String INIT_USER_KEY = "init_user";
	public static String EMAIL_REG_TYPE_KEY = "email_reg_type";
	public static int EMAIL_REG_TYPE_ONE = 1;
	public static int EMAIL_REG_TYPE_TWO = 2;
	public static int EMAIL_REG_TYPE_THREE = 3;
	public static String MOBILE_REG_TYPE_KEY = "mobile_reg_type";
	public static int MOBILE_REG_TYPE_ONE = 1;
	public static int MOBILE_REG_TYPE_TWO = 2;

	/**
	 * Only an exact match with a constant selects 255; any other int, such as 0, gets 0xff00. For
	 * example, userOp 1, emailRegType 3 and mobileRegType 2 give add_type 255, add_email_type 255,
	 * add_email 0xff00 and add_mobile_type 0xff00.
	 */
	public static Bundle createAuthBundle(int userOp, int emailRegType, int mobileRegType, String initUser) {
		Bundle bundle = new Bundle();
		if (userOp == USER_OP_ADD_255) {
			bundle.putInt("add_type", 255);
		} else {
			bundle.putInt("add_type", 0xff00);
		}
		if (emailRegType == EMAIL_REG_TYPE_ONE) {
			bundle.putInt("add_email_type", 255);
			bundle.putInt("add_email", 255);
		} else if (emailRegType == EMAIL_REG_TYPE_THREE) {
			bundle.putInt("add_email_type", 255);
			bundle.putInt("add_email", 0xff00);
		} else {
			bundle.putInt("add_email_type", 0xff00);
			bundle.putInt("add_email", 0xff00);
		}
		if (mobileRegType == MOBILE_REG_TYPE_ONE) {
			bundle.putInt("add_mobile_type", 255);
		} else {
			bundle.putInt("add_mobile_type", 0xff00);
		}
		bundle.putString(INIT_USER_KEY, initUser);
		bundle.putString("client_auth_from", "YOUR_CLIENT_AUTH_FROM");
		bundle.putString("client_auth_sign_key", "YOUR_CLIENT_AUTH_SIGN_KEY");
		bundle.putString("client_auth_crypt_key", "YOUR_CLIENT_AUTH_CRYPT_KEY");
		return bundle;
	}
	
}
