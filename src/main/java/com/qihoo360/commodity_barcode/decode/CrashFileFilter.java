/*
 * Accepts only names ending in ".cr", the suffix CrashHandler gives saved crash logs, so
 * reportCrash lists just those.
 */
package com.qihoo360.commodity_barcode.decode;

import java.io.File;
import java.io.FilenameFilter;

final class CrashFileFilter implements FilenameFilter {
		 final CrashHandler crashHandler;

		CrashFileFilter(CrashHandler handler) {
			crashHandler = handler;
		}

		@Override
		public boolean accept(File dir, String name) {
			if (name.endsWith(".cr")) {
				return true;
			}
			return false;
		}

	}
