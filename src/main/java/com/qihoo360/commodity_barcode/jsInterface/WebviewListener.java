package com.qihoo360.commodity_barcode.jsInterface;

/**
 * Implemented by the screen that hosts the web view; each method is one action the page side can
 * ask for, with its arguments passed through as strings.
 */
public interface WebviewListener {

    /**
     * 分享
     */
    void showShareDialog(String data);

    /**
     * 填充顶部栏
     */
    void showTitle();

    /**
     * 去掉顶部栏
     */
    void hideTitle();

    /**
     * 显示导航栏
     */
    void showBottomBar();

    /**
     * 隐藏导航栏
     */
    void hideBottomBar();

    /**
     * 去首页
     */
    void goHome();

    /**
     * 打开一个新的web fragment
     *
     * @param url 待打开的url
     */
    void openNewWebView(String url);

    /**
     * 加载一个URL
     *
     * @param url 待加载的页面
     */
    void loadUrl(String url);

    /**
     * 打开历史记录
     */
    void openHistory();

    /**
     * 进扫码页
     */
    void openScanning(String data);

    void openSetting();

    /**
     * Returns a string to the caller instead of performing an action, unlike the other methods
     * here.
     */
    String getQuery();

    void updateData();

    void noUpatePersonal();

    void moveToMap();

    /**
     * 加载详情页
     *
     * @param url 详情页的url
     */
    void openDetailPage(String url);

    /**
     * 打开相册
     */
    void openAlbum(String data);

    /**
     * 上传图片
     */
    void uploadImg(String id, String submitUrl, String paths, String codeImgPath);

    /**
     * SSL验证错误
     */
    void showSslError(String data);

    /**
     * 加载个人页
     */
    void showPersonalPage(String uid);

    void showUploadImgPage(String data);

    void showUploadPostPage(String data);
}
