/*
 * A key missing from the JSON leaves its field at the Java default, so an absent status reads as
 * 0, the normal case, and an absent data object reads as null.
 */
package com.qihoo360.commodity_barcode.bean;

/**
 * c=userPost&a=checkBarcode 的返回：status（0 正常，403 需要升级），data.show_pop 为 1 时弹出 show_msg。
 */
public class CheckBarcodeJsonBean {

    private int status;
    private Data data;

    public int getStatus() {
        return status;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        private int show_pop;
        private String show_msg;

        public int getShow_pop() {
            return show_pop;
        }

        public String getShow_msg() {
            return show_msg;
        }
    }
}
