/*
 * Signs a user in with QQ or WeChat, keeps the resulting credentials and profile, and then signs
 * that account into the device platform. A QQ login starts in loginQQMode and finishes in
 * mQQLoginListener once the Activity forwards its result through notifyActivityResult. A WeChat
 * login starts in loginWeChatMode and finishes in notifyWeChatResp, which trades the auth code for
 * tokens over HTTPS. Both paths save credentials first and then report to the single
 * OnLoginPlaceListener. Callers then use the load…InfoToShared methods and the
 * login…ToDeviceServer methods, whose outcomes go to every registered OnLoginDeviceServerListener.
 */
package com.tencent.qspeakerclient.ui.login.model;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.UserInfo;
import com.tencent.device.appsdk.DeviceInfo;
import com.tencent.device.appsdk.TDAppsdk;
import com.tencent.device.appsdk.TDDef;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.qspeakerclient.ui.login.LoginUtil;
import com.tencent.qspeakerclient.ui.setting.DevicesInfoHandler;
import com.tencent.qspeakerclient.util.AppConfig;
import com.tencent.qspeakerclient.util.LogUtil;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * 登录模块的实现：QQ登录走Tencent，微信登录走WXAPI（结果经wxapi.WXEntryActivity回到这里）。
 * 第三方登录的openId、token及过期时间由LoginUtil保存（登录模式），其余登录数据保存在本模块的
 * SharedPreferences中；向设备平台登录走TDAppsdk.login。
 */
public class LoginModel implements ILoginModel {
    private static final String TAG = "LoginModel";

    /* QQ与微信开放平台的应用ID（配置值） */
    public static final String QQ_APP_ID = "YOUR_QQ_APP_ID";
    public static final String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID";
    private static final String WECHAT_APP_SECRET = "YOUR_WECHAT_APP_SECRET";
    /* 设备平台的应用ID（配置值，须为数字） */
    private static final String DEVICE_APP_ID = "1000000001";

    /**
     * Place codes passed with every OnLoginPlaceListener callback, so the listener can tell which
     * provider answered.
     */
    private static final int LOGIN_PLACE_QQ = 1;
    private static final int LOGIN_PLACE_WECHAT = 2;
    /* 未安装微信客户端 */
    private static final int ERROR_WECHAT_NOT_INSTALLED = -9999;
    /* 请求未能发出，或返回的内容不完整 */
    private static final int ERROR_LOGIN_REQUEST = -1;
    /* 没有可用的第三方登录信息 */
    private static final int ERROR_NOT_LOGIN = -2;

    private static final String QQ_SCOPE = "all";
    private static final String WECHAT_SCOPE = "snsapi_userinfo";
    private static final String WECHAT_STATE = "qspeaker_login";
    /* 微信网页接口：以授权码换取access_token、refresh_token与openid；以access_token拉取用户信息 */
    private static final String WECHAT_TOKEN_URL = "https://api.weixin.qq.com/sns/oauth2/access_token"
            + "?appid=%s&secret=%s&code=%s&grant_type=authorization_code";
    /**
     * String.format fills this with the access token first and the openId second, which matches
     * the argument order in loadWeChatInfoToShared.
     */
    private static final String WECHAT_USER_INFO_URL = "https://api.weixin.qq.com/sns/userinfo?access_token=%s&openid=%s";

    /**
     * One private file holds the login place, the WeChat refresh token, nickname, avatar URL,
     * test-environment flag and selected device position; resetData clears all of it in one edit.
     */
    private static final String PREFERENCES_NAME = "login_model_data";
    private static final String KEY_LOGIN_PLACE = "login_place";
    private static final String KEY_REFRESH_TOKEN = "refresh_token";
    private static final String KEY_NICKNAME = "userinfo_nickname";
    private static final String KEY_FIGURE_URL = "userinfo_figureurl";
    private static final String KEY_TEST_ENVIRONMENT = "test_environment";
    private static final String KEY_SELECT_POSITION = "device_info_select_position";

    /**
     * volatile so the double-checked locking in instance() never hands another thread a partly
     * built object.
     */
    private static volatile LoginModel sInstance;

