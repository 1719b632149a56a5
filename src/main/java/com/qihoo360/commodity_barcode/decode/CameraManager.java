/*
 * Owns the single Camera used for scanning and the state around it: whether preview runs, the
 * torch state, and the scan frame in screen and preview coordinates. openDriver must succeed
 * before any other call has an effect; it opens the camera, configures it through
 * CameraConfiguration and computes both frame rectangles. Callers then start preview, request
 * autofocus or one-shot frames, and crop each frame to getFramingRectInPreview with
 * buildLuminanceSource. closeDriver stops preview, releases the camera and clears the rectangles
 * so the next open recomputes them.
 */
package com.qihoo360.commodity_barcode.decode;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;

import com.google.zxing.PlanarYUVLuminanceSource;

import java.util.Collection;

/**
 * 这个对象封装的相机硬件的访问
 * 
 */
public final class CameraManager {
	/**
	 * Null whenever closed; isOpen and every camera call check it first.
	 */
	private Camera camera;
	/**
	 * Set by startPreview and cleared by stopPreview; autofocus and frame requests are ignored
	 * while it is false.
	 */
	private boolean previewing;
	private final boolean useFrontCamera;
	private final CameraConfiguration configManager;
	// 扫描框尺寸
	private int frameWidth = 0;
	private int frameHeight = 0;
	// 取景框矩形
	Rect framingRect;
	// 基于预览调整取景矩形
	Rect framingRectInPreview;
	private boolean torchOn = false;

	/**
	 * Picks the scan frame size in dp from the shorter screen side in pixels: above 500 gives
	 * 180x330 dp, otherwise 180x280 dp. Width later runs along the long screen side in
	 * getFramingRect.
	 */
	public CameraManager(Context context, boolean useFrontCamera) {
		this.useFrontCamera = useFrontCamera;
		this.configManager = new CameraConfiguration(context);
		
		// 设置扫描框尺寸
		DisplayMetrics dm = new DisplayMetrics(); 
		dm = context.getResources().getDisplayMetrics(); 
		int widthPixels = dm.widthPixels;
		int heightPixels = dm.heightPixels;
		int size = widthPixels < heightPixels ? widthPixels : heightPixels;
		if (size > 500){
			frameWidth =DisplayUtil.dpToPx(context, 180f);
			frameHeight =DisplayUtil.dpToPx(context, 330f);
		}else{
			frameWidth =DisplayUtil.dpToPx(context, 180f);
			frameHeight =DisplayUtil.dpToPx(context, 280f);
		}
	}

