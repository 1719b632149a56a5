package com.qihoo360.commodity_barcode.resultclassify;

import android.widget.Button;
import android.widget.Toast;

import com.qihoo360.commodity_barcode.R;
import com.qihoo360.commodity_barcode.decode.WifiConnectCallback;

/**
 * Receives the result of the Wi-Fi connect task started by WifiConnectListener and updates the
 * ResultShowActivity that owns that listener. On success it shows a toast, disables the connect
 * button and shows the connected label, the same state the activity sets for a network that is
 * already joined. On failure it only shows an error toast, so the button stays clickable for
 * another attempt.
 */
final class WifiConnectResultListener implements WifiConnectCallback {

    private final WifiConnectListener listener;
    
    WifiConnectResultListener(WifiConnectListener listener) {
        super();
        this.listener = listener;
    }
    
    @Override
    public final void onConnected() {
        Toast.makeText(listener.activity, R.string.bar_code_wifi_complete,
                Toast.LENGTH_LONG).show();
        listener.activity.findViewById(R.id.connect_wifi).setClickable(false);
        ((Button)listener.activity.findViewById(R.id.connect_wifi)).setText(R.string.connected);
        
    }
    @Override
    public final void onFailed() {
        Toast.makeText(listener.activity, R.string.bar_code_wifi_error,
                Toast.LENGTH_LONG).show();
        
    }
}
