/*
 * Acts as the JavaScript bridge object for the app's WebViews. Pages call its annotated methods,
 * which either read local state directly (history database, location, preferences, network,
 * account) or hand the work to the WebviewListener or to QEventBus subscribers. setContext and
 * setListener must run before any page calls in, because most methods use mContext or listener
 * without a null check. Bridge calls arrive on a WebView background thread, so UI work is posted
 * to the main looper and "true" is returned before that work has run. Every result reaches
 * JavaScript as a string, usually "true" or "false".
 */
package com.qihoo360.commodity_barcode.jsInterface;

import android.annotation.SuppressLint;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.qihoo.vxproto.VxProtoUtil;
import com.qihoo360.commodity_barcode.activity.AlbumPreviewActivity;
import com.qihoo360.commodity_barcode.activity.CollectionActivity;
import com.qihoo360.commodity_barcode.activity.SimpleBrowserActivity;
import com.qihoo360.commodity_barcode.application.MyApplication;
import com.qihoo360.commodity_barcode.bean.CheckBarcodeJsonBean;
import com.qihoo360.commodity_barcode.bean.GetHistoryJsonList;
import com.qihoo360.commodity_barcode.db.Barcode;
import com.qihoo360.commodity_barcode.db.HistoryDBHelper;
import com.qihoo360.commodity_barcode.decode.AccountUtils;
import com.qihoo360.commodity_barcode.decode.Logger;
import com.qihoo360.commodity_barcode.decode.NetworkUtils;
import com.qihoo360.commodity_barcode.event.RequestFailureEvent;
import com.qihoo360.commodity_barcode.event.IndexEvent;
import com.qihoo360.commodity_barcode.event.DeleteThumbImgEvent;
import com.qihoo360.commodity_barcode.event.PositionEvent;
import com.qihoo360.commodity_barcode.event.DeleteDraftImagesEvent;
import com.qihoo360.commodity_barcode.fragment.HomeFragment;
import com.qihoo360.commodity_barcode.manger.LocationManager;
import com.qihoo360.commodity_barcode.manger.PreferenceStore;
import com.qihoo360.commodity_barcode.manger.QEventBus;
import com.qihoo360.commodity_barcode.manger.UserManager;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONObject;

public class JsCommodityResult {

	private final String TAG = "JavascriptInterface";
	/**
	 * Set by the injector. ReInjectAll leaves it null when its context is not a WebviewListener,
	 * and then every listener-based call fails.
	 */
	WebviewListener listener;
	/**
	 * startActivity is called on this context without FLAG_ACTIVITY_NEW_TASK, which Android
	 * requires unless the context is an Activity.
	 */
	Context mContext;

	public JsCommodityResult() {
	}

	public void setContext(Context context) {
		mContext = context;
	}

	public void setListener(WebviewListener listener) {
		this.listener = listener;
	}

	// 是否可以注入对象
	public boolean canInject() {
		// Always true, so the injectors never skip this object.
		return true;
	}

	@JavascriptInterface
	// 读取所有的历史记录
	public String getHistory() {
		// Wraps the records from loadAllHistory(10) in GetHistoryJsonList and serializes them with
		// Gson. If serialization fails, the error is logged and the empty string is returned.
		List<Barcode> list = HistoryDBHelper.getInstance().loadAllHistory(10);
		GetHistoryJsonList data = new GetHistoryJsonList(list);
		String json = "";
		try {
			Gson gson = new Gson();
			json = gson.toJson(data);
		} catch (Exception e) {
			Logger.log(e);
		}
		Logger.debug("getHistory :" + json.toString());
		return json;
	}

	@JavascriptInterface
	// 删除所有的历史记录
	public String clearHistory() {

		// The deletion is posted to the main thread and "true" comes back before it runs, so a
		// page that calls getHistory right away may still see the old rows.
		Handler handler = new Handler(Looper.getMainLooper());

		handler.post(new Runnable() {
			public void run() {
				HistoryDBHelper.getInstance().deleteAllHistory();
			}
		});
		return "true";
	}

