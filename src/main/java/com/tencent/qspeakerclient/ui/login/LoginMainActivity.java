/*
 * Runs the login screen: a LoginView takes the user's input and the shared LoginModel signs in
 * with QQ or WeChat, then the result sends the user to the main page or the bind page. A login
 * runs in two stages, each reported through a listener. First the model signs in at the place and
 * calls onLoginPlaceFinish. Then loginToPlace stores the place, loads user info and only after
 * that asks the model to log into the device server, which reports back through
 * onLoginDeviceComplete. The click handlers and auto-login call displayLoginDialog to show
 * progress and arm a delayed timeout message, and each ending callback calls hideLoginDialog to
 * clear both.
 */
package com.tencent.qspeakerclient.ui.login;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.tencent.device.appsdk.DeviceInfo;
import com.tencent.qspeakerclient.R;
import com.tencent.qspeakerclient.ui.login.model.ILoginModel;
import com.tencent.qspeakerclient.ui.login.model.LoginModel;
import com.tencent.qspeakerclient.ui.login.view.ILoginView;
import com.tencent.qspeakerclient.ui.login.view.LoginView;
import com.tencent.qspeakerclient.ui.main.NewQSMainActivity;
import com.tencent.qspeakerclient.ui.setting.DevicesInfoHandler;
import com.tencent.qspeakerclient.ui.setting.EquipmentActivity;
import com.tencent.qspeakerclient.util.LogUtil;
import com.tencent.qspeakerclient.web.WebActivity;
import com.tencent.qspeakerclient.widget.toast.CommonToast;

