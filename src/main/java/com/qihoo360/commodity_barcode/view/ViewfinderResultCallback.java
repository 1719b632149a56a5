package com.qihoo360.commodity_barcode.view;

import com.google.zxing.ResultPoint;
import com.google.zxing.ResultPointCallback;

/**
 * This class is meant to be a callback that will catch any ResultPoints output
 * by the decoder and add them to the viewfinder for display.
 */
public final class ViewfinderResultCallback implements ResultPointCallback {

	private final ViewfinderView viewfinder;

	public ViewfinderResultCallback(ViewfinderView viewfinder) {
		this.viewfinder = viewfinder;
	}

	/**
	 * Every point passed to foundPossibleResultPoint is handed straight to the viewfinder, on
	 * whatever thread calls it.
	 */
	@Override
	public final void foundPossibleResultPoint(ResultPoint dot) {
		viewfinder.addPossibleResultPoint(dot);
	}

}
