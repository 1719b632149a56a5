/*
 * Hook that a login flow calls once it knows whether the login succeeded or failed.
 */
package com.qihoo360.commodity_barcode.oauthlogin;

public interface LoginCallback {

    /**
     * 登录成功后业务处理
     */
	public abstract void onSuccess();

    /**
     * 登录失败后业务处理
     */
    public abstract void onFailure();
    
}
