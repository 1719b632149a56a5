/*
 * The status sits at the top and the image address one level down; a response without a data
 * object leaves getData returning null.
 */
package com.qihoo360.commodity_barcode.bean;

/**
 * 头像上传(upload savePic)的返回，status 为 "0" 时 data.img 是图片地址.
 */
public class UploadAvatarSuccessJsonBean {

    private String status;
    private Data data;

    public String getStatus() {
        return this.status;
    }

    public Data getData() {
        return this.data;
    }

    public static class Data {

        private String img;

        public String getImg() {
            return this.img;
        }
    }
}
