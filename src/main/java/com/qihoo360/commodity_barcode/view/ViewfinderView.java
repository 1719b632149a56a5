/*
 * Overlay drawn above the camera preview: it darkens the area outside the CameraManager's framing
 * rectangle. Inside it, it either shows a result bitmap or draws candidate result points and
 * schedules its own redraw. addPossibleResultPoint collects points, while onDraw swaps the list
 * out and shows the previous batch faded; both lock the list object they use. Nothing is drawn
 * until setCameraManager has been called and the manager reports both rectangles.
 */
package com.qihoo360.commodity_barcode.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.google.zxing.ResultPoint;
import com.qihoo360.commodity_barcode.R;
import com.qihoo360.commodity_barcode.decode.CameraManager;

import java.util.ArrayList;
import java.util.List;

/**
 * This view is overlaid on top of the camera preview. It adds partial transparency
 * outside the viewfinder rectangle, as well as the result points.
 *
 */
public final class ViewfinderView extends View {

	/**
	 * Alpha values stepped through one per frame, wrapping after eight.
	 */
	private static final int[] laserAlphas = { 0, 64, 128, 192, 255, 192, 128, 64 };

	private final int maskColor;
	private final int resultColor;
	private final int laserColor;
	private final int resultPointColor;
	private int scannerAlphaIndex;
	/**
	 * Points gathered since the last draw; lastPossibleResultPoints holds the batch drawn in the
	 * previous frame, or null.
	 */
	private List<ResultPoint> possibleResultPoints;
	private List<ResultPoint> lastPossibleResultPoints;

	// This constructor is used when the class is built from an XML resource.
	public ViewfinderView(Context context, AttributeSet attrs) {
		super(context, attrs);

		Resources resources = getResources();
		maskColor = resources.getColor(R.color.viewfinder_mask);
		resultColor = resources.getColor(R.color.result_view);
		laserColor = resources.getColor(R.color.viewfinder_laser);
		resultPointColor = resources.getColor(R.color.possible_result_points);
		scannerAlphaIndex = 0;
		possibleResultPoints = new ArrayList<ResultPoint>(5);
		lastPossibleResultPoints = null;
	}

	private CameraManager cameraManager;

	public final void setCameraManager(CameraManager cameraManager) {
		this.cameraManager = cameraManager;
	}
	
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	@Override
	@SuppressLint("DrawAllocation")
	public final void onDraw(Canvas canvas) {
		if (cameraManager == null) {
			return;
		}
		Rect frame = cameraManager.getFramingRect();
		Rect previewFrame = cameraManager.getFramingRectInPreview();
		if (frame == null || previewFrame == null) {
			return;
		}
		// Both framing rects are rebuilt transposed: top is used as left, left as top, bottom as
		// right and right as bottom.
		Rect viewRect = new Rect(frame.top, frame.left, frame.bottom, frame.right);
		Rect previewRect = new Rect(previewFrame.top, previewFrame.left, previewFrame.bottom, previewFrame.right);
		int width = canvas.getWidth();
		int height = canvas.getHeight();

		// Draw the exterior (i.e. outside the framing rect) darkened
		paint.setColor(resultBitmap != null ? resultColor : maskColor);
		// The mask strips reach 5 px into the frame on every side; e.g. a frame from top 200 to
		// bottom 800 leaves only rows 205 to 795 clear.
		canvas.drawRect(0, 0, width, viewRect.top + 5, paint);
		canvas.drawRect(0, viewRect.top + 5, viewRect.left + 5, viewRect.bottom - 5, paint);
		canvas.drawRect(viewRect.right - 5, viewRect.top + 5, width, viewRect.bottom - 5, paint);
		canvas.drawRect(0, viewRect.bottom - 5, width, height, paint);

		if (resultBitmap != null) {
			// Draw the result bitmap over the scanning rectangle
			paint.setAlpha(160);
			canvas.drawBitmap(resultBitmap, null, viewRect, paint);
		} else {
			// Advance the laser alpha animation
			paint.setColor(laserColor);
			paint.setAlpha(laserAlphas[scannerAlphaIndex]);
			// The modulo keeps the index within 0 to 7 from frame to frame.
			scannerAlphaIndex = (scannerAlphaIndex + 1) % laserAlphas.length;
			int middle = viewRect.height() / 2 + viewRect.top;

			// Ratios of the on-screen frame to the frame in preview coordinates, used to place
			// points on screen; a point's x is multiplied by scaleY and its y by scaleX.
			float scaleX = viewRect.width() / (float) previewRect.width();
			float scaleY = viewRect.height() / (float) previewRect.height();

			List<ResultPoint> currentPossible = possibleResultPoints;
			List<ResultPoint> currentLast = lastPossibleResultPoints;
			int frameLeft = viewRect.left;
			int frameTop = viewRect.top;
			// An empty batch clears the faded set, so old points are drawn for this one frame and
			// then vanish.
			if (currentPossible.isEmpty()) {
				lastPossibleResultPoints = null;
			} else {
				// A fresh list replaces the shared one before drawing, so points added during this
				// frame go into the next batch, and the batch drawn now becomes the faded one.
				possibleResultPoints = new ArrayList<ResultPoint>(5);
				lastPossibleResultPoints = currentPossible;
				paint.setAlpha(160);
				paint.setColor(resultPointColor);
				// Locks the same object addPossibleResultPoint locks, so drawing from this list
				// and adding to it never interleave.
				synchronized (currentPossible) {
					for (ResultPoint point : currentPossible) {
						canvas.drawCircle(frameLeft + (int) (point.getX() * scaleY),
								frameTop + (int) (point.getY() * scaleX), 6.0f, paint);
					}
				}
			}
			if (currentLast != null) {
				// The previous batch is drawn fainter and smaller: alpha 80 and radius 3, against
				// 160 and 6 for the current one.
				paint.setAlpha(80);
				paint.setColor(resultPointColor);
				synchronized (currentLast) {
					float radius = 3.0f;
					for (ResultPoint point : currentLast) {
						canvas.drawCircle(frameLeft + (int) (point.getX() * scaleY),
								frameTop + (int) (point.getY() * scaleX), radius, paint);
					}
				}
			}

			// Request another update at the animation interval, but don't repaint the entire viewfinder mask.
			postInvalidateDelayed(80, viewRect.left - 6, viewRect.top - 6, viewRect.right + 6, viewRect.bottom + 6);
		}
	}

	/**
	 * While non-null, onDraw shows this bitmap in the frame instead of points and stops scheduling
	 * redraws.
	 */
	private Bitmap resultBitmap;

	public final void clearResultBitmap() {
		Bitmap barcode = resultBitmap;
		// The field is cleared before recycling, so it never refers to a recycled bitmap.
		resultBitmap = null;
		if (barcode != null) {
			barcode.recycle();
		}
		invalidate();
	}

	public final void addPossibleResultPoint(ResultPoint point) {
		// The list is held in a local, so the lock, add and trim all act on one list even if
		// onDraw replaces the field meanwhile.
		List<ResultPoint> points = possibleResultPoints;
		synchronized (points) {
			points.add(point);
			int size = points.size();
			// Past 20 points, the oldest are dropped so that the newest 10 remain; e.g. at 21
			// points, subList(0, 11).clear() removes 11.
			if (size > 20) {
				// trim it
				points.subList(0, size - 10).clear();
			}
		}
	}

}
