/*
 * Local photo picker backed by the system media store. Each onResume resets to the all-photos view
 * and starts an AlbumLoadTask. loadImages rebuilds a flat newest-first list and a per-folder
 * grouping, and pathAt maps a grid position to a path in whichever view selectedFolder names.
 * onPause saves the folder and scroll position to the "album" preferences, and restoreSelection
 * reads them back. The intent chooses the mode: pick_one wires single-tap picking and hides the
 * finish and preview controls; otherwise taps zoom and the finish button counts baseNumber plus
 * selectedPaths.
 */
package com.qihoo360.commodity_barcode.activity;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.qihoo360.commodity_barcode.R;
import com.qihoo360.commodity_barcode.application.MyApplication;
import com.qihoo360.commodity_barcode.decode.DisplayUtil;
import com.qihoo360.commodity_barcode.decode.Logger;
import com.qihoo360.commodity_barcode.manger.HttpManager;
import com.qihoo360.commodity_barcode.model.NamedGroup;
import com.qihoo360.commodity_barcode.model.NamedTimestamp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 本地相册
 * 
 */
public class AlbumActivity extends Activity {
	GridView gridView;
	AlbumAdapter adapter;

	RelativeLayout previewContainer;
	FrameLayout rootLayout;

	ArrayList<NamedTimestamp> images = new ArrayList<NamedTimestamp>();
	ArrayList<NamedGroup> folders = new ArrayList<NamedGroup>();
	ArrayList<String> selectedPaths = new ArrayList<String>();

	Map<String, Long> dateByPath = new HashMap<String, Long>();
	/**
	 * Keyed by the bare path and recreated on every load.
	 */
	Map<String, Integer> idByPath;

	ContentResolver contentResolver;

	private String cachePath;

	boolean pickOne = false;
	/**
	 * -1 means all photos; 0 and up index into folders.
	 */
	int selectedFolder = -1;
	int itemWidth = 0;
	int screenWidth = 0;
	int screenHeight = 0;
	private int baseNumber;

	boolean previewShowing = false;
	boolean resumed = false;

	Uri photoUri;

	/*
	 * 列表转为字符串数组
	 */
	static String[] toArray(ArrayList<String> list) {
		// Copies in list order; index starts at -1 and is raised before each store, so ["a","b"]
		// gives array[0]="a", array[1]="b"; an empty list gives an empty array.
		String[] array = new String[list.size()];
		int index = -1;
		for (String path : list) {
			index++;
			array[index] = path;
		}
		return array;
	}

