/*
 * Phone number parsed from validated TEL: content by ScanResultParser.
 */
package com.qihoo360.commodity_barcode.decode;

public final class TelephoneResult {

	public String number;
	final ScanResultParser mParser;
	
	public TelephoneResult(ScanResultParser aParser) {
		mParser = aParser;
	}
}