	@JavascriptInterface
	// 删除特定的单个历史记录
	public String deleteHistory(String id_str) {
		// The id is parsed on the bridge thread before anything is posted. A non-numeric id throws
		// NumberFormatException back into the call, and nothing is deleted.
		final long id = Long.parseLong(id_str);

		Handler handler = new Handler(Looper.getMainLooper());

		handler.post(new Runnable() {
			public void run() {
				HistoryDBHelper.getInstance().deleteHistory(id);
			}
		});
		return "true";
	}

	@JavascriptInterface
	// 插入历史记录
	public String addHistory(final String historyItem) {
		Logger.debug(TAG, "JS addHistory..............." + historyItem);
		Handler handler = new Handler(Looper.getMainLooper());

		handler.post(new Runnable() {
			public void run() {
				// The page's string is handed to HistoryDBHelper unchanged.
				HistoryDBHelper.getInstance().addHistory(historyItem);
			}
		});
		return "true";
	}

	@JavascriptInterface
	/**
	 * 更多记录
	 */
	public String moreHistory() {
		// Unlike most navigation calls, this one runs the listener on the bridge thread instead of
		// posting it to the main looper.
		listener.openHistory();
		return "true";
	}

	@JavascriptInterface
	public String getQueryForSearch() {
		// Does nothing except return the constant "true".
		return "true";
	}

	/**
	 * 打开设置
	 */
	@JavascriptInterface
	public String openSetting() {
		Handler handler = new Handler(Looper.getMainLooper());
		handler.post(new Runnable() {
			public void run() {
				listener.openSetting();
			}
		});
		return "true";
	}

	/**
	 * 显示详情页
	 * 
	 * @param url
	 *            详情页URL
	 */
	@JavascriptInterface
	public String openDetailPage(final String url) {
		Handler handler = new Handler(Looper.getMainLooper());
		handler.post(new Runnable() {
			public void run() {
				listener.openDetailPage(url);
			}
		});
		return "true";
	}

	/**
	 * 去到首页
	 */
	@JavascriptInterface
	public String goHome() {
		Handler handler = new Handler(Looper.getMainLooper());
		handler.post(new Runnable() {
			public void run() {
				listener.goHome();
			}
		});
		return "true";
	}

	/**
	 * 获取数据
	 */
	@JavascriptInterface
	public String getQuery() {
		// Must be synchronous because the listener's answer is the return value, so it runs on the
		// bridge thread.
		return listener.getQuery();
	}

	@JavascriptInterface
	public String updateData() {
		Logger.debug(TAG, "JavascriptInterface updateData");
		listener.updateData();
		return "true";
	}

	/**
	 * 返回
	 */
	@JavascriptInterface
	public void goBack() {
	}

	/**
	 * 获取当前位置信息
	 */
	@JavascriptInterface
	public String getPoi() {
		// Returns "" when no location is known or building the JSON fails. Otherwise it returns an
		// object such as {"cenX":"116.3","cenY":"39.9","cityname":"...","address":"..."}, with
		// longitude as cenX and latitude as cenY, both as decimal strings.
		String ret = "";
		LocationManager mLocation = LocationManager.getInstance();
		if (mLocation != null && mLocation.getLocation() != null) {
			String city = mLocation.getCity();
			// A missing city becomes "", so the cityname key is always present.
			if (city == null) {
				city = "";
			}
			String address = HomeFragment.formatAddress(mLocation.getAddress());
			JSONObject obj = new JSONObject();
			try {
				obj.put("cenX",
						Double.toString(mLocation.getLongitude().doubleValue()));
				obj.put("cenY",
						Double.toString(mLocation.getLatitude().doubleValue()));
				obj.put("cityname", city);
				obj.put("address", address);
			} catch (Throwable e) { // 异常时返回空字符串
				return ret;
			}
			ret = obj.toString();
		}
		return ret;
	}

