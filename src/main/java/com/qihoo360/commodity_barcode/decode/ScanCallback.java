/*
 * Receives scan outcomes on the main thread from ResultHandler, one method per kind of result
 * message.
 */
package com.qihoo360.commodity_barcode.decode;

public interface ScanCallback {
	/**
	 * 扫码结果-商品条码
	 */
	void onBarcodeResult(ScanResult result);

	/**
	 * 扫描结果-二维码
	 */
	void onQrCodeResult(ScanResult result);

	void onProductResult(ScanResult result);
	
	void onNetworkResult(ScanResult result);
	
	void onNoResult();
}
