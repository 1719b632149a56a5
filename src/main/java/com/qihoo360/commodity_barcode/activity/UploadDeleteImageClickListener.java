/*
 * Closes the dialog, deletes the price-ticket image file if a path is set, and finishes the upload
 * activity whether or not anything was deleted.
 */
package com.qihoo360.commodity_barcode.activity;

import android.text.TextUtils;
import android.view.View;

import com.qihoo360.commodity_barcode.update.UpdateDialog;
import com.qihoo360.commodity_barcode.decode.Logger;

import java.io.File;

final class UploadDeleteImageClickListener implements
		android.view.View.OnClickListener {
	final UploadActivityTest activity;
	final UpdateDialog dialog;

	UploadDeleteImageClickListener(final UploadActivityTest activity,
			final UpdateDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(final View v) {
		dialog.dismiss();
		if (!TextUtils.isEmpty(activity.priceTicket)) {
			Logger.info("need delete scan image!!!");
			activity.priceTicket = activity.priceTicket.replaceAll("file://",
					"");
			final File f = new File(activity.priceTicket);
			if (f.exists()) {
				Logger.info("delete scan image!!!");
				f.delete();
			}
		}
		activity.finish();
	}
}
