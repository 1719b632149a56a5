/*
 * Uploads a set of photos and a barcode image in the background, then builds the submit URL that
 * carries the names the server gave them. doInBackground posts each photo with uploadFile and
 * collects the img value of each JSON reply into a pipe-joined list. It stops at the first empty,
 * unreadable or failed photo and sets error to -1. Only when every photo went up does
 * uploadCodeImg send the barcode image with uploadRawFile, and only then is the first photo's
 * album thumbnail removed. onPostExecute hands the UploadResult to the event bus on the main
 * thread. Both upload helpers share the same multipart layout, cookie and timeout setup.
 */
package com.qihoo360.commodity_barcode.http;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.webkit.CookieManager;

import com.qihoo360.commodity_barcode.util.BitmapLoader;
import com.qihoo360.commodity_barcode.util.Size;
import com.qihoo360.commodity_barcode.config.UrlHelper;
import com.qihoo360.commodity_barcode.event.UploadResultEvent;
import com.qihoo360.commodity_barcode.decode.FileUtil;
import com.qihoo360.commodity_barcode.decode.ImageUtils;
import com.qihoo360.commodity_barcode.decode.Logger;
import com.qihoo360.commodity_barcode.decode.UrlParamUtils;
import com.qihoo360.commodity_barcode.manger.HttpManager;
import com.qihoo360.commodity_barcode.manger.QEventBus;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONObject;

/**
 * 如果拍照,需要进行上传。
 */
public class UploadImgTask extends AsyncTask<String, Void, UploadResult> {

    /**
     * Sent as the tid parameter and stored as the result id.
     */
    private String     mId;
    /**
     * Base of the final URL; uploadCodeImg also reads its item_code query parameter.
     */
    private String     mSubmitUrl;
    /**
     * Barcode image path. It may be empty, in which case uploadCodeImg tries to generate an image
     * and overwrites this field; a file: prefix is cut off before upload.
     */
    private String     mCodeImgPath;
    private final String TAG = "upload";

    public UploadImgTask(String idIn, String url, String uploadCodeImg) {
        this.mId = idIn;
        this.mSubmitUrl = url;
        this.mCodeImgPath =uploadCodeImg;
        Logger.i(TAG,"UploadImgTask codeimg = "+uploadCodeImg);
        Logger.i(TAG,"UploadImgTask mSubmitUrl = "+mSubmitUrl);
    }




