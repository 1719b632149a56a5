/*
 * Login screen that starts account login or registration, or a third-party login, and closes with
 * RESULT_OK once a login completes. Account login opens ShowAccountsActivity when accounts are
 * stored, else SsoUCActivity; their results return to onActivityResult under request codes 18 and
 * 20, and a success posts IndexEvent(2) before finishing. Third-party logins come back through the
 * event bus methods, registered in onCreate and unregistered in onDestroy, which hand the received
 * token or code to LoginClient. Every activity result is also passed to the Weibo SSO handler when
 * one is set.
 */
package com.qihoo360.commodity_barcode.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.qihoo360.accounts.QihooAccount;
import com.qihoo360.accounts.sso.cli.QihooSsoAPI;
import com.qihoo360.commodity_barcode.R;
import com.qihoo360.commodity_barcode.application.MyApplication;
import com.qihoo360.commodity_barcode.decode.Logger;
import com.qihoo360.commodity_barcode.event.IndexEvent;
import com.qihoo360.commodity_barcode.event.LoginEvent;
import com.qihoo360.commodity_barcode.event.UrlEvent;
import com.qihoo360.commodity_barcode.manger.QEventBus;
import com.qihoo360.commodity_barcode.oauthlogin.LoginClient;
import com.qihoo360.commodity_barcode.oauthlogin.LoginPlatform;
import com.qihoo360.commodity_barcode.oauthlogin.WeiboLoginHelper;
import com.qihoo360.commodity_barcode.quc.local.ShowAccountsActivity;
import com.qihoo360.commodity_barcode.quc.local.SsoUCActivity;
import com.qihoo360.commodity_barcode.quc.local.UcIntentKeys;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.tencent.mm.sdk.modelmsg.SendAuth;

public class LoginActivity extends BaseActivity {

	private QihooSsoAPI ssoApi;
	IWeiboShareAPI weiboApi;
	/**
	 * Passed as the source extra to SsoUCActivity for both login and registration.
	 */
	String pendingSource = "";


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		QEventBus.getEventBus().register(this);
		setContentView(R.layout.activity_login);

		// SDK errors are ignored so the screen still opens; a Weibo response is handled only when
		// the activity is re-created from saved state.
		try {
			// 创建微博SDK接口实例
			weiboApi = WeiboShareSDK.createWeiboAPI(LoginActivity.this,
					"YOUR_WEIBO_APP_KEY");
			weiboApi.registerApp();
			if (savedInstanceState != null) {
				weiboApi.handleWeiboResponse(getIntent(),
						new WeiboResponseListener(this));
			}
		} catch (Exception e) {

		}

		((TextView)findViewById(R.id.result_show_title)).setText(getResources().getString(R.string.login));

		findViewById(R.id.qh_login).setOnClickListener(
				new AccountLoginClickListener(this));
		findViewById(R.id.wx_login).setOnClickListener(
				new WeixinLoginClickListener(this));
		findViewById(R.id.wb_login).setOnClickListener(
				new WeiboAppLoginClickListener(this));
		findViewById(R.id.register).setOnClickListener(
				new RegisterClickListener(this));

		findViewById(R.id.textshow_back).setOnClickListener(
				new LoginFinishClickListener(this));

		try {
			// The partner tips dialog is shown only when the launching intent has partner_first
			// set to true.
			if (getIntent() != null
					&& getIntent().getBooleanExtra("partner_first", false)) {
				final Dialog mDialog = new Dialog(this,
                        R.style.DIALOG_TRANSPARENCY);
				mDialog.setContentView(R.layout.dialog_partner_tips);

				mDialog.findViewById(R.id.partner_tips_close).setOnClickListener(
						new DialogDismissClickListener(this, mDialog));

				Resources res = MyApplication.getInstance().getResources();
				String str1 = res.getString(R.string.partner_tips1);
				String str2 = res.getString(R.string.partner_tips2);
				String str3 = res.getString(R.string.partner_tips3);

				SpannableStringBuilder builder = new SpannableStringBuilder(str1
						+ str2 + str3);
				// Only the middle text is red: the span runs from str1's length to the end of
				// str2, e.g. lengths 3, 4 and 5 color characters 3 to 6.
				builder.setSpan(new ForegroundColorSpan(res.getColor(R.color.red_text)), str1.length(), str1.length() + str2.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
				((TextView)mDialog.findViewById(R.id.partner_tips)).setText(builder);

				mDialog.show();
			}
		}catch (Exception ex) {
			Logger.logException(ex);
		}
	}

