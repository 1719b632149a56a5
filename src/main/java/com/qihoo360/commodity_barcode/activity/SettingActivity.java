/*
 * Settings screen: it wires the feedback, about, share, update and phone actions, and shows the
 * version name. It shows sign-out only when a cookie exists for the site domain. clearWebData
 * removes cached files and WebView databases for the sign-out path. The activity registers on an
 * event bus keyed by its class name, and onEventMainThread turns the update check's ResultEvent
 * codes into dialogs, toasts or update prompts.
 */
package com.qihoo360.commodity_barcode.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.widget.TextView;
import android.widget.Toast;

import com.qihoo360.commodity_barcode.R;
import com.qihoo360.commodity_barcode.application.MyApplication;
import com.qihoo360.commodity_barcode.config.UrlHelper;
import com.qihoo360.commodity_barcode.decode.FileUtil;
import com.qihoo360.commodity_barcode.event.ResultEvent;
import com.qihoo360.commodity_barcode.manger.QEventBus;
import com.qihoo360.commodity_barcode.update.PullDataManager;
import com.qihoo360.commodity_barcode.decode.Logger;
import com.qihoo360.commodity_barcode.view.dialog.NetworkCheckDialog;

public class SettingActivity extends Activity {
	boolean updateChecked = false;

	/**
	 * 退出登录时清除缓存和 WebView 数据库
	 */
	static void clearWebData(SettingActivity activity) {
		// Works through the application context, so the cleanup does not depend on this activity's
		// lifetime.
		Context context = activity.getApplicationContext();
		FileUtil.deleteFile(context.getCacheDir());
		String[] databases = context.databaseList();
		if (databases != null) {
			for (int i = 0; i < databases.length; i++) {
				// Substring match, case-sensitive: any database name containing "webview" is
				// deleted, whatever its prefix or suffix.
				if (databases[i].contains("webview")) {
					context.deleteDatabase(databases[i]);
				}
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting);
		// The bus is looked up by this class name; onDestroy must use the same key to unregister.
		QEventBus.getEventBus(SettingActivity.class.getName()).register(this);
		findViewById(R.id.setting_back).setOnClickListener(new SettingFinishClickListener(this));
		findViewById(R.id.setting_feedback).setOnClickListener(new FeedbackClickListener(this));
		findViewById(R.id.setting_about).setOnClickListener(new AboutClickListener(this));
		findViewById(R.id.setting_share).setOnClickListener(new ShareInviteClickListener(this));
		((TextView) findViewById(R.id.setting_version)).setText("当前版本" + getResources().getString(R.string.app_version_name));
		findViewById(R.id.setting_update).setOnClickListener(new PullDataClickListener(this));
		findViewById(R.id.setting_phone).setOnClickListener(new PhoneClickListener(this));

		String cookie = CookieManager.getInstance().getCookie(UrlHelper.getCookieDomain());
		// Logs only whether a cookie exists, masking its value.
		Logger.info("SettingActivity:cookie", cookie == null ? "null" : "***");
		// TextUtils.isEmpty treats null and "" alike, so both hide the sign-out entry.
		if (!TextUtils.isEmpty(cookie)) {
			findViewById(R.id.setting_signout).setOnClickListener(new LogoutClickListener(this));
		} else
			findViewById(R.id.setting_signout).setVisibility(View.GONE);
	}

	@Override
	protected void onDestroy() {
		QEventBus.getEventBus(SettingActivity.class.getName()).unregister(this);
		super.onDestroy();
	}

	/**
	 * Closes the screen directly with finish.
	 */
	@Override
	public void onBackPressed() {
		finish();
	}

	public void onEventMainThread(ResultEvent event) {
		if (event != null) {
			int result = event.code;
			Intent intent = event.intent;
			// 0 shows an "already latest" dialog if the screen is not finishing. 1 resets the pull
			// manager and shows a timeout toast. 2 shows an error toast. 3 offers the update and 4
			// the forced update, both only with an intent. Other codes are ignored.
			switch (result) {
			case 0:
				if (!isFinishing()) {
					NetworkCheckDialog checkDialog = new NetworkCheckDialog(this, R.string.update_check, R.string.update_already_latest,
							R.string.ok, false);
					checkDialog.setOkListener(new CancelDialogClickListener(this, checkDialog));
					// Showing the dialog can throw; the error is logged instead of being allowed
					// to crash the event callback.
					try {
						checkDialog.show();
					} catch (Exception e) {
						Logger.log(e);
					}
				}
				break;
			case 1:
				// Resets the pull manager before telling the user the check timed out.
				PullDataManager.reset(MyApplication.getInstance());
				Toast.makeText(this, R.string.update_timeout, Toast.LENGTH_SHORT).show();
				break;
			case 2:
				Toast.makeText(this, R.string.update_error, Toast.LENGTH_SHORT).show();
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

}
