/*
 * Receives a code taken from the login WebView, posts it as a UrlEvent on the app event bus,
 * closes the activity and returns the code unchanged.
 */
package com.qihoo360.commodity_barcode.oauthlogin;

import com.qihoo360.commodity_barcode.manger.QEventBus;
import com.qihoo360.commodity_barcode.view.webview.client.CodeExtractor;

final class WebLoginUrlHandler implements CodeExtractor {

    final WBLoginWebActivity activity;

    WebLoginUrlHandler(WBLoginWebActivity _activity){
        activity = _activity;
    }

    @Override
    final public String extractCode(String code) {
        QEventBus.getEventBus().post(new com.qihoo360.commodity_barcode.event.UrlEvent(code));
        activity.finish();
        return code;
    }
}