    // urlimg1|urlimg2|urlimg3
    @Override
    protected UploadResult doInBackground(String... photoPaths) {
        // error starts at 0 and becomes -1 at the first photo that fails; later photos are then
        // not tried.
        UploadResult ret = new UploadResult(mId, mSubmitUrl);
        String urlimg = "";
        for (int i = 0; i < photoPaths.length; ++i) {
            // Only slot 0 is filled, with the response body.
            String[] result = new String[2];
            String photoPath = photoPaths[i];
            if (TextUtils.isEmpty(photoPath)) {
                ret.error = -1;
                break;
            }
            if (photoPath.startsWith("file:")) {
                photoPath = photoPath.substring(7);
            }
            Logger.e(TAG,"request upload: "+photoPath);
            // 删除非首张图片的缩略图
            if (i > 0) {
                // Thumbnails of photos after the first are removed before their upload; the first
                // photo's thumbnail is removed only after the whole batch succeeds.
                deleteThumbImg(photoPath);
            }

            if (!FileUtil.checkFile(photoPath)) {
                ret.error = -1;
                break;
            }
            // Any non-zero return (a non-200 status or an exception) counts as failure and ends
            // the loop.
            if (uploadFile(UrlHelper.getUploadImageUrl(), photoPath, result) != 0) {
                ret.error = -1;
                break;
            }
            try {
                // log info
                String json = result[0];
                Logger.i(TAG,"result: " + json);

                JSONObject o = new JSONObject(json);
                // getJSONObject and get throw when data or img is missing; the catch below logs it
                // and skips this image without setting error, so a photo can upload yet add
                // nothing to the list.
                JSONObject data = o.getJSONObject("data");
                if (data != null) {
                    String img = data.get("img").toString();
                    if (img != null && img.length() > 0) {
                        // Example: replies naming a.jpg and then b.jpg build a.jpg|b.jpg.
                        urlimg += (i != 0 ? "|" : "") + img;
                    }
                }
            } catch (Exception exp) {
                Logger.e(TAG,exp.getMessage());
            }
        }
        String uploadCodeImgUrl = "";
        // The barcode image is uploaded only when every photo succeeded; otherwise the
        // price_ticket parameter is left out entirely.
        if (ret.error == 0) {
            uploadCodeImgUrl = uploadCodeImg();
        }
        if (!TextUtils.isEmpty(urlimg)) {
            try {
                // Encoding turns the | separators into %7C so the whole list fits in one query
                // value.
                urlimg = URLEncoder.encode(urlimg, "utf-8");
            } catch (UnsupportedEncodingException e) {
                Logger.logException(e);
            }
        }
        // 上传好后，进行删除
        if (ret.error == 0) {
            deleteThumbImg(photoPaths[0].replace("file://", ""));
        }

        // Parameters are appended even when error is -1, so callers must check error. Example:
        // base u, list a%7Cb, ticket t and id 9 give u&product_images=a%7Cb&price_ticket=t&tid=9,
        // followed by the time, machine id and version parameters.
        ret.url = ret.url + "&product_images=" + urlimg + uploadCodeImgUrl + "&tid=" + mId
                + UrlHelper.getTimeParam()
                + UrlHelper.getMachineIdParam()
                + UrlHelper.getVersionParam();
        Logger.d("sam lee2", urlimg);
        Logger.d("sam lee2", ret.url);
        return ret;
    }

    @Override
    protected void onProgressUpdate(Void... progress) {
        super.onProgressUpdate(progress);
    }

    @Override
    protected void onPostExecute(UploadResult result) {
        Logger.e(TAG,"upload end....");
        // Runs on the main thread; subscribers of UploadResultEvent get the result whether or not
        // error is set.
        QEventBus.getEventBus().post(new UploadResultEvent(result));
        super.onPostExecute(result);
    }

