/*
 * Renders text as a square QR code bitmap with ZXing, using UTF-8 as the character set.
 */
package com.qihoo360.commodity_barcode.decode;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.util.Hashtable;

public final class QrCodeEncoder {

	public static Bitmap encodeQrCode(String url, int widthAndHeight)
			throws WriterException {
		Hashtable<EncodeHintType, String> hst = new Hashtable<EncodeHintType, String>();
		hst.put(EncodeHintType.CHARACTER_SET, "utf-8");
		MultiFormatWriter qrCodeWriter = new MultiFormatWriter();
		BitMatrix matrix = qrCodeWriter.encode(url,
				BarcodeFormat.QR_CODE, widthAndHeight, widthAndHeight, hst);
		int w = matrix.getWidth();
		int h = matrix.getHeight();
		int[] rawData = new int[w * h];
		// Fills a row-major pixel array where index y*w+x holds the module at column x, row y;
		// dark modules become opaque black and the rest stay 0, which is fully transparent.
		for (int i = 0; i < h; i++) {
			int offset = i * w;
			for (int j = 0; j < w; j++) {
				if (matrix.get(j, i))
					rawData[offset + j] = 0xff000000;
			}
		}
		// ARGB_8888 keeps the alpha channel, so the unset pixels stay transparent.
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		// bitmap.setPixels（...）需要一个同样宽高的数组
		bitmap.setPixels(rawData, 0, w, 0, 0, w, h);
		return bitmap;
	}
}
