/*
 * Hosts a WebView page loaded from the "url" extra and serves as the WebviewListener that the
 * injected JavaScript calls back into. Most page requests become a result code plus a "needUpdate"
 * extra, and the activity then finishes so the launching activity can act on them. onCreate reads
 * the launch flags, wires the back, reload and error views, attaches the clients, injects the JS
 * bridge only for local pages, posts the load and registers on QEventBus, which onDestroy must
 * undo. Detail pages opened from here report back through onActivityResult under request code 100.
 */
package com.qihoo360.commodity_barcode.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.qihoo360.commodity_barcode.R;
import com.qihoo360.commodity_barcode.application.MyApplication;
import com.qihoo360.commodity_barcode.config.UrlHelper;
import com.qihoo360.commodity_barcode.decode.Logger;
import com.qihoo360.commodity_barcode.decode.NetworkUtils;
import com.qihoo360.commodity_barcode.event.RequestFailureEvent;
import com.qihoo360.commodity_barcode.jsInterface.InjdectJs;
import com.qihoo360.commodity_barcode.jsInterface.WebviewListener;
import com.qihoo360.commodity_barcode.manger.QEventBus;
import com.qihoo360.commodity_barcode.manger.UserManager;
import com.qihoo360.commodity_barcode.view.webview.JsWebChromeClient;
import com.qihoo360.commodity_barcode.view.webview.NativeWebView;
import com.qihoo360.commodity_barcode.view.webview.client.CallbackWebViewClient;
import com.qihoo360.commodity_barcode.view.webview.client.ErrorCallback;

import org.json.JSONObject;

