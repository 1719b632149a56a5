/*
 * Bound to an AboutActivity, this Handler reacts the same way to every message: its what code and
 * arguments are never read. It logs the activity's counter and then switches on Logger's debug and
 * file output.
 */
package com.qihoo360.commodity_barcode.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.qihoo360.commodity_barcode.R;
import com.qihoo360.commodity_barcode.decode.Logger;

/**
 * Any message turns on debug and file logging and shows a short toast.
 */
final class AboutClickHandler extends Handler {

    final AboutActivity activity;

    /**
     * Uses Handler's no-argument constructor, so it must be created on a thread that has a Looper,
     * and messages are handled on that thread.
     */
    AboutClickHandler(AboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        Logger.info("click for " + activity.counter + " times");
        Logger.enableDebug();
        Logger.enableLogFile();
        Toast.makeText(activity, R.string.start_debug, Toast.LENGTH_SHORT).show();
    }
}
