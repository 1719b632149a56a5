package com.qihoo360.commodity_barcode.activity;

/**
 * Carries one path so that loadDraft can run later with it.
 */
final class UploadImagePathRunnable implements Runnable {
	final UploadActivityTest activity;
	final String path;

	UploadImagePathRunnable(final UploadActivityTest activity,
			final String path) {
		this.activity = activity;
		this.path = path;
	}

	@Override
	public void run() {
		activity.loadDraft(path);
	}
}
