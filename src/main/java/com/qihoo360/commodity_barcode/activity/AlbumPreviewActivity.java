/*
 * Full-screen pager over the image paths passed in the intent, opened at the "which" index.
 * onCreate finishes at once on a missing intent, a failing read or an empty path list. Otherwise
 * it clamps the index, sizes a bitmap cache and wires the pager, page listener and close button,
 * each given this activity.
 */
package com.qihoo360.commodity_barcode.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.util.LruCache;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.widget.TextView;

import com.qihoo360.commodity_barcode.R;

/**
 * 本地相册 预览
 */
public class AlbumPreviewActivity extends Activity {

	int screenWidth, screenHeight;

	String[] paths = null;

	LruCache<Integer, Bitmap> bitmapCache;

	TextView titleView;

	private ViewPager viewPager;
	private int currentIndex = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.album_preview);

		// 获取参数
		Intent intent = getIntent();
		if (intent != null) {
			try {
				paths = intent.getStringArrayExtra("paths");
				currentIndex = intent.getIntExtra("which", 0);
			} catch (Throwable e) {
				finish();
				return;
			}

			if (paths == null || paths.length == 0) {
				finish();
				return;
			}

			// An index past the end is pulled back to the last image: which 9 with 5 paths opens
			// index 4.
			if (currentIndex >= paths.length) {
				currentIndex = paths.length - 1;
			}
		} else {
			finish();
			return;
		}

		// 获取屏幕宽高
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);

		screenWidth = metrics.widthPixels;
		screenHeight = metrics.heightPixels;

		// 设置内存缓存
		int maxMemory = (int) Runtime.getRuntime().maxMemory();
		// A quarter of the heap limit in bytes; a 256 MB heap gives 64 MB.
		int maxSize = maxMemory / 4;

		bitmapCache = new PreviewBitmapCache(this, maxSize);

		// 设置ViewPager
		viewPager = (ViewPager) findViewById(R.id.album_preview_viewpager);
		viewPager.setAdapter(new PreviewPagerAdapter(this));

		titleView = (TextView) findViewById(R.id.album_preview_title_text);
		// The title is 1-based, so index 2 of 5 reads "3/5".
		titleView.setText(Integer.toString(currentIndex + 1) + "/"
				+ paths.length);

		// 设置当前页为currentIndex
		viewPager.setCurrentItem(currentIndex);

		viewPager.setOnPageChangeListener(new AlbumPageChangeListener(this));

		// 设置事件处理
		findViewById(R.id.album_preview_cancel).setOnClickListener(
				new AlbumCloseClickListener(AlbumPreviewActivity.this));
	}
}
