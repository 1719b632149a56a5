/*
 * Runs Runnables on one shared pool of ten threads, created lazily on the first execute call. Both
 * methods are synchronized, so only one pool is made, and null tasks are ignored.
 */
package com.qihoo360.commodity_barcode.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class BackgroundExecutor {

	private static ExecutorService executor = null;

	private static synchronized void createPool() {
		executor = Executors.newFixedThreadPool(10);
	}

	public static synchronized void execute(final Runnable r) {
		if (executor == null) {
			BackgroundExecutor.createPool();
		}
		if (r != null) {
			executor.execute(r);
		}
	}
}
