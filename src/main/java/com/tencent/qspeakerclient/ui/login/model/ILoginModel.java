/*
 * Declares the login model. It covers a QQ or WeChat login started from an activity, the tokens
 * and user info it yields, and the later login to the device platform. The login screen's activity
 * result is fed back through notifyActivityResult, and the outcome comes to OnLoginPlaceListener.
 * A QQLoginDeviceConfig or WeChatLoginDeviceConfig then carries the openId and tokens into the
 * device-server login, whose outcome goes to OnLoginDeviceServerListener.
 */
package com.tencent.qspeakerclient.ui.login.model;

import android.app.Activity;
import android.content.Intent;

/**
 * 登录模块：第三方（QQ、微信）登录，登录信息的本地存储，以及向设备平台登录。
 * 登录位置：1 代表QQ，2 代表微信。
 */
public interface ILoginModel {

    /** 设置第三方登录结果的监听 */
    void setOnLoginPlaceListener(OnLoginPlaceListener listener);

    /**
     * Each added listener should be removed again with the matching remove call.
     */
    void addOnLoginDeviceServerListener(OnLoginDeviceServerListener listener);

    void removeOnLoginDeviceServerListener(OnLoginDeviceServerListener listener);

    /** 是否保存了有效的第三方登录（可自动登录） */
    boolean isLoginMode();

    /** 保存的第三方登录是否已超过有效期 */
    boolean isLoginTimeout();

    /** 清空第三方登录模式状态，不再自动登录 */
    void clearLoginModeState();

    /** 退出登录时清空全部登录数据 */
    void resetData();

    int getLoginPlace();

    void setLoginPlace(int place);

    String getOpenId();

    String getAccessToken();

    String getRefreshToken();

    String getUserinfoNickname();

    String getUserinfoFigureurl();

    /** 是否为测试环境 */
    boolean isEnvironment();

    int getDeviceInfoSelectPosition();

    void setDeviceInfoSelectPosition(int position);

    /** 启动QQ登录，结果通过OnLoginPlaceListener回调 */
    void loginQQMode(Activity activity);

    /** 启动微信登录，结果通过OnLoginPlaceListener回调 */
    void loginWeChatMode(Activity activity);

    /** 第三方登录页面返回的Activity结果 */
    void notifyActivityResult(LoginActivityResult result);

    /**
     * Loads the user info of the current QQ login; the listener hears either that it finished or
     * an error code.
     */
    void loadQQUserInfoToShared(OnLoadUserInfoListener listener);

    void loadWeChatInfoToShared(OnLoadUserInfoListener listener);

    /** 向设备平台登录，结果通过OnLoginDeviceServerListener回调 */
    void loginQQToDeviceServer(QQLoginDeviceConfig config);

    void loginWeChatToDeviceServer(WeChatLoginDeviceConfig config);

    interface OnLoginDeviceServerListener {
        /** @param errorCode 0 表示成功 */
        void onLoginDeviceComplete(int errorCode);

        void onLoginDeviceOnlineStatus(int onlineStatus);
    }

    interface OnLoginPlaceListener {
        /**
         * placeType is the login place, 1 for QQ or 2 for WeChat, and loginInfo carries what that
         * login returned.
         */
        void onLoginPlaceFinish(int placeType, LoginModel.UserLoginInfo loginInfo);

        void onLoginPlaceError(int loginPlace, int errorCode);

        /**
         * The user backed out of the login; loginPlace tells which one.
         */
        void onLoginCancel(int loginPlace);
    }

    interface OnLoadUserInfoListener {
        void onLoadUserInfoFinish();

        void onLoadUserInfoError(int errorCode);
    }

    /**
     * Bundles the three onActivityResult arguments into one unchanging value for
     * notifyActivityResult.
     */
    class LoginActivityResult {
        private final int requestCode;
        private final int resultCode;
        private final Intent data;

        public LoginActivityResult(int requestCode, int resultCode, Intent data) {
            this.requestCode = requestCode;
            this.resultCode = resultCode;
            this.data = data;
        }

        public int getRequestCode() {
            return requestCode;
        }

        public int getResultCode() {
            return resultCode;
        }

        public Intent getData() {
            return data;
        }
    }

    /** 向设备平台登录的公共配置：第三方登录的openId、accessToken、第三方应用ID、是否测试环境 */
    class LoginDeviceConfig {
        private String openId;
        private String accessToken;
        private String appId;
        /**
         * false unless set, which means the normal environment.
         */
        private boolean testEnvironment;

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

        public String getAppId() {
            return appId;
        }

        public void setAppId(String appId) {
            this.appId = appId;
        }

        public boolean isTestEnvironment() {
            return testEnvironment;
        }

        public void setTestEnvironment(boolean testEnvironment) {
            this.testEnvironment = testEnvironment;
        }
    }

    /**
     * Adds nothing to the common config. A QQ device login uses only openId, accessToken, appId
     * and the environment flag.
     */
    class QQLoginDeviceConfig extends LoginDeviceConfig {
    }

    /**
     * A WeChat device login also carries the refresh token.
     */
    class WeChatLoginDeviceConfig extends LoginDeviceConfig {
        private String refreshToken;

        public String getRefreshToken() {
            return refreshToken;
        }

        public void setRefreshToken(String refreshToken) {
            this.refreshToken = refreshToken;
        }
    }
}