	final void notifyAdapter() {
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	/*
	 * 从媒体库读取全部图片, 并按所在文件夹分组
	 */
	final void loadImages() {
		// New lists and a new id map on each call, so a reload never mixes old and new rows.
		images = new ArrayList<NamedTimestamp>();
		folders = new ArrayList<NamedGroup>();
		idByPath = new HashMap<String, Integer>();

		// Sorting by date_modified descending puts images newest first, and also orders folders by
		// their newest photo, since a folder is appended when its first row is met.
		Cursor cursor = contentResolver.query(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null,
				"date_modified DESC");
		HashMap<String, Integer> folderIndex = new HashMap<String, Integer>();

		if (cursor != null && cursor.moveToFirst()) {
			try {
				do {
					int id = cursor.getInt(cursor.getColumnIndex("_id"));
					String path = cursor.getString(cursor
							.getColumnIndex("_data"));
					String folderName = cursor.getString(cursor
							.getColumnIndex("bucket_display_name"));
					Long date = cursor.getLong(cursor
							.getColumnIndex("date_modified"));

					// folderIndex maps a folder name to its slot in folders, so each row joins its
					// group directly; rows from A, B, A give folders [A(2 entries), B(1 entry)].
					if (folderIndex.containsKey(folderName)) {
						folders.get(folderIndex.get(folderName)).addEntry(
								new NamedTimestamp(path, date.longValue()));
					} else {
						NamedGroup group = new NamedGroup(folderName);
						group.addEntry(new NamedTimestamp(path, date.longValue()));
						folders.add(group);
						folderIndex.put(folderName, folders.size() - 1);
					}

					images.add(new NamedTimestamp("file://" + path, date
							.longValue()));
					idByPath.put(path, id);
					dateByPath.put("file://" + path, date);
				} while (cursor.moveToNext());
			} catch (Exception e) {
				// A failing row ends the scan; rows read before it stay in the lists, and finally
				// still closes the cursor.
				Logger.error(e);
			} finally {
				cursor.close();
			}
		}
	}

	/*
	 * 恢复上次选择的文件夹和滚动位置
	 */
	final void restoreSelection() {
		SharedPreferences preferences = getSharedPreferences("album", Context.MODE_PRIVATE);
		// With nothing saved, the defaults show all photos from position 0.
		boolean all = preferences.getBoolean("all", true);
		String folder = preferences.getString("folder", "");
		int photo = preferences.getInt("photo", 0);

		selectedFolder = -1;
		// A saved folder name that no longer exists leaves selectedFolder at -1, falling back to
		// all photos.
		if (!all) {
			for (int index = 0; index < folders.size(); index++) {
				if (folders.get(index).getName().equals(folder)) {
					selectedFolder = index;
					break;
				}
			}
		}

		// Posted to the grid so AlbumTitleUpdater runs later on the UI thread with the saved first
		// visible position.
		gridView.post(new AlbumTitleUpdater(this, photo));
	}

	String pathAt(final int position) {
		String path = null;

		try {
			if (selectedFolder == -1) {
				path = images.get(position).getName();
			} else if (selectedFolder >= 0
					&& selectedFolder < folders.size()) {
				path = "file://"
						+ folders.get(selectedFolder)
								.getEntries().get(position).getName();
			} else {
				// An index that no longer fits folders, such as after a reload shrank the list,
				// resets the view to all photos.
				selectedFolder = -1;
				path = images.get(position).getName();
			}
		} catch (Throwable e) {
		}

		// Any failure, such as a position past the end of the list, leaves path null, so callers
		// must handle null.
		return path;
	}

	final void setPreview() {
		previewShowing = true;
	}

	final void reloadAlbum() {
		new AlbumLoadTask(this).execute();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.album);

		cachePath = HttpManager.getInstance().getCachePath("album");

		// 获取屏幕宽高
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);

		screenWidth = metrics.widthPixels;
		screenHeight = metrics.heightPixels;
		// Three columns share the width minus 8dp; at 1080 px and 3x density this gives (1080 -
		// 24) / 3 = 352 px per cell.
		itemWidth = (screenWidth - DisplayUtil.dpToPx(
				MyApplication.getInstance(), 8.0f)) / 3;

		// 获取参数
		Intent intent = getIntent();
		if (intent != null) {
			pickOne = intent.getBooleanExtra("pick_one", false);
			// baseNumber counts photos chosen before this screen opened; it seeds the adapter and
			// the finish counter.
			baseNumber = intent.getIntExtra("base_number", 0);
			resumed = intent.getBooleanExtra("resume", false);
		}
		contentResolver = getContentResolver();

		selectedPaths.clear();

		gridView = (GridView) findViewById(R.id.gridview);

		adapter = new AlbumAdapter(this, gridView, this);
		adapter.setPendingPosition(baseNumber);

