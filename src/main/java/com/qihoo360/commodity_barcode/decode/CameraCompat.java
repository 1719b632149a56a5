/*
 * Computes and applies the camera preview's display orientation through reflection, so the class
 * still loads on platform levels that lack the camera-info or orientation APIs. A static
 * initializer reads the back- and front-facing constants once. The orientation methods then count
 * cameras, find the first back-facing one, copy its facing and mounting orientation into a
 * CameraInfoHolder, combine that with the display rotation and pass the resulting angle to
 * Camera.setDisplayOrientation. Reflective steps swallow their exceptions and fall back to
 * defaults. Whether the generic orientation call may be used is decided once per process and
 * cached.
 */
package com.qihoo360.commodity_barcode.decode;

import android.content.Context;
import android.hardware.Camera;
import android.os.Build;
import android.view.Display;
import android.view.Surface;
import android.view.WindowManager;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * These are a set of helper functions to select the most appropriate Camera
 * (front facing, back facing, etc...), called through reflection.
 * 
 * NOTE: 这个Camera退化版本支持GB和SDK9
 * 
 */
public final class CameraCompat {
	private static int frontFacingId;
	private static int backFacingId;
	/**
	 * Null until the first isDisplayOrientationSupported call, after which it holds that verdict
	 * for the rest of the process.
	 */
	private static Boolean cachedOrientationSupport;
	
	/**
	 * 显示Camera支持setCameraDisplayOrientation
	 * @return true 表示支持,否则返回false
	 */
	public static boolean isDisplayOrientationSupported() {
		if (cachedOrientationSupport == null) {
			cachedOrientationSupport = checkDisplayOrientationSupport();
		}
		return cachedOrientationSupport;
	}
	static {
		// Runs once at class load, before any method here compares facings; the fallbacks 0 and 1
		// below keep those comparisons working when CameraInfo cannot be read.
		backFacingId = getBackFacingId();
		frontFacingId = getFrontFacingId();
	}

	private static int getBackFacingId() {
		try {
			Field cBackFacing = Class.forName("android.hardware.Camera$CameraInfo").getDeclaredField("CAMERA_FACING_BACK");
			cBackFacing.setAccessible(true);
			return cBackFacing.getInt(null);
		} catch (Exception e) {
		}
		return 0;
	}

	private static int getFrontFacingId() {
		try {
			Field cFrontFcing = Class.forName("android.hardware.Camera$CameraInfo").getDeclaredField("CAMERA_FACING_FRONT");
			cFrontFcing.setAccessible(true);
			return cFrontFcing.getInt(null);
		} catch (Exception e) {
		}
		return 1;
	}

	/**
	 * Builds a CameraInfo through its first public constructor, which must take no arguments;
	 * returns null on any failure so fillCameraInfo can stop early.
	 */
	private static Object createCameraInfo() {
		Object result = null;
		try {
			Constructor<?>[] constructors = Class.forName("android.hardware.Camera$CameraInfo").getConstructors();
			if (constructors.length > 0) {
				Constructor<?> constructor = constructors[0];
				constructor.setAccessible(true);
				result = constructor.newInstance();
			}
		} catch (Exception e) {
		}
		return result;
	}

	/**
	 * Fills info from Camera.getCameraInfo(theId, ...) by reflection; found is set last, so it is
	 * true only when both facing and orientation were copied, and on any failure info keeps its
	 * previous values.
	 */
	private static void fillCameraInfo(int theId, CameraInfoHolder info) {
		try {
			Class<?> theCameraClass = Camera.class;
			// 通过Camera.getCameraInfo填充一个CameraInfo实例
			Class<?> theCameraInfoClass = Class.forName("android.hardware.Camera$CameraInfo");
			Method method = theCameraClass.getDeclaredMethod("getCameraInfo", int.class, theCameraInfoClass);
			Object instance = createCameraInfo();
			if (instance == null) {
				return;
			}
			method.invoke(null, theId, instance);
			Field cFacing = theCameraInfoClass.getDeclaredField("facing");
			cFacing.setAccessible(true);
			info.facing = (Integer) cFacing.get(instance);
			Field cOrientation = theCameraInfoClass.getField("orientation");
			cOrientation.setAccessible(true);
			info.orientation = (Integer) cOrientation.get(instance);
			info.found = true;
		} catch (Exception e) {
		}
	}

	/**
	 * Returns the display's rotation constant (Surface.ROTATION_0 to ROTATION_270, i.e. 0 to 3,
	 * not degrees), or 0 when it cannot be read.
	 */
	private static int getDisplayRotation(Context context) {
		try {
			Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
			Method method = Display.class.getDeclaredMethod("getRotation");
			Integer result = (Integer) method.invoke(display, new Object[] {});
			return result.intValue();
		} catch (Exception e) {
		}
		return 0;
	}

	/**
	 * Returns 0 below Gingerbread, where the per-camera API is absent, and 0 when the reflective
	 * call fails.
	 */
	private static int getNumberOfCameras() {
		boolean supportCameraInfo = Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD;
		if (!supportCameraInfo) {
			return 0;
		}
		Method method = null;
		int numberCameras = 0;
		try {
			method = Camera.class.getDeclaredMethod("getNumberOfCameras");
			return (Integer) method.invoke(null, new Object[] {});
		} catch (Exception e) {
		}
		return numberCameras;
	}

	/**
	 * Returns the index of the first camera whose facing equals the back-facing constant; falls
	 * back to 0 when there are no cameras, none reports back-facing, or every lookup fails.
	 */
	private static int findBackFacingCameraId() {
		int cameraId = 0;
		int count = getNumberOfCameras();
		if (count == 0) {
			return cameraId;
		}
		for (int i = 0; i < count; i++) {
			CameraInfoHolder cInfo = new CameraInfoHolder();
			fillCameraInfo(i, cInfo);
			if (cInfo.found) {
				if (cInfo.facing == backFacingId) {
					cameraId = i;
					break;
				}
			}
		}
		return cameraId;
	}

