/*
 * Builds a prompt dialog with one or two buttons and forwards button taps to optional listeners
 * before dismissing. The static shown flag and lastShownTime let callers throttle it through
 * shouldShow. shouldShow returns true only when shown is false and lastShownTime is more than 3
 * seconds old. This class sets shown in every constructor and writes neither field anywhere else.
 */
package com.qihoo360.commodity_barcode.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.qihoo360.commodity_barcode.R;
import com.qihoo360.commodity_barcode.decode.Logger;

public final class NetworkCheckDialog extends Dialog implements
        android.view.View.OnClickListener {

    /**
     * Process-wide flag read by shouldShow. Each constructor sets it to true, even before show is
     * called.
     */
    public static boolean shown = false;

    /**
     * Millisecond timestamp compared with System.currentTimeMillis in shouldShow; the default of 0
     * is far enough back to pass the 3 second check.
     */
    public static long lastShownTime = 0;
    private View.OnClickListener okListener = null;
    private View.OnClickListener cancelListener = null;

    /**
     * Keeps the layout's own text and wires both buttons to onClick.
     */
    public NetworkCheckDialog(Context context) {
        super(context, R.style.DIALOG_TRANSPARENCY);
        setContentView(R.layout.dialog_network_check);
        findViewById(R.id.network_check_button_ok)
                .setOnClickListener(this);
        findViewById(R.id.network_check_button_cancel).setOnClickListener(this);
        shown = true;
    }

    /**
     * msg, btnCancelText and btnOkText are string resource ids; the title is always
     * publish_dialog_tips_tile.
     */
    public NetworkCheckDialog(Context context, int msg, int btnCancelText,
            int btnOkText) {
        super(context, R.style.DIALOG_TRANSPARENCY);
        setContentView(R.layout.dialog_network_check);
        ((TextView) findViewById(R.id.dialog_title))
                .setText(R.string.publish_dialog_tips_tile);
        ((TextView) findViewById(R.id.dialog_content)).setText(msg);
        Button btnCancel = (Button) findViewById(R.id.network_check_button_cancel);
        btnCancel.setOnClickListener(this);
        btnCancel.setText(btnCancelText);
        Button btnOk = (Button) findViewById(R.id.network_check_button_ok);
        btnOk.setOnClickListener(this);
        btnOk.setText(btnOkText);
        shown = true;
    }

    /**
     * Single-button form. buttonCancel true keeps only the cancel button, so a tap runs
     * cancelListener; false keeps only the ok button. The divider is hidden because one button
     * remains.
     */
    public NetworkCheckDialog(Context context, int titleRes, int msgRes,
            int btnText, boolean buttonCancel) {
        super(context, R.style.DIALOG_TRANSPARENCY);
        setContentView(R.layout.dialog_network_check);

        ((TextView) findViewById(R.id.dialog_title)).setText(titleRes);
        ((TextView) findViewById(R.id.dialog_content)).setText(msgRes);
        Button btn = null;
        if (buttonCancel) {
            btn = (Button) findViewById(R.id.network_check_button_cancel);
            findViewById(R.id.network_check_button_ok).setVisibility(View.GONE);
        } else {
            btn = (Button) findViewById(R.id.network_check_button_ok);
            findViewById(R.id.network_check_button_cancel).setVisibility(
                    View.GONE);
        }
        btn.setOnClickListener(this);
        btn.setText(btnText);
        findViewById(R.id.dialog_divider).setVisibility(View.GONE);
        shown = true;
    }

    public final void setMessage(String message) {
        ((TextView) findViewById(R.id.dialog_content)).setText(message);
    }

    public final void setOkListener(android.view.View.OnClickListener listener) {
        this.okListener = listener;
    }

    public final void setCancelListener(android.view.View.OnClickListener listener) {
        this.cancelListener = listener;
    }

    @Override
    public final void onClick(View v) {
        // Clicks with any other id call no listener, and a null listener is skipped. dismiss runs
        // in every case.
        int id = v.getId();
        if (id == R.id.network_check_button_cancel) {
            if (this.cancelListener != null) {
                this.cancelListener.onClick(v);
            }
        } else if (id == R.id.network_check_button_ok) {
            if (this.okListener != null) {
                this.okListener.onClick(v);
            }
        }
        this.dismiss();
    }
    
    // Only when no dialog is showing and more than 3 seconds have passed since lastShownTime
    public static boolean shouldShow() {
        boolean result = false;
        if(!shown) {
            // With lastShownTime 1000 and now 4000 the difference is exactly 3000, which is not
            // more than 3000, so the result stays false; at 4001 it becomes true.
            if (System.currentTimeMillis() - lastShownTime > 3000) {
                result = true;
            }else{
                Logger.log("shouldShow false!!!!!!");
            }
        }else{
            Logger.log("shouldShow false!!!");
        }
        return result;
    }
}
