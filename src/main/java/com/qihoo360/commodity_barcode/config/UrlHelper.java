/*
 * Builds every server and page URL the app requests from two pieces of shared static state: env,
 * which picks the HTML page root, and baseUrl plus portSuffix, which prefix the API calls.
 * initServer sets that state from marker files on external storage, so it must run before the
 * getters or they use the release defaults. Most API getters build a query string, add time and
 * request-source fields, then pass the whole string through VxProtoUtil.encrypt and send it as the
 * single __secret parameter of android.php. Upload and post endpoints send their parameters in
 * clear, and a few URLs point at fixed hosts outside baseUrl.
 */
package com.qihoo360.commodity_barcode.config;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import com.qihoo.vxproto.VxProtoUtil;
import com.qihoo360.commodity_barcode.application.MyApplication;
import com.qihoo360.commodity_barcode.decode.AccountUtils;
import com.qihoo360.commodity_barcode.decode.Logger;
import com.qihoo360.commodity_barcode.decode.UrlUtils;
import com.qihoo360.commodity_barcode.manger.LocationManager;
import com.qihoo360.commodity_barcode.manger.PreferenceStore;
import com.qihoo360.commodity_barcode.manger.UserManager;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public final class UrlHelper {

    /**
     * Default API root. initServer replaces it, together with portSuffix, only when the dev_server
     * marker exists.
     */
    public static String baseUrl = "http://api.shop-scan.example";
    public static String portSuffix = "";

    /**
     * Environment name read by getHtmlRoot. In rel, pages load from the app's private files
     * directory instead of a web host.
     */
    public static String env = "rel";

    public static void initServer() {
        // marker files on external storage select the environment
        File dir = Environment.getExternalStorageDirectory();
        // Markers are checked in a fixed order and the first existing one wins, so with both ann
        // and dev present env becomes ann. When none exists, env is reset to rel.
        if (new File(dir, "ann").exists()) {
            env = "ann";
        } else if (new File(dir, "dev").exists()) {
            env = "dev";
        } else if (new File(dir, "joe").exists()) {
            env = "joe";
        } else if (new File(dir, "max").exists()) {
            env = "max";
        } else if (new File(dir, "zoe").exists()) {
            env = "zoe";
        } else if (new File(dir, "online").exists()) {
            env = "online";
        } else {
            env = "rel";
        }
        // The dev_server marker is independent of env. It can point the API at the dev host while
        // pages come from another environment, and when it is absent any earlier baseUrl stays in
        // place.
        dir = Environment.getExternalStorageDirectory();
        File f = new File(dir, "dev_server");
        if (f.exists()) {
            baseUrl = "http://dev.shop-scan.example";
            portSuffix = ":9000";
        }
    }


    public static String getHost() {
        if (baseUrl.startsWith("http://")) {
            return baseUrl.replace("http://", "");
        }

        return baseUrl;
    }

    /**
     * 登录 cookie 所在的域，与 getHost() 相同
     */
    public static String getCookieDomain() {
        return getHost();
    }

    public static String getHtmlRoot(Context context) {
        String ret = "";
        try {
            if (env.equals("ann")) {
                ret = "http://ann.shop-scan.example/Public/html/";
            } else if (env.equals("dev")) {
                ret = "http://dev.shop-scan.example:9000/Public/html/";
            } else if (env.equals("joe")) {
                ret = "http://joe.shop-scan.example/Public/html/";
            } else if (env.equals("max")) {
                ret = "http://max.shop-scan.example/Public/html/";
            } else if (env.equals("zoe")) {
                ret = "http://zoe.shop-scan.example/Public/html/";
            } else if (env.equals("online")) {
                ret = "http://www.shop-scan.example/Public/html/";
            } else {
                // If resolving the canonical path throws, ret stays empty and callers get only the
                // page name.
                ret = "file://" + context.getFilesDir().getCanonicalPath() + "/public/html/";
            }
        } catch (Exception e) {
            // do nothing.
        }
        return ret;
    }

    public static String getPersonalUrl(Context context) {
        return getHtmlRoot(context) + "personal.html";
    }

    public static String getSearchResultUrl(Context context) {
        // The request-source block opens the query here, hence the ? prefix.
        return getHtmlRoot(context) + "search-result.html" + getRequestSrcParam("?");
    }

    public static String getScanUrl(Context context) {
        return getHtmlRoot(context) + "scan.html";
    }

    public static String getPostUrl(Context context) {
        return getHtmlRoot(context) + "post.html";
    }

    public static String getDetailsPriceUrl(Context context) {
        return getHtmlRoot(context) + "details-price.html";
    }

    public static String getPostListUrl(Context context) {
        return getHtmlRoot(context) + "postList.html";
    }

    public static String getDraftUrl(Context context) {
        return getHtmlRoot(context) + "draft.html";
    }

    public static String getCollectUrl(Context context) {
        return getHtmlRoot(context) + "collect.html";
    }

    public static String getMyInviteUrl(Context context){
        return getHtmlRoot(context) + "myInvite.html";
    }
    public static String getMoneyUrl(Context context){
        return getHtmlRoot(context) + "getMoney.html";
    }

    public static String getExplainUrl(Context context){
        return getHtmlRoot(context) + "explain.html?type=online_notice";
    }

    // ///////////////////////////////////////收藏///////////////////////////////////////////////////////

    /**
     * 新增收藏 action: add, del
     */
    public static final String getFavUrl(String action, String proid, String type) {
        // Any action other than add or del is treated as add.
        if (!action.equals("add") && !action.equals("del")) {
            action = "add";
        }
        String qs = "c=fav&a=" + action + "&id=" + proid + "&type=" + type;
        qs += getTimeParam();
        qs += getMachineIdParam();
        qs += getVersionParam();
        // Encryption covers the whole query, including the time, machine and version fields, so
        // none of them appear in clear in the URL.
        qs = VxProtoUtil.encrypt(qs);

        String url = baseUrl + portSuffix + "/android.php?__secret=" + qs;
        return url;
    }

    /**
     * 检查收藏状态
     */
    public static final String getFavCheckUrl(String proid) {
        String qs = "c=fav&a=check&id=" + proid;
        qs += getTimeParam();
        qs += getMachineIdParam();
        qs += getVersionParam();
        qs = VxProtoUtil.encrypt(qs);

        String url = baseUrl + portSuffix + "/android.php?__secret=" + qs;
        return url;
    }

    // ///////////////////////////////////////上传图片/扫码///////////////////////////////////////////////////////

    /**
     * 上传图片
     */
    public static String getUploadImageUrl() {
        // Unlike the __secret endpoints, upload parameters go to /upload unencrypted.
        String params = "c=upload&a=saveImage";
        params += getTimeParam();
        params += getPhoneTypeParam();
        params += getNetworkTypeParam();
        params += getRequestSrcParam("&");

        String url = baseUrl + portSuffix + "/upload?" + params;
        return url;
    }

    /**
     * 上传扫码图片
     */
    public static String getUploadScanUrl() {
        String params = "c=upload&a=saveScan";
        params += getTimeParam();
        params += getPhoneTypeParam();
        params += getNetworkTypeParam();
        params += getRequestSrcParam("&");

        String url = baseUrl + portSuffix + "/upload?" + params;
        return url;
    }

    // ///////////////////////////////////////上传发帖///////////////////////////////////////////////////////

    /**
     * post发帖
     */
    public static String getPostOrderUrl() {
        String url = baseUrl + portSuffix + "/android.php?c=userPost&a=postOrderv2";
        return url;
    }

    // ///////////////////////////////////////加密simple类型///////////////////////////////////////////////////////

    /**
     * 加密接口（simple）
     */
    public static String getEncryptedUrl(String source) {
        String enc = "";
        try {
            // Everything after the first ? is encrypted, e.g. a.php?x=1 gives x=1. With no ?,
            // indexOf gives -1 and the whole source is used. A null source is logged, and __secret
            // is then sent empty.
            enc = source.substring(source.indexOf("?") + 1);
            enc = VxProtoUtil.encrypt(enc);
        } catch (Exception e) {
            Logger.logException(e);
        }

        String url = baseUrl + portSuffix + "/android.php?__secret=" + enc;
        return url;
    }

    // ///////////////////////////////////////获取个人信息///////////////////////////////////////////////////////

    /**
     * 获取个人信息
     */
    public static String getUserInfoUrl() {
        String qs = "c=user&a=getinfo";
        qs += getTimeParam();
        qs += getRequestSrcParam("&");
        qs = VxProtoUtil.encrypt(qs);

        String url = baseUrl + portSuffix + "/android.php?__secret=" + qs;
        return url;
    }

    public static String getProductByCodeUrl(String code) {
        // The code is percent-encoded before encryption, so a character such as & in it cannot
        // split the query.
        String qs = "c=api&a=getProByCode&code=" + Uri.encode(code);
        qs += getTimeParam();
        qs += getRequestSrcParam("&");
        qs = VxProtoUtil.encrypt(qs);

        String url = baseUrl + portSuffix + "/android.php?__secret=" + qs;
        return url;
    }

    /**
     * 获取地图搜索地址
     */
    public static String getMapSearchUrl(String keyword) {
        String cityname = "";
        try {
            // UTF-8 support is required on every Java platform, so the catch path is not expected
            // to run.
            cityname = URLEncoder.encode(LocationManager.getInstance().getCity(), "UTF-8");
            keyword = URLEncoder.encode(keyword, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            Logger.logException(e);
        }

        return String.format("http://maps.shop-scan.example/api/simple?sid=YOUR_MAP_SID&keyword=%s&cityname=%s",
                keyword, cityname);
    }

    /**
     * 获取用户当前地理位置
     */
    public static String getPoiUrl() {
        // Longitude is sent as cenX and latitude as cenY, both read from the shared
        // LocationManager at call time.
        String qs = "c=api&a=getPoi&cenX=" + LocationManager.getInstance().getLongitude()
                + "&cenY=" + LocationManager.getInstance().getLatitude();
        qs += getTimeParam();
        qs += getRequestSrcParam("&");
        qs = VxProtoUtil.encrypt(qs);

        String url = baseUrl + portSuffix + "/android.php?__secret=" + qs;
        return url;
    }

    /**
     * 取得系统参数
     */
    public static String getSysInfoUrl() {
        String qs = "c=sys&a=getinfo";
        qs += getTimeParam();
        qs += getRequestSrcParam("&");
        qs = VxProtoUtil.encrypt(qs);

        String url = baseUrl + portSuffix + "/android.php?__secret=" + qs;
        return url;
    }

    /**
     * 查询条形码
     */
    public static String getCheckBarcodeUrl(String barcode) {
        String qs = "c=userPost&a=checkBarcode&barcode=" + Uri.encode(barcode);
        qs += getTimeParam();
        qs += getRequestSrcParam("&");
        qs = VxProtoUtil.encrypt(qs);

        String url = baseUrl + portSuffix + "/android.php?__secret=" + qs;
        return url;
    }

    public static String getRegUrl(String code, String platform_id, String type) {
        // The registration query has no time or request-source fields, and its values are appended
        // as given.
        String qs = "c=user&a=reg";
        qs += "&code=" + code;
        qs += "&platform_id=" + platform_id;
        qs += "&type=" + type;

        qs = VxProtoUtil.encrypt(qs);

        String url = baseUrl + portSuffix + "/android.php?__secret=" + qs;
        return url;
    }

    public static String getChangeNicknameUrl(String nickname) {
        // Both user-change URLs use the same changeUser action and send the other field empty, so
        // each URL sets only one of nickname and userpic.
        String qs = "c=user&a=changeUser";
        qs += "&userpic=";
        qs += "&nickname=" + nickname;

        qs = VxProtoUtil.encrypt(qs);

        String url = baseUrl + portSuffix + "/android.php?__secret=" + qs;
        return url;
    }

    public static String getChangeUserPicUrl(String userpic) {
        String qs = "c=user&a=changeUser";
        qs += "&nickname=";
        qs += "&userpic=" + userpic;

        qs = VxProtoUtil.encrypt(qs);

        String url = baseUrl + portSuffix + "/android.php?__secret=" + qs;
        return url;
    }

    /**
     * 取得点击统计URL。
     */
    public static String getClickTrackUrl(String source) {
        String url = "";

        try {
            // The source is URL-encoded and a millisecond timestamp is added as t. On encoding
            // failure an empty string is returned.
            url = "http://stats.shop-scan.example/so/click.gif?&pro=mashangmai&pid=msm&mod=android_app&u="
                    + URLEncoder.encode(source, "UTF-8");
            url += "&t=" + String.valueOf(System.currentTimeMillis());
        } catch (UnsupportedEncodingException e) {
            Logger.logException(e);
            url = "";
        }

        return url;
    }

    /**
     * 晒图，传真实物理文件。
     */
    public static String getUploadPicUrl() {
        String url = baseUrl + portSuffix + "/upload?c=upload&a=savePic";
        return url;
    }

    /**
     * 获得更新信息
     */
    public static String getUpdateIniUrl() {
        // The base ends with ? and each helper fragment starts with &, so the query begins
        // ?&machine_id=.
        String url = "http://res.shop-scan.example/gjb_app/update.ini?";
        url += getMachineIdParam();
        url += getTimeParam();
        url += getVersionParam();
        url += getPhoneTypeParam();
        url += getChannelParam();
        return url;
    }

    /**
     * 获得个人资料
     */
    public static String getInfoUrl() {
        String url = "http://info.shop-scan.example/index.php?product=guangjiebao";
        url += getMachineIdParam();
        url += getVersionParam();
        url += getPhoneTypeParam();
        url += getNetworkTypeParam();
        url += getChannelParam();
        return url;
    }


    // ///////////////////////////////////////通用参数部分///////////////////////////////////////////////////////
    public static String getMachineIdParam() {
        // Like the other helpers here, the fragment starts with & so it can follow an existing
        // field, and its value is read fresh on every call.
        return "&machine_id=" + AccountUtils.getMachineId(MyApplication.getInstance());
    }

    public static String getTimeParam() {
        return "&time=" + Long.toString(System.currentTimeMillis());
    }

    public static String getVersionParam() {
        return "&version_name=" + AccountUtils.getVersionName(MyApplication.getInstance()) + "&version_code="
                + AccountUtils.getVersionCode(MyApplication.getInstance());
    }

    private static String getPhoneTypeParam() {
        return "&phone_type=" + AccountUtils.getPhoneType();
    }

    private static String getNetworkTypeParam() {
        return "&network_type=" + AccountUtils.getNetworkType(MyApplication.getInstance());
    }

    private static String getChannelParam() {
        return "&channel=" + PreferenceStore.getInstance().getChannel();
    }

    /**
     * scan 来源
     */
    public static String getSrcParam(String src) {
        return "&src=" + src;
    }

    /**
     * barcode_type
     */
    public static String getBarcodeTypeParam(String barcode_type) {
        return "&barcode_type=" + barcode_type;
    }

    /**
     * 用户唯一标识
     */
    public static String getQidParam() {
        return "&qid=" + UserManager.getInstance().getQid();
    }

    /**
     * 搜索关键字
     */
    public static String getQueryParam(String query) {
        // UTF-8 encoding does not fail on Java, so r is normally replaced by &q= plus the encoded
        // query passed through UrlUtils.encodeSpaces.
        String r = query;
        try {
            r = "&q=" + UrlUtils.encodeSpaces(URLEncoder.encode(query, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            Logger.debug("e");
        }

        return r;
    }

    private static String getRequestSrcParam(String prefix) {
        // Builds prefix +
        // request_src=machine_id-<id>,channel-<channel>,version_name-<name>,version_code-<code>.
        // The prefix is ? when this opens the query and & when it follows other fields.
        String requestSrc = "request_src=", start = "machine_id-";
        String channel = "channel-";
        String version_name = "version_name-";
        String version_code = "version_code-";
        requestSrc = prefix + requestSrc + start + AccountUtils.getMachineId(MyApplication.getInstance())
                + "," + channel + PreferenceStore.getInstance().getChannel();
        requestSrc += "," + version_name + AccountUtils.getVersionName(MyApplication.getInstance());
        requestSrc += "," + version_code + AccountUtils.getVersionCode(MyApplication.getInstance());
        return requestSrc;
    }

    /**
     * 取得HTML的Ajax请求使用的公共参数 machine_id - channel version_name version_code
     */
    public static String getCommonParams() {
        // Produces the same comma-separated list as getRequestSrcParam, but without the prefix or
        // the request_src= key.
        String params = "";

        params += "machine_id-" + AccountUtils.getMachineId(MyApplication.getInstance());
        params += ",channel-" + PreferenceStore.getInstance().getChannel();
        params += ",version_name-" + AccountUtils.getVersionName(MyApplication.getInstance());
        params += ",version_code-" + AccountUtils.getVersionCode(MyApplication.getInstance());

        return params;
    }
}
