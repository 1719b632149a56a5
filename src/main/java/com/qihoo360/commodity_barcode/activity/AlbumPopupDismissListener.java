/*
 * Restores the down arrow on the album title when the folder popup closes, undoing the up arrow
 * set when it opened.
 */
package com.qihoo360.commodity_barcode.activity;

import android.widget.PopupWindow;
import android.widget.TextView;

import com.qihoo360.commodity_barcode.R;

final class AlbumPopupDismissListener implements PopupWindow.OnDismissListener {
	final AlbumFolderClickListener parent;

	AlbumPopupDismissListener(final AlbumFolderClickListener parent) {
		this.parent = parent;
	}

	@Override
	public void onDismiss() {
		((TextView) parent.activity.findViewById(R.id.album_title_text))
				.setCompoundDrawablesWithIntrinsicBounds(0, 0,
						R.drawable.down_arrow, 0);
	}
}