	/**
	 * 对部分设备（meizu_m9 / m9）直接调整相机方向
	 * 
	 * @return true 如果进行了调整
	 */
	public static boolean adjustOrientationForDevice(Context context, Camera camera) {
		// Only the two listed model names on Gingerbread or later take this path; every other
		// device returns false so the caller uses the generic orientation logic.
		boolean model = Build.MODEL.equalsIgnoreCase("meizu_m9") || Build.MODEL.equalsIgnoreCase("m9");
		if (model && Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
			int degrees = getDisplayRotation(context);
			int id = findBackFacingCameraId();
			CameraInfoHolder cInfo = new CameraInfoHolder();
			fillCameraInfo(id, cInfo);
			// degrees holds a rotation index here, so it is scaled by 90; e.g. sensor orientation
			// 90 with index 0 gives (90 - 0 + 180) % 360 = 270.
			int result = (cInfo.orientation - degrees * 90 + 180) % 360;
			setDisplayOrientation(camera, result);
			return true;
		}
		return false;
	}

	public static void setCameraDisplayOrientation(Context context, Camera camera) {
		if (camera == null) {
			return;
		}
		int degrees = getDisplayRotation(context);
		int backCameraId = findBackFacingCameraId();
		CameraInfoHolder cInfo = new CameraInfoHolder();
		fillCameraInfo(backCameraId, cInfo);
		// Default used when the camera info cannot be read: 90 degrees, and facing is then forced
		// to back so the back-camera formula applies.
		int backCameraOrientation = 90;
		if (cInfo.found) {
			backCameraOrientation = cInfo.orientation;
		} else {
			cInfo.facing = backFacingId;
		}

		String cModel = Build.MODEL;
		String cOsVersion = Build.VERSION.RELEASE;
		// GT-S5660 的某些2.3版本报告的方向为0
		if (cModel != null && cModel.startsWith("GT-S5660") && cOsVersion != null && cOsVersion.startsWith("2.3") && backCameraOrientation == 0) {
			backCameraOrientation = 90;
		}
		// ZTE N880E需要相机90度旋转
		if (cModel != null && cModel.startsWith("ZTE N880E") && cOsVersion != null && cOsVersion.startsWith("2.3") && backCameraOrientation == 0) {
			backCameraOrientation = 90;
		}
		
		// Converts the rotation index into degrees; an unknown value is treated as 0.
		switch (degrees) {// 四个方向
			case Surface.ROTATION_90:
				degrees = 90;
				break;
			case Surface.ROTATION_180:
				degrees = 180;
				break;
			case Surface.ROTATION_270:
				degrees = 270;
				break;
			default:// Surface.ROTATION_0
				degrees = 0;
				break;
		}

		int result = 0;
		// android.hardware.Camera.CameraInfo.CAMERA_FACING_BACK?
		if (cInfo.facing == backFacingId) {
			// Back camera: subtract the display rotation and keep the result in 0..359, e.g.
			// orientation 90 with the display at 90 gives (90 - 90 + 360) % 360 = 0.
			result = (backCameraOrientation - degrees + 360) % 360;
		} else {// 前置摄像头需要镜像补偿
			// Reached when the info was read but the camera at the chosen index is not
			// back-facing; e.g. orientation 270 at rotation 0 gives 270, then (360 - 270) % 360 =
			// 90, compensating for the mirrored front preview.
			result = (cInfo.orientation + degrees) % 360;
			result = (360 - result) % 360;
		}

		setDisplayOrientation(camera, result);
	}
	/**
	 * Calls Camera.setDisplayOrientation reflectively; any failure, including a null camera, is
	 * ignored.
	 */
	private static void setDisplayOrientation(Camera camera, int degrees) {
		try {
			Method method = Camera.class.getDeclaredMethod("setDisplayOrientation", int.class);
			method.setAccessible(true);
			method.invoke(camera, degrees);
		} catch (Exception e) {
		}
	}
	/**
	 * Returns false for a null model, for any listed model prefix, and for one model only when its
	 * build display string also matches (&& binds tighter than ||, so that pairing covers just the
	 * last test); otherwise true on Froyo or later when the method exists.
	 */
	private static boolean checkDisplayOrientationSupport() {
		boolean result = false;
		String deviceModel = Build.MODEL;
		if (deviceModel != null) {
			if (deviceModel.startsWith("GT-S6352") || deviceModel.startsWith("LT22i") 
					|| deviceModel.startsWith("DROID2 GLOBAL")|| deviceModel.startsWith("ST25i") 
					|| deviceModel.startsWith("ZTE V889D")	|| deviceModel.startsWith("ZTEV889D") 
					|| deviceModel.startsWith("ZTE N790")	|| deviceModel.startsWith("ZTE N790S") 
					|| deviceModel.startsWith("GT-S5830i")	|| deviceModel.startsWith("GT-S5831i") 
					|| deviceModel.startsWith("GT-S5360")	|| deviceModel.startsWith("u8800") 
					|| deviceModel.startsWith("M9") || deviceModel.startsWith("MT27i") 
					|| deviceModel.startsWith("SCH-I619")
					|| deviceModel.contains("U9508") 
					&& "U9508V100R001CHNC00B634".equals(Build.DISPLAY)) {
				return result;
			}
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
				try{
					Camera.class.getDeclaredMethod("setDisplayOrientation", int.class);
					result = true;
				}catch(Exception e){
				}
			}
		}
		return result;

	}
}
