/*
 * Title-bar browser for a draft page that can also upload images. uploadImg hands the paths to
 * UploadImgTask, and when an UploadEndUrlEvent arrives on QEventBus the WebView loads the URL it
 * carries. When an existing instance is relaunched, a non-empty "url" in the new intent replaces
 * the stored url and posts a reload. showUploadImgPage broadcasts a PositionEvent instead of
 * returning a result. Registration in onCreate is paired with the unregister in onDestroy.
 */
package com.qihoo360.commodity_barcode.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.qihoo360.commodity_barcode.decode.Logger;
import com.qihoo360.commodity_barcode.event.PositionEvent;
import com.qihoo360.commodity_barcode.event.UploadEndUrlEvent;
import com.qihoo360.commodity_barcode.http.UploadImgTask;
import com.qihoo360.commodity_barcode.manger.QEventBus;

public class DraftActivity extends BrowserActivityWithTitle {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (url != null) {
			webView.post(new DraftLoadUrlRunnable(this, url));
		}
		QEventBus.getEventBus().register(this);
	}

	@Override
	protected void onNewIntent(Intent intent) {

		Logger.info("onNewIntent");
		try {
			if (intent != null
					&& !TextUtils.isEmpty(intent.getStringExtra("url"))) {
				url = intent.getStringExtra("url");
				webView.post(new DraftReloadRunnable(this));
			}
		} catch (Throwable e) {
		}
		super.onNewIntent(intent);
	}

	@Override
	protected void onDestroy() {
		QEventBus.getEventBus().unregister(this);
		super.onDestroy();
	}

	@Override
	public void uploadImg(String id, String submitUrl,
			String filesStr, String codeImgPath) {
		Logger.debug("test", "uploadImg.....................");

		if (!TextUtils.isEmpty(filesStr)) {
			// "[|]" is a regex character class matching a literal pipe, because a bare "|" would
			// split between every character; "a.jpg|b.jpg" gives two paths.
			String[] split = filesStr.split("[|]");
			UploadImgTask task = new UploadImgTask(id, submitUrl, codeImgPath);
			task.execute(split);
		}
	}

	public void onEventMainThread(UploadEndUrlEvent event) {
		if (event != null) {
			Logger.debug("ApplicationEvents.UploadImagEndUrl.. " + event.url);
			String url = event.url;
			if (this.webView != null && !TextUtils.isEmpty(url)) {
				this.webView.loadUrl(url);
			}
		}
	}

	@Override
	public void showUploadImgPage(String param) {
		Logger.info("showUploadImgPage");
		QEventBus.getEventBus().post(
				new PositionEvent(50, param));
		finish();
	}

}
