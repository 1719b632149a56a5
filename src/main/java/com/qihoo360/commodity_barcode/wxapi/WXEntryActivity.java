/*
 * Receives the results that the WeChat SDK delivers to the app, then closes itself. The intent it
 * is created with, or a later one delivered to a reused instance, is handed to the SDK, which
 * calls back onResp. Successful share results and every cancel or denial show a toast. Any other
 * successful response is posted on the event bus for whoever waits on it.
 */
package com.qihoo360.commodity_barcode.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.qihoo360.commodity_barcode.activity.WeixinResponseHolder;
import com.qihoo360.commodity_barcode.decode.Logger;
import com.qihoo360.commodity_barcode.manger.QEventBus;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    
    private IWXAPI wxApi;
    private String toastMessage;
    
    @Override
    public void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );

        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WEIXIN_APP_ID", false);
        // The SDK reads the intent and calls onReq or onResp on this activity.
        wxApi.handleIntent(getIntent(), this);
    }
    
    @Override
    public void onReq( BaseReq baseReq ) {
        
    }
    
    @Override
    protected void onNewIntent( Intent intent ) {
        super.onNewIntent( intent );
        // Keeps getIntent in step with the intent just delivered to this reused instance.
        setIntent( intent );
        wxApi.handleIntent(intent, this);
    }
    
    @Override
    public void onResp( BaseResp baseResp ) {
        switch(baseResp.errCode){
            case BaseResp.ErrCode.ERR_OK:
                // Only share results get a toast here; any other successful response is posted on
                // the event bus and returns early, so it skips the toast.
                if (baseResp instanceof SendMessageToWX.Resp){
                    toastMessage = "发送成功";
                } else {
                    QEventBus.getEventBus().post( new WeixinResponseHolder(baseResp));
                    finish();
                    return;
                }
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                toastMessage = baseResp instanceof SendMessageToWX.Resp ? "发送取消" : "取消授权";
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                toastMessage = baseResp instanceof SendMessageToWX.Resp ? "发送被拒绝" : "拒绝授权";
                break;
        }
        Logger.log( "weixin share. code =" + baseResp.errCode );
        // Codes not handled above leave toastMessage unchanged, and it is null on a fresh
        // instance, so no toast is shown.
        if(!TextUtils.isEmpty( toastMessage )){
            Toast.makeText( this, toastMessage, Toast.LENGTH_LONG ).show();
        }
        finish();
    }
}