	/**
	 * 打开硬件
	 * @return 0:succeed. 1：打开摄像头失败。2：摄像头已打开
	 */
	public final int openDriver(SurfaceHolder holder,int previewWidth,int previewHeight) {
		// Result codes: 2 means already open and nothing is redone, 1 means failure with the
		// camera released, 0 means freshly opened.
		int result = 2;
		if (camera == null) {
			try {
				camera = Camera.open();
				if (camera == null) {
					throw new NullPointerException();
				}
				result = 0;
			} catch (Exception e) {
				return 1;
			}
			// 获取Camera的参数
			Camera.Parameters cameraParameters = null;
			try {
				cameraParameters = camera.getParameters();
				if (cameraParameters == null) {
					throw new NullPointerException();
				}
			} catch (Exception e) {
				// 释放
				camera.release();
				camera = null;
				return 1;
			}
			// Must run before the preview size and frame rectangles are used, since those read the
			// resolutions it computes.
			configManager.configure(
					cameraParameters, useFrontCamera, previewWidth, previewHeight);
			// 设置Preview显示Surface
			Camera theCamera = camera;
			try {
				// On failure the camera is released like above, so isOpen reports false after a 1.
				theCamera.setPreviewDisplay(holder);//setPreviewDisplay此处有偶然性异常
			} catch (Throwable exception) {
				// 可能发生各种运行时异常
				camera.release();
				camera = null;
				return 1;
			}
			
			Camera toCamera = camera;
			Camera.Parameters parameters = toCamera.getParameters();
			if (parameters != null) {
				//自动对焦
				String focusMode = findSettableValue(parameters.getSupportedFocusModes(),Camera.Parameters.FOCUS_MODE_AUTO, Camera.Parameters.FOCUS_MODE_MACRO);
				if (focusMode != null) {
					parameters.setFocusMode(focusMode);
				}
				//预览图大小
				Point cameraResolution = configManager.getCameraResolution();
				try {
					parameters.setPreviewSize(cameraResolution.x, cameraResolution.y);
					if (parameters.isZoomSupported()){
						// Zoom becomes min(15, maxZoom * 2 / 5): a maximum of 30 gives 12, while a
						// maximum of 60 gives 24, capped to 15.
						int minus = 15;
						int zoomValue = parameters.getMaxZoom();
						if (zoomValue>0){
							zoomValue = (minus > zoomValue*2/5)?(zoomValue*2/5):minus;
							parameters.setZoom(zoomValue);
						}
					}
					// If the preview size or zoom is rejected, the catch below swallows it and
					// openDriver still returns 0.
					toCamera.setParameters(parameters);
				} catch (Throwable exception) {
					// 可能发生各种运行时异常，如不支持该预览尺寸
				}
			}
			// Computed now that the camera is open and configured, since both methods return null
			// before that.
			framingRect = getFramingRect();
			framingRectInPreview = computeFramingRectInPreview();
		}
		return result;
	}
	public final boolean isOpen() {
		return camera != null;
	}
	/**
	 * Preview stops before the camera is released, and clearing the rectangles makes the next
	 * openDriver recompute them for its new configuration.
	 */
	public final void closeDriver() {
		stopPreview();
		torchOn = false;
		if (camera != null) {
			camera.release();
			camera = null;
		}
		framingRect = null;
		framingRectInPreview = null;
		turnOffTorch();
	}
	public final void startPreview() {
		Camera theCamera = camera;
		if (theCamera != null && !previewing) {
			theCamera.startPreview();
			previewing = true;
		}
	}
	public final void stopPreview() {
		if (camera != null && previewing) {
			Camera theCamera = camera;
			try {
				theCamera.stopPreview();
			} catch (Throwable exception) {
			}
			
		}
		// Reset even when stopPreview throws, so the flag does not stay set after a failed stop.
		previewing = false;
	}

	/** 请求自动对焦 */
	public final void requestAutoFocus(Camera.AutoFocusCallback callback, FocusFailureCallback focusFailure) {
		// Acts only while previewing; a throw from autoFocus is reported through focusFailure when
		// one is given.
		if (camera != null && previewing) {
			Camera theCamera = camera;
			try {
				theCamera.autoFocus(callback);
				
			} catch (Throwable exception) {
				if (null != focusFailure) {
					focusFailure.onFailure();
				}
			}
		}
	}
	/** 第一个即将到来的预览帧上请求的一张照片 */
	public final void requestPreviewFrame(Camera.PreviewCallback callback) {
		// The callback fires for one frame only, so the caller must request again for each further
		// frame.
		Camera theCamera = camera;
		if (theCamera != null && previewing) {
			// 一次性预览回调
			theCamera.setOneShotPreviewCallback(callback);
		}
	}

	/** 取景框在预览图像中的矩形 */
	public final Rect getFramingRectInPreview() {
		return framingRectInPreview;
	}

	public final boolean isTorchOn() {
		return torchOn;
	}

	/**
	 * 打开手电
	 * @return true:succeed. false：failed,or the device does not support Torch
	 */
	@TargetApi(Build.VERSION_CODES.FROYO)
	public final boolean  turnOnTorch() {
		// The flash mode is read back after being set, so true means the device really reports
		// torch mode; any failure leaves torchOn false.
		boolean tOnTorch = false;
		if (camera != null) {
			try {
				Camera.Parameters currParams = camera.getParameters();
				currParams.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
				camera.setParameters(currParams);
				if (camera.getParameters().getFlashMode().equals(Camera.Parameters.FLASH_MODE_TORCH)) {
					torchOn = true;
				}else{
					torchOn = false;
				}
				Logger.debug("flash", ".................................flash="+torchOn);
			} catch (Exception e) {
				torchOn = false;
			} catch (Throwable e) {
				torchOn = false;
			}
			tOnTorch = torchOn;
		}
		return tOnTorch;
	}