	/**
	 * 已有账号时选择账号登录，否则打开账号登录页面.
	 */
	void showAccountLogin() {
		QihooAccount[] accounts = MyApplication.getInstance().getAccounts();
		if (accounts != null && accounts.length > 0) {
			Intent intent = new Intent(this, ShowAccountsActivity.class);
			intent.putExtra("accounts", accounts);
			intent.putExtra(UcIntentKeys.KEY_UI_STYLE, UcIntentKeys.UI_STYLE_DEFAULT);
			intent.putExtra(UcIntentKeys.KEY_LOGIN_OPTION, UcIntentKeys.LOGIN_OPTION_DEFAULT);
			// Request codes 18 and 20 are matched in onActivityResult.
			startActivityForResult(intent, 18);
		} else {
			Intent intent = new Intent(this, SsoUCActivity.class);
			intent.putExtra(UcIntentKeys.KEY_ACTION, UcIntentKeys.ACTION_LOGIN);
			intent.putExtra(UcIntentKeys.KEY_SOURCE, pendingSource);
			intent.putExtra(UcIntentKeys.KEY_UI_STYLE, UcIntentKeys.UI_STYLE_DEFAULT);
			intent.putExtra(UcIntentKeys.KEY_LOGIN_OPTION, UcIntentKeys.LOGIN_OPTION_DEFAULT);
			startActivityForResult(intent, 20);
		}
	}

	void startRegister() {
		Intent intent = new Intent(this, SsoUCActivity.class);
		intent.putExtra(UcIntentKeys.KEY_ACTION, UcIntentKeys.ACTION_REGISTER);
		intent.putExtra(UcIntentKeys.KEY_SOURCE, pendingSource);
		intent.putExtra(UcIntentKeys.KEY_UI_STYLE, UcIntentKeys.UI_STYLE_DEFAULT);
		intent.putExtra(UcIntentKeys.KEY_LOGIN_OPTION, UcIntentKeys.LOGIN_OPTION_DEFAULT);
		// Started without a request code, so onActivityResult gets nothing back from registration.
		startActivity(intent);
	}

	@Override
	protected void onDestroy() {
		if (ssoApi != null) {
			ssoApi.close();
		}
		// Pairs with the registration in onCreate so no events reach this activity after destroy.
		QEventBus.getEventBus().unregister(this);

		super.onDestroy();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Logger.error("LOGIN_ACCOUNT_REQUEST_CODE=======onActivityResult:"
				+ requestCode + "resultCode:" + resultCode);
		switch (requestCode) {
		case 18:
			// Request 18 counts success as result code 1, while request 20 expects RESULT_OK.
			if (resultCode == 1) {
				QihooAccount account = (QihooAccount) data
						.getParcelableExtra("selected_account");
				// Attached through the app's one connection. It is not kept in ssoApi, which onDestroy
				// closes: closed, the next login would find no accounts.
				QihooSsoAPI appSsoApi = MyApplication.getInstance().getSsoApi();
				if (appSsoApi != null) {
					appSsoApi.attachAccount(account);
				}
				QEventBus.getEventBus().post(new IndexEvent(2));

				setResult(RESULT_OK);
				finish();
			}
			break;
		// 个人账号登陆授权回调
		case 20:
			if (resultCode == RESULT_OK) {
				Logger.error("LOGIN_ACCOUNT_REQUEST_CODE=======");
				QEventBus.getEventBus().post(new IndexEvent(2));
				setResult(RESULT_OK);
				finish();
			}
			break;
		default:
			// Other request codes still post IndexEvent on success but don't finish; they are
			// passed on to the superclass.
			if (resultCode == RESULT_OK) {
				QEventBus.getEventBus().post(new IndexEvent(2));
			}
			super.onActivityResult(requestCode, resultCode, data);
			break;
		}
		// Runs for every request code after the switch, so a Weibo SSO authorization also receives
		// its result.
		if (WeiboLoginHelper.ssoHandler != null) {
			WeiboLoginHelper.ssoHandler.authorizeCallBack(requestCode,
					resultCode, data);
		}
	}

	public void onEventMainThread(LoginEvent event) {
		// Any login event closes this screen with RESULT_OK.
		if (event != null) {
			setResult(RESULT_OK);
			finish();
		}
	}

	public void onEventMainThread(UrlEvent event) {
		if (event != null) {
			LoginClient client = new LoginClient();
			// The event's url is passed as the Weibo platform token.
			client.loginWithPlatformToken(event.url, LoginPlatform.WB,
					1, new WeiboWebLoginCallback(this));

		}
	}

	public void onEventMainThread(WeixinResponseHolder resp) {

		if (resp != null) {
			LoginClient client = new LoginClient();
			// The held response is cast to SendAuth.Resp and its code is used as the WeChat
			// platform token.
			client.loginWithPlatformToken(
                    ((SendAuth.Resp) resp.response).code, LoginPlatform.WX, 1, new ToastLoginCallback(this));
		}
	}


}
