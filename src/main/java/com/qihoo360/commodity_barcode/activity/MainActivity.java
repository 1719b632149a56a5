/*
 * Runs the barcode scanning screen: it opens the camera into a surface view, sizes overlay views
 * to the camera's framing rect, and drives preview, focus and decoding through a shared message
 * handler and a ScanController. onResume starts the decoder and prepares the surface, while
 * startScanning and stopScanning open or restart the camera preview. The flags surfaceReady,
 * scanning, paused and resultShown are shared state that gate these steps. A picture picked from
 * the album (request 1) is decoded on a worker thread, and the preview is swapped for the still
 * image. Decoded QR text goes to handleQrCode, which opens a result screen chosen by the parsed
 * content type.
 */
package com.qihoo360.commodity_barcode.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.qihoo360.commodity_barcode.R;
import com.qihoo360.commodity_barcode.application.MyApplication;
import com.qihoo360.commodity_barcode.resultclassify.NameCardActivity;
import com.qihoo360.commodity_barcode.resultclassify.ResultShowActivity;
import com.qihoo360.commodity_barcode.resultclassify.TextShowActivity;
import com.qihoo360.commodity_barcode.resultclassify.WeixinActivity;
import com.qihoo360.commodity_barcode.decode.CameraCompat;
import com.qihoo360.commodity_barcode.decode.CameraManager;
import com.qihoo360.commodity_barcode.decode.FocusFailureCallback;
import com.qihoo360.commodity_barcode.decode.FunctionTracer;
import com.qihoo360.commodity_barcode.decode.Logger;
import com.qihoo360.commodity_barcode.decode.ResultType;
import com.qihoo360.commodity_barcode.decode.ScanController;
import com.qihoo360.commodity_barcode.decode.ScanResultParser;
import com.qihoo360.commodity_barcode.view.MySurfaceView;
import com.qihoo360.commodity_barcode.view.ViewfinderView;
import com.qihoo360.commodity_barcode.view.dialog.NetworkCheckDialog;
import com.qihoo360.commoditybarcode.utils.JniInterface;

public class MainActivity extends ScanBaseActivity {
	MySurfaceView surfaceView;
	TextView barcodeRound;
	FrameLayout barcodeLayout;
	ImageView centerImage;
	ImageView albumPhoto;
	/**
	 * Request code used for every result screen opened from handleQrCode; it is 25, so it never
	 * clashes with the album request 1 checked in onActivityResult.
	 */
	private final int requestCode = 25;
	boolean scanning;
	int imageWidth;
	int imageHeight;

	CameraManager cameraManager;
	private ViewfinderView viewfinderView;
	TextView hintView;
	/**
	 * Handler that takes the numbered messages sent below (1, 2 and 7); it holds this activity, so
	 * it must only be used while the activity is alive.
	 */
	final Handler handler = new MainMessageHandler(this);

	private SurfaceHolder.Callback surfaceCallback;
	boolean surfaceReady;
	boolean resultShown = false;
	private String imagePath;

	private final int timeoutMillis = 10000;

	ScanController decodeHelper = null;

	boolean paused;
	Camera.AutoFocusCallback autoFocusCallback;
	Camera.PreviewCallback previewCallback;
	FocusFailureCallback focusFailureCallback;
	Vibrator vibrator = null;
	private Toast toast = null;
	/**
	 * Posted and removed through handler; onPause removes any pending run so it cannot fire while
	 * the screen is paused.
	 */
	Runnable pendingRunnable = new ActivityRefreshTask(this);
	boolean bgHidden = false;

	@SuppressLint("HandlerLeak")
	Handler messageHandler = new ResultHandler(this);
	long lastResumeTime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Logger.info("onCreate...........................");
		FunctionTracer traceUtil = new FunctionTracer();
		setContentView(R.layout.activity_main);

		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		JniInterface.loadLibrary("libmixed_sample.so");

