/*
 * Steers page loads in a WebView and reports back through two optional callbacks. URLs with the
 * test prefix are reloaded without it, phone links open the dialer, and non-empty home URLs are
 * swallowed, while other URLs load normally. Network-class load errors go to ErrorCallback. When a
 * page finishes on the Weibo OAuth default page, the text after its code= prefix goes to
 * CodeExtractor.
 */
package com.qihoo360.commodity_barcode.view.webview.client;

import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.text.TextUtils;
import android.webkit.CookieSyncManager;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

import com.qihoo360.commodity_barcode.decode.Logger;
import com.qihoo360.commodity_barcode.decode.UrlUtils;
import com.qihoo360.commodity_barcode.view.webview.BaseWebViewClient;

import java.util.regex.Pattern;

public class CallbackWebViewClient extends BaseWebViewClient {
    protected Pattern schemePattern = Pattern.compile("(tel:.*)|(mailto:.*)");
    private ErrorCallback errorCallback;
    private CodeExtractor codeCallback;

    /**
     * Without a CodeExtractor, onPageFinished never looks for an OAuth code.
     */
    public CallbackWebViewClient( ErrorCallback errorCallback ) {
        this.errorCallback = errorCallback;
    }

    public CallbackWebViewClient( ErrorCallback errorCallback, CodeExtractor codeCallback ) {
        this.codeCallback = codeCallback;
        this.errorCallback = errorCallback;
    }

    @Override
    public boolean shouldOverrideUrlLoading( WebView webView, String url ) {

        // Returning true means this client handled the URL and the WebView does not load it, while
        // false lets the WebView load it. A test URL is reloaded with its prefix stripped, and a
        // non-empty home URL falls through to true, so it is not loaded at all.
        if( UrlUtils.isTestUrl( url ) ) {
            webView.loadUrl( url.replace( "qihoo_test://", "" ) );
        } else if( !( !TextUtils.isEmpty( url ) && UrlUtils.isHomeUrl( url ) ) ) {
            // For example, tel:123 opens the dial screen with that number filled in instead of
            // loading a page; any other non-home URL returns false.
            if( url.startsWith( "tel:" ) ) {
                //唤起拨打电话的页面
                Intent intent = new Intent( Intent.ACTION_DIAL, Uri.parse( url ) );
                webView.getContext().startActivity( intent );
            } else {
                return false;
            }
        }

        return true;
    }

    @Override
    public void onReceivedHttpAuthRequest( WebView view, HttpAuthHandler handler, String host, String realm ) {
    }

    @Override
    public void onReceivedSslError( WebView view, SslErrorHandler handler, SslError error ) {
        // Every SSL error cancels the load.
        handler.cancel();
    }

    @Override
    public void onReceivedError( WebView view, int errorCode, String description, String failingUrl ) {
        Logger.d( "eric zhao2", "onReceivedError url=" + failingUrl + " des=" + description );
        // Only connection, lookup, IO, proxy-auth, bad-URL, timeout, unknown and
        // unsupported-scheme errors notify the callback; others, such as a missing file, only
        // reach the superclass.
        if( ( errorCode == ERROR_CONNECT ) || ( errorCode == ERROR_HOST_LOOKUP ) ||
                ( errorCode == ERROR_IO ) || ( errorCode == ERROR_PROXY_AUTHENTICATION ) ||
                ( errorCode == ERROR_BAD_URL ) || ( errorCode == ERROR_TIMEOUT ) ||
                ( errorCode == ERROR_UNKNOWN ) || ( errorCode == ERROR_UNSUPPORTED_SCHEME ) ) {

            if( errorCallback != null ) {
                errorCallback.onError();
            }
        }
        super.onReceivedError( view, errorCode, description, failingUrl );
    }

    @Override
    public void onPageFinished( WebView view, String url ) {
        // Cookies set by the finished page are flushed to storage on every page finish, whether or
        // not a code is found.
        CookieSyncManager.getInstance().sync();
        super.onPageFinished( view, url );
        if( null != codeCallback && url.startsWith( "https://api.weibo.com/oauth2/default.html?code=" ) ) {
            // Everything after the prefix is passed on, including any later query parameters, and
            // the returned string is ignored.
            codeCallback.extractCode( url.replace( "https://api.weibo.com/oauth2/default.html?code=", "" ) );
        }
    }
}
