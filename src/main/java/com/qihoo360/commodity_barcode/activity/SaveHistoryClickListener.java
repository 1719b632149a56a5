/*
 * OK-button handler of the network-check dialog: it saves the scanned query as a history entry and
 * then closes the dialog.
 */
package com.qihoo360.commodity_barcode.activity;

import android.view.View;

import com.qihoo360.commodity_barcode.db.Barcode;
import com.qihoo360.commodity_barcode.db.HistoryDBHelper;
import com.qihoo360.commodity_barcode.view.dialog.NetworkCheckDialog;

import java.util.Calendar;

final class SaveHistoryClickListener implements View.OnClickListener {
        final ScanResultCallback owner;
        final com.qihoo360.commodity_barcode.decode.ScanResult result;
        /**
         * The dialog this button belongs to, dismissed after each click.
         */
        final NetworkCheckDialog dialog;
        SaveHistoryClickListener(ScanResultCallback owner,
                com.qihoo360.commodity_barcode.decode.ScanResult result,
                NetworkCheckDialog dialog) {
            this.owner = owner; this.result = result; this.dialog = dialog;
        }
        public final void onClick(View v) {
            String query = result.query;
            try {
                Calendar cal = Calendar.getInstance();
                // The entry gets no id, so the insert makes a new row, and the current time as its
                // timestamp. The query fills the code and name fields.
                Barcode barcode = new Barcode(
                        null, query, null, query, "", "", query,
                        "", "", "", "", cal.getTimeInMillis(), false);
                // The barcode type from the scan result is set after construction, because the
                // constructor does not take it.
                barcode.setBarcodeType(result.barcodeType);
                HistoryDBHelper.getInstance().addHistory(barcode);
            } catch (Exception e) {
                com.qihoo360.commodity_barcode.decode.Logger.log(e);
            }
            dialog.dismiss();
        }
    }
