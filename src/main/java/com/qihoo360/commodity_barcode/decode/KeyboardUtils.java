/*
 * Opens or hides the soft keyboard through InputMethodManager, doing nothing when the context, the
 * view or the service is null. Opening toggles the keyboard, so it can close one already shown;
 * hiding uses the view's window token.
 */
package com.qihoo360.commodity_barcode.decode;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public final class KeyboardUtils {

    public static void toggleKeyboard(Context context, View focusTargetView, boolean open) {
        if (focusTargetView != null && context != null) {
            InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (manager == null) {
                return;
            }

            if (open) {
                manager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            } else {
                manager.hideSoftInputFromWindow(focusTargetView.getWindowToken(), 0);
            }
        }
    }
}
