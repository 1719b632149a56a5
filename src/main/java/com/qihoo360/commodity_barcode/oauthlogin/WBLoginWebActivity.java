/*
 * Hosts the Weibo OAuth authorization page in a NativeWebView. A CallbackWebViewClient is built
 * with this activity, which implements ErrorCallback, and with a WebLoginUrlHandler on the same
 * activity. onError reveals the error page, whose refresh view is wired to RefreshClickListener.
 * The title bar shows the Weibo login string, hides its right-hand button and closes the screen
 * through CloseClickListener.
 */
package com.qihoo360.commodity_barcode.oauthlogin;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.qihoo360.commodity_barcode.R;
import com.qihoo360.commodity_barcode.activity.BaseActivity;
import com.qihoo360.commodity_barcode.view.webview.NativeWebView;
import com.qihoo360.commodity_barcode.view.webview.client.CallbackWebViewClient;
import com.qihoo360.commodity_barcode.view.webview.client.ErrorCallback;
import com.qihoo360.commodity_barcode.view.webview.JsWebChromeClient;

public class WBLoginWebActivity extends BaseActivity implements ErrorCallback {

    private ImageView titleBack;
    View errorPageView;
    NativeWebView webView;
    private CallbackWebViewClient webViewClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_webview);
        errorPageView = findViewById(R.id.fragment_webview_error_page);
        findViewById(R.id.fragment_webview_error_page_refresh).setOnClickListener(
                new RefreshClickListener(this));
        titleBack = (ImageView) findViewById(R.id.title_back);

        webView = (NativeWebView) findViewById(R.id.fragment_native_web_view);
        webView.setWebChromeClient(new JsWebChromeClient());
        // The client is kept in a field as well as set on the web view.
        webViewClient = new CallbackWebViewClient(this, new WebLoginUrlHandler(WBLoginWebActivity.this));
        webView.setWebViewClient(webViewClient);

        TextView titleText = (TextView) findViewById(R.id.fragment_title_text);
        titleText.setText(getString(R.string.wb_login));
        findViewById(R.id.fragment_title_btn).setVisibility(View.GONE);
        titleBack.setVisibility(View.VISIBLE);
        titleBack.setOnClickListener(new CloseClickListener(this));

        // response_type=code asks for an authorization code, which the standard OAuth 2 flow
        // returns as a redirect to the given redirect URI rather than as a token.
        webView.loadUrl("https://open.weibo.cn/oauth2/authorize?client_id=YOUR_WEIBO_APP_KEY&redirect_uri=https://api.weibo.com/oauth2/default.html&scope=follow_app_official_microblog,invitation_writestatuses_to_me_read&response_type=code&packagename=com.qihoo360.commodity_barcode");

    }

    @Override
    public final void onError() {
        // Only the error view is changed here; the web view is left as it is.
        if (errorPageView != null) {
            errorPageView.setVisibility(View.VISIBLE);
        }
    }

}
