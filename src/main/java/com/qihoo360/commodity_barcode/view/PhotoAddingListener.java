/*
 * Callbacks for the two choices in PhotoAddingDialog: capture or open the album.
 */
package com.qihoo360.commodity_barcode.view;

public interface PhotoAddingListener {

	void onCapture();

	void onOpenAlbum();
}
