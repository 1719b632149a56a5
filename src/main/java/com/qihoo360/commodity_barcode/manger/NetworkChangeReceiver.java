/*
 * Reacts to connectivity broadcasts by writing the current network type and subtype straight into
 * its NetworkStateMonitor's package-private fields, then notifying that monitor's listeners with a
 * type code.
 */
package com.qihoo360.commodity_barcode.manger;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

final class NetworkChangeReceiver extends BroadcastReceiver {
	
	final NetworkStateMonitor owner;
	
	NetworkChangeReceiver(NetworkStateMonitor owner) {
		this.owner = owner;
	}
	
	@Override  
    public final void onReceive(Context context, Intent intent) {  
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);  
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();  
        // With no active network, or one that is not connected, the code is -1 and the subtype 0.
        // When connected, TYPE_MOBILE keeps the radio subtype and reports TYPE_MOBILE, TYPE_WIFI
        // reports TYPE_WIFI, and any other type reports 2. Every non-mobile case resets the
        // subtype to 0.
        if (activeNetInfo != null && activeNetInfo.isConnected()) {  
        	owner.networkType = activeNetInfo.getType();
        	owner.networkSubtype = activeNetInfo.getSubtype();
            switch (owner.networkType) {
            case ConnectivityManager.TYPE_MOBILE:
            	owner.networkSubtype = activeNetInfo.getSubtype();
            	owner.notifyListeners(ConnectivityManager.TYPE_MOBILE);
            	break;
			case ConnectivityManager.TYPE_WIFI:
				owner.networkSubtype = 0;
				owner.notifyListeners(ConnectivityManager.TYPE_WIFI);
				break;
			default:
				owner.networkSubtype = 0;
				owner.notifyListeners(2);
				break;
			}
        } else {
        	owner.networkType = -1;
        	owner.networkSubtype = 0;
        	owner.notifyListeners(-1);
        }
    } 
}
