/*
 * Decodes camera preview frames on the decode thread and reports each outcome to the UI handler as
 * a numbered message. ScanController posts message 516 with a CropRequest. handleMessage first
 * asks JniInterface.scanBarcode for candidates and filters them in decodeWithSeparators. It then
 * falls back to ZXing through decodeRegion, including a copy rotated 90 degrees, and, when
 * enabled, to JniInterface.QCodeDetect. lastFormat decides whether the text is sent as a QR result
 * (520) or as a product code. Product codes are published to AppState under lockA and lockB, then
 * sent directly (512) or checked over HTTP (514 or 513).
 */
package com.qihoo360.commodity_barcode.decode;

import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.qihoo360.commodity_barcode.view.ViewfinderResultCallback;
import com.qihoo360.commoditybarcode.utils.JniInterface;

import java.net.URLEncoder;
import java.util.Collection;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class DecodeHandler extends Handler {
	private ScanController controller = null;
	private final MultiFormatReader reader;
	/**
	 * Set by ScanController.requestDecode on every call, before the 516 message is queued; when
	 * true, QCodeDetect runs after all 1D attempts fail.
	 */
	private boolean qrCodeEnabled = false;
	/**
	 * The URL-encoded code is appended directly, so this string must end with the query parameter
	 * prefix.
	 */
	public static String barcodeApiUrl = "http://barcode.example/index.php?c=api&a=barcode&code=";
	
	/**
	 * Format label of the latest hit: reset to EAN_13 for each request, replaced by ZXing's format
	 * name on a ZXing hit, and set to QCode when QCodeDetect runs.
	 */
	private String lastFormat = null;
	
	public DecodeHandler(Looper looper, ScanController controller) {
		super(looper);
		this.controller = controller;
		reader = new MultiFormatReader();
		// POSSIBLE_FORMATS limits ZXing to the listed 1D formats plus QR_CODE and DATA_MATRIX; the
		// result-point callback receives candidate points found while decoding.
		Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
		Collection<BarcodeFormat> decodeFormats = EnumSet.noneOf(BarcodeFormat.class);
		decodeFormats.addAll(EnumSet.of(BarcodeFormat.UPC_A, BarcodeFormat.UPC_E, BarcodeFormat.EAN_13,
        		BarcodeFormat.EAN_8, BarcodeFormat.RSS_14, BarcodeFormat.RSS_EXPANDED));
		decodeFormats.addAll(EnumSet.of(BarcodeFormat.CODE_39, BarcodeFormat.CODE_93,
        		BarcodeFormat.CODE_128, BarcodeFormat.ITF, BarcodeFormat.CODABAR));
		decodeFormats.add(BarcodeFormat.QR_CODE);
		decodeFormats.add(BarcodeFormat.DATA_MATRIX);
		hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
		// controller.getViewfinder() is called during construction, so the activity must already
		// provide its viewfinder.
		hints.put(DecodeHintType.NEED_RESULT_POINT_CALLBACK, new ViewfinderResultCallback(controller.getViewfinder()));
		reader.setHints(hints);
	}
	
	/**
	 * Runs synchronously on the decode thread while the caller holds AppState.lockA, so queued
	 * decode work waits for the request. Returns "true" when the JSON "data" field reads "1", and
	 * "false" for any other value. A failed request or a reply without JSON "data" throws, so the
	 * caller reports no answer for the code. The client is shut down after each request.
	 */
	private static String queryProductExists(String code) {
		String infoCheck = "true";
		HttpClient httpclient = null;
		try {
			// Encoding keeps spaces or symbols in a decoded code from breaking the query string.
			String url = barcodeApiUrl + URLEncoder.encode(code, "UTF-8");
			HttpGet req = new HttpGet(url);
			httpclient = new DefaultHttpClient();
			HttpResponse resp = httpclient.execute(req);
			infoCheck = EntityUtils.toString(resp.getEntity(), "UTF-8");
			JSONObject product = new JSONObject(infoCheck);// 将网络返回的数据转化为json
			Object tempErrCode = product.get("data");
			// compareTo == 0 is an exact text match, so a JSON number 1 or string "1" gives true,
			// while "01", 1.0 or "true" give false.
			if (tempErrCode.toString().compareTo("1") == 0) {
				infoCheck = "true";
			} else {
				infoCheck = "false";
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		} finally {
			if (httpclient != null) {
				httpclient.getConnectionManager().shutdown();
			}
		}
		return infoCheck;
	}

	@Override
	public void handleMessage(Message msg) {
		try {
			switch (msg.what) {
			default:
				break;
			case 516: // 解码请求
				// Frames already queued when stopScan runs are dropped here because scanning is
				// false.
				if (controller.isScanning()) {
					CropRequest req = (CropRequest) msg.obj;
					byte[] imageData = req.data;
					int width = req.width;
					int height = req.height;
					Rect rect = req.region;
					boolean full = req.fullFrame;
					String label = req.label;
					// origRect keeps the caller's full region because QCodeDetect below needs it
					// after rect may have been narrowed.
					Rect origRect = new Rect(rect.left, rect.top, rect.right, rect.bottom);
					if (!full) {
						// Partial mode narrows the search to a 10-pixel strip centred on the
						// region; for example, x 100 to 300 becomes x 195 to 205, with the same
						// top and bottom.
						rect = new Rect(rect.left + rect.width() / 2 - 5, rect.top, rect.left + rect.width() / 2 + 5, rect.bottom);
					}
					if (rect != null) {
						String realBarcode = null;
						
						// Resetting here keeps a label left by an earlier QR or ZXing hit from
						// being applied to this request's native hit.
						lastFormat = "EAN_13";
						
						realBarcode = JniInterface.scanBarcode(imageData, width, height, rect);
						if (!full) {
							// The flag passed on is the inverse of full. A narrowed strip only
							// takes the native candidate and then falls back to decodeRegion
							// below. A full frame takes the branch that can re-decode with ZXing.
							realBarcode = decodeWithSeparators(imageData, width, height, realBarcode, rect, true);
							if (TextUtils.isEmpty(realBarcode)) {
								realBarcode = decodeRegion(imageData, width, height, rect);
							}
						} else {
							realBarcode = decodeWithSeparators(imageData, width, height, realBarcode, rect, false);
						}
						
						// QR detection runs only after every 1D path fails. It searches the
						// original region, and it labels lastFormat QCode even when it finds
						// nothing.
						if (TextUtils.isEmpty(realBarcode) && qrCodeEnabled) {
							realBarcode = JniInterface.QCodeDetect(imageData, width, height, origRect.left, origRect.top, origRect.width(), origRect.height());
							lastFormat = "QCode";
						}
												
						if (!TextUtils.isEmpty(realBarcode)) {
								// ZXing's own QR_CODE or DATA_MATRIX names do not start with
								// QCode, so those hits take the product path.
								if (lastFormat.startsWith("QCode")) { // 二维码
									ScanResult result = new ScanResult(imageData, realBarcode, width, height);
									result.type = realBarcode.startsWith("http://weixin.qq.com/r/") ?
											ScanResult.TYPE_WEIXIN :
												(realBarcode.startsWith("http://") || realBarcode.startsWith("https://") ?
														ScanResult.TYPE_URL : ScanResult.TYPE_TEXT);
									controller.getUiHandler().obtainMessage(520, result).sendToTarget();
								} else { // 商品条码
									try {
										// lockB is taken inside lockA, so the code is stored and
										// one thread waiting on lockB is woken before this thread
										// decides how to report it.
										synchronized (AppState.lockA) {
											synchronized (AppState.lockB) {
												AppState.setLastUrl(realBarcode);
												AppState.lockB.notify();
											}

											// An empty last result, or "false" in any case, sends
											// the code straight to the UI as 512 with its format;
											// otherwise the HTTP check chooses 514 or 513.
											if (TextUtils.isEmpty(AppState.getLastResult()) ||
												AppState.getLastResult().equalsIgnoreCase("false")) {
												ScanResult result = new ScanResult(imageData, realBarcode, width, height);
												result.setFormat(lastFormat);
												controller.getUiHandler().obtainMessage(512, result).sendToTarget();
											} else {
												String isExists = queryProductExists(realBarcode);
												if (isExists.contentEquals("true")) {
													ScanResult result = new ScanResult(imageData, realBarcode, width, height);
													controller.getUiHandler().obtainMessage(514, result)
															.sendToTarget();
												} else {
													ScanResult result = new ScanResult(imageData, realBarcode, width, height);
													controller.getUiHandler().obtainMessage(513, result)
															.sendToTarget();
												}
											}
										}
									} catch (Exception e) {
										// A failed lookup is only logged, so this frame sends no
										// message to the UI.
										Logger.error(DecodeHandler.class.getSimpleName(), e.toString());
									}
								}
						} else {
							String last = AppState.getLastResult();
								// When no code is found, 515 is sent only if the last result is
								// empty or contains "false"; otherwise the frame ends silently.
								if (TextUtils.isEmpty(last) || last.contains("false")) {
									controller.getUiHandler().obtainMessage(515, "").sendToTarget();
								}
						}
					}
				}
				break;
			case 518: // 重启预览
				// This runs on the decode thread and only stops the preview; nothing here starts
				// it again.
				controller.getPreviewSource().stopPreview();
				break;
			}
		} catch (Throwable t) {
			// Any error, including a malformed native result, ends in the same conditional 515 as
			// a frame with no code.
			Logger.error(DecodeHandler.class.getSimpleName(), t.toString());
			String last = AppState.getLastResult();
			if (TextUtils.isEmpty(last) || last.contains("false")) {
				controller.getUiHandler().obtainMessage(515, "").sendToTarget();
			}
		}
	}
	
	/**
	 * Parses the native result. The part before SEPERATOR_# holds entries x,y,width,height,type
	 * joined by SEPERATOR_S, and the part after holds texts joined by SEPERATOR_&, matched by
	 * index. Only the first non-empty entry whose type is not 1 is used. For example,
	 * "10,20,200,80,0SEPERATOR_#6901234567892" yields 6901234567892. Null or empty input, or no
	 * usable entry, returns null. Input without SEPERATOR_# throws, and handleMessage catches it.
	 */
	private String decodeWithSeparators(byte[] imageData, int width, int height, String realBarcode, Rect rect, boolean full) {
		if (!TextUtils.isEmpty(realBarcode)) {
			String barcode = null;
			// The limit -1 keeps trailing empty parts, so realcodes[1] exists even when nothing
			// follows the separator, and empty texts keep their index.
			String[] realcodes = realBarcode.split("SEPERATOR_#", -1);
			String[] oneDimCodes = realcodes[0].split("SEPERATOR_S");
			String[] twoDimCodes = realcodes[1].split("SEPERATOR_&", -1);

			for (int i = 0; i < oneDimCodes.length; i++) {
				if (oneDimCodes[i].length() > 0) { 
					String oneDimCode = oneDimCodes[i];
					String[] oneDimSplit = oneDimCode.split(",");
					int type = Integer.valueOf(oneDimSplit[4]);
					if (type == 1) { // 二维码信息，过滤
						continue;
					}
					String twoDimCode = twoDimCodes[i];
					// The text is accepted only if it starts with 69 and has at least 13
					// characters: "6901234567892" passes, while "69012345" and "4901234567894" do
					// not.
					if (twoDimCode.length() >= 8 && (twoDimCode.startsWith("69")) &&
							(!twoDimCode.startsWith("69") || twoDimCode.length() >= 13))  {
						barcode = twoDimCode;
					} else {
						twoDimCode = null;
					}
					if (!full) {
						// 位置信息依次为 x,y,宽,高
						int boundsWidth = Integer.valueOf(oneDimSplit[2]);
						int boundsHeight = Integer.valueOf(oneDimSplit[3]);
						int boundsLeft = Integer.valueOf(oneDimSplit[0]);
						int boundsTop = Integer.valueOf(oneDimSplit[1]);
						Rect bounds = new Rect(boundsLeft, boundsTop, boundsLeft + boundsWidth, boundsTop + boundsHeight);
						// Native bounds narrower or shorter than 10 pixels are ignored, and the
						// incoming rect is kept.
						if (boundsWidth >= 10 && boundsHeight >= 10) {
							rect = bounds;
						}
						if (TextUtils.isEmpty(barcode)) {
							barcode = decodeRegion(imageData, width, height, rect);
						}

						// 如果顺向没有识别出来，采用旋转90度的图像再识别一次
						if (TextUtils.isEmpty(barcode)) {
							// Copies the luminance plane rotated 90 degrees counter-clockwise:
							// pixel (x=k, y=j) moves to row width-k-1, column j of an image height
							// pixels wide. Bytes past width*height stay zero.
							byte[] imageDataCircular = new byte[imageData.length];
							for (int j = 0; j < height; j++) {
								for (int k = 0; k < width; k++) {
									imageDataCircular[(width - k - 1) * height + j] = imageData[j * width + k];
								}
							}

							Rect rectCircular;
							if (boundsWidth >= 10 && boundsHeight >= 10) {
								// Maps the bounds into the rotated frame; with width 640 and
								// bounds x=100, y=50, w=200, h=80 this gives Rect(50, 340, 130,
								// 540).
								rectCircular = new Rect(boundsTop, width - boundsWidth - boundsLeft, boundsTop + boundsHeight, width - boundsLeft);
							} else {
								// Without usable bounds, the whole rotated frame is searched.
								rectCircular = new Rect(0, 0, height, width);
							}

							// Width and height are swapped to match the rotated layout.
							barcode = decodeRegion(imageDataCircular, height, width, rectCircular);
							if (barcode == null) {
								return twoDimCode;
							}
						}
					}
					// Returns on the first usable entry, so later entries are never examined.
					return barcode;
				}
			}
		}
		
		return null;
	}
	
	/**
	 * A decode failure gives null and leaves lastFormat unchanged. reader.reset() runs after every
	 * attempt, including failed ones.
	 */
	private String decodeRegion(byte[] imageData, int width, int height, Rect rect) {
		String result = null;
		
		controller.getPreviewSource();
		com.google.zxing.Result rawResult = null;
		// A null luminance source skips decoding and yields null.
		PlanarYUVLuminanceSource luminanceSource = CameraManager.buildLuminanceSource(imageData, width, height, rect);
		if (luminanceSource != null) {
			BinaryBitmap b = new BinaryBitmap(new HybridBinarizer(luminanceSource));
			try {
				// decodeWithState reuses the hints set in the constructor instead of parsing them
				// again for each frame.
				rawResult = reader.decodeWithState(b);
			} catch (ReaderException re) {
			} finally {
				reader.reset();
			}
		}
		if (rawResult != null) {
			lastFormat = rawResult.getBarcodeFormat().toString();
			result = rawResult.getText();
		}
		
		return result;
	}
	
	public final void setQrCodeEnabled(boolean enabled) {
		qrCodeEnabled = enabled;
	}
}