public class LoginMainActivity extends Activity implements ILoginModel.OnLoginDeviceServerListener
        , ILoginModel.OnLoginPlaceListener, ILoginView.OnLoginViewListener {
    private static final String TAG = "LoginMainActivity";
    private static final String USER_PERMISSION_URL = "http://speaker.example/tc/service_license_agreement.html";
    /* 最长登录超时：15秒 */
    private static final int LOGIN_TIME_OUT_DELAYED = 15 * 1000;
    /**
     * The what value that ties the delayed message posted in requestTimeoutChecked to the
     * removeMessages call in cancelTimeoutChecked and to the check in handleMessage.
     */
    private static final int LOGIN_TIME_OUT_MSG = 2355557;

    /**
     * Intent extra keys read from the intent that launched this activity; the offline key is also
     * passed on unchanged to EquipmentActivity.
     */
    public static final String LOGIN_BIND_CONFLICT = "login_bind_conflict";
    public static final String LOGIN_BIND_OFFLINE = "login_bind_offline";
    /* 标识是否为登陆冲突后启动的登陆页面 */
    private boolean isLoginBindConflict = false;

    ILoginView mLoginView;
    ILoginModel mLoginModel;

    private ProgressDialog mProgressDialog;

    @Override
    protected void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mLoginView = new LoginView(this);
        // The cast requires the LoginView instance to be a View; the toast calls below cast it the
        // same way.
        setContentView((View) mLoginView);
        mLoginView.setOnLoginViewListener(this);

        // The model is given the application context rather than this activity, and the listeners
        // set here are removed again in onDestroy so the model stops calling into a destroyed
        // screen.
        mLoginModel = LoginModel.instance(getApplication());
        mLoginModel.setOnLoginPlaceListener(this);
        mLoginModel.addOnLoginDeviceServerListener(this);

        // This dialog is built without setCancelable(false), unlike the one made lazily in
        // showLoading. A back press can close it, and its cancel listener then cancels the pending timeout.
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                cancelTimeoutChecked();
            }
        });

        // Must run before the branch below, because it sets isLoginBindConflict from the launch
        // intent.
        parseIntentValue(getIntent());
        // After a conflict launch the device selection is left as it is and no auto-login is
        // tried, so the user must choose a login method again.
        if (isLoginBindConflict) {
            LogUtil.log(TAG, "is login bind conflict.");
            /* 启动登陆页面后，直接提示页面  */
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("提示");
            builder.setMessage("你的账号已在其他地方登录，本地已经退出登录");
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
            });
            builder.show();
        } else {
            /* 非登陆冲撞后的启动登录页面，处理正常的自动登陆 */
            /* 加载登陆页面先清空操作 */
            DevicesInfoHandler.getInstance().setCurrentDeviceDin(0);
            DevicesInfoHandler.getInstance().setCurrentDeviceInfo(null);

            /* 如果超过最长的登陆超时，就清理掉第三方自动登陆的信息 */
            if (mLoginModel.isLoginTimeout()) {
                /* 超过最长时间限制，需要清理登陆模式状态，不在进行自动第三方登陆 */
                mLoginModel.clearLoginModeState();
            } else {
                /* 在登陆有效期内，使用第三方登陆 */
                autoLoginToPlace();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            /* 如果在登陆加载中点击了返回键，取消登陆超时Msg。
             * 防止返回登陆页面后，误报登陆超时*/
            cancelTimeoutChecked();
        }
        return super.onKeyDown(keyCode, event);
    }

    private void parseIntentValue(Intent intent) {
        if (intent == null) {
            LogUtil.log(TAG, "parseIntentValue() intent == null.");
            return;
        }
        /* 设置默认初始值 */
        isLoginBindConflict = false;

        // Any exception while reading the extra leaves the flag false, as if the extra were
        // missing.
        try {
            isLoginBindConflict = intent.getBooleanExtra(LOGIN_BIND_CONFLICT, false);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds the stored credentials and hands them to loginToPlace as if the place sign-in had
     * just finished, so auto-login skips the QQ or WeChat sign-in step and goes straight to
     * loading user info and logging into the device server.
     */
    private void autoLoginToPlace() {
        if (mLoginModel == null) {
            LogUtil.log(TAG, "autoLoginToPlace() mLoginModel == null.");
            return;
        }
        /* 如果不是登录模式，不做自动登陆的处理 */
        if (!mLoginModel.isLoginMode()) {
            return;
        }

        /* 显示弹框，需要做自动登陆的处理 */
        displayLoginDialog();

        // This is the value stored by setLoginPlace(1) or setLoginPlace(2); any other value makes
        // loginToPlace do nothing, so the loading dialog stays up until the 15 second timeout
        // hides it.
        int placeType = mLoginModel.getLoginPlace();
        String openId = mLoginModel.getOpenId();
        String accessToken = mLoginModel.getAccessToken();
        String refreshToken = mLoginModel.getRefreshToken();

        LoginModel.UserLoginInfo userLoginInfo = new LoginModel.UserLoginInfo();
        userLoginInfo.setOpenId(openId);
        userLoginInfo.setAccessToken(accessToken);
        userLoginInfo.setRefreshToken(refreshToken);

        /* 登陆位置 */
        loginToPlace(placeType, userLoginInfo);
    }

    @Override
    protected void onDestroy() {
        // Removing the listeners, dismissing the dialog and removing the pending timeout all stop
        // later callbacks or the timeout message from touching this finished screen.
        super.onDestroy();
        if (mLoginModel != null) {
            mLoginModel.setOnLoginPlaceListener(null);
            mLoginModel.removeOnLoginDeviceServerListener(this);
        }
        if (mProgressDialog != null) {
            if (mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
            // Once the field is null, hideLoading does nothing, and showLoading would build a new
            // non-cancelable dialog.
            mProgressDialog = null;
        }
        cancelTimeoutChecked();
    }

    /**
     * @brief 通知QQ登陆位置，由该模块进行QQ登陆操作。这里是QQ登陆，当前是否授权
     */

    @Override
    public void onQQLoginClick(boolean isAuthorise) {
        LogUtil.log(TAG, String.format("onQQLoginClick() isAuthorise=%s.", isAuthorise));
        // Without consent the user only sees a notice and no login is started.
        if (!isAuthorise) {
            showNotAuthorise();
        } else {
            if (mLoginModel == null) {
                LogUtil.log(TAG, "onQQLoginClick() mLoginModel == null.");
                return;
            }
            displayLoginDialog();
            /* 将SDK中的模式状态清空掉 */
            mLoginModel.clearLoginModeState();
            // The activity is passed so the model can use it; results of any activity it starts
            // come back through onActivityResult, which forwards them to the model.
            mLoginModel.loginQQMode(this);
        }
    }

    /**
     * @brief 微信登陆时点击，当前是否授权
     */

    @Override
    public void onWeChatLoginClick(boolean isAuthorise) {
        LogUtil.log(TAG, String.format("onWeChatLoginClick() isAuthorise=%s.", isAuthorise));
        if (!isAuthorise) {
            showNotAuthorise();
        } else {
            if (mLoginModel == null) {
                LogUtil.log(TAG, "onWeChatLoginClick() mLoginModel == null.");
                return;
            }
            displayLoginDialog();
            /* 将SDK中的模式状态清空掉 */
            mLoginModel.clearLoginModeState();
            // Same flow as the QQ click; the result arrives in onLoginPlaceFinish or in
            // onLoginPlaceError or onLoginCancel.
            mLoginModel.loginWeChatMode(this);
        }
    }

    /**
     * @brief 用户权限点击。 把用户协议地址作为参数传递进去
     */

    @Override
    public void onUserPermissionClick() {
        LogUtil.log(TAG, "onUserPermissionClick().");
        final Intent intent = new Intent(this, WebActivity.class);
        intent.putExtra("intent_param_title_key", getString(R.string.user_permission_title));
        intent.putExtra("intent_param_url_key", USER_PERMISSION_URL);
        startActivity(intent);
    }

    @Override
    public void onPrivacyPolicyClick() {
        LogUtil.log(TAG, "onPrivacyPolicyClick().");
    }

    /**
     * @brief Activity通知，由该模块进行处理相关的Activity返回。
     */

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mLoginModel == null) {
            LogUtil.log(TAG, "mLoginModel == null.");
            return;
        }
        // Wraps the three raw values in one object so the model receives the whole result in a
        // single call.
        final ILoginModel.LoginActivityResult activityResult = new ILoginModel.LoginActivityResult(requestCode,
                resultCode, data);
        mLoginModel.notifyActivityResult(activityResult);
    }

    /* --- ILoginModel.OnLoginPlaceListener的回调 --- */

    @Override
    public void onLoginPlaceFinish(final int placeType, final LoginModel.UserLoginInfo loginInfo) {
        // Second stage of a manual login, which joins the same path that autoLoginToPlace takes.
        loginToPlace(placeType, loginInfo);
    }

    /**
     * @brief 提供显示用户不授权弹框
     */

    private void showNotAuthorise() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.user_permission_dialog_info_title));
        builder.setMessage(getString(R.string.user_permission_dialog_info));
        builder.setPositiveButton(getString(R.string.user_permission_dialog_info_ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, final int which) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    /**
     * @param type 1 代表登录QQ、2代表登录微信
     * @brief 选择QQ登录还有WeChat登录的回调。
     */

    private void loginToPlace(int type, final LoginModel.UserLoginInfo userLoginInfo) {
        if (mLoginModel == null) {
            LogUtil.log(TAG, "loginToPlace() mLoginModel == null.");
            return;
        }
        if (userLoginInfo == null) {
            LogUtil.log(TAG, "loginToPlace() info == null");
            return;
        }
        LogUtil.log(TAG, "loginToPlace() type:" + type + ",info:" + userLoginInfo.toString());

        // Only 1 and 2 are handled; any other type returns after the log line above, with the
        // loading dialog and timeout still running.
        if (1 == type) {
            loginQQToDeviceServer(userLoginInfo.getOpenId(), userLoginInfo.getAccessToken());

        } else if (2 == type) {
            loginWeChatDeviceServer(userLoginInfo.getOpenId(), userLoginInfo.getAccessToken(), userLoginInfo.getRefreshToken());
        }
    }

    /**
     * @brief 登陆结束后，向设备管理平台登陆自己的userInfo。
     */

    private void loginQQToDeviceServer(final String openId, final String accessToken) {
        final ILoginModel.QQLoginDeviceConfig config = new ILoginModel.QQLoginDeviceConfig();
        config.setOpenId(openId);
        config.setAccessToken(accessToken);
        config.setAppId("YOUR_QQ_APP_ID");
        /* 使用非测试环境(线上环境) */
        config.setTestEnvironment(false);

        if (mLoginModel == null) {
            LogUtil.log(TAG, "loginQQToDeviceServer() mLoginModel == null.");
            return;
        }
        /* 向设备平台登陆QQUserInfo之前，先存储模式，下次自动登陆时，选择最后一次登陆的模式。*/
        mLoginModel.setLoginPlace(1);

        // The device-server login starts only after user info has loaded. On a load error the
        // dialog and timeout are cleared and a retry toast is shown, and onLoginDeviceComplete is
        // never reached.
        mLoginModel.loadQQUserInfoToShared(new ILoginModel.OnLoadUserInfoListener() {
            @Override
            public void onLoadUserInfoFinish() {
                /* 完成QQ登陆信息的拉取，向设备平台登陆 */
                mLoginModel.loginQQToDeviceServer(config);
            }

            @Override
            public void onLoadUserInfoError(int errorCode) {
                LogUtil.log(TAG, "onLoadUserInfoError() code > " + errorCode);
                hideLoginDialog();
                CommonToast.toast((View) mLoginView, "登录失败,请重试", -1);
            }
        });
    }

    /**
     * Mirrors the QQ path but also passes the refresh token and stores place 2.
     */
    private void loginWeChatDeviceServer(final String openId, final String accessToken, final String refreshToken) {
        final ILoginModel.WeChatLoginDeviceConfig config = new ILoginModel.WeChatLoginDeviceConfig();
        config.setOpenId(openId);
        config.setAppId("YOUR_WECHAT_APP_ID");
        config.setAccessToken(accessToken);
        config.setRefreshToken(refreshToken);
        /* 使用非测试环境(线上环境) */
        config.setTestEnvironment(false);

        if (mLoginModel == null) {
            LogUtil.log(TAG, "loginWeChatDeviceServer() mLoginModel == null.");
            return;
        }
        /* 向平台登陆数据之前，先存储模式，下次自动登陆时，选择最后一次登陆的模式。*/
        mLoginModel.setLoginPlace(2);

        /* 通知拉取微信用户信息到本地 */
        mLoginModel.loadWeChatInfoToShared(new ILoginModel.OnLoadUserInfoListener() {
            @Override
            public void onLoadUserInfoFinish() {
                /* 完成微信用户信息的拉取，向设备平台登陆 */
                mLoginModel.loginWeChatToDeviceServer(config);
            }

            @Override
            public void onLoadUserInfoError(int errorCode) {
                LogUtil.log(TAG, "onLoadUserInfoError() code > " + errorCode);
                hideLoginDialog();
                CommonToast.toast((View) mLoginView, "登录失败,请重试", -1);
            }
        });
    }

    /**
     * ILoginModel.OnLoginPlaceListener的登录错误
     */
    @Override
    public void onLoginPlaceError(int loginPlace, int errorCode) {
        LogUtil.log(TAG, "onLoginPlaceError() placeType:" + loginPlace + ",errorCode:" + errorCode);
        // Every error code clears the dialog and the timeout; only -9999 also shows a dialog, and
        // other codes leave the user on this page with nothing shown but the log line.
        hideLoginDialog();

        if (errorCode == -9999) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("提示");
            builder.setMessage("登录需要先安装微信客户端\n");
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
            });
            builder.show();
        }
    }

    @Override
    public void onLoginCancel(int loginPlace) {
        LogUtil.log(TAG, "onLoginCancel() place:" + loginPlace);
        // The user backed out of the place sign-in, so progress and timeout are cleared and no
        // message is shown.
        hideLoginDialog();
    }

    /* --- ILoginModel.OnLoginDeviceServerListener的回调 --- */

    /**
     * @param errorCode 错误码，0-表示成功，其他为失败。
     * @brief 用户登陆设备平台完成后，回调。
     */

    @Override
    public void onLoginDeviceComplete(int errorCode) {
        LogUtil.log(TAG, "onLoginDeviceComplete() errorCode:" + errorCode);
        // Runs for every code; a nonzero code leaves the user on this page with no message.
        hideLoginDialog();

        if (errorCode == 0) {
            // A null device info or any userStatus other than 10 leads to the bind page; for
            // example userStatus 10 opens NewQSMainActivity, while 0 opens EquipmentActivity.
            DeviceInfo deviceInfo = DevicesInfoHandler.getInstance().getCurrentDeviceInfo();
            /* 根据用户绑定状态，来标记需要跳转哪个界面 */
            if (deviceInfo != null && deviceInfo.userStatus == 10) {
                /* 如果是绑定状态，需要跳转到主界面 */
                LogUtil.log(TAG, "onLoginDeviceComplete() go to main page activity().");
                NewQSMainActivity.startMainActivity(this, null);
            } else {
                /* 未绑定状态，需要跳转到绑定界面 */
                LogUtil.log(TAG, "onLoginDeviceComplete() go to bind page activity().");
                nextToBindView();
            }
        }
    }

    @Override
    public void onLoginDeviceOnlineStatus(int onlineStatus) {
        LogUtil.log(TAG, "onLoginDeviceOnlineStatus() status:" + onlineStatus);

        // Only status 21 is acted on, and no toast is shown after a conflict launch, because that
        // launch already showed the conflict dialog in onCreate.
        if (onlineStatus == 21) {
            /* 登陆设备：处于离线状态并且非登陆冲撞 */
            if (!isLoginBindConflict) {
                Toast.makeText(this, "当前登录状态已离线", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /* --- 响应对话框的显示、隐藏，超时检测时机 --- */

    private void displayLoginDialog() {
        // The timeout is armed after the dialog is shown, so a place or device callback that never
        // comes still ends with the dialog hidden.
        showLoading("登录中...");
        /* 同时开启登录超时机制，防止不回调的情况 */
        requestTimeoutChecked();
    }

    private void hideLoginDialog() {
        // Removes the timeout before hiding, so a pending message cannot show a timeout toast
        // after the login has already ended.
        cancelTimeoutChecked();
        hideLoading();
    }

    public void showLoading(CharSequence message) {
        // While the dialog from onCreate exists it is reused, so it stays cancelable with its
        // cancel listener; only a dialog built here after onDestroy cleared the field is
        // non-cancelable.
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setCancelable(false);
        } else if (mProgressDialog.isShowing()) {
            /* 已显示时先关闭，再刷新消息后重新显示 */
            mProgressDialog.dismiss();
        }
        mProgressDialog.setMessage(message);
        mProgressDialog.show();
    }


    /**
     * 关闭滚动条
     */
    public void hideLoading() {
        // Null-checked because onDestroy sets the field to null.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * @brief 登录成功且未绑定时，跳转到绑定界面。
     */

    private void nextToBindView() {
        /* 启动设备绑定登陆页面 */
        /* 获取绑定消息是否为离线状态，提示用户确认离线绑定场景 */
        final Intent intent = getIntent();
        // The flag is copied from this activity's launch intent, so a missing extra or a failed
        // read passes false to the bind page.
        boolean isLoginBindOffline = false;
        if (intent != null) {
            try {
                /* 是否为进入离线绑定的登陆页面 */
                isLoginBindOffline = intent.getBooleanExtra(LOGIN_BIND_OFFLINE, false);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        final Intent bindIntent = new Intent(this, EquipmentActivity.class);
        bindIntent.putExtra("extra_refer_from", 1);
        bindIntent.putExtra(LOGIN_BIND_OFFLINE, isLoginBindOffline);
        startActivity(bindIntent);
    }

    /* Hanlder专用于如果超过15秒还未没有回调的情况 */
    private Handler mTimeoutLoginCheckedHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Messages with any other what value are ignored.
            if (msg.what == LOGIN_TIME_OUT_MSG) {
                /* 如果超时，隐藏圆圈，并且弹框提示登录超时，请重试 */
                hideLoading();
                CommonToast.toast((View) mLoginView, "登录超时,请重试", -1);
            }
        }
    };

    /**
     * @brief 开启超时监听
     */

    private void requestTimeoutChecked() {
        if (mTimeoutLoginCheckedHandler == null) {
            LogUtil.log(TAG, "requestTimeoutChecked() mTimeoutLoginCheckedHandler == null.");
            return;
        }
        /* 先取消上次监听 */
        cancelTimeoutChecked();
        // Example: a call at 0 s posts a message for 15 s, and a second call at 10 s removes it
        // and posts a new one, so the timeout fires at 25 s.
        mTimeoutLoginCheckedHandler.sendEmptyMessageDelayed(LOGIN_TIME_OUT_MSG, LOGIN_TIME_OUT_DELAYED);
    }

    /**
     * @brief 对应在超时监听中，取消消息监听
     */

    private void cancelTimeoutChecked() {
        if (mTimeoutLoginCheckedHandler == null) {
            LogUtil.log(TAG, "cancelTimeoutChecked() mTimeoutLoginCheckedHandler == null.");
            return;
        }
        /* 移除msg的监听，做到取消作用*/
        mTimeoutLoginCheckedHandler.removeMessages(LOGIN_TIME_OUT_MSG);
    }
}
