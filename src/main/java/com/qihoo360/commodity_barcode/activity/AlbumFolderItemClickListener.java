/*
 * Applies a choice from the folder popup: row 0 selects all photos (selectedFolder -1) and row n
 * selects folder n - 1. A changed selection refreshes the grid adapter, sets the title text and,
 * after 200 ms, preloads the visible grid cells. Picking the current selection again changes
 * nothing. The popup is dismissed in every case.
 */
package com.qihoo360.commodity_barcode.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.qihoo360.commodity_barcode.R;

final class AlbumFolderItemClickListener implements
		android.widget.AdapterView.OnItemClickListener {
	final AlbumFolderClickListener outer;
	final ListView listView;
	final PopupWindow window;

	AlbumFolderItemClickListener(final AlbumFolderClickListener outer,
			final ListView listView, final PopupWindow window) {
		this.outer = outer;
		this.listView = listView;
		this.window = window;
	}

	@Override
	public void onItemClick(final AdapterView<?> parent, final View view,
			final int position, final long id) {
		if (position == 0) {
			if (outer.activity.selectedFolder != -1) {
				outer.activity.selectedFolder = -1;
				outer.activity.notifyAdapter();
				listView.postDelayed(
						new AlbumFolderRefreshRunnable(this),
						200);
				((TextView) outer.activity
						.findViewById(R.id.album_title_text))
						.setText("全部照片");
			}
		} else {
			if (outer.activity.selectedFolder != position - 1) {
				// For example, tapping row 2 sets selectedFolder to 1 and titles the screen with
				// the name of folders.get(1).
				outer.activity.selectedFolder = position - 1;
				outer.activity.notifyAdapter();
				listView.postDelayed(
						new AlbumFolderRefreshRunnable(this),
						200);
				((TextView) outer.activity
						.findViewById(R.id.album_title_text))
						.setText(outer.activity.folders.get(position - 1).getName());
			}
		}
		window.dismiss();
	}
}
