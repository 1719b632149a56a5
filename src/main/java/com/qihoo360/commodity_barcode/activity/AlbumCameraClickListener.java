/*
 * Starts the system camera with request code 3. When external storage is available, it first
 * builds a time-stamped JPEG path under "mashangmai/user", records it in the activity's photoUri
 * and passes it as the capture output.
 */
package com.qihoo360.commodity_barcode.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;

import com.qihoo360.commodity_barcode.decode.StorageUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;

final class AlbumCameraClickListener implements
		android.view.View.OnClickListener {
	final AlbumActivity activity;

	AlbumCameraClickListener(final AlbumActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(final View v) {
		final Intent intent = new Intent(
				MediaStore.ACTION_IMAGE_CAPTURE);
		try {
			if (StorageUtils.isExternalStorageAvailable()) {
				final File fp = new File(
						Environment.getExternalStorageDirectory(),
						"mashangmai/user");
				fp.mkdirs();
				// 生成文件名称，以时间为主要条件
				final Calendar ca = Calendar.getInstance();
				final SimpleDateFormat sdf = new SimpleDateFormat(
						"yyyy-MM-dd-HH-mm-ss");
				final String s = sdf.format(ca.getTime());

				// Names have one-second precision, so a second capture within the same second
				// reuses the name and the older file is deleted first.
				final File f = new File(fp, s + ".jpg");
				if (f.exists()) {
					f.delete();
				}
				activity.photoUri = Uri.fromFile(f);
				intent.putExtra(MediaStore.EXTRA_OUTPUT,
						activity.photoUri);
			}
		} catch (final Throwable t) {
		}
		// If storage is missing or any step above throws, the intent is sent without an output
		// path and photoUri is left as it was.
		activity.startActivityForResult(intent, 3);
	}
}