    private final Context mContext;
    private final SharedPreferences mPreferences;
    /**
     * Main-looper handler; requestWeChat posts HTTP results through it so every WeChatAnswer
     * callback, and the listener calls it makes, runs on the UI thread.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    /**
     * A copy-on-write set lets listeners add or remove themselves while the device-login callbacks
     * iterate over it; adding the same listener twice keeps a single entry.
     */
    private final Set<OnLoginDeviceServerListener> mOnLoginDeviceServerListeners =
            new CopyOnWriteArraySet<OnLoginDeviceServerListener>();
    /**
     * Only one login-place listener at a time, and a new one replaces the old; it may be null,
     * because every path that calls it checks first.
     */
    private OnLoginPlaceListener mOnLoginPlaceListener;
    /**
     * Created lazily by whichever of loginQQMode or loadQQUserInfoToShared runs first, then reused
     * by both.
     */
    private Tencent mTencent;

    /**
     * Built with the application context, so the singleton never holds an Activity; the context
     * argument of later calls is not used.
     */
    public static LoginModel instance(Context context) {
        if (sInstance == null) {
            synchronized (LoginModel.class) {
                if (sInstance == null) {
                    sInstance = new LoginModel(context.getApplicationContext());
                }
            }
        }
        return sInstance;
    }

