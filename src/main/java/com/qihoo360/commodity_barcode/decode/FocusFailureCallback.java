/*
 * Notified by CameraManager.requestAutoFocus when starting autofocus throws.
 */
package com.qihoo360.commodity_barcode.decode;

public interface FocusFailureCallback {
	void onFailure();
}
