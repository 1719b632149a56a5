/*
 * Same shape as OauthLoginSuccessJsonBean: a lone String status, so success is the text "0".
 */
package com.qihoo360.commodity_barcode.bean;

/**
 * user/changeUser 修改昵称或头像的返回，status 为 "0" 表示修改成功.
 */
public class TransformNickNameSuccessJsonBean {

    private String status;

    public String getStatus() {
        return this.status;
    }
}
