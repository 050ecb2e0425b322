/*
 * A login screen takes one listener that receives QQ and WeChat login taps with an authorisation
 * flag, plus document taps.
 */
package com.tencent.qspeakerclient.ui.login.view;

public interface ILoginView {
    public void setOnLoginViewListener(OnLoginViewListener listener);

    interface OnLoginViewListener {

        void onQQLoginClick(boolean isAuthorise);

        void onWeChatLoginClick(boolean isAuthorise);

        void onUserPermissionClick();

        void onPrivacyPolicyClick();
    }
}