    private LoginModel(Context context) {
        mContext = context;
        mPreferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 第三方登录返回的用户凭证。
     */
    public static class UserLoginInfo {
        private String openId;
        private String accessToken;
        /**
         * Empty for QQ logins; only the WeChat path fills it.
         */
        private String refreshToken;

        public String getOpenId() {
            return openId;
        }

        public void setOpenId(String openId) {
            this.openId = openId;
        }

        public String getAccessToken() {
            return accessToken;
        }

        public void setAccessToken(String accessToken) {
            this.accessToken = accessToken;
        }

        public String getRefreshToken() {
            return refreshToken;
        }

        public void setRefreshToken(String refreshToken) {
            this.refreshToken = refreshToken;
        }

        @Override
        public String toString() {
            return "UserLoginInfo{openId=" + openId + ", accessToken=" + accessToken
                    + ", refreshToken=" + refreshToken + "}";
        }
    }

    @Override
    public void setOnLoginPlaceListener(OnLoginPlaceListener listener) {
        mOnLoginPlaceListener = listener;
    }

    @Override
    public void addOnLoginDeviceServerListener(OnLoginDeviceServerListener listener) {
        // Null is dropped so the loops in the device-login callbacks never call a null listener.
        if (listener != null) {
            mOnLoginDeviceServerListeners.add(listener);
        }
    }

    @Override
    public void removeOnLoginDeviceServerListener(OnLoginDeviceServerListener listener) {
        mOnLoginDeviceServerListeners.remove(listener);
    }

    @Override
    public boolean isLoginMode() {
        // True while LoginUtil holds a valid last-login record; expiry is a separate question
        // answered by isLoginTimeout.
        return LoginUtil.getLastLoginUserInfo(mContext).isValid();
    }

    /**
     * 过期时间为0表示保存时未记有效期（微信），此时不会超时。
     */
    @Override
    public boolean isLoginTimeout() {
        long expiresTime = LoginUtil.getLastLoginUserInfo(mContext).mExpiresIn;
        // Example: a QQ token saved at 1,000,000 ms with expires_in 7200 stores 8,200,000; from
        // that millisecond on this returns true.
        return expiresTime > 0 && System.currentTimeMillis() >= expiresTime;
    }

    @Override
    public void clearLoginModeState() {
        LoginUtil.clearLastLoginUserInfo(mContext);
    }

    @Override
    public void resetData() {
        // Unlike clearLoginModeState, this also wipes the nickname, refresh token, selected device
        // and other preferences, and logs out of the device platform.
        LoginUtil.clearLastLoginUserInfo(mContext);
        mPreferences.edit().clear().apply();
        TDAppsdk.logout();
    }

    @Override
    public int getLoginPlace() {
        // Returns 0 when nothing was stored, which matches neither LOGIN_PLACE_QQ nor
        // LOGIN_PLACE_WECHAT.
        return mPreferences.getInt(KEY_LOGIN_PLACE, 0);
    }

    @Override
    public void setLoginPlace(int place) {
        mPreferences.edit().putInt(KEY_LOGIN_PLACE, place).apply();
    }

    @Override
    public String getOpenId() {
        return LoginUtil.getLastLoginUserInfo(mContext).mOpenID;
    }

    @Override
    public String getAccessToken() {
        return LoginUtil.getLastLoginUserInfo(mContext).mAccessToken;
    }

    @Override
    public String getRefreshToken() {
        // The refresh token lives in these preferences, not in LoginUtil. Only
        // loginWeChatToDeviceServer writes it, so it is empty before that call and after
        // resetData.
        return mPreferences.getString(KEY_REFRESH_TOKEN, "");
    }

    @Override
    public String getUserinfoNickname() {
        return mPreferences.getString(KEY_NICKNAME, "");
    }

    @Override
    public String getUserinfoFigureurl() {
        return mPreferences.getString(KEY_FIGURE_URL, "");
    }

    @Override
    public boolean isEnvironment() {
        // Holds the flag saved by the most recent device-platform login attempt; it is false
        // before any attempt.
        return mPreferences.getBoolean(KEY_TEST_ENVIRONMENT, false);
    }

    @Override
    public int getDeviceInfoSelectPosition() {
        // Index into the server device list that selectCurrentDevice restores; it defaults to 0,
        // the first device.
        return mPreferences.getInt(KEY_SELECT_POSITION, 0);
    }

    @Override
    public void setDeviceInfoSelectPosition(int position) {
        mPreferences.edit().putInt(KEY_SELECT_POSITION, position).apply();
    }

    /* --- 第三方登录 --- */

    @Override
    public void loginQQMode(Activity activity) {
        if (mTencent == null) {
            mTencent = Tencent.createInstance(QQ_APP_ID, mContext);
        }
        // The SDK answers through the Activity's onActivityResult, which must pass the result to
        // notifyActivityResult before mQQLoginListener fires.
        mTencent.login(activity, QQ_SCOPE, mQQLoginListener);
    }

    @Override
    public void notifyActivityResult(LoginActivityResult result) {
        Tencent.onActivityResultData(result.getRequestCode(), result.getResultCode(), result.getData(),
                mQQLoginListener);
    }

    /**
     * A response with openid, access_token and expires_in is saved and then reported as finished.
     * A missing key becomes ERROR_LOGIN_REQUEST, SDK errors keep their own code, and a cancel is
     * reported as onLoginCancel.
     */
    private final IUiListener mQQLoginListener = new IUiListener() {
        @Override
        public void onComplete(Object response) {
            String openId;
            String accessToken;
            long expiresIn;
            try {
                JSONObject json = (JSONObject) response;
                openId = json.getString("openid");
                accessToken = json.getString("access_token");
                // getString and getLong throw on any missing key, so an incomplete answer aborts
                // before anything is saved.
                expiresIn = json.getLong("expires_in");
            } catch (JSONException e) {
                LogUtil.log(TAG, "QQ login response error: " + e);
                notifyLoginPlaceError(LOGIN_PLACE_QQ, ERROR_LOGIN_REQUEST);
                return;
            }
            /* expires_in 单位为秒 */
            saveLoginInfo(openId, accessToken, System.currentTimeMillis() + expiresIn * 1000);
            // QQ gives no refresh token, so an empty string is reported in its place.
            notifyLoginPlaceFinish(LOGIN_PLACE_QQ, openId, accessToken, "");
        }

        @Override
        public void onError(UiError error) {
            notifyLoginPlaceError(LOGIN_PLACE_QQ, error.errorCode);
        }

        @Override
        public void onCancel() {
            if (mOnLoginPlaceListener != null) {
                mOnLoginPlaceListener.onLoginCancel(LOGIN_PLACE_QQ);
            }
        }
    };

    @Override
    public void loginWeChatMode(Activity activity) {
        // The true argument turns on the SDK's signature check; the app ID is registered before
        // the install check and the request.
        IWXAPI api = WXAPIFactory.createWXAPI(mContext, WECHAT_APP_ID, true);
        api.registerApp(WECHAT_APP_ID);
        // Fails at once with ERROR_WECHAT_NOT_INSTALLED instead of sending a request that no
        // client can answer.
        if (!api.isWXAppInstalled()) {
            notifyLoginPlaceError(LOGIN_PLACE_WECHAT, ERROR_WECHAT_NOT_INSTALLED);
            return;
        }
        SendAuth.Req req = new SendAuth.Req();
        req.scope = WECHAT_SCOPE;
        req.state = WECHAT_STATE;
        /* 授权结果由微信启动wxapi.WXEntryActivity，再交给notifyWeChatResp */
        if (!api.sendReq(req)) {
            notifyLoginPlaceError(LOGIN_PLACE_WECHAT, ERROR_LOGIN_REQUEST);
        }
    }

    /**
     * 微信授权的返回。微信只给出授权码，由微信网页接口换取openId、accessToken与refreshToken；
     * accessToken保存时不带有效期。
     */
    public void notifyWeChatResp(BaseResp resp) {
        // errCode 0 on a SendAuth.Resp is a granted login and -2 is a cancel. Any other code is
        // reported as an error, and so is a 0 that comes on another response type.
        if (resp.errCode == 0 && resp instanceof SendAuth.Resp) {
            // The arguments follow the placeholder order of WECHAT_TOKEN_URL: app ID, secret, then
            // auth code.
            String url = String.format(WECHAT_TOKEN_URL, WECHAT_APP_ID, WECHAT_APP_SECRET, ((SendAuth.Resp) resp).code);
            requestWeChat(url, new WeChatAnswer() {
                @Override
                public void onAnswer(JSONObject answer) throws JSONException {
                    String openId = answer.getString("openid");
                    String accessToken = answer.getString("access_token");
                    // Any missing field throws JSONException. An error answer such as
                    // {"errcode":N} lacks openid, so requestWeChat turns it into onError(N), and
                    // nothing is saved.
                    String refreshToken = answer.getString("refresh_token");
                    saveLoginInfo(openId, accessToken, 0);
                    // Unlike the QQ path, the refresh token is handed on to the listener.
                    notifyLoginPlaceFinish(LOGIN_PLACE_WECHAT, openId, accessToken, refreshToken);
                }

                @Override
                public void onError(int errorCode) {
                    notifyLoginPlaceError(LOGIN_PLACE_WECHAT, errorCode);
                }
            });
        } else if (resp.errCode == -2) {
            /* 用户取消 */
            if (mOnLoginPlaceListener != null) {
                mOnLoginPlaceListener.onLoginCancel(LOGIN_PLACE_WECHAT);
            }
        } else {
            notifyLoginPlaceError(LOGIN_PLACE_WECHAT, resp.errCode);
        }
    }

    private void saveLoginInfo(String openId, String accessToken, long expiresTime) {
        // isLoginMode, isLoginTimeout, getOpenId and getAccessToken all read back what is stored
        // here.
        LoginUtil.updateCurrentLoginUserInfo(mContext, new LoginUtil.AccountInfo(openId, accessToken, expiresTime));
    }

    private void notifyLoginPlaceFinish(int place, String openId, String accessToken, String refreshToken) {
        // With no listener the result is only logged; both callers have already saved the
        // credentials.
        if (mOnLoginPlaceListener == null) {
            LogUtil.log(TAG, "notifyLoginPlaceFinish() mOnLoginPlaceListener == null.");
            return;
        }
        UserLoginInfo info = new UserLoginInfo();
        info.setOpenId(openId);
        info.setAccessToken(accessToken);
        info.setRefreshToken(refreshToken);
        mOnLoginPlaceListener.onLoginPlaceFinish(place, info);
    }

    private void notifyLoginPlaceError(int place, int errorCode) {
        if (mOnLoginPlaceListener != null) {
            mOnLoginPlaceListener.onLoginPlaceError(place, errorCode);
        }
    }

    /* --- 用户信息：以保存的openId与token拉取昵称与头像，存入本地 --- */

    @Override
    public void loadQQUserInfoToShared(final OnLoadUserInfoListener listener) {
        // Without saved credentials this reports ERROR_NOT_LOGIN and makes no request. The
        // listener is called on every path, so it must not be null.
        if (!isLoginMode()) {
            listener.onLoadUserInfoError(ERROR_NOT_LOGIN);
            return;
        }
        if (mTencent == null) {
            mTencent = Tencent.createInstance(QQ_APP_ID, mContext);
        }
        LoginUtil.AccountInfo account = LoginUtil.getLastLoginUserInfo(mContext);
        mTencent.setOpenId(account.mOpenID);
        // The SDK takes the remaining lifetime in seconds as a string. Example: an expiry of
        // 8,200,000 ms read at 5,000,000 ms gives "3200".
        mTencent.setAccessToken(account.mAccessToken,
                String.valueOf((account.mExpiresIn - System.currentTimeMillis()) / 1000));
        new UserInfo(mContext, mTencent.getQQToken()).getUserInfo(new IUiListener() {
            @Override
            public void onComplete(Object response) {
                JSONObject json = (JSONObject) response;
                // A missing ret counts as ERROR_LOGIN_REQUEST, and any nonzero ret is passed on as
                // the error code.
                int ret = json.optInt("ret", ERROR_LOGIN_REQUEST);
                if (ret != 0) {
                    listener.onLoadUserInfoError(ret);
                    return;
                }
                // optString saves absent fields as empty strings rather than failing.
                saveUserInfo(json.optString("nickname"), json.optString("figureurl_qq_2"), listener);
            }

            @Override
            public void onError(UiError error) {
                listener.onLoadUserInfoError(error.errorCode);
            }

            @Override
            public void onCancel() {
                // A cancelled profile request is reported as an error with ERROR_LOGIN_REQUEST.
                listener.onLoadUserInfoError(ERROR_LOGIN_REQUEST);
            }
        });
    }

    @Override
    public void loadWeChatInfoToShared(final OnLoadUserInfoListener listener) {
        if (!isLoginMode()) {
            listener.onLoadUserInfoError(ERROR_NOT_LOGIN);
            return;
        }
        String url = String.format(WECHAT_USER_INFO_URL, getAccessToken(), getOpenId());
        requestWeChat(url, new WeChatAnswer() {
            @Override
            public void onAnswer(JSONObject answer) throws JSONException {
                // getString throws when nickname or headimgurl is missing, so an errcode answer
                // goes to onError through requestWeChat.
                saveUserInfo(answer.getString("nickname"), answer.getString("headimgurl"), listener);
            }

            @Override
            public void onError(int errorCode) {
                listener.onLoadUserInfoError(errorCode);
            }
        });
    }

    private void saveUserInfo(String nickname, String figureUrl, OnLoadUserInfoListener listener) {
        // Both fields go in one edit. The listener is told right away, before apply() finishes
        // writing to disk, but reads through mPreferences already see the new values.
        mPreferences.edit().putString(KEY_NICKNAME, nickname).putString(KEY_FIGURE_URL, figureUrl).apply();
        listener.onLoadUserInfoFinish();
    }

    /** 微信网页接口的应答，在主线程回调 */
    private interface WeChatAnswer {
        /**
         * A JSONException thrown here is caught by requestWeChat, which then calls onError with
         * the answer's errcode.
         */
        void onAnswer(JSONObject answer) throws JSONException;

        void onError(int errorCode);
    }

    /** 请求微信网页接口：应答交给onAnswer；请求失败、应答不完整或带errcode时交给onError */
    private void requestWeChat(String url, final WeChatAnswer answer) {
        // The URL passes through AppConfig.serverUrl before the request. Success and failure are
        // both posted to mMainHandler, so the answer is always handled on the main thread.
        new JsonHttpsRequest().asyncRequestForResult(AppConfig.serverUrl(url), new JsonHttpsRequest.OnRequestCallback() {
            @Override
            public void onRequestFinish(final String json) {
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // A body that isn't JSON and a field missing inside onAnswer both end
                            // in the catch, so either one becomes an onError call.
                            answer.onAnswer(new JSONObject(json));
                        } catch (JSONException e) {
                            answer.onError(errorCodeOf(json));
                        }
                    }
                });
            }

