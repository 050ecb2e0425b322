/*
 * Shared base for the skill store web screens: it implements the general JS bridge actions, keeps
 * the back-icon callback a page sets, and provides cookie and transition helpers. Subclasses call
 * clearCookies and then updateCookies before loading a page, route back presses through
 * callPreStep, and supply onTitleChange, which onSetTitleBar calls with the page's title.
 * mBackIconCallBack is the only state; onSetTitleBar writes it and callPreStep reads it.
 */
package com.tencent.qspeakerclient.ui.skill;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.tencent.device.JNICallCenter.TencentIMEngine;
import com.tencent.device.appsdk.TDAppsdk;
import com.tencent.mobileqq.utils.QLog;
import com.tencent.qspeakerclient.R;
import com.tencent.qspeakerclient.ui.base.BaseFragmentActivity;
import com.tencent.qspeakerclient.ui.skill.entity.GetNetTypeEntity;
import com.tencent.qspeakerclient.ui.skill.entity.SetBottomBarEntity;
import com.tencent.qspeakerclient.ui.skill.entity.SetTitleBarEntity;
import com.tencent.qspeakerclient.ui.skill.jsbridge.AdvancedWebView;
import com.tencent.qspeakerclient.util.LogUtil;

public abstract class SkillStoreBaseActivity extends BaseFragmentActivity
        implements ISkillStoreClient.OnJsGeneralActionListener {

    private static final String TAG = "SkillStoreBaseActivity";

    /**
     * Page handler to call on back. Empty or null means use web history, and BACK_NATIVE_DEFAULT
     * means close the screen.
     */
    private String mBackIconCallBack;

    protected abstract void onTitleChange(String title);

    /**
     * Maps a target code to an enter animation: 0 slides in from the right, 2 from the bottom, 1
     * disables animation, and other values keep the system default. It must run right after
     * startActivity or in the started activity's onCreate to affect that transition.
     */
    protected void displayTargetToTransition(int target) {
        if (target == 0) {
            this.overridePendingTransition(R.anim.translate_right_to_left, R.anim
                    .translate_stable);
        } else if (target == 2) {
            this.overridePendingTransition(R.anim.translate_bottom_to_up, R.anim.translate_stable);
        } else if (target == 1) {
            overridePendingTransition(0, 0);
        }
    }

    @Override
    public void onCloseView() {
        LogUtil.info(TAG, "onCloseView().");
        finish();
    }

    @Override
    public void onSetTitleBar(SetTitleBarEntity entity) {
        if (null == entity) {
            LogUtil.info(TAG, "onSetTitleBar() entity == null.");
        } else {
            LogUtil.info(TAG, "onSetTitleBar() entity => " + entity.toString());
            onTitleChange(entity.getTitle());
            // Overwritten on every title bar update, so a later entity without a callback brings
            // back history navigation.
            mBackIconCallBack = entity.getBackIconCB();
        }
    }

    @Override
    public void onSetBottomBar(SetBottomBarEntity entity) {
        if (null == entity) {
            LogUtil.info(TAG, "onSetBottomBar() entity == null.");
        } else {
            LogUtil.info(TAG, "onSetBottomBar() entity => " + entity.toString());
        }
    }

    @Override
    public void onGetNetType(GetNetTypeEntity entity) {
        if (null == entity) {
            LogUtil.info(TAG, "onGetNetType() entity == null.");
        } else {
            LogUtil.info(TAG, "onGetNetType() entity => " + entity.toString());
        }
    }

    /**
     * A missing web view or client finishes the screen. With no callback, back goes through web
     * history, or finishes on the first page. The native-default marker finishes. Any other value
     * is sent to the page, which then handles navigation itself.
     */
    protected void callPreStep(AdvancedWebView webView, AbsSkillStoreWebViewClient
            skillStoreWebViewClient) {
        if (null == webView) {
            LogUtil.info(TAG, "callPreStep() webView == null.");
            finish();
        } else {
            if (null == skillStoreWebViewClient) {
                LogUtil.info(TAG, "callPreStep() mSkillStoreWebViewClient == null.");
                finish();
            } else {
                if (TextUtils.isEmpty(mBackIconCallBack)) {
                    if (webView.canGoBack()) {
                        // Stops any load in progress before stepping back, so a half-loaded page
                        // does not keep loading during the history step.
                        webView.stopLoading();
                        webView.goBack();
                    } else {
                        finish();
                    }
                } else {
                    if (TextUtils.equals(SkillStoreActivity.BACK_NATIVE_DEFAULT, mBackIconCallBack)) {
                        LogUtil.info(TAG, "callPreStep() SkillStoreActivity finish().");
                        finish();
                    } else {
                        skillStoreWebViewClient.callHandler(mBackIconCallBack);
                    }
                }
            }
        }
    }

    /**
     * Writes three cookies for url, each with its own setCookie call because one call stores one
     * cookie: A2 as lowercase hex marked Secure, tinyId and appId. Example: A2 bytes {0x0a, 0xff}
     * give "A2=0aff; Secure;".
     */
    protected void updateCookies(Context context, String url) {
        // createInstance has to come before CookieSyncManager.getInstance below, which needs an
        // existing instance.
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);

        long tinyId = TencentIMEngine.getSelfUin();
        byte[] a2 = TencentIMEngine.getA2();
        String appId = TDAppsdk.getAppId();

        String cookieStr = "A2=" + bytesToHex(a2) + "; Secure;";
        String cookieUIn = "tinyId=" + tinyId + ";";
        String cookieAppId = "appId=" + appId + ";";
        cookieManager.setCookie(url, cookieStr);
        cookieManager.setCookie(url, cookieUIn);
        cookieManager.setCookie(url, cookieAppId);

        // Pushes the new cookies to storage before the page requests them.
        CookieSyncManager.getInstance().sync();
        cookieManager.getCookie(url);
        QLog.e(TAG, 2, "url: " + url);
    }

    /**
     * Each byte becomes exactly two lowercase hex digits, and negative bytes print as their
     * unsigned value, so (byte) -1 gives "ff" and not a sign.
     */
    private static String bytesToHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }

    protected void clearCookies(Context context) {
        // From API 22 on, cookies are cleared through CookieManager and flushed to storage; older
        // versions wrap the older removal calls in CookieSyncManager start, stop and sync.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            QLog.e(TAG, 2, "Using clearCookies code for API >=" + String.valueOf(Build
                    .VERSION_CODES.LOLLIPOP_MR1));
            CookieManager.getInstance().removeAllCookies(null);
            CookieManager.getInstance().flush();
        } else {
            QLog.e(TAG, 2, "Using clearCookies code for API <" + String.valueOf(Build
                    .VERSION_CODES.LOLLIPOP_MR1));
            CookieSyncManager cookieSyncMngr = CookieSyncManager.createInstance(context);
            cookieSyncMngr.startSync();
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.removeAllCookie();
            cookieManager.removeSessionCookie();
            cookieSyncMngr.stopSync();
            cookieSyncMngr.sync();
        }
    }

}