		gridView.setAdapter(adapter);
		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));

		// 设置事件处理
		if (pickOne) {
			// Single-pick mode: a tap picks, so the multi-select finish and preview controls and
			// the bottom bar are hidden.
			gridView.setOnItemClickListener(new AlbumItemClickListener(this));

			findViewById(R.id.album_finish).setVisibility(View.GONE);
			findViewById(R.id.album_preview).setVisibility(View.GONE);
			findViewById(R.id.album_bottom).setVisibility(View.GONE);
		} else {
			findViewById(R.id.album_finish).setOnClickListener(
					new AlbumConfirmClickListener(this));
			findViewById(R.id.album_preview).setOnClickListener(
					new AlbumPreviewClickListener(this));
			// Multi-select mode: taps go to the zoom listener, and the finish and preview buttons
			// act on selectedPaths.
			gridView.setOnItemClickListener(new AlbumItemZoomClickListener(this));
		}
		findViewById(R.id.album_cancel).setOnClickListener(
				new AlbumCancelClickListener(this));

		// One listener instance serves both camera buttons.
		AlbumCameraClickListener cameraOnClickListener = new AlbumCameraClickListener(
				this);
		findViewById(R.id.album_takephoto).setOnClickListener(
				cameraOnClickListener);
		findViewById(R.id.album_takephoto2).setOnClickListener(
				cameraOnClickListener);

		findViewById(R.id.album_title_text).setOnClickListener(
				new AlbumFolderClickListener(this));

		// 更新按钮状态
		updateFinishButton();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// 加载相册
		selectedFolder = -1;

		// Every return to the foreground starts from all photos with a blank title and then
		// reloads, so photos added while away appear.
		TextView title = (TextView) findViewById(R.id.album_title_text);
		title.setText("");

		reloadAlbum();
	}

	@Override
	protected void onPause() {
		super.onPause();

		// Stops the adapter's pending work while the screen is hidden.
		adapter.cancelPendingTasks();

		SharedPreferences.Editor editor = getSharedPreferences("album",
				Context.MODE_PRIVATE).edit();
		// The folder is saved by name rather than index, because indexes shift when the media
		// store changes; restoreSelection matches on the name.
		if (selectedFolder == -1) {
			editor.putBoolean("all", true);
		} else {
			editor.putBoolean("all", false);
			editor.putString("folder", folders.get(selectedFolder).getName());
		}

		editor.putInt("photo", gridView.getFirstVisiblePosition());
		// commit writes synchronously, so the values are stored before onPause returns.
		editor.commit();
	}

	final void refreshOnUiThread() {
		this.runOnUiThread(new AlbumScrollRunnable(this));
	}

	@Override
	public void onBackPressed() {
		// While the preview overlay is attached to rootLayout, back closes only the overlay and
		// refreshes the grid; otherwise it cancels the whole activity.
		if (previewContainer != null
				&& previewContainer.getParent() == rootLayout) {
			previewShowing = false;

			rootLayout.removeView(previewContainer);
			refreshOnUiThread();
		} else {
			setResult(RESULT_CANCELED);
			finish();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);

		// Only request code 3 with RESULT_OK takes this branch: the media scanner is told about
		// photoUri, and a refresh runs 1000 ms later.
		if (requestCode == 3 && resultCode == RESULT_OK) {
			if (intent != null) {
				Toast.makeText(AlbumActivity.this,
						"Image saved to:\n" + intent.getData(),
						Toast.LENGTH_LONG).show();
			}

			// 系统广播
			sendBroadcast(new Intent(
					Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, photoUri));

			new Handler(Looper.getMainLooper()).postDelayed(
					new AlbumRefreshRunnable(this), 1000);
		}

		// Runs after every result, including cancelled ones, one second later.
		if (gridView != null) {
			gridView.postDelayed(new AlbumLoadRunnable(this), 1000);
		}
	}

	final void updateFinishButton() {
		if (!pickOne) {
			int selectedCount = selectedPaths.size();
			// With baseNumber 2 and 3 new picks, the button shows "完成 5/8" and the preview label
			// turns dark; a total of 0 keeps it light.
			int totalSelectedCount = baseNumber + selectedCount;
			((TextView) findViewById(R.id.album_finish)).setText("完成 "
					+ totalSelectedCount + "/" + 8);

			if (totalSelectedCount > 0) {
				((TextView) findViewById(R.id.album_preview))
						.setTextColor(getResources().getColor(
								R.color.album_preview_dark));
			} else {
				((TextView) findViewById(R.id.album_preview))
						.setTextColor(getResources().getColor(
								R.color.album_preview_light));
			}
		}
	}

	/**
	 * 将指定图片裁剪为居中的正方形
	 * 
	 * @param bitmap
	 *            源图片
	 */
	public static Bitmap cropToSquare(Bitmap bitmap) {
		Bitmap scaledBitmap;

		int width = bitmap.getWidth();
		int height = bitmap.getHeight();

		// Crops the longer side about its centre: 400x300 starts at x 50 and gives 300x300;
		// 300x400 starts at y 50.
		if (width > height) {
			scaledBitmap = Bitmap.createBitmap(bitmap, (width - height) / 2, 0,
					height, height);
		} else {
			scaledBitmap = Bitmap.createBitmap(bitmap, 0, (height - width) / 2,
					width, width);
		}

		// 回收之前的图片
		if (bitmap != scaledBitmap) {
			// The source is recycled whenever a new bitmap was made, so callers must not use the
			// bitmap they passed in afterwards.
			bitmap.recycle();
		}

		return scaledBitmap;
	}

}
