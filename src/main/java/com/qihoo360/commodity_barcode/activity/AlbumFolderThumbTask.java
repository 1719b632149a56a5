/*
 * Decodes a 150x150 thumbnail for one folder row on a background thread, using the first entry of
 * the folder at position minus one. The bitmap is stored in the adapter's cache at that row's slot
 * and then set on the holder's image view.
 */
package com.qihoo360.commodity_barcode.activity;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.qihoo360.commodity_barcode.util.BitmapLoader;
import com.qihoo360.commodity_barcode.util.Size;

final class AlbumFolderThumbTask extends AsyncTask {
	final AlbumFolderAdapter adapter;
	final int position;
	final AlbumFolderViewHolder holder;
	
	AlbumFolderThumbTask(final AlbumFolderAdapter adapter, final int position,
			final AlbumFolderViewHolder holder) {
		this.adapter = adapter;
		this.position = position;
		this.holder = holder;
	}

	@Override
	protected Object doInBackground(final Object... params) {
		// A folder with no entries throws here.
		final Bitmap bitmap = new BitmapLoader().decodeScaled(adapter.parent.activity.folders
				.get(position - 1).getEntries().get(0).getName(), new Size(
				150, 150));
		adapter.bitmaps[position] = bitmap;
		return bitmap;
	}

	@Override
	protected void onPostExecute(final Object result) {
		final Bitmap bitmap = (Bitmap) result;
		super.onPostExecute(bitmap);
		holder.imageView.setImageBitmap(bitmap);
	}
}
