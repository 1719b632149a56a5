/*
 * Runs a camera barcode scan screen that can also decode a picture picked from the album, then
 * checks the decoded code with a server before returning it to the caller. startPreview opens the
 * camera through CameraManager and starts the ScanController. onResume, onPause and the surface
 * callback drive it through the surfaceReady, previewing and paused flags. A decoded
 * ImageDataReturn reaches checkBarcodeExist, whose GET request answers through listeners that lead
 * into showCodeExistDialog. That method either sets the code, type and image path as the result
 * and finishes, or shows a toast or dialog and restarts scanning.
 */
package com.qihoo360.commodity_barcode.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.qihoo360.commodity_barcode.R;
import com.qihoo360.commodity_barcode.application.MyApplication;
import com.qihoo360.commodity_barcode.bean.CheckBarcodeJsonBean;
import com.qihoo360.commodity_barcode.config.UrlHelper;
import com.qihoo360.commodity_barcode.decode.CameraCompat;
import com.qihoo360.commodity_barcode.decode.CameraManager;
import com.qihoo360.commodity_barcode.decode.FocusFailureCallback;
import com.qihoo360.commodity_barcode.decode.FunctionTracer;
import com.qihoo360.commodity_barcode.decode.ImageDataReturn;
import com.qihoo360.commodity_barcode.decode.Logger;
import com.qihoo360.commodity_barcode.decode.ScanController;
import com.qihoo360.commodity_barcode.event.RequestFailureEvent;
import com.qihoo360.commodity_barcode.http.MSearchStringRequest;
import com.qihoo360.commodity_barcode.manger.HttpManager;
import com.qihoo360.commodity_barcode.manger.QEventBus;
import com.qihoo360.commodity_barcode.view.MySurfaceView;
import com.qihoo360.commodity_barcode.view.ScanCropImageView;
import com.qihoo360.commodity_barcode.view.ViewfinderView;
import com.qihoo360.commodity_barcode.view.dialog.NetworkCheckDialog;
import com.qihoo360.commoditybarcode.utils.JniInterface;

import java.io.File;
import java.lang.reflect.Type;

public class LightScanActivity extends ScanBaseActivity {

	MySurfaceView surfaceView;

	/*
	 * 装载扫描数据专用，主要做拖拽使用
	 */
	ScanCropImageView cropView;

	// 单框显示的区域
	FrameLayout barcodeLayout;
	// 多框模拟出来的单框
	TextView roundView;
	// 中心图标
	ImageView centerImage;

	// 切图后的确认按钮，也包括其它属性
	private RelativeLayout cropOkLayout;

	/**
	 * All camera and scan messages go through this one handler; stopPreview and scheduleAutoFocus
	 * remove pending messages of a kind before acting, so repeated calls don't stack duplicates.
	 */
	final Handler handler = new ScanMessageHandler(this);

	private ViewfinderView viewfinder;

	// 扫描暂停
	boolean paused = false;

	// surface是否就绪
	boolean surfaceReady;

	// 是否正在预览
	boolean previewing;

	// 调整扫描区域提示语
	TextView hintView;

	/**
	 * Outcome codes used only inside showCodeExistDialog; resultCheckError's value 4 also matches
	 * a response body that is exactly the text "4".
	 */
	private final int resultOk = 0;
	private final int resultRepeatSelf = 1;
	private final int resultRepeatOther = 2;
	private final int resultScanError = 3;
	private final int resultCheckError = 4;
	private final int resultForbidden = 5;
	private final int resultRepeatBook = 6;
	private final int resultShowMsg = 7;

	/**
	 * Filled from the response's show_msg when show_pop is 1, then shown by the resultShowMsg
	 * dialog.
	 */
	private String popupMessage = "";

	/**
	 * Boolean intent extra; when true, onCreate hides the torch button and opens AlbumActivity for
	 * one picture under request code 1.
	 */
	private final String albumModeExtra = "album_mode";

	int imageWidth;
	int imageHeight;

	long resumeTime;

	Point previewSize;
	byte[] frameData;

	private SurfaceHolder.Callback surfaceCallback;
	Camera.AutoFocusCallback autoFocusCallback;
	Camera.PreviewCallback previewCallback;
	FocusFailureCallback focusFailureCallback;

	CameraManager cameraManager;

	/**
	 * 结果已返回时不删除扫描图片
	 */
	private boolean resultDelivered;

	/**
	 * 相册选中图片的地址
	 */
	String pickedImagePath;

