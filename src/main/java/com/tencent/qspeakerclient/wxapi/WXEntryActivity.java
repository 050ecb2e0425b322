/*
 * Receives the intent WeChat sends back, lets the WeChat SDK parse it and call onReq or onResp on
 * this handler, then finishes at once. Responses go to the shared LoginModel. onCreate and
 * onNewIntent both parse and finish, so the screen does not stay open.
 */
package com.tencent.qspeakerclient.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.qspeakerclient.ui.login.model.LoginModel;

/**
 * 微信回调页面：微信授权后启动本页面，交给WXAPI解析，再把返回结果交给LoginModel。
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI mWXApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mWXApi = WXAPIFactory.createWXAPI(this, LoginModel.WECHAT_APP_ID, false);
        mWXApi.handleIntent(getIntent(), this);
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the latest callback intent.
        setIntent(intent);
        mWXApi.handleIntent(intent, this);
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        LoginModel.instance(getApplication()).notifyWeChatResp(resp);
    }
}
