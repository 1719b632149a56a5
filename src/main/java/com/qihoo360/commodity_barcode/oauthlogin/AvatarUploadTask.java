/*
 * Uploads the image at a local path as a single multipart/form-data POST on an AsyncTask
 * background thread, sending the WebView cookies for the upload host. doInBackground runs
 * uploadFile, which stores the reply body in responseStr and returns 0 only on HTTP 200. The
 * callback then gets onSuccess with a non-empty body, or onFailure with the body or a default
 * message. Both callbacks run on the background thread, not the UI thread.
 */
package com.qihoo360.commodity_barcode.oauthlogin;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.webkit.CookieManager;

import com.qihoo360.commodity_barcode.util.BitmapLoader;
import com.qihoo360.commodity_barcode.util.Size;
import com.qihoo360.commodity_barcode.config.UrlHelper;
import com.qihoo360.commodity_barcode.decode.Logger;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 头像上传服务器
 */

public final class AvatarUploadTask extends AsyncTask{
    @Override
    final protected void onPostExecute(Object result) {
        // Runs on the UI thread after doInBackground; the result is always null and is only
        // logged.
        Logger.info(tag,"upload end....");
        super.onPostExecute(result);
    }

    @Override
    final protected void onProgressUpdate(Object[] progress) {
        super.onProgressUpdate(progress);
    }

    private String imagePath;
    private UploadCallback listener;
    private final String tag = "upload_avatar";

    /**
     * The listener is called later without a null check, so it must be non-null.
     */
    public AvatarUploadTask(String imagePath, UploadCallback listener) {
        this.imagePath = imagePath;
        this.listener = listener;
    }

    @Override
    final protected Object doInBackground(Object[] params) {
        String url = UrlHelper.getUploadPicUrl();
        int uploadRet = uploadFile(url,imagePath);
        // A 200 reply with an empty body calls neither callback.
        if(0==uploadRet) {
            if(!TextUtils.isEmpty(responseStr))
                listener.onSuccess(responseStr);
        }else{
            // Non-200 replies leave responseStr empty, giving "upload error". It is non-empty here
            // only if the body was read but a later close threw.
            String msg = TextUtils.isEmpty(responseStr) ? "upload error" : responseStr;
            listener.onFailure(msg);
        }
        return null;
    }

    /**
     * Each form part begins with "--" plus this marker, and the body ends with "--" + marker +
     * "--".
     */
    private final String BOUNDARY = "******"; // 数据分隔线

    /**
     * Filled only by uploadFile after a 200 reply, and read by doInBackground on the same thread.
     */
    private String responseStr = "";

    /**
     * Returns 0 only after a 200 reply has been read fully, otherwise -1. Every exception is
     * caught and logged, never passed to the caller.
     */
    private int uploadFile(String urlOfUpload, String filePath) {
        HttpURLConnection httpcon = null;
        DataOutputStream dos;
        String newLine = "\r\n";
        String prefix = "--";
        int result = -1;
        try {
            URL url = new URL(urlOfUpload);

            httpcon = (HttpURLConnection) url.openConnection();
            httpcon.setDoInput(true);
            httpcon.setDoOutput(true);
            httpcon.setUseCaches(false);
            httpcon.setRequestMethod("POST");
            httpcon.setRequestProperty("Connection", "Keep-Alive");
            httpcon.setRequestProperty("Charset", "UTF-8");
            httpcon.setRequestProperty("Content-Type",
                    "multipart/form-data;boundary=" + BOUNDARY);
            CookieManager cookieManager = CookieManager.getInstance();
            String cookieString = null;
            if (cookieManager != null) {
                cookieString = cookieManager.getCookie(UrlHelper.getHost());
            }
            if (cookieString != null) {
                httpcon.setRequestProperty("Cookie", cookieString);
            }
            // Fifteen-second limits apply to connecting and to each read.
            httpcon.setConnectTimeout(15 * 1000);
            httpcon.setReadTimeout(15 * 1000);
            dos = new DataOutputStream(httpcon.getOutputStream());
            // The body is one part named uploadedfile with a fixed filename, then a blank line,
            // the JPEG bytes, CRLF and the closing boundary. It begins
            // "--******\r\nContent-Disposition: form-data; name="uploadedfile";
            // filename="portrait"\r\n\r\n".
            dos.writeBytes(prefix + BOUNDARY + newLine);
            dos.writeBytes("Content-Disposition: form-data; name=\"uploadedfile"
                    + "\"" + "; filename=" + "\"" + "portrait" + "\"" + newLine);
            dos.writeBytes(newLine);

            Logger.info(tag,"compressBitmap...");

            BitmapLoader bitmapLoader = new BitmapLoader();
            // Reads the file as JPEG bytes through BitmapLoader with a 1440x1440 size and quality
            // 100.
            byte[] local = bitmapLoader.loadJpegBytes(filePath,new Size(1440,1440),100);
            // In debug builds a null image throws here, and the catch below logs it.
            if (local == null && Logger.isDebug()) {
                throw new RuntimeException(
                        "Bitmap compress exception. Sam Lee wrote this to throw an exception.");
            }

            dos.write(local, 0, local.length);
            Logger.d("upload", "upload " + filePath);
            dos.writeBytes(newLine);

            // The closing boundary with the trailing "--" marks the end of the multipart body.
            dos.writeBytes(prefix + BOUNDARY + prefix + newLine);
            dos.flush();
            // The request body is written in full and closed before the response code is read.
            dos.close();

            if (httpcon.getResponseCode() == HttpURLConnection.HTTP_OK) {
                InputStream is = httpcon.getInputStream();
                InputStreamReader isr = new InputStreamReader(is, "utf-8");
                BufferedReader br = new BufferedReader(isr);
                StringBuffer resposeStr = new StringBuffer();
                Logger.info(tag,"upload...");
                String line = null;
                // readLine drops line breaks, so a multi-line reply is joined into one string.
                while ((line = br.readLine()) != null) {
                    resposeStr.append(line);
                }
                responseStr = resposeStr.toString();
                Logger.warn("sam lee2", "upload HTTP:" + responseStr); // 向Log输出返回的JSON数据
                br.close();
                isr.close();
                is.close();

                Logger.info("sam lee2","upload...done");

                // Success is set only after the whole body is read and the streams are closed.
                result = 0;
            } else {
                Logger.info(tag,"uploadFile getResponseCode:" + httpcon.getResponseCode());
            }
        } catch (Exception e) {
            Logger.info(tag,"uploadFile err:" + e.toString());
            // closes the request's streams too
            if (httpcon != null) httpcon.disconnect();
        }
        return result;
    }
}
