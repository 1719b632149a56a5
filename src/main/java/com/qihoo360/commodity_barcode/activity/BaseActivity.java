/*
 * Base activity whose event methods react to app-wide events. A background method deletes the
 * draft image files named in JSON. Main-thread methods handle request failures, open list pages
 * and act on version-check results. Each event carries its data in public fields; the handlers
 * share no state, and the ones that open pages or act on results ignore a null event.
 */
package com.qihoo360.commodity_barcode.activity;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.widget.Toast;

import com.qihoo360.commodity_barcode.R;
import com.qihoo360.commodity_barcode.application.MyApplication;
import com.qihoo360.commodity_barcode.config.UrlHelper;
import com.qihoo360.commodity_barcode.event.RequestFailureEvent;
import com.qihoo360.commodity_barcode.event.PositionEvent;
import com.qihoo360.commodity_barcode.event.ResultEvent;
import com.qihoo360.commodity_barcode.event.DeleteDraftImagesEvent;
import com.qihoo360.commodity_barcode.decode.Logger;
import com.qihoo360.commodity_barcode.decode.UrlParamUtils;
import com.qihoo360.commodity_barcode.manger.UserManager;
import com.qihoo360.commodity_barcode.update.PullDataManager;
import com.qihoo360.commodity_barcode.view.dialog.NetworkCheckDialog;

import java.io.File;

import org.json.JSONObject;

public class BaseActivity extends FragmentActivity {
	/*
	 * 删除指定路径图片
	 */
	public void onEventBackgroundThread(DeleteDraftImagesEvent event) {
		if (event != null) {
			// The text must be JSON whose first top-level key holds an object with smallPaths and
			// price_ticket; a missing key throws and is logged, and then nothing is deleted.
			String json = event.text;
			Logger.debug("delete local storage: " + json);
			try {
				JSONObject jsonObject = new JSONObject(json);
				jsonObject = jsonObject.getJSONObject(jsonObject.keys().next()
						.toString());

				String[] paths = new String[] {
						jsonObject.get("smallPaths").toString(),
						jsonObject.get("price_ticket").toString() };

				Logger.debug("path=" + paths[0] + ", codePath=" + paths[1]);

				for (String path : paths) {
					if (!TextUtils.isEmpty(path)) {
						// file:开头 需要过滤
						if (path.startsWith("file:")) {
							path = path.substring(7);
						}
						File file = new File(path);
						if (file.exists()) {
							Logger.debug("delete!");
							file.delete();
						}
					}
				}
			} catch (Exception ex) {
				Logger.error(ex);
			}
		}
	}

	/*
	 * 请求失败
	 */
	public void onEventMainThread(RequestFailureEvent event) {
		Logger.info("ApplicationEvents.RequestFailure...");

		if (event != null) {
			switch (event.status) {
			// Only status 403 is handled: it tells the user an update is needed and starts an
			// update check; other statuses are ignored.
			case 403:
				Toast.makeText(this, R.string.request_failure_need_update,
						Toast.LENGTH_SHORT).show();
				PullDataManager.getInstance().checkUpdate(false, "");
				break;
			}
		}
	}

	/*
	 * 显示列表页
	 */
	public void onEventMainThread(PositionEvent event) {
		if (event == null) {
			return;
		}

		Logger.debug("onEventMainThread showPage:" + event.index);

		int index = event.index;
		String params = event.label;

		String url;
		Intent intent;

		// Each case builds its URL the same way: base URL, then the params from the event label,
		// then this user's qid. It then starts its activity with that URL, a title and local=true.
		String qid = UserManager.getInstance().getQid();

		// Index 0 opens SubmitActivity, 1 CollectionActivity, 2 DraftActivity and 3
		// DownlineActivity; any other value opens nothing.
		switch (index) {
		case 0:
			url = UrlHelper.getPostListUrl(MyApplication.getInstance());
			// 拼接params参数
			url = UrlParamUtils.appendJsonParams(url, params);

			// 拼接qid参数
			url += ("&qid=" + qid);

			intent = new Intent(MyApplication.getInstance(),
					SubmitActivity.class);

			intent.putExtra("url", url);
			intent.putExtra("title",
					MyApplication.getInstance().getString(
							R.string.personal_list));
			intent.putExtra("local", true);

			startActivity(intent);
			break;
		// 收藏
		case 1:
			url = UrlHelper.getCollectUrl(MyApplication.getInstance());
			// 拼接params参数
			url = UrlParamUtils.appendJsonParams(url, params);

			// 拼接qid参数
			url += ("&qid=" + qid);

			intent = new Intent(MyApplication.getInstance(),
					CollectionActivity.class);

			intent.putExtra("url", url);
			intent.putExtra(
					"title",
					MyApplication.getInstance().getString(
							R.string.personal_favor));
			intent.putExtra("local", true);

			startActivity(intent);
			break;
		case 2:
			url = UrlHelper.getDraftUrl(MyApplication.getInstance());
			// 拼接params参数
			url = UrlParamUtils.appendJsonParams(url, params);

			// 拼接qid参数
			url += ("&qid=" + qid);

			intent = new Intent(MyApplication.getInstance(), DraftActivity.class);

			intent.putExtra("url", url);
			intent.putExtra(
					"title",
					MyApplication.getInstance().getString(
							R.string.personal_draft));
			intent.putExtra("local", true);

			startActivity(intent);
			break;
		// 邀请好友
		case 3:
			url = UrlHelper.getMyInviteUrl(MyApplication.getInstance());
			// 拼接params参数
			url = UrlParamUtils.appendJsonParams(url, params);

			// 拼接qid参数
			url += ("&qid=" + qid);

			intent = new Intent(MyApplication.getInstance(),
					DownlineActivity.class);

			intent.putExtra("url", url);
			intent.putExtra(
					"title",
					MyApplication.getInstance().getString(
							R.string.personal_friend));
			intent.putExtra("local", true);

			startActivity(intent);
			break;
		}
	}

	/*
	 * 版本检测
	 */
	public void onEventMainThread(ResultEvent event) {
		if (event == null) {
			return;
		}

		int resultCode = event.code;
		Intent intent = event.intent;

		// Code 0 shows an already-latest dialog, 1 reports a timeout, 2 an error, 3 offers an
		// update and 4 a forced update; 3 and 4 need a non-null intent.
		switch (resultCode) {
		case 0:
			// The dialog is skipped once the activity is finishing, and show is guarded because
			// showing a dialog on a closing window can throw.
			if (this != null && !isFinishing()) {
				// 已是最新版本提示
				NetworkCheckDialog dialog = new NetworkCheckDialog(this,
						R.string.update_check, R.string.update_already_latest,
						R.string.ok, false);

				dialog.setOkListener(new DialogCloseClickListener(this, dialog));
				try {
					dialog.show();
				} catch (Exception ex) {
					Logger.error(ex);
				}
			}
			break;
		case 1:
			// Timeout handling receives the application context rather than this activity.
			PullDataManager.getInstance().handleTimeout(MyApplication.getInstance());
			Toast.makeText(this, R.string.update_timeout, Toast.LENGTH_SHORT)
					.show();
			break;
		case 2:
			Toast.makeText(this, R.string.update_error, Toast.LENGTH_SHORT)
					.show();
			break;
		case 3:
			if (intent != null) {
				PullDataManager.getInstance().showUpdate(this, intent);
			}
			break;
		case 4:
			if (intent != null) {
				PullDataManager.getInstance().showForceUpdate(this, intent);
			}
			break;
		default:
			break;
		}
	}
}
