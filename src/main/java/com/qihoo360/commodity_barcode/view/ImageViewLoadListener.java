/*
 * Volley image callback that puts a loaded bitmap into an ImageView with the given scale type,
 * optionally made round by ImageUtils.toRoundBitmap. A response without a bitmap shows a
 * placeholder stretched with FIT_XY, and load errors are only logged.
 */
package com.qihoo360.commodity_barcode.view;

import android.graphics.Bitmap;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader.ImageContainer;
import com.android.volley.toolbox.ImageLoader.ImageListener;
import com.qihoo360.commodity_barcode.R;
import com.qihoo360.commodity_barcode.decode.ImageUtils;
import com.qihoo360.commodity_barcode.decode.Logger;

public class ImageViewLoadListener implements ImageListener {

	private boolean cached;

	private boolean applyTransform;

	private ImageView imageView;

	private ScaleType scaleType;

	/**
	 * 0 means the placeholder is R.drawable.default_portrait; any other value is used as the
	 * placeholder resource.
	 */
	int defaultResId = 0;

	public ImageViewLoadListener(ImageView imageView, ScaleType scaleType, boolean applyTransform, int defaultResId) {
		this.imageView = imageView;
		this.scaleType = scaleType;
		this.applyTransform = applyTransform;
		this.defaultResId = defaultResId;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		Logger.debugWithTag(ImageViewLoadListener.class.getName(), "volley error! " + error.getMessage());
	}

	@Override
	public void onResponse(ImageContainer response, boolean isImmediate) {
		if (imageView != null) {
			// Volley's ImageLoader can call onResponse with a null bitmap, for example right away
			// while the request is still running, so the placeholder shows until a later call
			// brings the image.
			if (response.getBitmap() != null) {
				imageView.setScaleType(scaleType);
				Bitmap bitmap = response.getBitmap();
				Bitmap bitmapView = applyTransform ? ImageUtils.toRoundBitmap(bitmap) : bitmap;
				imageView.setImageBitmap(bitmapView);
			} else {
				// Records whether this empty response was delivered immediately.
				cached = isImmediate;
				imageView.setScaleType(ScaleType.FIT_XY);
				if (defaultResId == 0)
					imageView.setImageResource(R.drawable.default_portrait);
				else
					imageView.setImageResource(defaultResId);
			}
		}
	}

}
