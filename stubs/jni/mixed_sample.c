/* Stand-in for the native library libmixed_sample.so behind JniInterface: decodes through ZBar. */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <zbar.h>

static const zbar_symbol_type_t one_dim[] = {
	ZBAR_EAN8, ZBAR_EAN13, ZBAR_UPCA, ZBAR_UPCE, ZBAR_I25, ZBAR_CODABAR,
	ZBAR_CODE39, ZBAR_CODE93, ZBAR_CODE128, ZBAR_DATABAR, ZBAR_DATABAR_EXP
};

/* Java string from the UTF-8 bytes ZBar gives (NewStringUTF expects modified UTF-8). */
static jstring utf8_string(JNIEnv *env, const char *s, int len)
{
	jbyteArray bytes = (*env)->NewByteArray(env, len);
	jclass cls = (*env)->FindClass(env, "java/lang/String");
	jmethodID ctor = (*env)->GetMethodID(env, cls, "<init>", "([BLjava/lang/String;)V");
	(*env)->SetByteArrayRegion(env, bytes, 0, len, (const jbyte *)s);
	return (jstring)(*env)->NewObject(env, cls, ctor, bytes, (*env)->NewStringUTF(env, "UTF-8"));
}

/*
 * Scans the luma of the rect (clamped to the frame) with the given symbologies. On success the
 * image holds the symbols; the caller destroys image and scanner. Locations are in rect pixels.
 */
static zbar_image_t *scan_rect(JNIEnv *env, jbyteArray data, int width, int height,
		int left, int top, int w, int h, const zbar_symbol_type_t *types, int ntypes,
		zbar_image_scanner_t **scanner, int *x0, int *y0)
{
	int right = left + w, bottom = top + h, y, i;
	jsize length = (*env)->GetArrayLength(env, data);
	unsigned char *grey;
	jbyte *frame;
	zbar_image_t *image;

	if (left < 0) left = 0;
	if (top < 0) top = 0;
	if (right > width) right = width;
	if (bottom > height) bottom = height;
	w = right - left;
	h = bottom - top;
	if (width <= 0 || height <= 0 || w <= 0 || h <= 0 || (jlong)width * height > length)
		return NULL;

	grey = malloc((size_t)w * h);
	frame = (*env)->GetPrimitiveArrayCritical(env, data, NULL);
	if (grey == NULL || frame == NULL) {
		if (frame != NULL)
			(*env)->ReleasePrimitiveArrayCritical(env, data, frame, JNI_ABORT);
		free(grey);
		return NULL;
	}
	for (y = 0; y < h; y++)
		memcpy(grey + (size_t)y * w, frame + (size_t)(top + y) * width + left, w);
	(*env)->ReleasePrimitiveArrayCritical(env, data, frame, JNI_ABORT);

	*scanner = zbar_image_scanner_create();
	zbar_image_scanner_set_config(*scanner, 0, ZBAR_CFG_ENABLE, 0);
	for (i = 0; i < ntypes; i++)
		zbar_image_scanner_set_config(*scanner, types[i], ZBAR_CFG_ENABLE, 1);
	image = zbar_image_create();
	zbar_image_set_format(image, zbar_fourcc('Y', '8', '0', '0'));
	zbar_image_set_size(image, w, h);
	zbar_image_set_data(image, grey, (unsigned long)w * h, zbar_image_free_data);
	zbar_scan_image(*scanner, image);
	*x0 = left;
	*y0 = top;
	return image;
}

/*
 * 1-D codes in the rect, as "x,y,w,h,type" entries joined by SEPERATOR_S, then SEPERATOR_#, then
 * the texts in the same order joined by SEPERATOR_&. Bounds are in frame pixels, with the quiet
 * zone around the bars; type is 0 (1-D).
 * NULL when nothing is found.
 */
