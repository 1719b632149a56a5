/*
 * Fixed set of three login platform constants.
 */
package com.qihoo360.commodity_barcode.oauthlogin;

public enum LoginPlatform {
	
	WX, WB, QH;
}
