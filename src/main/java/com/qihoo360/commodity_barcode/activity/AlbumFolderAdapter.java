/*
 * Feeds the folder popup list, where row 0 stands for all photos and row n for the folder at n -
 * 1, so the count is the folder count plus one. Thumbnails are cached in a bitmap array shared
 * with the decode tasks and indexed by row position. An empty slot starts a task, and the row
 * shows a placeholder until that task sets the image. The row matching the activity's
 * selectedFolder, where -1 means all photos, gets the chosen background.
 */
package com.qihoo360.commodity_barcode.activity;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.qihoo360.commodity_barcode.R;
import com.qihoo360.commodity_barcode.model.NamedTimestamp;

final class AlbumFolderAdapter extends BaseAdapter {
	final AlbumFolderClickListener parent;
	/**
	 * Sized by the caller to folders + 1, so every row position has a slot.
	 */
	final Bitmap[] bitmaps;

	AlbumFolderAdapter(final AlbumFolderClickListener parent,
			final Bitmap[] bitmaps) {
		this.parent = parent;
		this.bitmaps = bitmaps;
	}
	
	@Override
	public int getCount() {
		return parent.activity.folders.size() + 1;
	}

	@Override
	public Object getItem(final int paramInt) {
		return null;
	}

	@Override
	public long getItemId(final int paramInt) {
		return 0;
	}

	@Override
	public View getView(final int position, final View convertView,
			final ViewGroup viewGroup) {
		final AlbumFolderViewHolder holder = new AlbumFolderViewHolder(this);
		final LayoutInflater inflater = LayoutInflater
				.from(parent.activity);
		final View rowView = inflater.inflate(
				R.layout.album_popup_window_listview_item, null);
		holder.layout = rowView
				.findViewById(R.id.album_popup_window_list_view_item_layout);
		holder.imageView = (ImageView) rowView
				.findViewById(R.id.album_popup_window_list_view_item_iv);
		holder.titleView = (TextView) rowView
				.findViewById(R.id.album_popup_window_list_view_item_tv1);
		holder.countView = (TextView) rowView
				.findViewById(R.id.album_popup_window_list_view_item_tv2);
		rowView.setTag(holder);
		if (position == 0) {
			// With more than one image the thumbnail comes from index 1, otherwise from index 0.
			// An empty image list throws here.
			final NamedTimestamp p = (parent.activity.images.size() > 1) ? parent.activity.images
					.get(1) : parent.activity.images.get(0);
			holder.imageView
					.setImageResource(R.drawable.default_img_rect);
			if (bitmaps[0] == null) {
				new AlbumAllThumbTask(this, p, holder).execute();
			} else {
				holder.imageView.setImageBitmap(bitmaps[0]);
			}
			holder.titleView.setText("全部照片");
			holder.countView
					.setText("(" + parent.activity.images.size() + ")");
			// -1 marks the all-photos selection, as set by the item click listener.
			if (parent.activity.selectedFolder == -1) {
				holder.layout.setBackgroundColor(parent.activity
						.getResources().getColor(
								R.color.album_popup_window_listview_item_back_chosen));
			} else {
				holder.layout.setBackgroundColor(parent.activity.getResources()
						.getColor(R.color.no_back));
			}
		} else {
			holder.imageView
					.setImageResource(R.drawable.default_img_rect);
			if (bitmaps[position] == null) {
				new AlbumFolderThumbTask(this, position, holder)
						.execute();
			} else {
				holder.imageView.setImageBitmap(bitmaps[position]);
			}
			// The folder index is the position minus one; for example, row 3 shows folder 2 and
			// its entry count.
			holder.titleView.setText(parent.activity.folders.get(position - 1).getName());
			holder.countView.setText("("
					+ parent.activity.folders.get(position - 1).getEntries().size()
					+ ")");
			if (parent.activity.selectedFolder == position - 1) {
				holder.layout.setBackgroundColor(parent.activity
						.getResources().getColor(
								R.color.album_popup_window_listview_item_back_chosen));
			} else {
				holder.layout.setBackgroundColor(parent.activity.getResources()
						.getColor(R.color.no_back));
			}
		}
		return rowView;
	}

}