	/**
	 * 当前扫描图片的FILE地址
	 */
	String scanImagePath;
	/**
	 * True while the picked picture is shown for cropping in place of the preview; in this class
	 * only setPreviewVisible changes it.
	 */
	boolean cropping = false;

	/**
	 * 扫描引擎.
	 */
	ScanController decoder = null;

	Toast toast = null;

	@Override
	public final CameraManager getCameraManager() {
		return cameraManager;
	}

	@Override
	public final ViewfinderView getViewfinderView() {
		return viewfinder;
	}

	public final boolean isCropping() {
		return cropping;
	}

	private Vibrator vibrator = null;

	/**
	 * 向服务器查询条码是否已存在.
	 */
	void checkBarcodeExist(ImageDataReturn data) {
		// Null-safe reads let the debug log run before the null check below.
		String code = data == null ? null : data.code;
		String barcodeType = data == null ? null : data.barcodeType;
		Logger.debug("barcodeType=" + barcodeType);
		// With null data no request is sent: the empty json makes showCodeExistDialog show the
		// scan-error toast and restart scanning.
		if (data == null) {
			Logger.error("error!!! checkBarcodeExist ImageDataReturn is null");
			showCodeExistDialog("", code, barcodeType);
			return;
		}
		String url = UrlHelper.getCheckBarcodeUrl(code);
		Logger.error("checkBarcode url=" + url);
		MSearchStringRequest request = new MSearchStringRequest(Request.Method.GET, url,
				new CheckCodeSuccessListener(this, code, barcodeType),
				new CheckCodeErrorListener(this, code, barcodeType));
		// The request carries the WebView cookies of the cookie domain and is queued on the shared
		// Volley queue; its listeners get the code and type so the outcome can be reported with
		// them.
		request.addheader("Cookie", CookieManager.getInstance().getCookie(
				UrlHelper.getCookieDomain()));
		HttpManager.getInstance().addToRequestQueue(request);
	}

	/**
	 * 取消上一个提示后再显示新的提示.
	 */
	void showToast(String text) {
		if (toast == null) {
			toast = new Toast(this);
		}
		toast.cancel();
		toast = Toast.makeText(this, text, Toast.LENGTH_SHORT);
		toast.show();
	}

	void stopPreview() {
		// Does nothing unless previewing. When finishing, the camera preview is stopped; otherwise
		// only the decoder's restartPreview runs, with any error swallowed. previewing is cleared
		// either way so startPreview can run again.
		if (previewing) {
			if (decoder != null) {
				decoder.stopScan();
			}
			handler.removeMessages(258);
			if (isFinishing()) {
				cameraManager.stopPreview();
			} else {
				try {
					if (decoder != null) {
						decoder.restartPreview();
					}
				} catch (Throwable e) {
				}
			}
			previewing = false;
		}
	}

	/**
	 * 打开相机并开始预览，同时按取景框调整扫描框和提示语.
	 */
	void startPreview() {
		// Runs only once the surface exists and no preview is active; previewing is set first and
		// stays true even if the camera fails to open.
		if (surfaceReady && !previewing) {
			previewing = true;
			SurfaceHolder holder = surfaceView.getHolder();
			if (holder == null) {
				showCameraError();
			} else {
				// Required on Android versions before 3.0, as also set in initSurface.
				holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
				cameraManager.openDriver(holder, surfaceView.getWidth(),
						surfaceView.getHeight());
				if (!cameraManager.isOpen()) {
					showCameraError();
				} else {
					// The bar layout and center icon take the framing rectangle with width and
					// height swapped, see fitViewToPreview.
					fitViewToPreview(barcodeLayout);
					fitViewToPreview(centerImage);
					View round = roundView;
					ViewGroup.LayoutParams layoutParams = round.getLayoutParams();
					cameraManager.getFramingRect();
					// The red line is 5 px high and 560/720 of the screen width, e.g. a 1080 px
					// wide screen gives 840 px.
					layoutParams.height = 5;
					layoutParams.width = MyApplication.getInstance().getResources()
							.getDisplayMetrics().widthPixels * 560 / 720;
					round.setLayoutParams(layoutParams);
					centerImage.setVisibility(View.VISIBLE);
					roundView.setVisibility(View.VISIBLE);
					// The hint is created once and added below the barcode layout; later calls
					// reuse it, and setPreviewVisible shows or hides it.
					if (hintView == null) {
						hintView = new TextView(this);
						hintView.setText("请将商品条码对准红线");
						hintView.setTextColor(Color.parseColor("#FFFFFF"));
						hintView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0F);
						hintView.setGravity(Gravity.CENTER);
						RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
								RelativeLayout.LayoutParams.WRAP_CONTENT,
								RelativeLayout.LayoutParams.WRAP_CONTENT);
						params.addRule(RelativeLayout.BELOW, R.id.scan_barcode_layout);
						params.setMargins(0, 80, 0, 0);
						params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
						((RelativeLayout) findViewById(R.id.scan_relativelayout_for_hint))
								.addView(hintView, params);
					}
				}
			}
			// Orientation and preview start run whether or not the open above succeeded; a failing
			// start closes the driver, with its own errors ignored, and shows the error toast.
			cameraManager.applyDisplayOrientation(this);
			boolean started = false;
			try {
				cameraManager.startPreview();
				started = true;
			} catch (Throwable e) {
			}
			if (!started) {
				try {
					cameraManager.closeDriver();
				} catch (Throwable e) {
				}
				showCameraError();
			}
			if (decoder != null) {
				decoder.startScan();
			}
			handler.sendEmptyMessage(257);
			handler.sendEmptyMessage(258);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FunctionTracer ftLightScanActivity = new FunctionTracer();
		setContentView(R.layout.activity_scan);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// The native library is loaded before the ScanController is built below.
		JniInterface.loadLibrary("libmixed_sample.so");
		surfaceView = (MySurfaceView) findViewById(R.id.scan_surface);
		cropView = (ScanCropImageView) findViewById(R.id.scan_alumb_photo);
		cropView.setGuidelines(0);

