/*
 * SSID, password and encryption type parsed from WIFI: content; the parser back-reference is
 * transient.
 */
package com.qihoo360.commodity_barcode.decode;

public final class WifiResult {

	public String ssid;
	public String password;
	public String encryptionType;
	final transient ScanResultParser mParser;
	
	public WifiResult(ScanResultParser aParser) {
		mParser = aParser;
	}
}
