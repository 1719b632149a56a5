/*
 * Notified when a WebView page fails with a network-class error.
 */
package com.qihoo360.commodity_barcode.view.webview.client;

public interface ErrorCallback {

    public void onError();
}
