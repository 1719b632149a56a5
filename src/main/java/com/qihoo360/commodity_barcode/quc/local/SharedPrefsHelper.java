/*
 * Writes one string into a private SharedPreferences file; apply() stores it in the background
 * without blocking the caller.
 */
package com.qihoo360.commodity_barcode.quc.local;

import android.content.Context;

/**
 * 以文件名和键保存字符串到 SharedPreferences.
 */
public final class SharedPrefsHelper {

	public static void saveString(Context context, String prefsFile, String key, String value) {
		context.getSharedPreferences(prefsFile, Context.MODE_PRIVATE).edit()
				.putString(key, value).apply();
	}
}
