/*
 * Popup offering two choices, take a photo or open the album, each forwarding to the
 * PhotoAddingListener; constructing it shows it at once.
 */
package com.qihoo360.commodity_barcode.view;

import android.app.Activity;
import android.view.View;

import com.qihoo360.commodity_barcode.R;

public final class PhotoAddingDialog extends BaseAddingDialog {

    public PhotoAddingDialog(Activity activity, PhotoAddingListener listener) {
        // Assigned before show so the tab listeners created in bindContent find it in place when
        // clicked.
        this.listener = listener;
        super.show(activity);
    }

    @Override
    protected final void bindContent(View contentView) {
        View captureTab = contentView.findViewById(R.id.photo_adding_dialog_capture);
        captureTab.setOnClickListener(new CaptureClickListener(this));
        View albumTab = contentView.findViewById(R.id.photo_adding_dialog_open_album);
        albumTab.setOnClickListener(new AlbumClickListener(this));
    }

    PhotoAddingListener listener;

}