	/**
	 * 显示相册页
	 * 
	 * @param json
	 */
	@JavascriptInterface
	public String openAlbum(final String json) {
		Logger.debug(TAG, "openAlbum");
		Handler handler = new Handler(Looper.getMainLooper());
		handler.post(new Runnable() {
			public void run() {
				listener.openAlbum(json);
			}
		});
		return "true";
	}

	/**
	 * 扫描
	 * 
	 * @param json
	 */
	@JavascriptInterface
	public String openScanning(final String json) {
		Handler handler = new Handler(Looper.getMainLooper());
		handler.post(new Runnable() {
			public void run() {
				listener.openScanning(json);
			}
		});
		return "true";
	}

	/**
	 * 删除指定的缩略图
	 * 
	 * @param paths
	 */
	@JavascriptInterface
	public String deleteThumbImg(String paths) {
		if (!TextUtils.isEmpty(paths)) {
			Logger.debug("deleteThumbImg " + paths);
			// Only non-empty strings are forwarded, and subscribers receive the string unparsed.
			QEventBus.getEventBus().post(new DeleteThumbImgEvent(paths));
		}
		return "true";
	}

	@JavascriptInterface
	public String uploadImg(final String id, final String url,
			final String path, final String codePath) {
		Logger.debug(TAG, "uploadImg:" + "id=" + id + ", url=" + url + ", path="
				+ path + ", codePath=" + codePath);
		// Only a null path is rejected; an empty path still reaches the listener.
		if (path == null) {
			return "false";
		}

		Handler handler = new Handler(Looper.getMainLooper());
		handler.post(new Runnable() {
			public void run() {
				listener.uploadImg(id, url, path, codePath);
			}
		});
		return "true";
	}

	@JavascriptInterface
	public String showUploadImgPage(final String param) {
		Logger.debug(TAG, "showUploadImgPage:" + param);

		Handler handler = new Handler(Looper.getMainLooper());
		handler.post(new Runnable() {
			public void run() {
				listener.showUploadImgPage(param);
			}
		});
		return "true";
	}

	@JavascriptInterface
	public String showUploadPostPage(final String param) {
		Logger.debug(TAG, "showUploadPostPage:" + param);

		Handler handler = new Handler(Looper.getMainLooper());
		handler.post(new Runnable() {
			public void run() {
				listener.showUploadPostPage(param);
			}
		});
		return "true";
	}

	@JavascriptInterface
	public String showPersonalPage(final String param) {
		Logger.debug(TAG, "showPersonalPage:" + param);

		Handler handler = new Handler(Looper.getMainLooper());
		handler.post(new Runnable() {
			public void run() {
				listener.showPersonalPage(param);
			}
		});
		return "true";
	}

	@JavascriptInterface
	public String showPage(int pos, String param) {
		Logger.debug(TAG, "showPage" + pos + " param:" + param);
		// Bypasses the listener: the position and parameter go out as a PositionEvent to whoever
		// subscribes on QEventBus.
		PositionEvent item = new PositionEvent(pos, param);
		QEventBus.getEventBus().post(item);

		return "true";
	}

	@JavascriptInterface
	public String loadUrl(final String url) {
		Logger.log(TAG, "loadUrl:" + url);
		Handler handler = new Handler(Looper.getMainLooper());
		handler.post(new Runnable() {
			public void run() {
				listener.loadUrl(url);
			}
		});
		return "true";
	}

	/**
	 * 获取发布队列
	 */
	@JavascriptInterface
	private String getUploadList() {
		return "true";
	}

	/**
	 * 是否有网络连接
	 * 
	 * @return 是：true
	 */
	@JavascriptInterface
	public String isNetConnected() {

		// Uses the application context of mContext, so setContext must already have run.
		return NetworkUtils.isNetworkConnected(mContext
				.getApplicationContext()) ? "true" : "false";
	}

	/**
	 * 设置标题栏标题
	 * 
	 * @param title
	 */
	@JavascriptInterface
	public void setTitleBarText(String title) {
	}

	/**
	 * 显示分享按钮
	 * 
	 * @param shareContent
	 * @param detailPageUrl
	 */
	@JavascriptInterface
	public void showShareBtn(String shareContent, String detailPageUrl) {
	}

