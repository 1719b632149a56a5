/*
 * Result callback for AvatarUploadTask, which calls it on its background thread.
 */
package com.qihoo360.commodity_barcode.oauthlogin;

public interface UploadCallback {
    void onSuccess(String response);
    void onFailure(String msg);
}
