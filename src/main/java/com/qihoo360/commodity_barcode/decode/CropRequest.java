/*
 * Immutable decode request. The five-argument constructor lets the caller choose full-frame or
 * strip decoding and leaves label null; the label constructor always forces full-region decoding.
 */
package com.qihoo360.commodity_barcode.decode;

import android.graphics.Rect;

/**
 * 一次解码请求：一帧 NV21 数据、它的宽高和要识别的区域。fullFrame 为 false 时 DecodeHandler 只在区域
 * 中间的竖条上识别（相机预览），为 true 时识别整个区域。
 */
public final class CropRequest {
	/**
	 * The array is stored as given, not copied, so a caller that refills it before the decode runs
	 * changes what gets decoded.
	 */
	public final byte[] data;
	public final int width;
	public final int height;
	public final Rect region;
	public final boolean fullFrame;
	/**
	 * 区域所在图片的路径，只有用户在图片上框选时才有.
	 */
	public final String label;

	public CropRequest(byte[] data, int width, int height, Rect region, boolean fullFrame) {
		this.data = data;
		this.width = width;
		this.height = height;
		this.region = region;
		this.fullFrame = fullFrame;
		this.label = null;
	}

	/**
	 * 用户在图片上框选的区域：按整个区域识别.
	 */
	public CropRequest(byte[] data, int width, int height, Rect region, String label) {
		this.data = data;
		this.width = width;
		this.height = height;
		this.region = region;
		this.fullFrame = true;
		this.label = label;
	}
}
