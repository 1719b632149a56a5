/*
 * Holds the views of one folder popup row so the adapter and the thumbnail tasks can update them.
 */
package com.qihoo360.commodity_barcode.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

final class AlbumFolderViewHolder {
	final AlbumFolderAdapter adapter;
	
	View layout;
	ImageView imageView;
	TextView titleView;
	TextView countView;

	AlbumFolderViewHolder(final AlbumFolderAdapter adapter) {
		this.adapter = adapter;
	}
}
