package com.qihoo360.commodity_barcode.decode;

import android.hardware.Camera;

import java.util.Comparator;

/**
 * <p>
 * Implementations of {@link Comparator} used to compare {@link Camera.Size}s,
 * largest pixel count first.
 * </p>
 */
final class CameraSizeComparator implements Comparator<Camera.Size> {
	/**
	 * Larger areas sort first. Collections.sort is stable, so equal areas keep the camera's listed
	 * order.
	 */
	@Override
	public int compare(Camera.Size a, Camera.Size b) {
		int aPixels = a.height * a.width;
		int bPixels = b.height * b.width;
		if (bPixels < aPixels) {
			return -1;
		}
		if (bPixels > aPixels) {
			return 1;
		}
		return 0;
	}
}