		barcodeLayout = (FrameLayout) findViewById(R.id.scan_barcode_layout);
		roundView = (TextView) findViewById(R.id.scan_barcode_round);
		centerImage = (ImageView) findViewById(R.id.scan_barcode_center);

		findViewById(R.id.scan_barcode_flashlight)
				.setOnClickListener(new FlashlightToggleListener(this));

		findViewById(R.id.scan_barcode_back).setOnClickListener(
				new LightScanBackClickListener(this));
		findViewById(R.id.scan_publish_toknow).setOnClickListener(
				new PublishNoticeClickListener(this));

		cropOkLayout = (RelativeLayout) findViewById(R.id.crop_ok_layout);
		cropOkLayout.setOnClickListener(new CropAndSubmitClickListener(this));

		// Stays paused until onResume, so scheduleAutoFocus(true) sends nothing before then.
		paused = true;

		cameraManager = new CameraManager(this,
				CameraCompat.isDisplayOrientationSupported());

		viewfinder = (ViewfinderView) findViewById(R.id.scan_viewfinder_view);
		viewfinder.setCameraManager(cameraManager);

		autoFocusCallback = new ScanAutoFocusCallback(this);
		previewCallback = new ScanPreviewCallback(this);
		focusFailureCallback = new ScanFocusListener(this);

		// The callback is set once, when the controller is built; onDestroy releases the
		// controller.
		if (null == decoder) {
			decoder = new ScanController(this);
			// 为扫描引擎设置回调
			decoder.setCallback(new BarcodeScanCallback(this));
		}

		vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

		ftLightScanActivity.logExit();
		// In album mode the answer from AlbumActivity arrives in onActivityResult under request
		// code 1.
		boolean albumMode = getIntent().getBooleanExtra(albumModeExtra, false);
		if (albumMode) {
			findViewById(R.id.scan_barcode_flashlight).setVisibility(
					View.INVISIBLE);

			Intent i = new Intent(this, AlbumActivity.class);
			i.putExtra("pick_one", true);
			startActivityForResult(i, 1);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (decoder != null)
			decoder.release();

		// Resets the static last-shown time shared by NetworkCheckDialog instances.
		NetworkCheckDialog.lastShownTime = 0L;

		if (!resultDelivered) {
			if (!TextUtils.isEmpty(scanImagePath)) {

				Logger.error("need delete scan image!!!");

				scanImagePath = scanImagePath
						.replaceAll("file://", "");

				File file = new File(scanImagePath);
				if (file.exists()) {
					Logger.error("delete scan image!!!");
					file.delete();
				}
			}
		}
	}

	@Override
	public void finish() {
		super.finish();

		// The camera is closed as soon as finish is called rather than waiting for onStop, which
		// calls closeDriver again.
		cameraManager.closeDriver();
	}

