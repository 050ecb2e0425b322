/*
 * Bridges WeChat login, sharing and pay responses into React Native under the JS name
 * "WeChatAndroid". initialize stores this module in sInstance, then creates and registers the
 * static sWXApi. The public static handleIntent passes a WeChat intent to sWXApi with sInstance as
 * handler, so the response lands in onResp and is emitted to JS as an "onWeChatResp" event. Each
 * ReactMethod first checks sWXApi and reports WXAPI_NOT_REGISTERED when it is null.
 * onCatalystInstanceDestroy clears both statics, so initialize must run again before intents can
 * be handled.
 */
package com.tencent.rnproject.react.module.wechat;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.rnproject.react.common.AbsReactModule;

/**
 * 微信模块, 包含登录/分享/支付
 */
public class WeChatReactModule extends AbsReactModule implements IWXAPIEventHandler {
    public final static String TAG = "WeChatReactModule";
    public final static String REACT_MODULE_NAME = "WeChatAndroid";

    private final static String MODULE_NOT_INITIALIZED = "WeChatReactModule has not been initialized!";
    private final static String APPID_NOT_SET = "AppId is not set yet!";
    private final static String WXAPI_NOT_REGISTERED = "WXApi is null!";

    public final static String WECHAT_RESP = "onWeChatResp";

    /**
     * Null until initialize succeeds and again after destroy; shared by all instances and by the
     * static handleIntent.
     */
    public static IWXAPI sWXApi;
    public static String sAppId;

    /**
     * Lets the static handleIntent reach a live module.
     */
    private static WeChatReactModule sInstance;

    public WeChatReactModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return REACT_MODULE_NAME;
    }

    @Override
    public void onReq(BaseReq req) {
        // 微信发送请求到第三方应用时，会回调到该方法, 这里不用处理
    }

    @Override
    public void onResp(BaseResp resp) {
        WritableMap wMap = Arguments.createMap();
        // openId and transaction are sent for every response type, alongside the type-specific
        // keys below.
        wMap.putString("openId", resp.openId);
        wMap.putString("transaction", resp.transaction);

        if (resp instanceof SendAuth.Resp) {
            // 微信登录回调
            SendAuth.Resp authResp = (SendAuth.Resp) resp;
            wMap.putString("type", "SendAuth.Resp");

            wMap.putString("code", authResp.code);
            wMap.putString("state", authResp.state);
            wMap.putString("url", authResp.url);
            wMap.putString("lang", authResp.lang);
            wMap.putString("country", authResp.country);
        } else if (resp instanceof SendMessageToWX.Resp) {
            // 微信分享回调
            SendMessageToWX.Resp messageResp = (SendMessageToWX.Resp) resp;
            wMap.putString("type", "SendMessageToWX.Resp");
        } else if (resp instanceof PayResp) {
            PayResp payResp = (PayResp) resp;
            // Pay responses reach JS under the type string "PayReq.Resp".
            wMap.putString("type", "PayReq.Resp");
            wMap.putString("prepayId", payResp.prepayId);
            wMap.putString("extData", payResp.extData);
        }

        // 将回调参数发送
        sendEvent(getReactApplicationContext(), WECHAT_RESP,
                getResult(resp.errCode, resp.errStr, wMap));
    }

    // 处理来自微信的回调请求
    public static void handleIntent(Intent intent) {
        if (sWXApi == null) {
            Log.e(TAG, WXAPI_NOT_REGISTERED);
        } else {
            // Only logged; handleIntent still runs with a null handler.
            if (sInstance == null) {
                Log.e(TAG, MODULE_NOT_INITIALIZED);
            }

            // 处理来自微信发送的请求及其响应
            sWXApi.handleIntent(intent, sInstance);
        }
    }

    // 注册APP到微信
    @Override
    public void initialize() {
        super.initialize();
        // Set before the try so handleIntent can find this module even if the app id is missing or
        // registration throws.
        sInstance = this;

        try {
            if (TextUtils.isEmpty(WeChatReactConst.APP_ID)) {
                Log.e(TAG, APPID_NOT_SET);
            } else {
                sAppId = WeChatReactConst.APP_ID;

                // The third argument asks the SDK to check the WeChat app signature.
                sWXApi = WXAPIFactory.createWXAPI(getReactApplicationContext().getBaseContext(), sAppId, true);

                // 将应用APPID注册到微信
                if (sWXApi.registerApp(sAppId)) {
                    Log.d(TAG, "registerApp success!");
                } else {
                    Log.e(TAG, "registerApp failed!");
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "registerApp exception", e);
        }
    }

    @Override
    public void onCatalystInstanceDestroy() {
        super.onCatalystInstanceDestroy();

        // Clears sInstance only when it still points at this module, so a newer instance that
        // already initialized keeps its reference.
        if (sInstance == this) {
            sInstance = null;
        }

        if (sWXApi != null) {
            sWXApi.unregisterApp();
            sWXApi = null;
        }
    }

    // 判断手机是否安装微信客户端
    @ReactMethod
    public void isWXAppInstalled(Callback cb) {
        if (sWXApi == null) {
            callBackInvoke(cb, getErrResult(WXAPI_NOT_REGISTERED));
        } else {
            // Failure here calls getErrResult with no message, unlike the null case, which names
            // WXAPI_NOT_REGISTERED.
            callBackInvoke(cb, sWXApi.isWXAppInstalled() ? getSucResult() : getErrResult());
        }
    }

    // 判断微信客户端版本是否支持第三方分享
    @ReactMethod
    public void isWXAppSupportAPI(Callback cb) {
        if (sWXApi == null) {
            callBackInvoke(cb, getErrResult(WXAPI_NOT_REGISTERED));
        } else {
            callBackInvoke(cb, sWXApi.isWXAppSupportAPI() ? getSucResult() : getErrResult());
        }
    }

    // 获取微信客户端支持的SDK版本
    @ReactMethod
    public void getWXAppSupportAPI(Callback cb) {
        if (sWXApi == null) {
            callBackInvoke(cb, getErrResult(WXAPI_NOT_REGISTERED));
        } else {
            // The SDK version number is turned into a string by concatenation, e.g. 123 becomes
            // "123".
            callBackInvoke(cb, getSucResult(sWXApi.getWXAppSupportAPI() + ""));
        }
    }

    // 打开微信应用
    @ReactMethod
    public void openWXApp(Callback cb) {
        if (sWXApi == null) {
            callBackInvoke(cb, getErrResult(WXAPI_NOT_REGISTERED));
        } else {
            callBackInvoke(cb, sWXApi.openWXApp() ? getSucResult() : getErrResult());
        }
    }

    @ReactMethod
    public void sendAuthReq(String scope, String state, Callback cb) {
        if (sWXApi == null) {
            callBackInvoke(cb, getErrResult(WXAPI_NOT_REGISTERED));
        } else {
            // A null or empty scope or state falls back to a default, since TextUtils.isEmpty
            // covers both cases.
            scope = TextUtils.isEmpty(scope) ? "snsapi_userinfo" : scope;
            state = TextUtils.isEmpty(state) ? "wechat_sdk_demo" : state;

            SendAuth.Req req = new SendAuth.Req();
            req.scope = scope;
            req.state = state;

            // The callback only reports whether the request was sent; the authorization code
            // arrives later through onResp as a SendAuth.Resp event.
            callBackInvoke(cb, sWXApi.sendReq(req) ? getSucResult() : getErrResult());
        }
    }

}
