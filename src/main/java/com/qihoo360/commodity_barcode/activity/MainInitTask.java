/*
 * Startup step for Main: it adds the fragments only on a fresh start, then selects the search tab.
 */
package com.qihoo360.commodity_barcode.activity;

import android.os.Bundle;

final class MainInitTask implements Runnable {
        final Main activity;
        final Bundle savedState;
        MainInitTask(Main activity, Bundle savedState) { this.activity = activity; this.savedState = savedState; }
        public final void run() {
            // With saved state, the fragment manager restores the fragments, so adding them again
            // would duplicate them.
            if (savedState == null) Main.addFragments(activity);
            activity.selectTab(Main.MODE_SEARCH);
        }
    }
