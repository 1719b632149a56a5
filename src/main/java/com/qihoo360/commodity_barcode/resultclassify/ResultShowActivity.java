/*
 * Shows one of three scan results, chosen by which intent extra is present, checked in order:
 * "wifi" JSON, a "telephone" number, or "geography" JSON. Each branch sets its own layout, fills
 * its text views, and wires that layout's action and back views to the matching listeners. The
 * Wi-Fi branch also compares the device's current SSID with the scanned one and marks the button
 * as connected when they match. If none of the three extras is present, no layout is set.
 */
package com.qihoo360.commodity_barcode.resultclassify;

import android.app.Activity;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.Gson;
import com.qihoo360.commodity_barcode.R;
import com.qihoo360.commodity_barcode.decode.GeoResult;
import com.qihoo360.commodity_barcode.decode.Logger;
import com.qihoo360.commodity_barcode.decode.WifiResult;

/**
 * @描述 wifi、拨打电话、提供经纬度类型的显示
 */
public class ResultShowActivity extends Activity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Wi-Fi is checked first, so an intent carrying several of these extras is shown as Wi-Fi.
		if (getIntent().getStringExtra("wifi") != null) {// wifi类型
			 String wifiJson = getIntent().getStringExtra("wifi");
             WifiResult wifiInfo = new Gson().fromJson(wifiJson,
                     new ResultWifiTypeToken(this).getType());
             setContentView(R.layout.result_wifi);
             
             ((TextView)findViewById(R.id.wifi_name)).setText(wifiInfo.ssid);
             ((TextView)findViewById(R.id.wifi_password)).setText(wifiInfo.password);
             ((TextView)findViewById(R.id.wifi_encode)).setText(wifiInfo.encryptionType);
     		 WifiManager wifiManager;
             wifiManager = (WifiManager)this.getSystemService (Context.WIFI_SERVICE);
             Logger.info("WiFiConnectUtil", wifiManager.getConnectionInfo().toString());
             // 当前连接的SSID可能带引号
             String connectedSsid = wifiManager.getConnectionInfo().getSSID();
             findViewById(R.id.connect_wifi).setOnClickListener(new WifiConnectListener(this, wifiInfo));
             if (connectedSsid != null && (connectedSsid.equals(wifiInfo.ssid)
                     || connectedSsid.equals("\"" + wifiInfo.ssid + "\""))) {
            	 // An already connected network shows the connected label. The listener is attached
            	 // first, because attaching it makes the button clickable again.
            	 findViewById (R.id.connect_wifi).setClickable(false);
            	 ((Button)findViewById(R.id.connect_wifi)).setText(R.string.connected);
             }
             findViewById(R.id.textshow_back).setOnClickListener(new WifiBackListener(this));
		} else if (getIntent().getStringExtra("telephone") != null) {// 拨打电话
			// The raw number is shown and passed as-is to the save and call listeners.
			String telephoneNumber = getIntent().getStringExtra("telephone");
			setContentView(R.layout.result_phone);
			((TextView)findViewById(R.id.telephone_number)).setText(telephoneNumber);
			// 保存在通讯录
			 ((Button)findViewById(R.id.save)).setOnClickListener(new PhoneSaveListener(this, telephoneNumber));
			 // 直接拨出
             ((Button)findViewById(R.id.call)).setOnClickListener(new PhoneCallListener(this, telephoneNumber));
             findViewById(R.id.textshow_back).setOnClickListener(new PhoneBackListener(this));
		} else if (getIntent().getStringExtra("geography") != null) {// 地图类型
			String geoinfo = getIntent().getStringExtra("geography");
			 GeoResult geoResult = new Gson().fromJson(geoinfo,
                     new GeoTypeToken(this).getType());
             setContentView(R.layout.result_geo);
             Logger.debug("ResultActivity:GEOGRAPHY", geoinfo);
             // The GeoResult's altitude value fills the address view only when it is non-empty;
             // otherwise the layout's own text stays.
             if (!TextUtils.isEmpty(geoResult.altitude)) {
            	 ((TextView)findViewById(R.id.geography_address)).setText(geoResult.altitude);
             }
             ((TextView)findViewById(R.id.geography_set)).setText("经度：" + geoResult.longitude + "， 纬度：" + geoResult.latitude);
             findViewById(R.id.geography_openmap).setOnClickListener(new GeoMapListener(this, geoResult));
             findViewById(R.id.textshow_back).setOnClickListener(new GeoBackListener(this));
		}
	}
}
