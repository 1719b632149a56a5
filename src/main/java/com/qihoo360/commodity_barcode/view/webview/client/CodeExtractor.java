/*
 * Receives the text that follows the OAuth code prefix in a finished page's URL.
 */
package com.qihoo360.commodity_barcode.view.webview.client;

public interface CodeExtractor {

    public String extractCode( String url );

}
