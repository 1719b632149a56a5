/*
 * Holds a task's outcome: error 0 or -1, the built URL and the id.
 */
package com.qihoo360.commodity_barcode.http;

public class UploadResult {

    /* 
     * 错误码定义
     * 0:没有错误
     * -1:没有图片上传
     */
    public int error = 0;
    
    
    public String url;
    
    public String id;

    public UploadResult(String id, String url) {
        this.url = url;
        this.id = id;
    }
}
