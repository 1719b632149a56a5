/*
 * Gson type token fixed to OauthLoginSuccessJsonBean. Because the type argument is declared on a
 * named subclass, getType returns that bean type at run time.
 */
package com.qihoo360.commodity_barcode.oauthlogin;

import com.google.gson.reflect.TypeToken;
import com.qihoo360.commodity_barcode.bean.OauthLoginSuccessJsonBean;

final class SimpleTypeToken extends TypeToken<OauthLoginSuccessJsonBean> {
	final SimpleTransmitListener listener;

	SimpleTypeToken(SimpleTransmitListener transmitListener) {
		super();
		listener = transmitListener;
	}
}
