/*
 * Shop picker panel: it inflates a layout with a search box, a list and two tabs, and wires them
 * to adapter and listener objects that receive this view. shopInfos holds shops fetched by
 * searchShops and shopNameHistory holds past names loaded from PreferenceStore. showingShops is
 * true after showNearby or searchShops and false after showHistory. searchShops either asks for
 * nearby places or runs a keyword search, sends the WebView cookie for the host, and hands the
 * reply to ShopsResponseListener or ShopsErrorListener.
 */
package com.qihoo360.commodity_barcode.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.CookieManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.qihoo360.commodity_barcode.R;
import com.qihoo360.commodity_barcode.bean.ShopInfo;
import com.qihoo360.commodity_barcode.config.UrlHelper;
import com.qihoo360.commodity_barcode.decode.Logger;
import com.qihoo360.commodity_barcode.http.MSearchJsonRequest;
import com.qihoo360.commodity_barcode.http.MSearchRequestOption;
import com.qihoo360.commodity_barcode.listener.ShopInfoCallback;
import com.qihoo360.commodity_barcode.manger.PreferenceStore;
import com.qihoo360.commodity_barcode.manger.HttpManager;

import java.util.ArrayList;

public class UploadShopListView extends LinearLayout {
	
	BaseAdapter adapter;

	LinearLayout indicator;
	
	ShopInfoCallback shopNameListener;
	
	boolean showingShops = false;
	
	ArrayList<ShopInfo> shopInfos = new ArrayList<ShopInfo>();
	
	ArrayList<String> shopNameHistory = new ArrayList<String>();

	/**
	 * Only flips the flag to the shop results and returns true in every case; it neither fetches
	 * nor refreshes the list.
	 */
	static boolean showNearby(UploadShopListView view) {
		view.showingShops = true;
		return true;
	}

	static void showHistory(UploadShopListView view) {
		view.showingShops = false;
		// History is read from storage only while the in-memory list is empty, so later calls
		// reuse it; names are added last first, e.g. stored A, B, C become C, B, A.
		if (view.shopNameHistory.size() == 0) {
			String[] names = PreferenceStore.getShopRecords();
			if (names != null) {
				// add the stored names in reverse order
				for (int i = names.length - 1; i >= 0; i--) {
					view.shopNameHistory.add(names[i]);
				}
			}
		}
		// Refreshes the list for the switch to history even when no names were loaded.
		view.adapter.notifyDataSetChanged();
	}

	public UploadShopListView(Context context) {
		super(context);
		initViews(context);
	}
	
	public UploadShopListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	public void setOnShopNameListener(ShopInfoCallback listener) {
		this.shopNameListener = listener;
	}
	
	public final void refresh() {
		adapter.notifyDataSetChanged();
	}
	
	private void initViews(final Context context) {
		// Inflating into this view makes the findViewById calls below resolve its children.
		inflate(context, R.layout.upload_location_picker, this);
		
		final ListView list = (ListView) findViewById(R.id.upload_location_picker_list);
		// The button found under the cancel id is also passed to the text watcher and the confirm
		// listener.
		final Button confirm = (Button) findViewById(R.id.upload_location_picker_cancel);
		adapter = new ShopListAdapter(this);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new ShopItemClickListener(this));
		indicator = (LinearLayout) findViewById(R.id.upload_location_picker_indicator);
		
		final EditText input = (EditText) findViewById(R.id.upload_location_picker_input);
		input.addTextChangedListener(new ShopSearchTextWatcher(this, confirm));
		final Button nearbyTab = (Button) findViewById(R.id.upload_location_picker_button1);
		final Button historyTab = (Button) findViewById(R.id.upload_location_picker_button2);
		nearbyTab.setOnClickListener(new NearbyTabClickListener(this, nearbyTab, historyTab));
		historyTab.setOnClickListener(new HistoryTabClickListener(this, historyTab, nearbyTab));
		confirm.setOnClickListener(new ConfirmClickListener(this, confirm, input));
	}

	public final void searchShops(final String keyword) {
		showingShops = true;
		String url;
		// TextUtils.isEmpty treats null and empty alike, so either fetches nearby places; any
		// other keyword runs a map search.
		if (TextUtils.isEmpty(keyword)) {
			url = UrlHelper.getPoiUrl();
		} else {
			url = UrlHelper.getMapSearchUrl(keyword);
		}
		Logger.debug("shop url = " + url);
		// Reads the cookie that the WebView CookieManager holds for the host, so this request goes
		// out with it.
		final String cookie = CookieManager.getInstance().getCookie(UrlHelper.getHost());
		MSearchJsonRequest request = new MSearchJsonRequest(
				MSearchRequestOption.HttpMethod.GET, url, null,
				new ShopsResponseListener(this, keyword),
				new ShopsErrorListener(this));
		request.Addheader("Cookie", cookie);
		// The request runs on the shared queue, and its result arrives later through
		// ShopsResponseListener or ShopsErrorListener.
		HttpManager.getInstance().addToRequestQueue(request);
	}

	public int getShopInfoListSize() {
		// Guarded against null so callers get 0 instead of an exception.
		return shopInfos != null ? shopInfos.size() : 0;
	}

}