    /**
     *
     * @param result
     *            字符串，供返回的值
     * @return 0成功;
     */
    private int uploadFile(String urlInfo, String fileName, String[] result) {
        // Posts the photo as one multipart part and puts the reply body in result[0]. It returns 0
        // only for HTTP 200 and -1 otherwise, with every exception caught. The boundary must match
        // the one in the Content-Type header.
        String boundary = "******";
        String newLine = "\r\n";
        String prefix = "--";

        try {
            URL url = new URL(urlInfo);
            HttpURLConnection con = (HttpURLConnection) url.openConnection();
            con.setDoInput(true);
            con.setDoOutput(true);
            con.setUseCaches(false);
            con.setRequestMethod("POST");
            con.setRequestProperty("Connection", "Keep-Alive");
            con.setRequestProperty("Charset", "UTF-8");
            con.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + boundary);
            CookieManager cookieManager = CookieManager.getInstance();
            String cookie = null;
            if (cookieManager != null) {
                // Sends the WebView cookies stored for the service host, so the upload carries the
                // same session as the pages.
                cookie = cookieManager.getCookie(UrlHelper.getHost());
            }
            if (cookie != null) {
                con.setRequestProperty("Cookie", cookie);
            }
            // 15 s limits for both connecting and reading.
            con.setConnectTimeout(15000);
            con.setReadTimeout(15000);
            DataOutputStream ds = new DataOutputStream(con.getOutputStream());
            // Body layout: --******, the disposition line, a blank line, the data, CRLF, then
            // --******-- to close.
            ds.writeBytes(prefix + boundary + newLine);
            ds.writeBytes("Content-Disposition: form-data; name=\"uploadedfile\"; filename="
                + "\"img\"" + newLine);
            ds.writeBytes(newLine);

            Logger.e(TAG, "compressBitmap...");
            // The part holds the bytes BitmapLoader returns for this path with these size and
            // quality arguments, not the file as stored; uploadRawFile sends files unchanged.
            byte[] pixels = new BitmapLoader().loadJpegBytes(fileName, new Size(1440, 1440), 60);
            // With no bytes, debug builds throw here and other builds fail at the write below;
            // either way the catch returns -1.
            if (pixels == null) {
                if (Logger.isDebug()) {
                    throw new RuntimeException("Bitmap compress exception. Sam Lee wrote this to throw an exception.");
                }
            }
            ds.write(pixels, 0, pixels.length);
            Logger.d(TAG,"upload " + fileName);
            ds.writeBytes(newLine);
            ds.writeBytes(prefix + boundary + prefix + newLine);
            ds.flush();
            ds.close();

            // Reading the status completes the request; only a 200 reply body is read back.
            int ret = con.getResponseCode();
            if (ret == HttpURLConnection.HTTP_OK) {
                InputStream is = con.getInputStream();
                InputStreamReader isr = new InputStreamReader(is, "utf-8");
                BufferedReader br = new BufferedReader(isr);
                String line;
                StringBuffer sb = new StringBuffer();

                Logger.e(TAG, "upload...");
                // readLine drops line breaks, so the body is joined into one line before JSON
                // parsing.
                while ((line = br.readLine()) != null) {
                    sb.append(line);
                }
                String httpResult = sb.toString();
                Logger.i("sam lee2", "upload HTTP:" + httpResult);
                br.close();
                isr.close();
                is.close();
                result[0] = httpResult;
                Logger.e("sam lee2","upload...done");
                return 0;
            }
            Logger.e(TAG,"uploadFile getResponseCode:" + con.getResponseCode());
        } catch (Exception e) {
            Logger.e(TAG,"uploadFile err:" + e.toString());
        }
        return -1;
    }

    /**
     * @param result
     *            字符串，供返回的值
     * @return 0成功;
     */
    private int uploadRawFile(String urlInfo, String fileName, String[] result) {
        // Same request as uploadFile, but streams the file unchanged in 1 KB chunks under the
        // filename code. The file stream is closed in finally even if a write fails.
        String boundary = "******";
        String newLine = "\r\n";
        String prefix = "--";

        try {
            URL url = new URL(urlInfo);
            HttpURLConnection con = (HttpURLConnection) url.openConnection();
            con.setDoInput(true);
            con.setDoOutput(true);
            con.setUseCaches(false);
            con.setRequestMethod("POST");
            con.setRequestProperty("Connection", "Keep-Alive");
            con.setRequestProperty("Charset", "UTF-8");
            con.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + boundary);
            CookieManager cookieManager = CookieManager.getInstance();
            String cookie = null;
            if (cookieManager != null) {
                cookie = cookieManager.getCookie(UrlHelper.getHost());
            }
            if (cookie != null) {
                con.setRequestProperty("Cookie", cookie);
            }
            con.setConnectTimeout(15000);
            con.setReadTimeout(15000);
            DataOutputStream ds = new DataOutputStream(con.getOutputStream());
            ds.writeBytes(prefix + boundary + newLine);
            ds.writeBytes("Content-Disposition: form-data; name=\"uploadedfile\"; filename="
                + "\"code\"" + newLine);
            ds.writeBytes(newLine);

            /** 上传文件 */
            FileInputStream fStream = new FileInputStream(fileName);
            int bufferSize = 1024;
            byte[] buffer = new byte[bufferSize];
            int length = -1;

            try {
                while ((length = fStream.read(buffer)) != -1) {
                    ds.write(buffer, 0, length);
                }
            } finally {
                fStream.close();
            }
            Logger.d("sam lee2","new file upload");
            Logger.d(TAG,"upload " + fileName);
            ds.writeBytes(newLine);
            ds.writeBytes(prefix + boundary + prefix + newLine);
            ds.flush();
            ds.close();

            int ret = con.getResponseCode();
            if (ret != HttpURLConnection.HTTP_OK) {
                Logger.e(TAG,"uploadFile getResponseCode:" + con.getResponseCode());
                return -1;
            }
            InputStream is = con.getInputStream();
            InputStreamReader isr = new InputStreamReader(is, "utf-8");
            BufferedReader br = new BufferedReader(isr);
            String line;
            StringBuffer sb = new StringBuffer();
            while ((line = br.readLine()) != null) {
                sb.append(line);
            }
            String httpResult = sb.toString();
            Logger.d("sam lee2","upload HTTP:" + httpResult);
            br.close();
            isr.close();
            is.close();

            result[0] = httpResult;
            return 0;
        } catch (Exception e) {
            Logger.e(TAG,"uploadFile err:" + e.toString());
        }
        return -1;
    }

    /**
     * Always returns a string starting with &price_ticket=. The value is the URL-encoded server
     * name of the barcode image, or empty when there is no image or when its upload or reply
     * fails.
     */
    private String uploadCodeImg() {
        String result = "&price_ticket=";
        if (TextUtils.isEmpty(mCodeImgPath)) {
            //没有条形码图片时，用 URL 中的 item_code 重新生成
            String item_code = UrlParamUtils.getQueryParam(mSubmitUrl, "item_code");
            Logger.e("url code value = " + item_code);
            if (!TextUtils.isEmpty(item_code)) {
                File file = ImageUtils.createScanFile(item_code,false);
                if (file != null && file.exists()) {
                    mCodeImgPath = file.getAbsolutePath();
                }
            }
            if (TextUtils.isEmpty(mCodeImgPath)) {
                Logger.e(TAG,"no code img...");
                return result;
            }
        }

        Logger.i(TAG,"uploadCodeImg:" +mCodeImgPath);
        String[] res = new String[2];
        if (mCodeImgPath.startsWith("file:")) {
            mCodeImgPath = mCodeImgPath.substring(7);
        }
        if (uploadRawFile(UrlHelper.getUploadImageUrl(), mCodeImgPath, res) == 0) {
            try {
                // log info
                String json = res[0];
                Logger.i(TAG,"code img result: " + json);

                JSONObject o = new JSONObject(json);
                JSONObject data = o.getJSONObject("data");
                if (data != null) {
                    String img = data.get("img").toString();
                    if (!TextUtils.isEmpty(img)) {
                        result = "&price_ticket=" + URLEncoder.encode(img, "utf-8");
                        // The local barcode file is deleted only after the server returned an img
                        // name.
                        File file = new File(mCodeImgPath);
                        if (file.exists()) {
                            Logger.i(TAG,"delete code img: " + mCodeImgPath);
                            file.delete();
                        } else {
                            Logger.i(TAG,"code img doesn't exist!!!");
                        }
                    }
                }
            } catch (Exception exp) {
                Logger.e(TAG,exp.getMessage());
            }
        }
        return result;
    }

    /**
     * 删除拍照上传 在相册中生成的缩略图
     */
    private void deleteThumbImg(String path) {
        // Thumbnails live in the album cache directory, named by the hash of the photo path; e.g.
        // a path whose hashCode is -42 maps to -42.jpg. A missing file is ignored.
        String album = HttpManager.getInstance().getCachePath("album");
        String thumbPath = path.hashCode() + ".jpg";
        File thumbFile = new File(album, thumbPath);
        Logger.i(thumbFile.getAbsolutePath());
        if (thumbFile.exists()) {
            Logger.i(TAG,"delete thumbfile");
            thumbFile.delete();
        }
    }
}
