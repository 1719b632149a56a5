/*
 * Converts dp to pixels, rounding half away from zero: 1.3dp at density 1.5 gives 1.95 + 0.5 =
 * 2.45, truncated to 2.
 */
package com.qihoo360.commodity_barcode.decode;

import android.content.Context;

public final class DisplayUtil {
	/**
	 * dp 转换成 px
	 */
	public static int dpToPx(Context aContext, float dp) {
		float density = aContext.getResources().getDisplayMetrics().density;
		return (int) (dp * density + 0.5f * (dp >= 0 ? 1 : -1));
	}
}
