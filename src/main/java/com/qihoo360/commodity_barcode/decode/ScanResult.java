/*
 * Carries one decode result. data, query, width and height are fixed at construction, while type,
 * barcodeType and lastResult are set later through fields or setters, so they hold values only
 * once the producer has filled them in. type starts as TYPE_TEXT.
 */
package com.qihoo360.commodity_barcode.decode;

/**
 * 一次解码的结果：识别出的内容，连同识别它的那一帧（NV21）和帧的宽高。DecodeHandler 生成，ResultHandler
 * 交给 ScanCallback。
 */
public final class ScanResult {
	/**
	 * 二维码内容的类型，由 DecodeHandler 按前缀设置.
	 */
	public static final int TYPE_TEXT = 0;
	public static final int TYPE_URL = 1;
	public static final int TYPE_WEIXIN = 2;

	public final byte[] data;
	/**
	 * 识别出的条码或二维码内容.
	 */
	public final String query;
	public final int width;
	public final int height;
	public int type = TYPE_TEXT;
	/**
	 * 条码格式，如 "EAN_13".
	 */
	public String barcodeType;
	public String lastResult;

	public ScanResult(byte[] data, String query, int width, int height) {
		this.data = data;
		this.query = query;
		this.width = width;
		this.height = height;
	}

	public final void setFormat(String format) {
		barcodeType = format;
	}

	public final void setLastResult(String lastResult) {
		this.lastResult = lastResult;
	}
}
