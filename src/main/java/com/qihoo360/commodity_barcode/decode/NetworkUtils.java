/*
 * Static connectivity checks over ConnectivityManager that return false for a null context or a
 * missing service.
 */
package com.qihoo360.commodity_barcode.decode;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class NetworkUtils {
	/**
	 * 网络是否已经连接， Requires Permission: android.Manifest.permission#ACCESS_NETWORK_STATE.
	 */
	public static boolean isNetworkConnected(Context conetxt) {
		if (conetxt == null) {
			return false;
		}
		ConnectivityManager cm = (ConnectivityManager) conetxt.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm != null) {
			NetworkInfo[] networks = cm.getAllNetworkInfo();
			if (networks != null) {
				// Every known network is scanned, not only the active one, so any connected
				// interface gives true.
				for (int i = 0; i < networks.length; i++) {
					if (networks[i].isConnected()) {
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * Wi-Fi是否连接， Requires Permission: android.Manifest.permission#ACCESS_NETWORK_STATE.
	 */
	public static boolean isWifiConnected(Context conetxt) {
		if (conetxt == null) {
			return false;
		}
		ConnectivityManager cm = (ConnectivityManager) conetxt.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm != null) {
			NetworkInfo networkInfo = cm.getActiveNetworkInfo();
			if (networkInfo != null) {
				// Only the active network's type is compared with TYPE_WIFI; a null active network
				// gives false.
				if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
					return true;
				}
			}
		}
		return false;
	}
}
