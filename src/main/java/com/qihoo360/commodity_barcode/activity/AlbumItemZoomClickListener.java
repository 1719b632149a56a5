/*
 * Opens a full-screen preview of a tapped album grid item. Unless a preview is already up, it
 * pauses thumbnail loading, inflates a preview layout over the activity's root frame and shows the
 * item's image decoded at screen size. It shares state with the activity by writing its
 * previewContainer and rootLayout fields and by reading previewShowing, adapter and the screen
 * dimensions.
 */
package com.qihoo360.commodity_barcode.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.qihoo360.commodity_barcode.R;
import com.qihoo360.commodity_barcode.util.BitmapLoader;
import com.qihoo360.commodity_barcode.util.Size;
import com.qihoo360.commodity_barcode.view.DraggableZoomableImageView;

final class AlbumItemZoomClickListener implements
		android.widget.AdapterView.OnItemClickListener {
	final AlbumActivity activity;

	AlbumItemZoomClickListener(final AlbumActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(final AdapterView<?> parent, final View view,
			final int position, final long id) {
		// Taps are ignored while a preview is already shown, so previews never stack.
		if (activity.previewShowing == true) {
			return;
		}
		activity.setPreview();
		// Grid thumbnail loading pauses while the full-size preview is shown.
		activity.adapter.cancelPendingTasks();
		// The layout is inflated with no parent, so the match-parent params passed to addView
		// below are what size it.
		activity.previewContainer = (RelativeLayout) LayoutInflater.from(
				activity).inflate(R.layout.album_dragimage, null);
		final DraggableZoomableImageView image = (DraggableZoomableImageView) activity.previewContainer
				.findViewById(R.id.album_dragimage_imageview);
		activity.rootLayout = (FrameLayout) activity
				.findViewById(R.id.album_back_framelayout);
		// The preview fills the whole frame and covers the grid.
		activity.rootLayout.addView(activity.previewContainer,
				new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT));

		final String path = activity.pathAt(position);
		final BitmapLoader bl = new BitmapLoader();
		// The first seven characters of the stored path are dropped before decoding, and the
		// screen width and height are the target size.
		final Bitmap bitmap = bl
				.decodeScaled(path.substring(7), new Size(
						activity.screenWidth, activity.screenHeight));
		// If decoding returns null, the bundled default image is shown instead, so the preview is
		// never left empty.
		if (bitmap != null) {
			image.setBitmap(bitmap);
		} else {
			image.setBitmap(BitmapFactory.decodeResource(
					activity.getResources(), R.drawable.default_img_rect));
		}

		// Tapping the preview acts like Back.
		image.setOnClickListener(new AlbumDragImageClickListener(this));
	}
}
