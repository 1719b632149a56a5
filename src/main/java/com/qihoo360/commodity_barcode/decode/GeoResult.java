/*
 * Holds the latitude, longitude and altitude strings parsed from geo: content; getJson serializes
 * the parser's geo object with Gson, or returns an empty string when there is none.
 */
package com.qihoo360.commodity_barcode.decode;

import com.google.gson.Gson;

public final class GeoResult {

	public String latitude;
	public String longitude;
	public String altitude;
	
	public GeoResult(ScanResultParser aParser) {
		mParser = aParser;
	}

	public final String getJson() {
		return mParser.geo != null ? new Gson().toJson(mParser.geo) : "";
	}

	// 不参与序列化，避免与解析器互相引用
	final transient ScanResultParser mParser;
}
