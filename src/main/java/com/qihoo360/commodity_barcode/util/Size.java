/*
 * An immutable width and height pair that BitmapLoader uses for image and target sizes.
 */
package com.qihoo360.commodity_barcode.util;

public final class Size {
	public final int width;
	public final int height;

	public Size(final int width, final int height) {
		this.width = width;
		this.height = height;
	}
}
