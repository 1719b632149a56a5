/*
 * A WebView that applies the same settings in every constructor, so views inflated from layouts
 * and views built in code are set up alike. init turns on JavaScript, DOM storage, the database
 * API and file access. From API 16 it also lets pages loaded from file URLs read other file URLs
 * and reach any origin. The cache mode stays at LOAD_DEFAULT, which follows normal HTTP cache
 * rules.
 */
package com.qihoo360.commodity_barcode.view.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * 应用内的 WebView：开启 JS、DOM storage 和本地文件访问，本地页面（files/public/html）可以请求接口。
 */
public class NativeWebView extends WebView {

    public NativeWebView(Context context) {
        super(context);
        init();
    }

    public NativeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NativeWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void init() {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setAllowFileAccess(true);
        // The two file-URL settings exist only from Jelly Bean (API 16), so older releases skip
        // them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            settings.setAllowFileAccessFromFileURLs(true);
            settings.setAllowUniversalAccessFromFileURLs(true);
        }
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
    }
}
