/*
 * Uploads scan images in the background to the scan upload URL, one file after another, sending
 * each file unchanged. Each path is stripped of a file: prefix, checked, and sent with
 * uploadRawFile. The first empty, unreadable or failed file sets error to -1 and ends the loop.
 * The returned UploadResult keeps the submit URL as given, and onPostExecute only logs its error
 * code.
 */
package com.qihoo360.commodity_barcode.http;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.webkit.CookieManager;

import com.qihoo360.commodity_barcode.config.UrlHelper;
import com.qihoo360.commodity_barcode.decode.FileUtil;
import com.qihoo360.commodity_barcode.decode.Logger;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

/**
 * 如果拍照,需要进行上传。
 */
public class UploadScanImgTask extends AsyncTask<String, Void, UploadResult> {

    private String     mId;
    private String     mSubmitUrl;
    private String     mCodeImgPath;
    private final String TAG = "upload_scan";

    public UploadScanImgTask(String idIn, String url, String uploadCodeImg) {
        this.mId = idIn;
        this.mSubmitUrl = url;
        this.mCodeImgPath =uploadCodeImg;
        Logger.e(TAG,"UploadScanImgTask  "+url);
    }




    // urlimg1|urlimg2|urlimg3
    @Override
    protected UploadResult doInBackground(String... photoPaths) {
        // error stays 0 unless a file is empty, fails the check or fails to upload.
        UploadResult ret = new UploadResult(mId, mSubmitUrl);
        String urlimg = "";
        for (int i = 0; i < photoPaths.length; ++i) {
            String[] result = new String[2];
            String photoPath = photoPaths[i];
            if (TextUtils.isEmpty(photoPath)) {
                ret.error = -1;
                break;
            }
            if (photoPath.startsWith("file:")) {
                photoPath = photoPath.substring(7);
            }
            Logger.e(TAG,"request scan img upload: "+photoPath);

            if (!FileUtil.checkFile(photoPath)) {
                ret.error = -1;
                break;
            }
            // Non-zero means a non-200 status or an exception inside uploadRawFile.
            int retValue=uploadRawFile(UrlHelper.getUploadScanUrl(), photoPath, result);
            Logger.i(TAG,"retValue="+retValue);
            if (retValue != 0) {
                ret.error = -1;
                break;
            }
            try {
                // log info
                String json = result[0];
                Logger.i(TAG,"result: " + json);

                JSONObject o = new JSONObject(json);
                // A missing data or img key throws; the catch logs it and error stays 0.
                JSONObject data = o.getJSONObject("data");
                if (data != null) {
                    String img = data.get("img").toString();
                    if (img != null && img.length() > 0) {
                        urlimg += (i != 0 ? "|" : "") + img;
                    }
                }
            } catch (Exception exp) {
                Logger.e(TAG,exp.getMessage());
            }
        }

        return ret;
    }

    @Override
    protected void onProgressUpdate(Void... progress) {
        super.onProgressUpdate(progress);
    }

    @Override
    protected void onPostExecute(UploadResult result) {
        // Runs on the main thread; unlike UploadImgTask, nothing is posted to the event bus.
        Logger.e(TAG,"upload end....err="+result.error);
        super.onPostExecute(result);
    }




    /**
     * @param result
     *            字符串，供返回的值
     * @return 0成功;
     */
    private int uploadRawFile(String urlInfo, String fileName, String[] result) {
        // Sends the file in 1 KB chunks as one multipart part named uploadedfile with filename
        // scan and boundary ******. result[0] gets the reply body. The return is 0 only for HTTP
        // 200 and -1 for any other status or exception.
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
                // Attaches the WebView cookies stored for the service host.
                cookie = cookieManager.getCookie(UrlHelper.getHost());
            }
            if (cookie != null) {
                con.setRequestProperty("Cookie", cookie);
            }
            // 15 s connect and read limits.
            con.setConnectTimeout(15000);
            con.setReadTimeout(15000);
            DataOutputStream ds = new DataOutputStream(con.getOutputStream());
            ds.writeBytes(prefix + boundary + newLine);
            ds.writeBytes("Content-Disposition: form-data; name=\"uploadedfile\"; filename="
                    + "\"scan\"" + newLine);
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
                // Closed in finally so a failed write doesn't leave the file open.
                fStream.close();
            }
            Logger.d(TAG,"upload " + fileName);
            ds.writeBytes(newLine);
            // The closing boundary carries a trailing -- after the boundary string.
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
            // Lines are joined without breaks before the body is stored.
            while ((line = br.readLine()) != null) {
                sb.append(line);
            }
            String httpResult = sb.toString();
            Logger.d(TAG,"upload HTTP:" + httpResult);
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

}
