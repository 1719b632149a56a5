package com.qihoo360.commodity_barcode.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

final class UploadItemClickListener implements
		AdapterView.OnItemClickListener {
	final UploadActivityTest activity;

	UploadItemClickListener(final UploadActivityTest activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(final AdapterView<?> parent, final View view,
			final int position, final long id) {
		// A position equal to photos.size() is the add cell the adapter appends.
		if (position < activity.photos.size()) {
			final Intent i = new Intent(activity.getApplicationContext(),
					AlbumPreviewActivity.class);
			final String[] paths = new String[activity.photos.size()];
			for (int k = 0; k < paths.length; ++k) {
				paths[k] = "file://" + activity.photos.get(k);
			}
			i.putExtra("paths", paths);
			i.putExtra("which", position);
			activity.startActivity(i);
		} else {
			activity.addPhoto();
		}
	}
}
