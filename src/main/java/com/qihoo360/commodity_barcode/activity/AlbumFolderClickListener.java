/*
 * Opens the folder chooser as a drop-down popup under the album title. It flips the title arrow
 * up, builds the list with a fresh thumbnail cache plus the item and dismiss listeners, and shows
 * the popup. The dismiss listener flips the arrow back. Nothing opens when there are no folders.
 */
package com.qihoo360.commodity_barcode.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.qihoo360.commodity_barcode.R;

final class AlbumFolderClickListener implements
		android.view.View.OnClickListener {

	final AlbumActivity activity;

	AlbumFolderClickListener(final AlbumActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(final View v) {
		if (activity.folders.size() == 0) {
			return;
		}
		((TextView) activity.findViewById(R.id.album_title_text))
				.setCompoundDrawablesWithIntrinsicBounds(0, 0,
						R.drawable.up_arrow, 0);
		final View album_popup_window_layout = activity
				.getLayoutInflater().inflate(R.layout.album_popup_window, null);
		final ListView lv = (ListView) album_popup_window_layout
				.findViewById(R.id.album_popup_window_lv);
		PopupWindow popup_window;
		// With fewer than five folders the popup wraps its content. Otherwise its height is five
		// times that of album_cheater_layout, for example 5 × 96 px = 480 px.
		if (activity.folders.size() < 5) {
			popup_window = new PopupWindow(album_popup_window_layout,
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
		} else {
			final int height = activity.findViewById(
					R.id.album_cheater_layout).getHeight() * 5;
			popup_window = new PopupWindow(album_popup_window_layout,
					LayoutParams.MATCH_PARENT, height, true);
		}
		// A new cache is made on each opening, so thumbnails are decoded again every time the
		// popup is shown.
		final Bitmap[] bitmaps = new Bitmap[activity.folders.size() + 1];

		lv.setAdapter(new AlbumFolderAdapter(this, bitmaps));
		lv.setOnItemClickListener(new AlbumFolderItemClickListener(this, lv,
				popup_window));
		popup_window.setOnDismissListener(new AlbumPopupDismissListener(this));

		popup_window.setTouchable(true);
		popup_window.setOutsideTouchable(true);
		popup_window.setBackgroundDrawable(new BitmapDrawable(activity
				.getResources(), (Bitmap) null));
		popup_window.showAsDropDown(activity.findViewById(R.id.album_title));
	}

}
