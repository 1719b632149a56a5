/*
 * Starts joining the scanned Wi-Fi network when the connect button is clicked. It shows a
 * connecting toast, packs the encryption type, SSID and password into a ZXing WifiParsedResult,
 * and runs a WifiConnectTask with it. The task reports back through a WifiConnectResultListener,
 * which reaches the activity through this listener's package-visible activity field.
 */
package com.qihoo360.commodity_barcode.resultclassify;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.view.View;
import android.widget.Toast;

import com.google.zxing.client.result.WifiParsedResult;
import com.qihoo360.commodity_barcode.R;
import com.qihoo360.commodity_barcode.decode.WifiConnectTask;
import com.qihoo360.commodity_barcode.decode.WifiResult;

final class WifiConnectListener implements View.OnClickListener {

    final ResultShowActivity activity;
    private final WifiResult wifiInfo;
    
    WifiConnectListener(ResultShowActivity activity, WifiResult wifiInfo) {
        super();
        this.activity = activity;
        this.wifiInfo = wifiInfo;
    }
    
    @Override
    public final void onClick(View v) {
        Toast.makeText(activity, R.string.bar_code_wifi_connecting,
                Toast.LENGTH_LONG).show();
        Context context = activity;
        // WifiParsedResult's constructor takes the network encryption type first, then the SSID,
        // then the password.
        WifiParsedResult wifiConfig = new WifiParsedResult(wifiInfo.encryptionType,
                wifiInfo.ssid, wifiInfo.password);
        WifiConnectResultListener callback = new WifiConnectResultListener(this);
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        new WifiConnectTask(context, wifiManager, callback)
                .execute(wifiConfig);
    }

}
