/*
 * Callback through which NetworkStateMonitor hands each connectivity change code to its
 * subscribers.
 */
package com.qihoo360.commodity_barcode.manger;

public interface NetworkListener {
	/**
	 * 网络状态改变时调用
	 * @param networkType 小于0表示无网络，ConnectivityManager.TYPE_WIFI表示为WIFI,ConnectivityManager.TYPE_MOBILE：mCell
	 */
	void onNetworkChanged(int networkType);
}
