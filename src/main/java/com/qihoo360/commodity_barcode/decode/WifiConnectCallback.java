/*
 * Receives WifiConnectTask's outcome on the main thread: connected or failed.
 */
package com.qihoo360.commodity_barcode.decode;

public interface WifiConnectCallback {
    void onConnected();

    void onFailed();
}