            @Override
            public void onRequestFail(final int errorCode) {
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        answer.onError(errorCode);
                    }
                });
            }
        });
    }

    /** 微信网页接口出错时返回errcode */
    private static int errorCodeOf(String json) {
        try {
            // Example: {"errcode":N} yields N. A body without errcode, or one that isn't JSON,
            // yields ERROR_LOGIN_REQUEST.
            return new JSONObject(json).optInt("errcode", ERROR_LOGIN_REQUEST);
        } catch (JSONException e) {
            return ERROR_LOGIN_REQUEST;
        }
    }

    /* --- 设备平台登录 --- */

    @Override
    public void loginQQToDeviceServer(QQLoginDeviceConfig config) {
        loginToDeviceServer(config, TDDef.LOGIN_ACCOUNT_TYPE.QQ);
    }

    @Override
    public void loginWeChatToDeviceServer(WeChatLoginDeviceConfig config) {
        // Only the WeChat path stores a refresh token. It is written before the login attempt, so
        // it stays even if that attempt fails.
        mPreferences.edit().putString(KEY_REFRESH_TOKEN, config.getRefreshToken()).apply();
        loginToDeviceServer(config, TDDef.LOGIN_ACCOUNT_TYPE.WEIXIN);
    }

    /**
     * 以第三方登录的openId与token登录设备平台；key为签发token的第三方应用ID。
     */
    private void loginToDeviceServer(LoginDeviceConfig config, int openIdType) {
        // Saved before the call, so isEnvironment reflects the last attempt, not the last success.
        mPreferences.edit().putBoolean(KEY_TEST_ENVIRONMENT, config.isTestEnvironment()).apply();
        String openId = config.getOpenId();
        String accessToken = config.getAccessToken();
        // openId and accessToken each appear in two argument positions. The outcome comes back
        // through mLoginCallback, and status changes through mOnlineStatusCallback.
        TDAppsdk.login(DEVICE_APP_ID, config.getAppId(), openId, accessToken, openId, openIdType, accessToken,
                mLoginCallback, mOnlineStatusCallback, false);
    }

    private final TDAppsdk.ILoginCallback mLoginCallback = new TDAppsdk.ILoginCallback() {
        @Override
        public void onComplete(int errorCode) {
            LogUtil.log(TAG, "login device server onComplete() errorCode:" + errorCode);
            // On success the saved device is restored before listeners are told, so they can read
            // it from DevicesInfoHandler. Every listener gets the code either way.
            if (errorCode == 0) {
                selectCurrentDevice();
            }
            for (OnLoginDeviceServerListener listener : mOnLoginDeviceServerListeners) {
                listener.onLoginDeviceComplete(errorCode);
            }
        }
    };

    private final TDAppsdk.IOnlineStatusCallback mOnlineStatusCallback = new TDAppsdk.IOnlineStatusCallback() {
        @Override
        public void onOnlineStatus(int status, int cause) {
            LogUtil.log(TAG, "onOnlineStatus() status:" + status + ",cause:" + cause);
            // Only the status is passed on; the cause is logged and then dropped.
            for (OnLoginDeviceServerListener listener : mOnLoginDeviceServerListeners) {
                listener.onLoginDeviceOnlineStatus(status);
            }
        }
    };

    /**
     * 登录成功后，以上次选中的位置从设备列表中恢复当前设备。
     */
    private void selectCurrentDevice() {
        DeviceInfo[] devices = TDAppsdk.getServerDeviceList();
        int position = getDeviceInfoSelectPosition();
        // The stored position is used only when it lies inside the current list. A null list, or
        // an index of 3 with two devices, leaves the current device unchanged.
        if (devices != null && position >= 0 && position < devices.length) {
            DevicesInfoHandler.getInstance().setCurrentDeviceInfo(devices[position]);
        }
    }
}
