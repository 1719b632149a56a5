/*
 * Backs the upload photo grid, with one cell per path in the activity's photos list plus a
 * trailing add cell. Photo cells decode the image into a square of upload_pick_img_btn size and
 * show a delete button. The add cell shows the pick image, uses a tip background while
 * photoMissing is set, and hides the delete button.
 */
package com.qihoo360.commodity_barcode.activity;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.qihoo360.commodity_barcode.R;
import com.qihoo360.commodity_barcode.application.MyApplication;
import com.qihoo360.commodity_barcode.util.BitmapLoader;
import com.qihoo360.commodity_barcode.util.Size;
import com.qihoo360.commodity_barcode.decode.Logger;

final class UploadImageAdapter extends BaseAdapter {
	final UploadActivityTest activity;

	UploadImageAdapter(final UploadActivityTest activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return activity.photos.size() + 1;
	}

	@Override
	public Object getItem(final int position) {
		return null;
	}

	@Override
	public long getItemId(final int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView,
			final ViewGroup parent) {
		final int w = MyApplication.getInstance().getResources()
				.getDimensionPixelSize(R.dimen.upload_pick_img_btn);
		// Recycled views are reused, so the images and the delete visibility below are set again
		// for each position.
		if (convertView == null) {
			convertView = LayoutInflater.from(MyApplication.getInstance())
					.inflate(R.layout.upload_pick_img, null);
		}
		final ImageView imageView = (ImageView) convertView
				.findViewById(R.id.upload_pick_img);
		final ImageView delete = (ImageView) convertView
				.findViewById(R.id.upload_pick_img_del);
		// A fresh listener is bound on every call, so a recycled delete button removes the
		// position it now shows.
		delete.setOnClickListener(new UploadImageDeleteListener(this, position));
		// For example, with three photos, positions 0 to 2 are photos and position 3 is the add
		// cell.
		if (position < activity.photos.size()) {
			Logger.debug("w=" + w);
			activity.getScreenHeight();
			final Bitmap bmp = new BitmapLoader().decodeScaled(
					activity.photos.get(position), new Size(w, w));
			imageView.setImageBitmap(bmp);
			delete.setVisibility(View.VISIBLE);
		} else {
			if (activity.photoMissing) {
				imageView
						.setBackgroundResource(R.drawable.selector_upload_img_add_bg_tip);
			} else {
				imageView
						.setBackgroundResource(R.drawable.selector_upload_img_add_bg);
			}
			imageView.setImageResource(R.drawable.pick_img);
			delete.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}
}
