/*
 * Copies every page console message to Logger.debug under the "js" tag as "message (source:line)",
 * then returns WebChromeClient's own result for that message.
 */
package com.qihoo360.commodity_barcode.view.webview;

import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;

import com.qihoo360.commodity_barcode.decode.Logger;

/**
 * 页面的 console 输出写到日志里。
 */
public class JsWebChromeClient extends WebChromeClient {

    public JsWebChromeClient() {
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        Logger.debug("js", consoleMessage.message() + " (" + consoleMessage.sourceId() + ":"
                + consoleMessage.lineNumber() + ")");
        return super.onConsoleMessage(consoleMessage);
    }
}
