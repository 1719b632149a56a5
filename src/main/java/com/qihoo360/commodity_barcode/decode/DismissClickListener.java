/*
 * Click handler that closes the AlertDialog given at construction, used for a dialog's close
 * button.
 */
package com.qihoo360.commodity_barcode.decode;

import android.app.AlertDialog;
import android.view.View;

final class DismissClickListener implements View.OnClickListener{

	DismissClickListener(AlertDialog dlg){
		this.dialog = dlg;
	}
	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
	
	final AlertDialog dialog;
}
