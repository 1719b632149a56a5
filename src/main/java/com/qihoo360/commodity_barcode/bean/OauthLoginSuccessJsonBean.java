/*
 * status is a String, so success is the text "0", not the number.
 */
package com.qihoo360.commodity_barcode.bean;

/**
 * user/reg 登录接口的返回，status 为 "0" 表示登录成功.
 */
public class OauthLoginSuccessJsonBean {

    private String status;

    public String getStatus() {
        return this.status;
    }
}