public class BrowserActivity extends Activity implements WebviewListener,
		ErrorCallback {
	NativeWebView				webView;
	private CallbackWebViewClient	webViewClient;
	View						errorPage;

	/**
	 * When true, the page gets the JS bridge and back returns a result instead of walking web
	 * history; when false, the title bar is shown and back steps through WebView history first.
	 */
	private boolean				isLocal					= true;
	private boolean				fromCoolpad				= false;
	/**
	 * Makes back behave like goHome, so result 105 is reported instead of RESULT_OK.
	 */
	private boolean				goHomeWhenFinished		= false;
	/**
	 * Set by updateData and never reset; it travels in every result intent except the one from
	 * showPersonalPage.
	 */
	private boolean				needUpdate				= false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.qihoo_webview);

		final Intent intent = getIntent();
		String url = null;
		try {
			// The connected flag is appended with the right separator: "page.html" becomes
			// "page.html?connected=true" and "a?b=1" becomes "a?b=1&connected=false". If the extra
			// is missing, the contains call throws and the empty catch swallows it, so url stays
			// null, the flags below keep their defaults and nothing is loaded.
			url = intent.getStringExtra("url");
			// append the network state as a query parameter
			url = url + (url.contains("?") ? "&" : "?") + "connected="
					+ NetworkUtils.isNetworkConnected(getApplicationContext());
			isLocal = intent.getBooleanExtra("local", true);
			fromCoolpad = intent.getBooleanExtra("fromcoolpad", false);
			goHomeWhenFinished = intent.getBooleanExtra("goHomeWhenFinished",
					false);
		} catch (Throwable e) {
		}
		findViewById(R.id.browser_back).setOnClickListener(
				new BrowserBackClickListener(this));
		errorPage = findViewById(R.id.webview_error_page);
		findViewById(R.id.webview_error_page_refresh).setOnClickListener(
				new BrowserReloadClickListener(this));

		webView = (NativeWebView) findViewById(R.id.native_web_view);

		webView.setWebChromeClient(new JsWebChromeClient());
		webViewClient = new CallbackWebViewClient(this);
		webView.setWebViewClient(webViewClient);
		// Only local pages get the JS bridge; remote pages get the visible title bar instead.
		if (isLocal) {
			InjdectJs.InjectAllJsNode(this, webView, this);
		} else {
			findViewById(R.id.browser_title).setVisibility(View.VISIBLE);
		}

		if (url != null) {
			// The load is posted so it runs after onCreate has returned and the clients are
			// already attached.
			webView.post(new BrowserLoadUrlRunnable(this, url));
		}

		// Registration lets onEventMainThread receive RequestFailureEvent, so it must stay paired
		// with the unregister in onDestroy.
		QEventBus.getEventBus().register(this);
	}

	@Override
	protected void onDestroy() {
		QEventBus.getEventBus().unregister(this);

		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// Local pages never navigate back inside the WebView: they either go home or set RESULT_OK
		// and finish. Remote pages finish only once the WebView has no history left.
		if (isLocal) {
			if (goHomeWhenFinished) {
				goHome();
				return;
			} else {
				Intent intent = new Intent();
				intent.putExtra("needUpdate", needUpdate);
				this.setResult(Activity.RESULT_OK, intent);
			}

		} else {
			if (webView.canGoBack()) {
				webView.goBack();
				return;
			}
		}

		finish();
	}

	@Override
	public void goHome() {

		Intent intent = new Intent();
		intent.putExtra("needUpdate", needUpdate);
		this.setResult(105, intent);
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
		// Parses the page's JSON into extras for ProductDetailActivity and starts it under request
		// code 100. If parsing fails, fields read before the error are kept and the rest stay "".
		// Example: {"type":"1","storeUrl":"x","loadLocal":"getNeighborhoodUrl"} sends the
		// details-price base URL plus "x", local=true and the second detail title.
		Logger.verbose("alex wu2", paramString);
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
			// Only this marker prefixes the details-price base URL and marks the page local; any
			// other value, including a missing key (optString gives ""), passes storeUrl through
			// unchanged.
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
		// Types "0" and "1" choose between the two detail titles; any other type sends no title
		// extra.
		if (type.equals("0")) {
			intent.putExtra("title", "网店详情");
		} else if (type.equals("1")) {
			intent.putExtra("title", "周边详情");
		}
		intent.putExtra("url", url);
		intent.putExtra("collected", collected);
		intent.putExtra("local", local);
		intent.putExtra("goHomeWhenFinished", false);
		intent.putExtra("name", name);
		intent.putExtra("site", site);
		intent.putExtra("price", price);
		intent.putExtra("address", address);
		this.startActivityForResult(intent, 100);
	}

	@Override
	public void showShareDialog(String paramString) {

	}

	@Override
	public String getQuery() {
		return "";
	}

	@Override
	public void openAlbum(String paramString) {
	}

	@Override
	public void uploadImg(String id, String submitUrl,
			String paths, String codeImgPath) {

	}

	@Override
	public void showUploadImgPage(String param) {
		// Rather than opening a page here, hands the parameter back under "needParam" with result
		// code 109 and closes.
		Logger.info("showUploadImgPage");
		Intent intent = new Intent();
		intent.putExtra("needParam", param);
		intent.putExtra("needUpdate", needUpdate);
		this.setResult(109, intent);
		finish();
	}

	@Override
	public void showUploadPostPage(String param) {
		Logger.debug("showUploadPostPage...param=" + param);
		// Unlike the other page requests, this one opens UploadActivityTest directly and keeps
		// this activity alive, passing the post URL, the current user's qid and local=true.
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
		// Returns result code 115 with "needParam" and, unlike the other results, attaches no
		// needUpdate extra.
		Logger.info("showPersonalPage :"+param);
		Intent intent = new Intent();
		intent.putExtra("needParam", param);
		this.setResult(115, intent);
		finish();
	}

	@Override
	public void showSslError(String title) {
		// The dialog is only built while the activity is not finishing, and any failure to show it
		// is logged rather than propagated.
		if (this != null && !this.isFinishing()) {
			try {
				final AlertDialog.Builder dlgBuilder = new AlertDialog.Builder(
						this).setTitle(title).setMessage("SSL error");
				dlgBuilder.create().show();
			} catch (Exception e) {
				Logger.error(e);
			}

		}
	}

	@Override
	public void loadUrl(String url) {
	}

	@Override
	public void openScanning(String param) {
		// With fromcoolpad set, finish is requested first, but the code below still runs and may
		// still set result 107. An empty param does nothing more. JSON with upload true, without
		// an "upload" key (getBoolean throws) or that cannot be parsed returns without a result;
		// only upload false sets 107 and finishes.
		if (fromCoolpad)
			finish();
		if (!TextUtils.isEmpty(param)) {
			try {
				JSONObject json = new JSONObject(param);
				boolean upload = json.getBoolean("upload");
				if (upload)
					return;
			} catch (Throwable e) {
				Logger.debug("openScanning parse json error!");
				return;
			}
			Intent intent = new Intent();
			intent.putExtra("needUpdate", needUpdate);
			this.setResult(107, intent);
			finish();
		}
	}

	@Override
	public void updateData() {
		// Sticky flag: once set, every later result intent reports needUpdate=true.
		needUpdate = true;
	}

	@Override
	public void openHistory() {
		// Returns result code 108 with the needUpdate flag and closes.
		Intent intent = new Intent();
		intent.putExtra("needUpdate", needUpdate);
		this.setResult(108, intent);
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request 100, from openDetailPage, is handled. RESULT_OK marks needUpdate. Codes 109
		// and 115 forward the detail page's "param" extra to handlers that finish with their own
		// result code, so the request moves one level up, while 114 opens the upload page from
		// here. Missing data throws only when Logger.isDebug() is true, and a null param is
		// ignored.
		if (requestCode == 100) {
			if (resultCode == Activity.RESULT_OK) {
				Logger.debug("test", "return from titleActivity, need update");
				updateData();
			} else if (resultCode == 109) { // title 中跳出的图片上传参数
				if (data != null) {
					String params = data.getStringExtra("param");
					if (params != null) {
						showUploadImgPage(params);
					}
				} else {
					if (Logger.isDebug())
						throw new RuntimeException(
								"Show upload img page ERROR: param==null");
				}
			} else if (resultCode == 114) { // title 中跳出的图文上传参数
				if (data != null) {
					String params = data.getStringExtra("param");
					if (params != null) {
						showUploadPostPage(params);
					}
				} else {
					if (Logger.isDebug())
						throw new RuntimeException(
								"Show upload post page ERROR: param==null");
				}
			} else if (resultCode == 115) { // title 中跳出的个人中心参数
				if (data != null) {
					String params = data.getStringExtra("param");
					if (params != null) {
						showPersonalPage(params);
					}
				} else {
					if (Logger.isDebug())
						throw new RuntimeException(
								"Show personal page ERROR: param==null");
				}
			}
		}
	}

	@Override
	public final void onError() {
		// Shows the error overlay above the WebView; nothing in this class hides it again.
		errorPage.setVisibility(View.VISIBLE);
	}

	// ////////////////////////////////类的监听事件
	public void onEventMainThread(RequestFailureEvent er) {
		// Any non-null RequestFailureEvent received while registered closes this page.
		Logger.debug("ApplicationEvents.RequestFailure...");
		if (er != null) {
			finish();
		}
	}

	@Override
	public void noUpatePersonal() {

	}

	@Override
	public void moveToMap() {

	}
}