	@Override
	public void onStop() {
		super.onStop();

		// Stops any vibration still running when the screen leaves view.
		vibrator.cancel();

		cameraManager.closeDriver();
	}

	/**
	 * Guards the one-time hiding of the background view over the surface on the first resume.
	 */
	boolean resumed = false;

	@Override
	public void onResume() {
		super.onResume();
		FunctionTracer ftLightScanActivity = new FunctionTracer();
		resumeTime = System.currentTimeMillis();

		if (null != decoder)
			decoder.startScan();

		paused = false;

		findViewById(R.id.scan_barcode_flashlight).setBackgroundResource(
				R.drawable.flash_off);

		// The first call registers the surface callback; once the surface is ready, it only
		// schedules autofocus.
		initSurface();

		if (!resumed) {
			resumed = true;
			findViewById(R.id.scan_surface_view_bg).setVisibility(View.GONE);
		}
		ftLightScanActivity.logExit();
	}

	@Override
	public void onPause() {
		super.onPause();

		// Pending retryTask posts are removed so they don't run while paused.
		handler.removeCallbacks(retryTask);

		paused = true;
		// 关闪光灯
		cameraManager.turnOffTorch();
		// Sent with false, so it goes out regardless of surface state.
		scheduleAutoFocus(false);
	}

	private final void initSurface() {

		// SurfaceStateCallback is registered only once, guarded by surfaceCallback being null;
		// surfaceReady is not changed in this method.
		if (!surfaceReady) {
			if (surfaceCallback == null) {
				surfaceCallback = new SurfaceStateCallback(this);
				SurfaceHolder holder = surfaceView.getHolder();
				holder.addCallback(surfaceCallback);
				// deprecated setting, but required on Android versions prior to
				// 3.0
				holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
			}
		} else {
			scheduleAutoFocus(true);
		}
	}

	final void scheduleAutoFocus(boolean fromStart) {
		// A call with true sends only when the surface is ready and not paused; a call with false
		// always sends. Pending 259 messages are removed first so at most one is queued, and arg1
		// carries 1 or 0.
		if (!fromStart || surfaceReady && !paused) {
			handler.removeMessages(259);
			Message message = handler.obtainMessage(
					259, fromStart ? 1 : 0, 0);
			message.sendToTarget();
		}
	}

	public final void setPreviewVisible(boolean previewVisible) {

		// Showing the preview hides the crop views and goes back through initSurface; hiding it
		// first sends scheduleAutoFocus(false).
		if (previewVisible) {
			surfaceView.setVisibility(View.VISIBLE);
			if (hintView != null) {
				hintView.setVisibility(View.VISIBLE);
			}
			cropView.setVisibility(View.GONE);
			cropOkLayout.setVisibility(View.GONE);
			cropping = false;
			initSurface();
		} else {

			scheduleAutoFocus(false);

			surfaceView.setVisibility(View.GONE);

			if (hintView != null) {
				hintView.setVisibility(View.GONE);
			}
			cropView.setVisibility(View.VISIBLE);
			cropOkLayout.setVisibility(View.VISIBLE);
			cropping = true;
		}
	}