JNIEXPORT jstring JNICALL Java_com_qihoo360_commoditybarcode_utils_JniInterface_GetRectByZBar(
		JNIEnv *env, jclass cls, jbyteArray grayData, jint data_length, jint image_width,
		jint image_height, jint lowThrs, jint search_rect_left, jint search_rect_top,
		jint search_rect_width, jint search_rect_height)
{
	zbar_image_scanner_t *scanner = NULL;
	const zbar_symbol_t *sym;
	char *bounds = NULL, *texts = NULL;
	size_t blen = 0, tlen = 0;
	int x0, y0, count = 0;
	jstring result = NULL;
	zbar_image_t *image = scan_rect(env, grayData, image_width, image_height, search_rect_left,
			search_rect_top, search_rect_width, search_rect_height, one_dim,
			sizeof(one_dim) / sizeof(one_dim[0]), &scanner, &x0, &y0);

	if (image == NULL)
		return NULL;
	for (sym = zbar_image_first_symbol(image); sym != NULL; sym = zbar_symbol_next(sym)) {
		unsigned n = zbar_symbol_get_loc_size(sym), k;
		int minx = 0, miny = 0, maxx = 0, maxy = 0, pad;
		int iw = (int)zbar_image_get_width(image), ih = (int)zbar_image_get_height(image);
		const char *text = zbar_symbol_get_data(sym);
		size_t len = zbar_symbol_get_data_length(sym);
		char entry[96];

		for (k = 0; k < n; k++) {
			int x = zbar_symbol_get_loc_x(sym, k), y = zbar_symbol_get_loc_y(sym, k);
			if (k == 0 || x < minx) minx = x;
			if (k == 0 || y < miny) miny = y;
			if (k == 0 || x > maxx) maxx = x;
			if (k == 0 || y > maxy) maxy = y;
		}
		/* a quarter more on each side, within the rect: the code's quiet zone, which readers need */
		pad = (maxx - minx + 1) / 4;
		minx = minx - pad < 0 ? 0 : minx - pad;
		maxx = maxx + pad >= iw ? iw - 1 : maxx + pad;
		pad = (maxy - miny + 1) / 4;
		miny = miny - pad < 0 ? 0 : miny - pad;
		maxy = maxy + pad >= ih ? ih - 1 : maxy + pad;
		snprintf(entry, sizeof(entry), "%s%d,%d,%d,%d,0", count ? "SEPERATOR_S" : "",
				x0 + minx, y0 + miny, maxx - minx + 1, maxy - miny + 1);
		bounds = realloc(bounds, blen + strlen(entry) + 1);
		strcpy(bounds + blen, entry);
		blen += strlen(entry);
		texts = realloc(texts, tlen + len + 12);
		if (count) {
			memcpy(texts + tlen, "SEPERATOR_&", 11);
			tlen += 11;
		}
		memcpy(texts + tlen, text, len);
		tlen += len;
		count++;
	}
	if (count) {
		char *all = malloc(blen + 11 + tlen);
		memcpy(all, bounds, blen);
		memcpy(all + blen, "SEPERATOR_#", 11);
		memcpy(all + blen + 11, texts, tlen);
		result = utf8_string(env, all, (int)(blen + 11 + tlen));
		free(all);
	}
	free(bounds);
	free(texts);
	zbar_image_destroy(image);
	zbar_image_scanner_destroy(scanner);
	return result;
}

/* The text of the first QR code in the rect, or NULL. */
JNIEXPORT jstring JNICALL Java_com_qihoo360_commoditybarcode_utils_JniInterface_QCodeDetect(
		JNIEnv *env, jclass cls, jbyteArray grayData, jint image_width, jint image_height,
		jint search_rect_left, jint search_rect_top, jint search_rect_width,
		jint search_rect_height)
{
	static const zbar_symbol_type_t two_dim[] = { ZBAR_QRCODE };
	zbar_image_scanner_t *scanner = NULL;
	const zbar_symbol_t *sym;
	int x0, y0;
	jstring result = NULL;
	zbar_image_t *image = scan_rect(env, grayData, image_width, image_height, search_rect_left,
			search_rect_top, search_rect_width, search_rect_height, two_dim, 1, &scanner, &x0, &y0);

	if (image == NULL)
		return NULL;
	sym = zbar_image_first_symbol(image);
	if (sym != NULL)
		result = utf8_string(env, zbar_symbol_get_data(sym), (int)zbar_symbol_get_data_length(sym));
	zbar_image_destroy(image);
	zbar_image_scanner_destroy(scanner);
	return result;
}

/*
 * NV21 of the bitmap into dst: luma from Bitmap.getPixels (there is no libjnigraphics on the
 * host), row by row with stride = width, and neutral chroma (128). Returns 0, or -1 on failure.
 */
JNIEXPORT jint JNICALL Java_com_qihoo360_commoditybarcode_utils_JniInterface_GetNV21(
		JNIEnv *env, jclass cls, jobject bitmap, jbyteArray dstData)
{
	jclass bmp = (*env)->GetObjectClass(env, bitmap);
	jint w = (*env)->CallIntMethod(env, bitmap, (*env)->GetMethodID(env, bmp, "getWidth", "()I"));
	jint h = (*env)->CallIntMethod(env, bitmap, (*env)->GetMethodID(env, bmp, "getHeight", "()I"));
	jsize length = (*env)->GetArrayLength(env, dstData);
	jintArray pixels;
	jint *argb;
	jbyte *dst;
	jlong i;

	if ((*env)->ExceptionCheck(env) || w <= 0 || h <= 0 || (jlong)w * h > length)
		return -1;
	pixels = (*env)->NewIntArray(env, w * h);
	if (pixels == NULL)
		return -1;
	(*env)->CallVoidMethod(env, bitmap, (*env)->GetMethodID(env, bmp, "getPixels", "([IIIIIII)V"),
			pixels, 0, w, 0, 0, w, h);
	if ((*env)->ExceptionCheck(env))
		return -1;
	argb = (*env)->GetIntArrayElements(env, pixels, NULL);
	dst = (*env)->GetByteArrayElements(env, dstData, NULL);
	for (i = 0; i < (jlong)w * h; i++) {
		int r = (argb[i] >> 16) & 0xff, g = (argb[i] >> 8) & 0xff, b = argb[i] & 0xff;
		dst[i] = (jbyte)(((66 * r + 129 * g + 25 * b + 128) >> 8) + 16);
	}
	memset(dst + (jlong)w * h, 128, length - (jlong)w * h);
	(*env)->ReleaseByteArrayElements(env, dstData, dst, 0);
	(*env)->ReleaseIntArrayElements(env, pixels, argb, JNI_ABORT);
	return 0;
}