		surfaceView = (MySurfaceView) this.findViewById(R.id.surface);
		albumPhoto = (ImageView) findViewById(R.id.alumb_photo);
		barcodeLayout = (FrameLayout) findViewById(R.id.barcode_layout);
		barcodeRound = (TextView) findViewById(R.id.barcode_round);
		centerImage = (ImageView) findViewById(R.id.barcode_center);
		findViewById(R.id.view_select_picture).setOnClickListener(new SelectPictureClickListener(this));
		findViewById(R.id.barcode_flashlight).setOnClickListener(new FlashlightClickListener(this));
		findViewById(R.id.barcode_back).setOnClickListener(new ScanBackClickListener(this));
		findViewById(R.id.personal_center).setOnClickListener(new ScanHistoryClickListener(this));
		findViewById(R.id.manual_input).setOnClickListener(new ManualInputClickListener(this));
		// Starts paused so scheduleAutoFocus(true) does nothing until onResume clears the flag.
		paused = true;
		// 初始化 CameraManager
		cameraManager = new CameraManager(this, CameraCompat.isDisplayOrientationSupported());
		viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);
		viewfinderView.setCameraManager(cameraManager);
		autoFocusCallback = new AutoFocusListener(this);
		previewCallback = new PreviewFrameListener(this);
		focusFailureCallback = new ScanEventCallback(this);

		// The decoder is created only once per activity instance; onDestroy releases it.
		if (decodeHelper == null) {
			decodeHelper = new ScanController(this);
			decodeHelper.setCallback(new ScanResultCallback(this));
		}
		vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
		traceUtil.logExit();
	}

	@Override
	public final CameraManager getCameraManager() {
		return cameraManager;
	}

	@Override
	public final ViewfinderView getViewfinderView() {
		return viewfinderView;
	}

	public final boolean isResultShown() {
		return this.resultShown;
	}

	@Override
	public void onDestroy() {
		if (decodeHelper != null)
			decodeHelper.release();
		NetworkCheckDialog.lastShownTime = 0;
		super.onDestroy();
	}

	@Override
	public void finish() {
		cameraManager.closeDriver();
		super.finish();
	}

	@Override
	public void onStop() {
		vibrator.cancel();
		cameraManager.closeDriver();
		super.onStop();
	}

	@Override
	public void onResume() {
		FunctionTracer traceUtil = new FunctionTracer();
		// Records when the screen last resumed, for code that compares against it.
		lastResumeTime = System.currentTimeMillis();
		if (decodeHelper != null) {
			decodeHelper.startScan();
		}
		// Cleared before setupSurface, because the scheduleAutoFocus(true) reached from there only
		// posts when not paused.
		paused = false;
		findViewById(R.id.barcode_flashlight).setBackgroundResource(R.drawable.flash_off);
		setupSurface();
		// The placeholder background is hidden only on the first resume; bgHidden keeps later
		// resumes from repeating it.
		if (!bgHidden) {
			bgHidden = true;
			findViewById(R.id.surface_view_bg).setVisibility(View.GONE);
		}
		traceUtil.logExit();
		if (viewfinderView != null)
			viewfinderView.clearResultBitmap();
		super.onResume();
	}

	@Override
	public void onPause() {
		// Steps run in this order: drop the pending refresh task, mark paused, turn off the torch,
		// then post focus off, which scheduleAutoFocus always allows.
		handler.removeCallbacks(pendingRunnable);
		paused = true;
		cameraManager.turnOffTorch();
		scheduleAutoFocus(false);
		super.onPause();
	}

	/**
	 * Before the surface exists, it registers the surface callback once; the null check stops a
	 * second resume from adding a duplicate callback. Once the surface is ready, it only asks for
	 * autofocus.
	 */
	private final void setupSurface() {
		if (!this.surfaceReady) {
			if (this.surfaceCallback == null) {
				this.surfaceCallback = new PreviewSurfaceCallback(this);
				SurfaceHolder surfaceHolder = this.surfaceView.getHolder();
				surfaceHolder.addCallback(surfaceCallback);
				surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
			}
		} else
			scheduleAutoFocus(true);
	}

	/**
	 * Turning focus off is always posted. Turning it on is posted only when the surface is ready
	 * and the screen is not paused. Any queued message 7 is removed first, so only the latest
	 * on/off state (arg1 1 or 0) stays in the queue.
	 */
	final void scheduleAutoFocus(boolean on) {
		if (!on || (this.surfaceReady && !paused)) {
			this.handler.removeMessages(7);
			this.handler.obtainMessage(7, on ? 1 : 0, 0).sendToTarget();
		}
	}

	public final void openAlbum() {
		albumPhoto.setImageBitmap(null);
		Intent i = new Intent(this, AlbumActivity.class);
		i.putExtra("pick_one", true);
		// Request 1 is the code that onActivityResult matches to read back the chosen path.
		startActivityForResult(i, 1);
	}

	/**
	 * true restores the live camera view, clears resultShown and sets the surface up again; false
	 * stops focus and shows the picked photo in place of the preview.
	 */
	public final void showPreview(boolean visible) {
		if (visible) {
			if (surfaceView != null)
				surfaceView.setVisibility(View.VISIBLE);
			if (hintView != null)
				hintView.setVisibility(View.VISIBLE);
			if (albumPhoto != null) {
				albumPhoto.setVisibility(View.GONE);
			}
			resultShown = false;
			// 重新setupSurface
			setupSurface();
			if (viewfinderView != null)
				viewfinderView.clearResultBitmap();
		} else {
			scheduleAutoFocus(false);
			surfaceView.setVisibility(View.GONE);
			if (hintView != null)
				hintView.setVisibility(View.GONE);
			albumPhoto.setVisibility(View.VISIBLE);
			resultShown = true;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Here requestCode is the parameter, which hides the field of 25, so only album results
		// (1) are handled.
		if (requestCode == 1) {
			if (resultCode == Activity.RESULT_OK) {
				if (data != null) {
					imagePath = data.getStringExtra("path");
					Logger.debug("sam lee", imagePath);
					if (imagePath != null && imagePath.length() > 0) {
						imagePath = imagePath.replaceAll("file://", "");
						showPreview(false);
						// Decoding runs off the UI thread; results must come back through
						// runOnUiThread or a handler.
						new Thread(new DecodeImageTask(this, imagePath)).start();
					}
				}
			}
		}
	}

	/**
	 * Width and height are crossed on purpose: a framing rect 600 wide and 400 tall gives the view
	 * 400 wide and 600 tall.
	 */
	private final void resizeToFrame(View view) {
		android.view.ViewGroup.LayoutParams params = view.getLayoutParams();
		Rect frame = this.cameraManager.getFramingRect();
		params.height = frame.width();
		params.width = frame.height();
		view.setLayoutParams(params);
	}

	final void showCameraError() {
		Toast.makeText(this, "相机打开异常，请重试", Toast.LENGTH_LONG).show();
	}

	/**
	 * Cancels the toast on screen before showing the new one, so rapid messages replace each other
	 * instead of queuing up.
	 */
	final void showToast(String text, int duration) {
		if (toast == null)
			toast = new Toast(this);
		toast.cancel();
		toast = Toast.makeText(this, text, duration);
		toast.show();
	}

	// 根据二维码内容类型打开对应的结果页
	void handleQrCode(String code) {
		Logger.log("qcode : " + code);
		ScanResultParser result = new ScanResultParser(code);
		// Types are checked in order. WIFI, SMS_TO and GEOGRAPHY open nothing when their parsed
		// part is null. Any type not listed falls to the plain-text screen with the raw content.
		if (result.getType().equals(ResultType.WEIXIN_URL)) {
			startActivityForResult(new Intent(this, WeixinActivity.class), requestCode);
		} else if (result.getType().equals(ResultType.HTTP_URL)) {
			String url = result.getContent();
			// HTTP links are handed to a worker thread and do not open a result screen here.
			new SendMessageThread(this, url).start();
		} else if (result.getType().equals(ResultType.VCARD)) {
			String vcardJson = new Gson().toJson(result.getVCard());
			Logger.log("MainActivity:Vcard", vcardJson);
			Intent intent = new Intent(this, NameCardActivity.class);
			intent.putExtra("abr", vcardJson);
			startActivityForResult(intent, requestCode);
		} else if (result.getType().equals(ResultType.TELEPHONE_TO)) {
			Intent intent = new Intent(this, ResultShowActivity.class);
			intent.putExtra("telephone", result.getTelephone().number);
			startActivityForResult(intent, requestCode);
		} else if (result.getType().equals(ResultType.WIFI)) {
			Intent intent = new Intent(this, ResultShowActivity.class);
			if (result.getWifi() != null) {
				intent.putExtra("wifi", new Gson().toJson(result.getWifi()));
				startActivityForResult(intent, requestCode);
			}
		} else if (result.getType().equals(ResultType.MAIL_TO)) {
			Uri uri = Uri.parse("mailto:" + result.getMailTo());
			String[] cc = new String[0];
			Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
			intent.putExtra(Intent.EXTRA_CC, cc);
			startActivityForResult(Intent.createChooser(intent, "请选择邮件类应用"), requestCode);
		} else if (result.getType().equals(ResultType.SMS_TO)) {
			if (result.getSms() != null) {
				String number = result.getSms().number;
				String body = result.getSms().body;
				Uri uri = Uri.parse("smsto:" + number);
				Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
				intent.putExtra("sms_body", body);
				startActivityForResult(intent, requestCode);
			}
		} else if (result.getType().equals(ResultType.GEOGRAPHY)) {
			Intent intent = new Intent(this, ResultShowActivity.class);
			if (result.getGeo() != null) {
				intent.putExtra("geography", result.getGeo().getJson());
				startActivityForResult(intent, requestCode);
			}
		} else {
			Intent intent = new Intent(this, TextShowActivity.class);
			intent.putExtra("info", result.getContent());
			startActivityForResult(intent, requestCode);
		}
	}

	void showLongToast(String text) {
		showToast(text, Toast.LENGTH_LONG);
	}

	void showShortToast(String text) {
		showToast(text, Toast.LENGTH_SHORT);
	}

	/** Shows a short toast on the UI thread, for callers on a worker thread. */
	static void showMessage(final MainActivity activity, final String text) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				activity.showShortToast(text);
			}
		});
	}

	/**
	 * Does nothing unless a scan is running. It stops the decoder and drops queued message 2. If
	 * the activity is finishing, it only stops the preview; otherwise it restarts the preview and
	 * ignores any error. scanning is cleared last.
	 */
	void stopScanning() {
		if (scanning) {
			if (decodeHelper != null) {
				decodeHelper.stopScan();
			}
			handler.removeMessages(2);
			if (isFinishing()) {
				cameraManager.stopPreview();
			} else {
				try {
					if (decodeHelper != null) {
						decodeHelper.restartPreview();
					}
				} catch (Throwable e) {
				}
			}
			scanning = false;
		}
	}

	void startScanning() {
		// Runs once per start: it needs a ready surface, and setting scanning at once blocks
		// reentry until stopScanning.
		if (surfaceReady && !scanning) {
			scanning = true;
			SurfaceHolder surfaceHolder = surfaceView.getHolder();
			if (surfaceHolder == null) {
				showCameraError();
			} else {
				surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
				cameraManager.openDriver(surfaceHolder, surfaceView.getWidth(), surfaceView.getHeight());
				if (!cameraManager.isOpen()) {
					showCameraError();
				} else {
					resizeToFrame(barcodeLayout);
					resizeToFrame(centerImage);
					View roundView = barcodeRound;
					ViewGroup.LayoutParams roundParams = roundView.getLayoutParams();
					cameraManager.getFramingRect();
					roundParams.height = 5;
					// Multiplying before dividing keeps integer math from collapsing 560/720 to 0;
					// a 1080-pixel-wide screen gives 1080*560/720 = 840 pixels.
					roundParams.width = MyApplication.getInstance().getResources().getDisplayMetrics().widthPixels * 560 / 720;
					roundView.setLayoutParams(roundParams);
					centerImage.setVisibility(View.VISIBLE);
					barcodeRound.setVisibility(View.VISIBLE);
					// The hint label is built once and placed centered, 80 pixels below the
					// barcode frame; later starts reuse it.
					if (hintView == null) {
						hintView = new TextView(this);
						hintView.setText("请将商品条码对准红线");
						hintView.setTextColor(Color.parseColor("#FFFFFF"));
						hintView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0F);
						hintView.setGravity(Gravity.CENTER);
						RelativeLayout.LayoutParams hintParams = new RelativeLayout.LayoutParams(
								ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
						hintParams.addRule(RelativeLayout.BELOW, R.id.barcode_layout);
						hintParams.setMargins(0, 80, 0, 0);
						hintParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
						((RelativeLayout) findViewById(R.id.relativelayout_for_hint)).addView(hintView, hintParams);
					}
				}
			}
			// Runs even when the camera failed to open above. If startPreview throws, the driver
			// is closed and the camera error is shown, yet the decoder and messages 1 and 2 are
			// still started.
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
			if (decodeHelper != null) {
				decodeHelper.startScan();
			}
			handler.sendEmptyMessage(1);
			handler.sendEmptyMessage(2);
		}
	}

}