	// 从相册返回后续拖拽扫描
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);

		// A non-empty path switches to the crop view and loads the picture on a new thread; a
		// cancelled album pick closes this screen.
		if (requestCode == 1) {
			if (resultCode == RESULT_OK && intent != null) {
				pickedImagePath = intent.getStringExtra("path");

				Logger.info("alex chen", pickedImagePath);

				if (null != pickedImagePath && pickedImagePath.length() > 0) {
					setPreviewVisible(false);
					new Thread(new LocalImageLoadRunnable(this, pickedImagePath))
							.start();
				}
			} else if (resultCode == RESULT_CANCELED) {
				// 退出扫描界面
				finish();
			}
		}
	}

	/**
	 * 按取景框大小设置 view 的宽高（宽高互换）.
	 */
	private final void fitViewToPreview(View view) {
		// Width and height are swapped: a framing rect 600 wide and 400 tall gives a view 400 wide
		// and 600 tall.
		ViewGroup.LayoutParams params = view.getLayoutParams();
		Rect framingRect = cameraManager.getFramingRect();
		params.height = framingRect.width();
		params.width = framingRect.height();
		view.setLayoutParams(params);
	}

	Runnable retryTask = new ScanRestartRunnable(this);

	/**
	 * 显示相机打开异常的提示.
	 */
	final void showCameraError() {
		Toast.makeText(this, "相机打开异常，请重试", Toast.LENGTH_LONG).show();
	}

	/**
	 * Maps the check response to an outcome. Empty json gives scan error and the literal "4" gives
	 * check error. Unparsable JSON gives scan error. Status 0 with data gives OK, or a popup when
	 * show_pop is 1; status 0 without data gives check error. 403 posts RequestFailureEvent and finishes;
	 * any other status gives check error.
	 */
	final void showCodeExistDialog(String json, final String code,
			final String barcodeType) {
		// r starts at OK, so status 0 with data and show_pop other than 1 keeps it OK.
		int r = resultOk;
		CheckBarcodeJsonBean jsonBean = null;

		if (!TextUtils.isEmpty(json)) {
			// Checked before parsing, so a body of exactly "4" never reaches Gson.
			if (json.equals(String.valueOf(resultCheckError))) {
				r = resultCheckError;
			} else {
				try {
					Gson gson = new Gson();

					Type type = new CheckBarcodeTypeToken(this).getType();

					jsonBean = gson.fromJson(json, type);

				} catch (JsonSyntaxException ex) {
					Logger.logException(ex);
					r = resultScanError;
				}
			}
		} else {
			r = resultScanError;
		}

		if (jsonBean != null) {
			final int status = jsonBean.getStatus();

			if (status == 0) {

				CheckBarcodeJsonBean.Data data = jsonBean.getData();
				if (data != null) {
					if (data.getShow_pop() == 1) {
						r = resultShowMsg;
						popupMessage = data.getShow_msg();
					}
				} else {
					r = resultCheckError;
				}
			} else {

				Logger.error("check barcode status=" + status);

				if (status == 403) {
					r = resultForbidden;
					QEventBus.getEventBus().post(new RequestFailureEvent(status));
				} else {
					r = resultCheckError;
				}
			}
		}

		// When the activity is already finishing the outcome is only logged and no result is set.
		if (!isFinishing()) {
			NetworkCheckDialog dialog;
			switch (r) {
			case resultOk:
				// The result uses code 1, not RESULT_OK, and carries the scan image path;
				// resultDelivered keeps onDestroy from deleting that file.
				Intent result = new Intent();
				result.putExtra("code", code);
				result.putExtra("barcode_type", barcodeType);
				result.putExtra("path", scanImagePath);
				setResult(1, result);
				resultDelivered = true;
				finish();
				break;
			case resultRepeatSelf:
				showRepeatedDialog(
						R.string.publish_dialog_repeated_self, "");
				break;
			case resultRepeatOther:
				dialog = new NetworkCheckDialog(this,
						R.string.publish_dialog_repeated_other,
						R.string.publish_dialog_change_one,
						R.string.publish_dialog_continue);
				dialog.setCancelListener(new ScanDialogCloseClickListener(this, dialog));
				dialog.setOkListener(new ScanDialogOkClickListener(this, dialog));
				dialog.setOnDismissListener(new ScanDismissListener(this));
				try {
					dialog.show();
				} catch (Exception e) {
					Logger.logException(e);
				}
				break;
			case resultScanError:
				Toast.makeText(this, R.string.scan_barcode_error,
						Toast.LENGTH_SHORT).show();
				// The decoder restarts so a new code can be scanned after the toast.
				decoder.startScan();
				break;
			case resultCheckError:
				Toast.makeText(this, R.string.check_barcode_error,
						Toast.LENGTH_SHORT).show();
				decoder.startScan();
				break;
			case resultForbidden:
				finish();
				break;
			case resultRepeatBook:
				showRepeatedDialog(
						R.string.publish_dialog_repeated_book, "");
				break;
			case resultShowMsg:
				showRepeatedDialog(
						R.string.publish_dialog_repeated_book,
						popupMessage);
				break;
			}
		} else {
			Logger.error("error!!! showCodeExistDialog");
		}
	}

	private void showRepeatedDialog(int title, String msg) {
		NetworkCheckDialog dialog = new NetworkCheckDialog(this,
				R.string.publish_dialog_tips_tile, title, R.string.cancel,
				true);
		// An empty msg leaves the dialog as built from the resource ids; otherwise msg is set as
		// its message.
		if (!TextUtils.isEmpty(msg)) {
			dialog.setMessage(msg);
		}
		dialog.setCancelListener(new ScanDialogCancelClickListener(this, dialog));
		dialog.setOnDismissListener(new ScanDialogDismissListener(this));
		try {
			dialog.show();
		} catch (Exception e1) {
			Logger.logException(e1);
		}
	}

}
