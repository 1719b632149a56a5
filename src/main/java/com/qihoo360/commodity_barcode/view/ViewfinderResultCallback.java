package com.qihoo360.commodity_barcode.view;

import com.google.a.t;
import com.google.a.u;

/**
 * This class is meant to be a callback that will catch any ResultPoints output
 * by the decoder and add them to the viewfinder for display.
 */
public final class ViewfinderResultCallback implements u {

	private final ViewfinderView viewfinder;

	public ViewfinderResultCallback(ViewfinderView viewfinder) {
		this.viewfinder = viewfinder;
	}

	/**
	 * Every point passed to a is handed straight to the viewfinder, on whatever thread calls it.
	 */
	@Override
	public final void a(t dot) {
		viewfinder.addPossibleResultPoint(dot);
	}

}