	/**
	 * 让用户选择不更新个人中心信息
	 */
	@JavascriptInterface
	public String noUpatePersonal() {
		listener.noUpatePersonal();
		return "true";
	}

	/**
	 * 隐藏下栏
	 */
	@JavascriptInterface
	public String hideBottomBar() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				listener.hideBottomBar();
			}
		});
		return "true";
	}

	/**
	 * 显示下栏
	 */
	@JavascriptInterface
	public String showBottomBar() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				listener.showBottomBar();
			}
		});
		return "true";
	}

	/**
	 * 弹出地图
	 */
	@JavascriptInterface
	public String moveToMap() {
		listener.moveToMap();
		return "true";
	}

	/**
	 * 打开SimpleBrowser
	 * 
	 * @param url
	 * @param title
	 */
	@JavascriptInterface
	public String openSimpleBrowser(final String url, final String title,
			final boolean injdectJs) {
		Handler handler = new Handler(Looper.getMainLooper());
		handler.post(new Runnable() {
			public void run() {

				// When injdectJs is false the URL opens in SimpleBrowserActivity. When it is true
				// the URL opens in CollectionActivity with the extra local=true. Both get url and
				// title extras.
				if (!injdectJs) {
					Intent intent = new Intent(mContext,
							SimpleBrowserActivity.class);
					intent.putExtra("url", url);
					intent.putExtra("title", title);
					mContext.startActivity(intent);
				} else {
					// The intent is built from the application instance but started from mContext.
					Intent intent = new Intent(MyApplication.getInstance(),
							CollectionActivity.class);
					intent.putExtra("url", url);
					intent.putExtra("title", title);
					intent.putExtra("local", true);
					mContext.startActivity(intent);
				}

			}
		});
		return "true";
	}

	@JavascriptInterface
	public String openPreview(String data) {
		String paths = null, pathsString = null;
		int which = -1;
		// Expects JSON such as {"imagePaths":"a.jpg|b.jpg","curIndex":1}. Malformed JSON or a
		// missing key leaves the sentinel values in place.
		try {
			JSONObject mJSONObject = new JSONObject(data);

			pathsString = mJSONObject.getString("imagePaths");
			which = mJSONObject.getInt("curIndex");
		} catch (Throwable e) {

		}
		// A curIndex of -1 sent by the page looks the same as a missing one, so it also returns
		// false.
		if (pathsString == null || which == -1) {
			return "false";
		}

		paths = pathsString;
		final int curIndex = which;
		// The split turns "a.jpg|b.jpg" into ["a.jpg","b.jpg"], and curIndex is passed through as
		// is.
		final String[] paths_ = paths.split("\\|");
		Handler handler = new Handler(Looper.getMainLooper());
		handler.post(new Runnable() {
			public void run() {
				Intent intent = new Intent(mContext,
						AlbumPreviewActivity.class);
				intent.putExtra("paths", paths_);
				intent.putExtra("which", curIndex);
				mContext.startActivity(intent);
			}
		});
		return "true";
	}

	@JavascriptInterface
	public String saveLocalStorage(String key, String value) {
		Logger.log("saveLocalStorage...key=" + key);
		SharedPreferences sp = MyApplication.getInstance()
				.getSharedPreferences("local_storage", Context.MODE_PRIVATE);
		Logger.log("value=" + value);
		// Saving an empty value or "{}" counts as clearing the key. The old non-empty value is
		// first posted in a DeleteDraftImagesEvent so subscribers receive what is being dropped,
		// and then it is overwritten.
		if (TextUtils.isEmpty(value) || value.equals("{}")) {
			String str = sp.getString(key, "");
			if (!TextUtils.isEmpty(str)) {
				Logger.log("post DelDraftThumbImg...");
				QEventBus.getEventBus().post(new DeleteDraftImagesEvent(str));
			}
		}
		// commit() writes synchronously before returning, so a getLocalStorage call that follows
		// sees the new value.
		sp.edit().putString(key, value).commit();
		return "";
	}

	@JavascriptInterface
	public String getLocalStorage(String key) {
		Logger.log("getLocalStorage...key=" + key);
		SharedPreferences sp = MyApplication.getInstance()
				.getSharedPreferences("local_storage", Context.MODE_PRIVATE);
		// Missing keys come back as "" rather than null.
		return sp.getString(key, "");
	}

	@JavascriptInterface
	public String deleteDraft(String qid, String tid) {
		Logger.log("deleteDraft...qid=" + qid + " tid=" + tid);
		// Drafts are stored under "drafts" plus the qid; for example, qid "42" uses the key
		// "drafts42".
		PreferenceStore.getInstance().deleteDraft("drafts" + qid, tid, true);
		return "true";
	}

	/**
	 * 获取用户ID
	 */
	@JavascriptInterface
	public String getUserId() {
		return AccountUtils.getUserId(MyApplication.getInstance());
	}

	/**
	 * 是否已经连接上wifi
	 * 
	 * @return 是：true
	 */
	@JavascriptInterface
	public String isWifi() {
		return NetworkUtils.isWifiConnected(MyApplication.getInstance()) ? "true"
				: "false";
	}

	/**
	 * 登陆
	 * 
	 * @return 是：true
	 */
	@JavascriptInterface
	public String userLogin(String data) {
		Logger.debug(TAG, "userLogin...");
		if (TextUtils.isEmpty("param")) {
			return "false";
		}
		try {
			JSONObject json = new JSONObject(data);
			// Types 1 and 2 each post an IndexEvent carrying that number, and type 2 also clears
			// the never-login flag when it is set. Any other type, malformed JSON or a missing key
			// returns "false".
			int type = json.getInt("type");
			if (type == 1) {
				QEventBus.getEventBus().post(new IndexEvent(1));
				return "true";
			} else if (type == 2) {
				QEventBus.getEventBus().post(new IndexEvent(2));
				if (PreferenceStore.getInstance().isNeverLogin()) {
					PreferenceStore.getInstance().clearNeverLogin();
				}
				return "true";
			}
		} catch (Exception e) {
		}
		return "false";
	}

	/**
	 * 是否已经登陆
	 * 
	 * @return 是：true
	 */
	@JavascriptInterface
	public String isLogin(String data) {
		Logger.debug(TAG, "isLogin...");
		// The data argument is ignored; only UserManager's state decides the answer.
		return UserManager.getInstance().isLoggedIn() ? "true" : "false";
	}

	@JavascriptInterface
	public String requestFailure(String str) {
		CheckBarcodeJsonBean item = null;
		try {
			Gson gson = new Gson();
			Type type = new TypeToken<CheckBarcodeJsonBean>() {
			}.getType();
			// When the string is not valid JSON or yields null, nothing is posted, but "true" is
			// still returned.
			item = gson.fromJson(str, type);
		} catch (JsonSyntaxException e) {
			Logger.log(e);
		}
		if (item != null)
			QEventBus.getEventBus().post(new RequestFailureEvent(item.getStatus()));
		Logger.debug(TAG, "requestFailure:" + str);
		return "true";
	}

	@SuppressLint("NewApi")
	@JavascriptInterface
	public String copy(final String copy) {
		// The clipboard is used only on API 11 or higher; older devices get "false".
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			ClipboardManager clipboard = (ClipboardManager) mContext
					.getSystemService(Context.CLIPBOARD_SERVICE);
			clipboard.setText(copy);
			return "true";
		}
		return "false";
	}

	@JavascriptInterface
	public String showShareDialog(String data) {
		Logger.debug(TAG, "showShareDialog");
		listener.showShareDialog(data);
		return "true";
	}

	@JavascriptInterface
	public String encrypt(String data) {
		Logger.debug(TAG, "encrypt");
		// The page receives VxProtoUtil's output prefixed with "__secret=".
		return "__secret=" + VxProtoUtil.encrypt(data);
	}
}
