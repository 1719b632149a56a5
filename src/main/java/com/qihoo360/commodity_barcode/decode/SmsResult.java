/*
 * Number and body parsed from SMSTO: content by ScanResultParser.
 */
package com.qihoo360.commodity_barcode.decode;

public final class SmsResult {

	public String number;
	public String body;

	final ScanResultParser mParser;
	
	public SmsResult(ScanResultParser aParser) {
		mParser = aParser;
	}
}
