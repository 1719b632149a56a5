/*
 * Decodes a 150x150 thumbnail for the "all photos" row of the folder popup on a background thread.
 * It stores the bitmap in slot 0 of the adapter's shared cache so later rows reuse it, then sets
 * it on the row's image view.
 */
package com.qihoo360.commodity_barcode.activity;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.qihoo360.commodity_barcode.util.BitmapLoader;
import com.qihoo360.commodity_barcode.util.Size;
import com.qihoo360.commodity_barcode.model.NamedTimestamp;

final class AlbumAllThumbTask extends AsyncTask {
	final AlbumFolderAdapter adapter;
	final NamedTimestamp folder;
	final AlbumFolderViewHolder holder;
	
	AlbumAllThumbTask(final AlbumFolderAdapter adapter, final NamedTimestamp folder,
			final AlbumFolderViewHolder holder) {
		this.adapter = adapter;
		this.folder = folder;
		this.holder = holder;
	}

	@Override
	protected Object doInBackground(final Object... params) {
		// The first seven characters of the name are dropped before decoding, so a name shorter
		// than seven characters throws here.
		final Bitmap bitmap = new BitmapLoader().decodeScaled(folder.getName().substring(
				7), new Size(150, 150));
		adapter.bitmaps[0] = bitmap;
		return bitmap;
	}

	@Override
	protected void onPostExecute(final Object result) {
		final Bitmap bitmap = (Bitmap) result;
		super.onPostExecute(bitmap);
		holder.imageView.setImageBitmap(bitmap);
	}
}
