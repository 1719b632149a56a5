/*
 * Immutable pair of a decoded code and its barcode format name, both stored as given.
 */
package com.qihoo360.commodity_barcode.decode;

/**
 * 识别出的条码及其格式，交给服务器校验.
 */
public final class ImageDataReturn {
	public final String code;
	public final String barcodeType;

	public ImageDataReturn(String code, String barcodeType) {
		this.code = code;
		this.barcodeType = barcodeType;
	}
}
