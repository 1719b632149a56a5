/*
 * Gson type token bound to OauthLoginSuccessJsonBean, so getType yields that bean type for
 * parsing. It also holds the listener that created it.
 */
package com.qihoo360.commodity_barcode.oauthlogin;

import com.google.gson.reflect.TypeToken;
import com.qihoo360.commodity_barcode.bean.OauthLoginSuccessJsonBean;

final class TransmitTypeToken extends TypeToken<OauthLoginSuccessJsonBean> {
	final TransmitListener listener;

	TransmitTypeToken(TransmitListener transmitListener) {
		super();
		listener = transmitListener;
	}
}