	/**
	 * 关闭手电
	 * @return true:succeed. false：failed,or the device does not support Torch
	 */
	@TargetApi(Build.VERSION_CODES.FROYO)
	public final boolean turnOffTorch() {
		// Returns true only when the read-back mode is off; if anything fails, torchOn is set true
		// and false is returned.
		boolean tOnTorch = false;
		if (camera != null) {
			try {
				Camera.Parameters currParams = camera.getParameters();
				currParams.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
				camera.setParameters(currParams);
				if (camera.getParameters().getFlashMode().equals(Camera.Parameters.FLASH_MODE_OFF)) {
					torchOn = false;
				}else{
					torchOn = true;
				}
				Logger.debug("flash", ".................................flash="+torchOn);
			} catch (Exception e) {
				torchOn = true;
			} catch (Throwable e) {
				torchOn = true;
			}
			if (!torchOn) {
				tOnTorch = true;;
			}
		}
		return tOnTorch;
	}
	public final Point getCameraResolution() {
	    return configManager.getCameraResolution();
	  }
	
	/**
	 * Returns the first desired value, in argument order, that is supported; null when none is or
	 * the supported list is null.
	 */
	private static String findSettableValue(Collection<String> supportedValues,String... desiredValues) {
		String result = null;
		if (supportedValues != null) {
			for (String desiredValue : desiredValues) {
				if (supportedValues.contains(desiredValue)) {
					result = desiredValue;
					break;
				}
			}
		}
		return result;
	}
	public final void applyDisplayOrientation(Context context) {
		Camera theCamera = camera;
		// The device-specific adjustment takes precedence; the generic rotation is applied only
		// when it did not run, the API is supported and a camera is open.
		if (!CameraCompat.adjustOrientationForDevice(context, theCamera)) {
			if (CameraCompat.isDisplayOrientationSupported()) {
				if (theCamera != null) {
					CameraCompat.setCameraDisplayOrientation(context, theCamera);
				}
			}
		}
	}
	/** 如果没有初始化以前取帧矩形计算取帧矩形的或取景框 **/
	public synchronized Rect getFramingRect() {
		// Built once and cached; returns null until the camera is open and configured. The frame
		// is centred: a 1280x720 screen with a 300x550 frame gives left (1280 - 300) / 2 = 490 and
		// top (720 - 550) / 2 = 85.
		if (framingRect == null) {
			if (camera == null) {
				return null;
			}
			Point screenResolution = configManager.getScreenResolution();
			if (screenResolution == null) {
				// 尚未配置
				return null;
			}
			
			int width = frameWidth;
			int height = frameHeight;
			
			int leftOffset = (screenResolution.x - width) / 2;
			int topOffset = (screenResolution.y - height) / 2;
			framingRect = new Rect(leftOffset, topOffset, leftOffset + width,topOffset + height);
			
		}
		return framingRect;
	}
	/** 基于预览调整取景矩形 **/
	public synchronized Rect computeFramingRectInPreview() {
		if (framingRectInPreview == null) {
			Rect framingRect = getFramingRect();
			if (framingRect == null) {
				return null;
			}
			Rect rect = new Rect(framingRect);
			Point cameraResolution = configManager.getCameraResolution();
			Point screenResolution = configManager.getScreenResolution();
			if (cameraResolution == null || screenResolution == null) {
				// 尚未配置
				return null;
			}

			// Scales each edge from screen to preview coordinates with integer division: a 640x360
			// preview on a 1280x720 screen turns left 490 into 490 * 640 / 1280 = 245.
			rect.left = rect.left * cameraResolution.x / screenResolution.x;
			rect.right = rect.right * cameraResolution.x / screenResolution.x;
			rect.top = rect.top * cameraResolution.y / screenResolution.y;
			rect.bottom = rect.bottom * cameraResolution.y / screenResolution.y;
			framingRectInPreview = rect;
		}
		return framingRectInPreview;
	}
	
	/** 建立luminancesource对象。 . **/
	public static PlanarYUVLuminanceSource buildLuminanceSource(byte[] data, int width, int height, Rect rect){
		// data must be a YUV frame of width by height and rect must lie inside it; the final false
		// means the crop is not mirrored horizontally.
		return rect == null ? null : new PlanarYUVLuminanceSource(data, width, height, rect.left,rect.top, rect.width(), rect.height(), false);
	}
}
