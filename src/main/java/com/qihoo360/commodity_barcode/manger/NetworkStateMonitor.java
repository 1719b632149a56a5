/*
 * Holds the current connectivity state for the process. The constructor registers a
 * NetworkChangeReceiver for connectivity broadcasts, and that receiver sets networkType and
 * networkSubtype and then calls notifyListeners. addListener ignores duplicates. unregister
 * detaches the receiver and clears the singleton, so the next getInstance registers again.
 */
package com.qihoo360.commodity_barcode.manger;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.telephony.TelephonyManager;

import java.util.ArrayList;

public class NetworkStateMonitor {
	
	//instance
	private volatile static NetworkStateMonitor instance;
	/**
	 * Double-checked locking on the volatile field builds one monitor even under concurrent first
	 * calls. Only the first caller's context is kept; later arguments are ignored.
	 */
	public final static NetworkStateMonitor getInstance(Context context) {
		if (instance == null) {
			synchronized (NetworkStateMonitor.class) {
				if (instance == null) {
					instance = new NetworkStateMonitor(context);
				}
			}
		}
		return instance;
	}
	//小于0表示无网络，ConnectivityManager.TYPE_WIFI表示为WIFI,ConnectivityManager.TYPE_MOBILE：mCell
	int networkType = -2; 
	int networkSubtype = TelephonyManager.NETWORK_TYPE_UNKNOWN;
	private Context context;
	private BroadcastReceiver receiver;
	private ArrayList<NetworkListener> listeners;
	
	private NetworkStateMonitor(Context context) {
		receiver = new NetworkChangeReceiver(this);
		this.context = context;
		listeners = new ArrayList<NetworkListener>();
		IntentFilter filter = new IntentFilter();  
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);  
        this.context.registerReceiver(receiver, filter);  
	}
	
	public final void addListener(NetworkListener listener) {
		if(!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}
	
	/**
	 * A listener that throws while being notified is removed from the list; the one after it is
	 * still notified.
	 */
	void notifyListeners(int networkType) {
		if(listeners != null) {
			for (int i = 0; i < listeners.size(); i++) {
				try {
					listeners.get(i).onNetworkChanged(networkType);
				} catch (Exception e) {
					// The i-- keeps the index on the element that shifted into the removed slot.
					// For example, with A, B, C where B throws at i=1, B is removed, i goes back
					// to 0, then to 1, so C is notified.
					listeners.remove(i--);
				}
			}
		}
	}
	
	public final void unregister() {
		if(receiver != null) {
			context.unregisterReceiver(receiver);
			receiver = null;
			instance = null;
		}
	}
	
}
