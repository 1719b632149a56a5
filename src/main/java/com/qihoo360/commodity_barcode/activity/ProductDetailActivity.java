/*
 * Shows a product page in a titled web view. It reads product fields from the launching intent,
 * sends a favourite-status request carrying the site cookie, and builds the share text from price
 * and place. What the menu button does depends on the "local" flag. The activity listens on the
 * event bus between onCreate and onDestroy, and it reports results back to its caller through
 * finish or showPersonalPage.
 */
package com.qihoo360.commodity_barcode.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.webkit.CookieManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.volley.Request;
import com.qihoo360.commodity_barcode.R;
import com.qihoo360.commodity_barcode.config.UrlHelper;
import com.qihoo360.commodity_barcode.event.EnabledEvent;
import com.qihoo360.commodity_barcode.event.IndexEvent;
import com.qihoo360.commodity_barcode.event.PositionEvent;
import com.qihoo360.commodity_barcode.http.MSearchStringRequest;
import com.qihoo360.commodity_barcode.jsInterface.InjdectJs;
import com.qihoo360.commodity_barcode.jsInterface.WebviewListener;
import com.qihoo360.commodity_barcode.manger.HttpManager;
import com.qihoo360.commodity_barcode.manger.QEventBus;
import com.qihoo360.commodity_barcode.decode.Logger;
import com.qihoo360.commodity_barcode.view.webview.client.ErrorCallback;

/**
 * 商品详情activity
 */
public class ProductDetailActivity extends BrowserActivityWithTitle implements WebviewListener, ErrorCallback {
	/**
	 * Defaults to true, which is also used when the intent lacks the "local" extra.
	 */
	private boolean localData = true;
	String productId = "";
	String productType = "";
	boolean collected = false;
	String productName = "";
	private String siteName = "";
	String address = "";
	String price = "";
	String shareDetail = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Logger.log("onCreate...");
		{
			Intent intent = getIntent();
			// Any throw here skips the rest of the block; for example, if building the request
			// fails, productName and siteName keep their empty defaults. Missing string extras
			// come back as null, not "".
			try {
				localData = intent.getBooleanExtra("local", true);
				productId = intent.getStringExtra("id");
				productType = intent.getStringExtra("type");
				address = intent.getStringExtra("address");
				price = intent.getStringExtra("price");
				MSearchStringRequest request = new MSearchStringRequest(Request.Method.GET, UrlHelper.getFavCheckUrl(productId),
						new FavoriteStatusListener(this), new FavoriteStatusErrorListener(this));
				// Sends the stored cookie for the site's domain with the favourite-status request;
				// the listeners then handle the reply or the error.
				request.addheader("Cookie", CookieManager.getInstance().getCookie(UrlHelper.getCookieDomain()));
				HttpManager.getInstance().addToRequestQueue(request);
				productName = intent.getStringExtra("name");
				siteName = intent.getStringExtra("site");
				// 分享文案：价格和出处（周边为地址，网店为网站名）
				shareDetail = "￥" + price + " " + ("1".equals(productType) ? address : siteName);
			} catch (Throwable e) {
			}
		}
		Logger.log("initChildViews...");
		// For local data, it injects the JS bridge and makes the menu button share directly (no
		// popup, hence null). Otherwise back closes the page, and the menu goes to a different
		// listener.
		if (localData) {
			InjdectJs.InjectAllJsNode(this, webView, this);
			((ImageView) findViewById(R.id.webview_with_title_menu)).setImageResource(R.drawable.share_icon);
			findViewById(R.id.webview_with_title_menu).setOnClickListener(new ShareProductClickListener(this, null));
		} else {
			finishOnBack = true;
			((ImageView) findViewById(R.id.webview_with_title_back)).setImageResource(R.drawable.close);
			findViewById(R.id.webview_with_title_menu).setOnClickListener(new ProductDetailClickListener(this));
		}
		// Registered before the page load is posted so page-driven events reach the
		// onEventMainThread methods; onDestroy unregisters.
		QEventBus.getEventBus().register(this);
		if (url != null) {
			webView.post(new LoadProductUrlTask(this, url));
		}
	}

	@Override
	protected void onDestroy() {
		QEventBus.getEventBus().unregister(this);
		super.onDestroy();
	}

	@Override
	public void finish() {
		// Every normal close returns RESULT_OK with the inherited needUpdate flag, so the caller
		// can tell whether to refresh.
		Intent intent = new Intent();
		intent.putExtra("needUpdate", needUpdate);
		setResult(Activity.RESULT_OK, intent);
		super.finish();
	}

	/**
	 * The popup is focusable and outside-touchable. The label flips between collect and uncollect
	 * from the collected flag. Both item listeners get the popup so they can dismiss it.
	 */
	public final void showMenu() {
		View menuView = getLayoutInflater().inflate(R.layout.browser_menu, null);
		final PopupWindow pw = new PopupWindow(menuView, LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, true);
		pw.setTouchable(true);
		pw.setOutsideTouchable(true);
		// An empty bitmap background lets outside touches dismiss the popup.
		pw.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
		pw.showAsDropDown(findViewById(R.id.webview_with_title_menu));
		TextView collectTv = (TextView) menuView.findViewById(R.id.browser_menu_collect);
		collectTv.setText(collected ? "取消收藏" : "收藏");
		collectTv.setOnClickListener(new FavoriteClickListener(this, pw));
		menuView.findViewById(R.id.browser_menu_share).setOnClickListener(new ShareProductClickListener(this, pw));
	}

	@Override
	public void showPersonalPage(String param) {
		Logger.log("showPersonalPage : " + param);
		Intent intent = new Intent();
		intent.putExtra("param", param);
		// Uses result code 115 and calls super.finish directly, so the RESULT_OK result set by
		// this class's finish does not overwrite it.
		setResult(115, intent);
		super.finish();
	}

	@Override
	public void updateData() {
		super.updateData();
		// Runs the inherited update first, then announces an EnabledEvent on the bus.
		QEventBus.getEventBus().post(new EnabledEvent());
	}

	@SuppressWarnings("unused")
	public void onEventMainThread(IndexEvent event) {

		// Only index 2 reloads the current url; null events and other indexes are ignored.
		if (event != null && event.index == 2) {
			webView.loadUrl(url);
		}
	}

	public void onEventMainThread(PositionEvent event) {
		Logger.log("ApplicationEvents.ShowPage..");
	}
}
