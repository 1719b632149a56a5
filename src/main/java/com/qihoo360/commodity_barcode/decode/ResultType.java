/*
 * Kinds of scanned content that ScanResultParser can detect.
 */
package com.qihoo360.commodity_barcode.decode;

/**
 * 扫描结果的类型
 */
public enum ResultType {
	WEIXIN_URL, HTTP_URL, PLAIN_TEXT, VCARD, WIFI, TELEPHONE_TO, MAIL_TO, SMS_TO, GEOGRAPHY
}
