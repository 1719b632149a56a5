/*
 * Derives the camera preview size and a long-side-first screen size for one scanning session.
 * configure must run before the getters, which return null until then. It reads the real display
 * size, computes a framing layout from the caller's dimensions, and picks a supported preview size
 * whose aspect ratio is close to the display's. CameraManager uses both resulting points to map
 * its scan frame into preview coordinates.
 */
package com.qihoo360.commodity_barcode.decode;

import android.content.Context;
import android.graphics.Point;
import android.hardware.Camera;
import android.view.Display;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public final class CameraConfiguration {
  private final Context context;
  private Point screenResolution;
  private Point cameraResolution;
  private Point portraitScreenResolution;//屏幕分辨率（长边在前）
  /**
   * Defaults that configure overwrites from the caller's width and height.
   */
  private int framingWidth =450;
  private int framingHeight =600;
  private int topMargin = 200;
  private int leftMargin = 200;
  private boolean frontCamera;
  
  public CameraConfiguration(Context context) {
    this.context = context;
  }

	public final void configure(Camera.Parameters cameraParameters,boolean useFrontCamera,int portraitScreenWidth,int portraitScreenHeight) {
		Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		int width = display.getWidth();
		int height = display.getHeight();
		
		if (width < height) {
			portraitScreenResolution = new Point(height, width);
		} else {
			portraitScreenResolution = new Point(width, height);
		}
		// Either orientation yields the same layout: a quarter of the long side as top margin and
		// 6/8 of it as framing width, and the same fractions of the short side; e.g. 720x1280
		// gives topMargin 320, framingWidth 960, leftMargin 180, framingHeight 540.
		if (portraitScreenWidth < portraitScreenHeight) {//竖屏
			topMargin = portraitScreenHeight*1/4;
			framingWidth = portraitScreenHeight*6/8;
			leftMargin = portraitScreenWidth/4;
			framingHeight = portraitScreenWidth*6/8;
			
		} else {//横屏
			topMargin = portraitScreenWidth*1/4;
			framingWidth = portraitScreenWidth*6/8;
			
			leftMargin = portraitScreenHeight/4;
			framingHeight = portraitScreenHeight*6/8;
		}
		// screenResolution comes from the caller's dimensions, while the preview size below is
		// matched against the display's real size, so the two can differ when the caller passes a
		// view size.
		this.frontCamera = useFrontCamera;
		// 长边在前
		this.screenResolution = portraitScreenWidth < portraitScreenHeight
				? new Point(portraitScreenHeight, portraitScreenWidth)
				: new Point(portraitScreenWidth, portraitScreenHeight);
		//按长边在前的屏幕分辨率选择预览尺寸
		this.cameraResolution = findBestPreviewSize(cameraParameters, this.portraitScreenResolution);
	}

  public final Point getCameraResolution() {
    return cameraResolution;
  }
  public final Point getScreenResolution() {
      return screenResolution;
    }

  /**
   * Returns the first supported size, largest first, that exactly matches the screen in either
   * orientation; failing that, the largest size left after filtering; failing that, the camera's
   * current preview size. Throws IllegalStateException only when that last fallback finds none.
   */
  private static Point findBestPreviewSize(Camera.Parameters parameters, Point screenResolution) {
    List<Camera.Size> rawSupportedSizes = parameters.getSupportedPreviewSizes();
    if (rawSupportedSizes == null) {
      Camera.Size defaultSize = parameters.getPreviewSize();
      if (defaultSize == null) {
        throw new IllegalStateException("Parameters contained no preview size!");
      }
      return new Point(defaultSize.width, defaultSize.height);
    }

    // Copied before sorting so the list obtained from parameters is neither reordered nor trimmed.
    List<Camera.Size> supportedPreviewSizes = new ArrayList<Camera.Size>(rawSupportedSizes);
    Collections.sort(supportedPreviewSizes, new CameraSizeComparator());

    // 屏幕的宽、高比
    double screenAspectRatio = (double) screenResolution.x / (double) screenResolution.y;

    // Remove sizes whose ratio differs from the screen's by more than 0.15,
    // and sizes smaller than 480x320(HVGA).
    Iterator<Camera.Size> it = supportedPreviewSizes.iterator();
    while (it.hasNext()) {
      Camera.Size supportedPreviewSize = it.next();
      int width = supportedPreviewSize.width;
      int height = supportedPreviewSize.height;
      if (width * height < 320*480) {
        it.remove();
        continue;
      }
      
      //手机支持的宽、高比
      boolean isLandscapeModel = width < height;
    
      //长边与短边之比
      double portraitSmartphoneAspectRatio = isLandscapeModel ? (double) height / (double) width : (double) width / (double) height;
      //与屏幕的宽、高比的差距 > 0.15，则移除
      double portraitAspectRatioDelta = Math.abs(portraitSmartphoneAspectRatio - screenAspectRatio);
      // With a 1920x1080 screen (ratio 1.778), 1280x720 has delta 0 and is kept, while 640x480
      // (ratio 1.333) has delta 0.44 and is removed.
      if (portraitAspectRatioDelta > 0.15) {
        it.remove();
        continue;
      }

      // A size stored short-side-first matches when its sides equal the screen's sides swapped.
      if (isLandscapeModel) {//横屏
    	  if (width == screenResolution.y && height == screenResolution.x) {
	          return new Point(supportedPreviewSize.width, supportedPreviewSize.height);
	      }
      } else {//竖屏
    	  if (width == screenResolution.x && height == screenResolution.y) {
	          return new Point(supportedPreviewSize.width, supportedPreviewSize.height);
	      }
      }
    }
    // Index 0 is the largest survivor because of the descending sort.
    if (!supportedPreviewSizes.isEmpty()) {
      Camera.Size largestPreview = supportedPreviewSizes.get(0);
      return new Point(largestPreview.width, largestPreview.height);
    }
    Camera.Size defaultPreview = parameters.getPreviewSize();
    if (defaultPreview == null) {
      throw new IllegalStateException("Parameters contained no preview size!");
    }
    return new Point(defaultPreview.width, defaultPreview.height);
  }
}
