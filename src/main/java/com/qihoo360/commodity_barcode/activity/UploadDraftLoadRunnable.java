/*
 * Binds an UploadActivityTest and a draft id at construction, so loadDraft gets exactly that id
 * whenever the runnable executes.
 */
package com.qihoo360.commodity_barcode.activity;

/**
 * Carries one draft id so that loadDraft can run later with it.
 */
final class UploadDraftLoadRunnable implements Runnable {
	final UploadActivityTest activity;
	final String draftId;

	UploadDraftLoadRunnable(final UploadActivityTest activity,
			final String draftId) {
		this.activity = activity;
		this.draftId = draftId;
	}

	@Override
	public void run() {
		activity.loadDraft(draftId);
	}
}
