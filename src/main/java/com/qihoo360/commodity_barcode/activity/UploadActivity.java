package com.qihoo360.commodity_barcode.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo360.commodity_barcode.R;
import com.qihoo360.commodity_barcode.application.MyApplication;
import com.qihoo360.commodity_barcode.util.BitmapLoader;
import com.qihoo360.commodity_barcode.util.Size;
import com.qihoo360.commodity_barcode.decode.Logger;
import com.qihoo360.commodity_barcode.decode.UrlParamUtils;
import com.qihoo360.commodity_barcode.event.DeleteThumbImgEvent;
import com.qihoo360.commodity_barcode.event.PositionEvent;
import com.qihoo360.commodity_barcode.http.UploadImgTask;
import com.qihoo360.commodity_barcode.manger.HttpManager;
import com.qihoo360.commodity_barcode.manger.QEventBus;
import com.qihoo360.commodity_barcode.update.UpdateDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Hosts the image-upload web page. imgPaths and thumbPaths are parallel lists: the same index
 * holds an image and its thumbnail. They are filled from album results, pruned by
 * DeleteThumbImgEvent, and saved and restored across recreation. Results arrive in
 * onActivityResult under three request codes: album pick, camera capture and scan (201). The page
 * receives images through a javascript call to fromNativeFile with '|'-joined strings. onCreate
 * registers this activity on QEventBus and onDestroy unregisters it; that registration is what
 * delivers the onEventMainThread handlers.
 */
public class UploadActivity extends BrowserActivityWithTitle {

	/**
	 * Album results under this code carry "paths" and optionally "thumbs" string arrays.
	 */
	final int pickRequestCode = 106;
	/**
	 * For this code the photo is read from cameraUri, not from the result intent.
	 */
	final int captureRequestCode = 116;
	ArrayList<String> imgPaths;
	ArrayList<String> thumbPaths;
	/**
	 * Read and then cleared by onActivityResult. Its path is also saved in onSaveInstanceState so
	 * it survives recreation.
	 */
	Uri cameraUri;
	String priceTicket = "";

	/**
	 * Null or empty paths are ignored. Otherwise a new thread is started for each call, so N album
	 * paths start N threads.
	 */
	static void saveThumbImg(UploadActivity activity, String path) {
		if (!TextUtils.isEmpty(path)) {
			Logger.debug("saveThumbImg " + path);
			new ThumbSaveThread(activity, path).start();
		}
	}

