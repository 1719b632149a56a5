/*
 * Decodes an image file into a Bitmap no larger than a requested resolution, applies its EXIF
 * rotation, and can compress the result to JPEG bytes. decodeScaled reads the bounds, fits them
 * with fitSize, decodes with a power-of-two sample size, then rotates; loadJpegBytes follows that
 * with scaleBitmap and compression. The enabled flag is checked between steps, so a cancel from
 * another thread makes the remaining work return null. An intermediate Bitmap is recycled only
 * when createBitmap returned a new object.
 */
package com.qihoo360.commodity_barcode.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import com.qihoo360.commodity_barcode.decode.Logger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public final class BitmapLoader {
	/**
	 * Cleared by cancel and never set back, and volatile so decoding threads see the change.
	 */
	private volatile Boolean enabled = true;
	/**
	 * Returns the largest power of two that keeps half the image above the request on both sides.
	 * For 4000x3000 into 1000x750, the halves are 2000x1500; 1500>750 and 2000>1000 give 2, then
	 * 750 is not above 750, so 2 is returned and the image decodes to 2000x1500. Images that
	 * already fit give 1.
	 */
	private static int calcSampleSize(final BitmapFactory.Options options, final int reqWidth, final int reqHeight) {
		int sampleSize = 1;
		final int height = options.outHeight;
		final int width = options.outWidth;
		if (height > reqHeight || width > reqWidth) {
			final int halfHeight = height / 2;
			final int halfWidth = width / 2;
			sampleSize = 1;
			try {
				while ((halfHeight / sampleSize) > reqHeight && (halfWidth / sampleSize) > reqWidth) {
					sampleSize *= 2;
				}
			} catch (final ArithmeticException e) {
				sampleSize = (sampleSize != 1) ? (sampleSize / 2) : sampleSize;
			}
		}
		return sampleSize;
	}

	public final void cancel() {
		synchronized (this.enabled) {
			this.enabled = false;
		}
	}

	/**
	 * Shrinks size to fit inside resolution, keeping its aspect ratio with integer division, and
	 * returns sizes that fit unchanged. For 1600x900 into 800x600, 900*800/1600=450 fits, so the
	 * result is 800x450. A null size throws inside and yields null.
	 */
	private static Size fitSize(final Size resolution, final Size size) {
		Size out;
		try {
			if (size.width <= resolution.width && size.height <= resolution.height) {
				out = size;
			} else if (size.width > resolution.width && size.height <= resolution.height) {
				out = new Size(resolution.width, (size.height * resolution.width) / size.width);
			} else if (size.width <= resolution.width && size.height > resolution.height) {
				out = new Size((size.width * resolution.height) / size.height, resolution.height);
			} else if (size.width > resolution.width && size.height > resolution.height) {
				if ((size.height * resolution.width) / size.width <= resolution.height) {
					out = new Size(resolution.width, (size.height * resolution.width) / size.width);
				} else {
					out = new Size((size.width * resolution.height) / size.height, resolution.height);
				}
			} else {
				out = null;
			}
		} catch (final Throwable t) {
			out = null;
		}
		return out;
	}

	/**
	 * Returns a rotation of 0, 90, 180 or 270 degrees from the EXIF orientation. Unreadable files,
	 * other orientations (including flips) and a cancelled loader give no rotation.
	 */
	private Matrix getRotationMatrix(final String filePath) {
		int degree = 0;

		ExifInterface exifInterface = null;
		try {
			if (this.enabled)
			    //解析图片，得到一些图片的数据。比如日期，大小，方向
				exifInterface = new ExifInterface(filePath);
		} catch (final IOException e) {
		}
		if (exifInterface != null) {
		    //得到图片的方向
			final int orientation =
			        exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				degree = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				degree = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				degree = 270;
				break;
			default:
				break;
			}
		}
		final Matrix matrix = new Matrix();
		matrix.postRotate(degree);
		return matrix;
	}

	/**
	 * Returns null if either argument is null or the loader is cancelled at any stage. Fitting
	 * uses the unrotated file dimensions, so a 90-degree image comes out with width and height
	 * swapped relative to resolution; loadJpegBytes refits it with scaleBitmap.
	 */
	public final Bitmap decodeScaled(final String filePath, final Size resolution) {
		Bitmap bmpfile = null;
		if (filePath != null && resolution != null) {
			final Size fileSize = this.enabled ? this.getDecodeSize(filePath) : null;
			final Size size = this.enabled ? BitmapLoader.fitSize(resolution, fileSize) : null;
			if (this.enabled) {
				bmpfile = this.enabled ? this.decodeSampledSize(filePath, size) : null;
				Bitmap out = null;
				if (this.enabled && bmpfile != null) {
					out =
					        Bitmap.createBitmap(bmpfile, 0, 0, bmpfile.getWidth(), bmpfile.getHeight(),
					                this.getRotationMatrix(filePath), true);
					// createBitmap may return the source itself, so the source is recycled only
					// when a new bitmap was made.
					if (bmpfile != out && bmpfile != null) {
						bmpfile.recycle();
					}
				}
				bmpfile = out;
			}
		}
		return bmpfile;
	}

	private Size getDecodeSize(final String filePath) {
		if (filePath == null || !this.enabled) {
			return null;
		}
		final BitmapFactory.Options imgOp = new BitmapFactory.Options();
		imgOp.inJustDecodeBounds = true;
		if (!this.enabled) {
			return null;
		}
		BitmapFactory.decodeFile(filePath, imgOp);
		final Size decodeSize = new Size(imgOp.outWidth, imgOp.outHeight);
		return decodeSize;
	}

	/**
	 * The fitted size only picks inSampleSize, so the decoded bitmap can still be larger than the
	 * target.
	 */
	private Bitmap decodeSampledSize(final String filePath, final Size resolution) {
		Bitmap bitmap = null;
		if (resolution != null && filePath != null) {
			final BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inJustDecodeBounds = true;
			if (!this.enabled) {
				return null;
			}
			BitmapFactory.decodeFile(filePath, opts);
			opts.inSampleSize = calcSampleSize(opts, resolution.width, resolution.height);
			opts.inJustDecodeBounds = false;
			if (!this.enabled) {
				return null;
			}
			bitmap = BitmapFactory.decodeFile(filePath, opts);
		}
		return bitmap;
	}

	/**
	 * Scales uniformly by the smaller of the width and height ratios so the result fits inside
	 * resolution. For 2000x1500 into 800x600 both ratios are 0.4, giving 800x600. A bitmap that
	 * already fits is returned as the same object, which is why callers compare identity before
	 * recycling.
	 */
	public static Bitmap scaleBitmap(final Bitmap bitmap, final Size resolution) {
		Bitmap target = null;
		if (bitmap != null && resolution != null) {
			final int w = bitmap.getWidth();
			final int h = bitmap.getHeight();
			final Matrix matrix = new Matrix();
			if (w > resolution.width || h > resolution.height) {
				if (w > resolution.width && h <= resolution.height) {
					matrix.setScale(resolution.width * 1.0f / w, resolution.width * 1.0f / w);
					target = Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, true);

				} else if (w <= resolution.width && h > resolution.height) {
					matrix.setScale(resolution.height * 1.0f / h, resolution.height * 1.0f / h);
					target = Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, true);

				} else if (w > resolution.width && h > resolution.height) {
					float sw = resolution.width * 1.0f / w;
					float sh = resolution.height * 1.0f / h;
					if (sw > sh) {
						matrix.setScale(sh, sh);
					} else {
						matrix.setScale(sw, sw);
					}
					target = Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, true);
				}
			} else {
				target = bitmap;
			}
		}
		return target;
	}

	/**
	 * Returns null when decoding fails or the loader is cancelled. Otherwise both bitmaps are
	 * recycled and only the JPEG bytes at the given quality (0 to 100) remain.
	 */
	public final byte[] loadJpegBytes(final String filePath, final Size resolution, final int quality) {
		Bitmap bitmap = null;
		byte[] byteArray = null;
		bitmap = decodeScaled(filePath, resolution);
		final Bitmap result = scaleBitmap(bitmap, resolution);
		if (bitmap != result && bitmap != null) {
			bitmap.recycle();
		}
		if (result != null) {
			final ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
			result.compress(Bitmap.CompressFormat.JPEG, quality, byteArrayOutputStream);
			result.recycle();
			byteArray = byteArrayOutputStream.toByteArray();
			Logger.debugTag("sam lee2", "1");
		}
		return byteArray;
	}
}
