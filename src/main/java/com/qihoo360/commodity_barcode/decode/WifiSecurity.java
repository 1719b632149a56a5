/*
 * Maps a capability string to a Wi-Fi security type: exactly "WPA", "WEP" or "nopass", with null
 * meaning no password. Any other value, including lowercase "wpa", throws
 * IllegalArgumentException.
 */
package com.qihoo360.commodity_barcode.decode;

/**
 * Wi-Fi 安全参数
 */
enum WifiSecurity {
	WEP,
	WPA,
	NO_PASSWORD;
	static WifiSecurity parse(String capabilities) {
		WifiSecurity security;
		if (capabilities == null) {
			security = WifiSecurity.NO_PASSWORD;
		} else if ("WPA".equals(capabilities)) {
			security = WifiSecurity.WPA;
		} else if ("WEP".equals(capabilities)) {
			security = WifiSecurity.WEP;
		} else if ("nopass".equals(capabilities)) {
			security = WifiSecurity.NO_PASSWORD;
		} else {
			throw new IllegalArgumentException(capabilities);
		}
		return security;
	}
}
