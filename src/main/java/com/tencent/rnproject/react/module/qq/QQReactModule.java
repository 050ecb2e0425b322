/*
 * Bridges QQ login into React Native under the JS name "QQAndroid". initialize creates one static
 * Tencent instance that all module instances share, and onCatalystInstanceDestroy releases it so
 * the next initialize builds a fresh one. login starts the SDK flow and answers its callback at
 * once. The real outcome comes back through onActivityResult into the IUiListener methods, which
 * emit an "onQQResp" event to JS. mType records which flow is pending so those listener methods
 * know how to shape the event, and only LOGIN produces output.
 */
package com.tencent.rnproject.react.module.qq;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.tencent.rnproject.react.common.AbsReactModule;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.Date;

import org.json.JSONObject;

/**
 * QQ模块, 包含登录
 */
public class QQReactModule extends AbsReactModule implements ActivityEventListener, IUiListener {
    public final static String TAG = "QQReactModule";
    public final static String REACT_MODULE_NAME = "QQAndroid";

    private final static String APPID_NOT_SET = "AppId is not set yet!";

    public final static String QQ_RESP = "onQQResp";

    /**
     * Static, so it outlives a single module instance; null until initialize succeeds and null
     * again after destroy.
     */
    public static Tencent sApi;

    public enum Type {
        LOGIN,
        SHARE,
    }

    /**
     * login sets this before calling the SDK, and onComplete, onError and onCancel switch on it,
     * so it must be set before any listener callback arrives.
     */
    private Type mType;
    public static String sAppId;

    public QQReactModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public void initialize() {
        super.initialize();

        try {
            if (TextUtils.isEmpty(QQReactConst.APP_ID)) {
                Log.e(TAG, APPID_NOT_SET);
            } else {
                sAppId = QQReactConst.APP_ID;

                // Reuses an existing instance, so repeated initialize calls keep the same Tencent
                // object until destroy clears it.
                if (sApi == null) {
                    sApi = Tencent.createInstance(sAppId,
                            getReactApplicationContext().getApplicationContext());
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "registerApp exception", e);
        }
    }

    @Override
    public void onCatalystInstanceDestroy() {
        super.onCatalystInstanceDestroy();

        // Clearing the field lets a later initialize create a new instance instead of reusing a
        // released one.
        if (sApi != null) {
            sApi.releaseResource();
            sApi = null;
        }
    }

    @ReactMethod
    public void isQQInstalled(Callback cb) {
        // Reports success when the SDK says SSO login is supported for the current activity; that
        // is how installation is judged here.
        if (sApi.isSupportSSOLogin(getCurrentActivity())) {
            callBackInvoke(cb, getSucResult());
        } else {
            callBackInvoke(cb, getErrResult());
        }
    }

    @ReactMethod
    public void login(String scope, Callback cb) {
        // Marks the pending flow as LOGIN so the listener callbacks build a QQAuthorizeResponse
        // event.
        mType = Type.LOGIN;

        try {
            if (!sApi.isSessionValid()) {
                // This module is the listener. Only a null scope falls back to "all"; an empty
                // string is passed through as is.
                sApi.login(getCurrentActivity(),
                        scope == null ? QQReactConst.SCODE_ALL : scope, this);
                // The callback only says whether login was started; the token arrives later as an
                // onQQResp event.
                callBackInvoke(cb, getSucResult("Session is invalid, Tencent.login invoke"));
            } else {
                callBackInvoke(cb, getSucResult("Session is valid. Tencent.login not invoke"));
            }
        } catch (Exception e) {
            Log.e(TAG, "QQ login exception", e);
        }
    }

    @ReactMethod
    public void isQQSupportApi(Callback cb) {
        // Runs the same check as isQQInstalled, so both give the same answer.
        isQQInstalled(cb);
    }

    /*=================================================QQ的回调相关=================================================*/
    @Override
    public String getName() {
        return REACT_MODULE_NAME;
    }

    @Override
    public void onComplete(Object obj) {
        WritableMap wMap = Arguments.createMap();

        switch (mType) {
            case LOGIN:
                try {
                    // Throws ClassCastException or JSONException if obj is not a JSONObject
                    // holding every key read below; the catch then logs and no event is sent.
                    JSONObject json = (JSONObject) obj;
                    wMap.putString("type", "QQAuthorizeResponse");

                    wMap.putString("openid", json.getString("openid"));
                    wMap.putString("pf", json.getString("pf"));
                    wMap.putString("access_token", json.getString("access_token"));
                    wMap.putString("appid", sAppId);

                    Date dateNow = new Date();
                    // Sent as the current epoch milliseconds plus the raw expires_in value, e.g.
                    // now 1,000,000 and expires_in 7,776,000 gives 8,776,000. It is stored as a
                    // double because WritableMap has no long type.
                    wMap.putDouble("expires_in", dateNow.getTime() + json.getLong("expires_in"));

                    sendEvent(getReactApplicationContext(), QQ_RESP, getSucResult(wMap));
                } catch (Exception e) {
                    Log.e(TAG, "Login.onComplete exception", e);
                }
                break;
            case SHARE:
                break;
            default:
                break;
        }
    }

    @Override
    public void onError(UiError uiError) {
        WritableMap wMap = Arguments.createMap();

        switch (mType) {
            case LOGIN:
                wMap.putString("type", "QQAuthorizeResponse");
                wMap.putString("detail", uiError.errorDetail);

                // The event carries the SDK's error code, message and detail through getResult.
                sendEvent(getReactApplicationContext(), QQ_RESP, getResult(uiError.errorCode, uiError.errorMessage, uiError.errorDetail));
                break;
            case SHARE:
                break;
            default:
                break;
        }
    }

    @Override
    public void onCancel() {
        WritableMap wMap = Arguments.createMap();

        switch (mType) {
            case LOGIN:
                wMap.putString("type", "QQAuthorizeResponse");

                // A cancel is reported with only the type key, wrapped by getCanResult.
                sendEvent(getReactApplicationContext(), QQ_RESP, getCanResult(wMap));
                break;
            case SHARE:
                break;
            default:
                break;
        }
    }


    @Override
    protected void addActivityCallbackListener() {
        // Registering makes onActivityResult run, which is how the login result reaches this
        // module.
        getReactApplicationContext().addActivityEventListener(this);
    }

    @Override
    protected void removeActivityCallbackListener() {
        getReactApplicationContext().removeActivityEventListener(this);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Passes this module as listener so the SDK routes the parsed result to onComplete,
        // onError or onCancel.
        Tencent.onActivityResultData(requestCode, resultCode, data, this);//登录需要
    }

    @Override
    public void onNewIntent(Intent intent) {

    }
}
