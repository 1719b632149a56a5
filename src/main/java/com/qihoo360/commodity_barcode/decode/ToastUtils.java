/*
 * Shows short toasts, cancelling the one kept in the shared static field first so only the latest
 * is on screen; with toastEnabled false both methods do nothing. showToastRes takes a string
 * resource id instead of text.
 */
package com.qihoo360.commodity_barcode.decode;

import android.content.Context;
import android.widget.Toast;

public final class ToastUtils {
    public static Toast toast;
    /**
     * 是否允许显示toast，默认true
     */
    public static boolean toastEnabled = true;

    public static void showToast(final Context context, final String text) {
        if (toastEnabled) {
            if (null != toast) {
                toast.cancel();
            }
            toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
            toast.show();
        }
    }

    public static void showToastRes(final Context context, final int text) {
        if (toastEnabled) {
            if (null != toast) {
                toast.cancel();
            }
            toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
            toast.show();
        }
    }
}
