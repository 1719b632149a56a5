/*
 * Title-bar variant of the in-app browser, meant as a base for subclasses. Its onCreate reads the
 * extras into the protected url, title, query and isLocal fields and wires views and clients but
 * loads nothing, so each subclass posts its own load after calling super.onCreate. It answers the
 * JS bridge through WebviewListener, but most requests either open pages directly or do nothing;
 * only showUploadImgPage reports back with a result code. Back steps through WebView history
 * before finishing.
 */
package com.qihoo360.commodity_barcode.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.qihoo360.commodity_barcode.R;
import com.qihoo360.commodity_barcode.application.MyApplication;
import com.qihoo360.commodity_barcode.config.UrlHelper;
import com.qihoo360.commodity_barcode.decode.Logger;
import com.qihoo360.commodity_barcode.jsInterface.InjdectJs;
import com.qihoo360.commodity_barcode.jsInterface.WebviewListener;
import com.qihoo360.commodity_barcode.manger.UserManager;
import com.qihoo360.commodity_barcode.view.webview.NativeWebView;
import com.qihoo360.commodity_barcode.view.webview.client.CallbackWebViewClient;
import com.qihoo360.commodity_barcode.view.webview.client.ErrorCallback;

import org.json.JSONObject;

public class BrowserActivityWithTitle extends Activity implements
		WebviewListener, ErrorCallback {
	protected NativeWebView			webView;
	protected CallbackWebViewClient	webViewClient;
	protected ProgressBar		progressBar;
	protected View				errorPage;
	protected View.OnClickListener	clickListener;

	/**
	 * These defaults are overwritten in onCreate, and getStringExtra gives null for a missing
	 * extra, so after onCreate title, url and query may be null; subclasses check url for null
	 * before loading.
	 */
	protected String				title					= "";
	protected String				url						= "";
	protected String				query					= "";
	protected boolean				isLocal					= false;
	protected boolean				needUpdate				= false;
	protected boolean				finishOnBack			= false;

	/**
	 * Field initializers run before onCreate and capture this. backClickListener, a
	 * TitleCloseClickListener, is attached to the title back button below, while
	 * menuClickListener, a TitleBackClickListener, is not wired in onCreate.
	 */
	View.OnClickListener			menuClickListener		= new TitleBackClickListener(this);
	View.OnClickListener			backClickListener		= new TitleCloseClickListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Logger.info("onCreate...");

		setContentView(R.layout.webview_with_title);

		Intent intent = getIntent();

		try {
			url = intent.getStringExtra("url");
			title = intent.getStringExtra("title");
			query = intent.getStringExtra("query");
			// Here local defaults to false, so pages are treated as remote unless the caller says
			// otherwise, the opposite of BrowserActivity's default.
			isLocal = intent.getBooleanExtra("local", false);
		} catch (Throwable e) {
		}

		Logger.info("initViews...");
		progressBar = (ProgressBar) findViewById(R.id.webview_with_title_progressbar);
		errorPage = findViewById(R.id.webview_with_title_error_page);
		findViewById(R.id.webview_with_title_error_page_refresh)
				.setOnClickListener(new TitleReloadClickListener(this));
		findViewById(R.id.webview_with_title_back).setOnClickListener(
				backClickListener);

		webView = (NativeWebView) findViewById(R.id.webview_with_title_webview);

		webView.setWebChromeClient(new TitleWebChromeClient(this));
		webViewClient = new TitleWebViewClient(this, this);
		webView.setWebViewClient(webViewClient);

		if (!TextUtils.isEmpty(title)) {
			TextView titleText = (TextView) findViewById(R.id.webview_with_title_text);
			titleText.setText(title);
		}

		// The menu is hidden unless the title is one of the two detail titles that openDetailPage
		// assigns; a null title leaves the layout's own visibility in place.
		if (title != null
				&& !title.equals("周边详情") && !title.equals("网店详情")) {
			findViewById(R.id.webview_with_title_menu).setVisibility(View.GONE);
		}

		// The JS bridge is injected only for local pages here; CollectionActivity injects it again
		// on its own.
		if (isLocal) {
			InjdectJs.InjectAllJsNode(this, webView, this);
		}
	}

	@Override
	public void onBackPressed() {
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public String getQuery() {
		// A missing "query" extra leaves query null, which is turned into "" here.
		return query != null ? query : "";
	}

	@Override
	public void showUploadImgPage(String param) {
		Logger.info("showUploadImgPage");
		Intent intent = new Intent();
		intent.putExtra("param", param);
		intent.putExtra("needUpdate", needUpdate);
		this.setResult(109, intent);
		super.finish();
	}

	@Override
	public void showUploadPostPage(String param) {
		Logger.debug("showUploadPostPage...param=" + param);
		String qid = UserManager.getInstance().getQid();
		Intent intent = new Intent(this, UploadActivityTest.class);
		intent.putExtra("url", UrlHelper.getPostUrl(MyApplication.getInstance()));
		intent.putExtra("title", getString(R.string.upload_title));
		intent.putExtra("param", param);
		intent.putExtra("qid", qid);
		intent.putExtra("local", true);
		startActivity(intent);
	}

	@Override
	public void showPersonalPage(String param) {

	}

	@Override
	public void loadUrl(String paramString) {
		webView.loadUrl(paramString);
	}

	@Override
	public void updateData() {
		Logger.debug("updateData....");
		needUpdate = true;
	}

	@Override
	public final void onError() {
		errorPage.setVisibility(View.VISIBLE);
	}

	@Override
	public void goHome() {
		// Only closes the page; no result code is set, unlike BrowserActivity's 105.
		finish();
	}

	@Override
	public void openNewWebView(String url) {

	}

	@Override
	public void hideTitle() {
	}

	@Override
	public void showTitle() {
	}

	@Override
	public void hideBottomBar() {
	}

	@Override
	public void showBottomBar() {
	}

	@Override
	public void openSetting() {
	}

	@Override
	public void openDetailPage(String paramString) {

		// Parses the same way as BrowserActivity.openDetailPage but starts the detail page without
		// waiting for a result. Type "2" adds a generic detail title and forces local=true even
		// without the neighborhood marker.
		Intent intent = new Intent(this, ProductDetailActivity.class);
		String id = "", type = "";
		String url = "";
		String collected = "";
		boolean local = false;

		String name = "";
		String site = "";
		String price = "";
		String address = "";
		try {
			JSONObject jObj = new JSONObject(paramString);
			id = jObj.optString("id");
			type = jObj.optString("type");
			url = jObj.optString("storeUrl");
			collected = jObj.optString("collected");
			String loadLocal = jObj.optString("loadLocal");
			if (loadLocal.equals("getNeighborhoodUrl")) {
				url = UrlHelper.getDetailsPriceUrl(getApplicationContext())
						+ url;
				local = true;
			} else {
				local = false;
			}
			name = jObj.optString("name");
			site = jObj.optString("site");
			price = jObj.optString("price");
			address = jObj.optString("address");
		} catch (Throwable e) {
		}

		intent.putExtra("id", id);
		intent.putExtra("type", type);
		if (type.equals("0")) {
			intent.putExtra("title", "网店详情");
		} else if (type.equals("1")) {
			intent.putExtra("title", "周边详情");
		} else if (type.equals("2")) {
			intent.putExtra("title", "详情");
			local = true;
		}
		intent.putExtra("url", url);
		intent.putExtra("collected", collected);
		intent.putExtra("local", local);
		intent.putExtra("name", name);
		intent.putExtra("site", site);
		intent.putExtra("goHomeWhenFinished", false);
		intent.putExtra("price", price);
		intent.putExtra("address", address);
		this.startActivity(intent);
	}

	@Override
	public void showSslError(String title) {
	}

	@Override
	public void moveToMap() {
		// runOnUiThread runs the runnable at once when already on the UI thread and queues it
		// otherwise.
		runOnUiThread(new SetBackListenerRunnable(this));
	}

	@Override
	public void showShareDialog(String paramString) {
		// paramString is ignored; the share runnable is only queued while the activity is not
		// finishing.
		if (this != null && !this.isFinishing()) {
			runOnUiThread(new ShareInviteRunnable(this));
		}
	}

	@Override
	public void noUpatePersonal() {

	}

	@Override
	public void openHistory() {

	}

	@Override
	public void openScanning(String json) {

	}

	@Override
	public void openAlbum(String paramString) {

	}

	@Override
	public void uploadImg(String id, String submitUrl,
			String paths, String codeImgPath) {

	}

}