	// Passes the given images and their thumbnails to the page again
	static void restoreImagesToPage(UploadActivity activity,
			ArrayList<String> paths, ArrayList<String> thumbs) {
		// Both lists must be non-null. If thumbs is shorter than paths, get throws, the error is
		// logged and nothing is sent. For paths [a,b] and thumbs [x,y], the call is
		// fromNativeFile('a|b','x|y'). Unlike addImagesToPage, this method does not add to
		// imgPaths.
		if (paths != null && thumbs != null) {
			String thumbToWeb = "";
			String pathToWeb = "";
			for (int i = 0; i < paths.size(); i++) {
				try {
					pathToWeb += paths.get(i);
					thumbToWeb += thumbs.get(i);
					if (i < paths.size() - 1) {
						pathToWeb += "|";
						thumbToWeb += "|";
					}
				} catch (Exception ex) {
					Logger.logException(ex);
					return;
				}
			}
			Logger.debug("pathList size=" + activity.imgPaths.size());
			String loadStr = "javascript: fromNativeFile('" + escapeJs(pathToWeb)
					+ "','" + escapeJs(thumbToWeb) + "')";
			Logger.debug("PICK_PHOTOS", "js=" + loadStr);
			activity.webView.loadUrl(loadStr);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Logger.info("onCreate.....");
		
		TextView tv = (TextView) findViewById(R.id.title_right_txt);
		tv.setVisibility(View.VISIBLE);
		tv.setText(R.string.scan_activity_title_btn_text);
		tv.setOnClickListener(new NoticeClickListener(this));

		// url here is the inherited field as the superclass's onCreate left it.
		Intent intent = getIntent();
		Logger.debug("mUrl = " + url);
		try {
			priceTicket = intent.getStringExtra("price_ticket");
			String paramString = intent.getStringExtra("param");
			// With "param", the JSON parameters are appended and then "&qid=" plus the qid extra;
			// a missing qid is concatenated as the text null. "param_list" is only consulted when
			// "param" is empty.
			if (!TextUtils.isEmpty(paramString)) {
				Logger.debug("param=" + paramString);
				url = UrlParamUtils.appendJsonParams(url, paramString);
				url = url + "&qid=" + intent.getStringExtra("qid");
			} else {
				ArrayList<String> list = intent
						.getStringArrayListExtra("param_list");
				if (list != null && list.size() > 0) {
					url = url + UrlParamUtils.buildQueryString(list);
				}
			}
		} catch (Throwable t) {
		}
		Logger.debug("mUrl = " + url);

		if (url != null) {
			webView.post(new UploadLoadUrlRunnable(this, url));
		}

		// Replaces the inherited clickListener with this activity's own back handling.
		clickListener = new UploadBackClickListener(this);

		QEventBus.getEventBus().register(this);

		imgPaths = new ArrayList<String>();
		thumbPaths = new ArrayList<String>();
		// Saved lists are accepted only if both exist, are non-empty and have equal length;
		// otherwise both restart empty. In that case the delayed reload is posted only when a
		// camera path was saved. Either runnable is posted one second later, and the refresh one
		// may receive a null uriPath.
		if (savedInstanceState != null) {
			imgPaths = savedInstanceState.getStringArrayList("img_path");
			thumbPaths = savedInstanceState.getStringArrayList("thumb_path");
			String uriPath = savedInstanceState.getString("camera_uri_path");
			if (imgPaths == null || thumbPaths == null || imgPaths.size() <= 0
					|| imgPaths.size() != thumbPaths.size()) {
				Logger.debug("mAddImgList is null!!!");
				imgPaths = new ArrayList<String>();
				thumbPaths = new ArrayList<String>();
				if (!TextUtils.isEmpty(uriPath)) {
					webView.postDelayed(new UploadReloadRunnable(this, uriPath),
							1000);
				}
			} else {
				webView.postDelayed(
						new UploadRefreshRunnable(this, uriPath), 1000);
			}
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		Logger.debug("onSaveInstanceState...");
		outState.putStringArrayList("img_path", imgPaths);
		outState.putStringArrayList("thumb_path", thumbPaths);
		// The camera path is stored only when non-empty, so onCreate can hand it to a delayed
		// runnable after recreation.
		if (cameraUri != null) {
			String uriPath = cameraUri.getPath();
			if(!TextUtils.isEmpty(uriPath)){
				Logger.debug("save camera uri path..." + uriPath);
				outState.putString("camera_uri_path", uriPath);
			}
		}

		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onDestroy() {
		QEventBus.getEventBus().unregister(this);

		super.onDestroy();
	}

	@Override
	public void openAlbum(String paramString) {
		if (!TextUtils.isEmpty(paramString)) {
			int numberInPage = 0;
			boolean scan = false;
			boolean isResume = false;
			try {
				// All three keys are required: a missing or mistyped one throws, and the whole
				// request is dropped after logging.
				JSONObject object = new JSONObject(paramString);
				numberInPage = object.getInt("number_in_page");
				scan = object.getBoolean("scan");
				isResume = object.getBoolean("resume");
			} catch (Throwable t) {
				Logger.debug("openAlbum parse json error!");
				return;
			}

			// scan takes precedence over the count check. For example, 7 images open the add
			// dialog and 8 or more show the limit dialog.
			if (scan) {
				Intent intent = new Intent(this, LightScanActivity.class);
				intent.putExtra("album_mode", true);
				intent.putExtra("resume", isResume);
				startActivityForResult(intent, 201);
			} else if (numberInPage >= 8) {
				try {
					new AlertDialog.Builder(this)
							.setMessage("\u6700\u591a\u53ea\u5141\u8bb8\u4e0a\u4f208\u4e2a\u56fe\u7247\u3002")
							.setNeutralButton("\u786e\u5b9a", null).create().show();
				} catch (Exception ex) {
					Logger.logException(ex);
				}
			} else {
				final LinearLayout layout = (LinearLayout) getLayoutInflater()
						.inflate(R.layout.photo_adding_dialog, null);
				final AlertDialog addImgDialog = new AlertDialog.Builder(this)
						.create();
				addImgDialog.setView(layout, 0, 0, 0, 0);
				try {
					// A failed show is only logged; the button listeners are still attached below.
					addImgDialog.show();
				} catch (Exception ex) {
					Logger.logException(ex);
				}

				View captureBtn = layout
						.findViewById(R.id.photo_adding_dialog_capture);
				captureBtn
						.setOnClickListener(new CameraCaptureClickListener(
								this, addImgDialog));
				layout.findViewById(R.id.photo_adding_dialog_open_album)
						.setOnClickListener(
								new AlbumOpenClickListener(this,
										addImgDialog, numberInPage, isResume));
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Logger.debug("onActivityResult.........req=" + requestCode + " res="
				+ resultCode);
		if (requestCode == captureRequestCode) {
			if (cameraUri != null) {
				// cameraUri is consumed before the result is checked, so a cancelled capture also
				// clears it. Scanning needs RESULT_OK and an existing file.
				String path = cameraUri.getPath();
				cameraUri = null;
				Logger.debug("path=" + path);
				if (resultCode == Activity.RESULT_OK
						&& !TextUtils.isEmpty(path) && new File(path).exists()) {
					new ScanImageThread(this, path).start();
				}
			}
		} else if (requestCode == 201) {
			Main.openUploadForm(this, requestCode, resultCode, data);
		} else {
			// Results whose arrays differ in length are dropped, which keeps the two lists
			// aligned. The album gives only paths: each thumbnail is then made in the background.
			if (requestCode == pickRequestCode && data != null) {
				String paths[] = data.getStringArrayExtra("paths");
				String thumbs[] = data.getStringArrayExtra("thumbs");
				if (paths != null && thumbs != null
						&& paths.length == thumbs.length) {
					addImagesToPage(paths, thumbs);
				} else if (paths != null && thumbs == null) {
					for (String path : paths) {
						saveThumbImg(this, path.replace("file://", ""));
					}
				}
			}
		}
	}

	/**
	 * Returns the canonical path of a square JPEG thumbnail. It returns null for a null input or
	 * on any exception. The file name is the path's hashCode, so the same path always overwrites
	 * the same file and it can be negative, such as "-42.jpg". The image is decoded scaled to fit
	 * 150x150, cropped square and written at quality 100. The stream is closed in finally even
	 * when decoding fails.
	 */
	static String compressToCache(String imgPath) {
		String cachePath = null;
		if (imgPath != null) {
			String name = "" + imgPath.hashCode() + ".jpg";
			String imgsDir = HttpManager.getInstance().getCachePath("album");
			File dir = new File(imgsDir);
			if (!dir.exists()) {
				dir.mkdirs();
			}
			File file = new File(dir, name);
			if (file.exists()) {
				file.delete();
			}
			try {
				file.createNewFile();
				FileOutputStream os = new FileOutputStream(file);
				try {
					Bitmap thumb = new BitmapLoader().decodeScaled(imgPath,
							new Size(150, 150));
					Bitmap bmp = AlbumActivity.cropToSquare(thumb);
					bmp.compress(Bitmap.CompressFormat.JPEG, 100, os);
					os.flush();
				} finally {
					os.close();
				}

				cachePath = file.getCanonicalPath();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return cachePath;
	}

	// Hands the image paths and thumbnail paths to the page, each joined by '|'
	final void addImagesToPage(String paths[], String thumbs[]) {
		Logger.debug("updateImgInMoneyWebview...");
		String pathToWeb = "";
		String thumbToWeb = "";
		// Requires thumbs to be at least as long as paths. Both lists are appended at the same
		// index, which keeps them aligned. The lists are updated even when webView is null and
		// nothing is sent.
		for (int i = 0; i < paths.length; i++) {
			pathToWeb += paths[i];
			thumbToWeb += thumbs[i];
			if (i < paths.length - 1) {
				pathToWeb += "|";
				thumbToWeb += "|";
			}
			imgPaths.add(paths[i]);
			thumbPaths.add(thumbs[i]);
			Logger.debug("mPathList size=" + imgPaths.size());
		}
		String loadStr = "javascript: fromNativeFile('" + escapeJs(pathToWeb) + "','"
				+ escapeJs(thumbToWeb) + "')";
		Logger.debug("PICK_PHOTOS", "js=" + loadStr);
		if (webView != null) {
			webView.loadUrl(loadStr);
		}
	}

	// Escapes a value for use inside a single-quoted JavaScript string
	private static String escapeJs(String value) {
		// Backslashes are doubled first so the backslashes added before quotes are not doubled
		// again. For example, it's becomes it\'s.
		return value.replace("\\", "\\\\").replace("'", "\\'");
	}

	@Override
	public void uploadImg(String id, String submitUrl, String paths,
			String codeImgPath) {
		Logger.debug("test", "uploadImg.....................");
		if (!TextUtils.isEmpty(paths)) {
			Logger.debug("test", "path: " + paths);
			Logger.debug("test", "codeImgPath: " + codeImgPath);
			// The character class splits on a literal '|', so "a|b" becomes ["a","b"]. Empty or
			// null paths start no task.
			String[] arr = paths.split("[|]");
			new UploadImgTask(id, submitUrl, codeImgPath).execute(arr);
		}
	}

	@Override
	public void showPersonalPage(String paramString) {
		Logger.info("showPersonalPage : " + paramString);
		Intent intent = new Intent();
		intent.putExtra("param", paramString);
		// needUpdate is the inherited field and is returned to the caller with result code 119.
		intent.putExtra("needUpdate", needUpdate);
		setResult(119, intent);
		super.finish();
	}

	@Override
	public void onBackPressed() {
		// Back never walks the web history here; it always asks for confirmation, with
		// ScanImageDeleteClickListener on confirm.
		UpdateDialog finishDialog = new UpdateDialog(this);
		finishDialog.setTexts(MyApplication.getInstance().getString(
				R.string.exit_confirm), MyApplication.getInstance().getString(
				R.string.exit_content));
		finishDialog.setConfirmListener(new ScanImageDeleteClickListener(this,
				finishDialog));
		finishDialog.setCancelListener(new DismissClickListener(this,
				finishDialog));
		try {
			finishDialog.show();
		} catch (Exception ex) {
			Logger.logException(ex);
		}
	}

	public void onEventMainThread(PositionEvent event) {
		if (event != null) {
			int position = event.index;
			switch (position) {
			// Indexes 0 and 2 close the screen; any other index is ignored.
			case 0:
				finish();
				break;
			case 2:
				finish();
				break;
			default:
				break;
			}
		}
	}

	public void onEventMainThread(DeleteThumbImgEvent event) {
		if (event != null) {
			if (!TextUtils.isEmpty(event.message)) {
				// Double quotes are stripped, so "\"/a.jpg\"" matches "/a.jpg". Only the first
				// match is removed, from both lists at the same index, which keeps them aligned.
				String redPath = event.message.replaceAll("\"", "");
				Logger.debug("remove img:" + redPath);
				Logger.debug("mPathList size=" + imgPaths.size());
				for (int i = 0; i < imgPaths.size(); i++) {
					Logger.debug("path=" + redPath);
					Logger.debug("geti=" + imgPaths.get(i));
					try {
						if (redPath.equals(imgPaths.get(i))) {
							imgPaths.remove(i);
							thumbPaths.remove(i);
							break;
						}
					} catch (Exception ex) {
						Logger.logException(ex);
					}
				}
				Logger.debug("new size=" + imgPaths.size());
			}
		}
	}

}
