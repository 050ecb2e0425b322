/*
 * Inflates the login layout into this LinearLayout and turns taps on its QQ, WeChat and agreement
 * views into callbacks on the registered OnLoginViewListener. The authorisation check box just
 * updates a stored flag, which is read when a QQ or WeChat tap is forwarded, so the listener gets
 * the box's latest state. Every constructor runs the same inflation and wiring, and each notify
 * method logs and drops the event while no listener is set.
 */
package com.tencent.qspeakerclient.ui.login.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.qspeakerclient.R;
import com.tencent.qspeakerclient.util.LogUtil;

public class LoginView extends LinearLayout implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener, ILoginView {
    private static final String TAG = "LoginView";

    private View mQQLoginButton;
    private View mWechatButton;
    private CheckBox mAuthoriseCheckBox;
    private TextView mLoginAboutAgreeView;
    private TextView mLoginAboutPolicyView;
    /**
     * Starts true, so a login tap before the check box is ever toggled reports authorised;
     * onCheckedChanged keeps it in step with the box afterwards.
     */
    private boolean isLoginAuthorise = true;

    private OnLoginViewListener mOnLoginViewListener;

    public LoginView(Context context) {
        super(context);
        initializeView();
    }

    public LoginView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initializeView();
    }

    public LoginView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initializeView();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public LoginView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initializeView();
    }

    @Override
    public void setOnLoginViewListener(OnLoginViewListener listener) {
        // Replaces any earlier listener; setting null makes the notify methods log and ignore
        // later taps.
        this.mOnLoginViewListener = listener;
    }

    private void notifyQQLoginClick() {
        if (mOnLoginViewListener == null) {
            LogUtil.log(TAG, "notifyQQLoginClick() mOnLoginViewListener == null.");
            return;
        }
        mOnLoginViewListener.onQQLoginClick(isLoginAuthorise);
    }

    private void notifyWeChatClick() {
        if (mOnLoginViewListener == null) {
            LogUtil.log(TAG, "notifyWechatClick() mOnLoginViewListener == null.");
            return;
        }
        mOnLoginViewListener.onWeChatLoginClick(isLoginAuthorise);
    }

    private void notifyUserPermissionClick() {
        if (mOnLoginViewListener == null) {
            LogUtil.log(TAG, "notifyUserPermissionClick() mOnLoginViewListener == null.");
            return;
        }
        mOnLoginViewListener.onUserPermissionClick();
    }

    private void notifyPolicyClick() {
        if (mOnLoginViewListener == null) {
            LogUtil.log(TAG, "notifyPolicyClick() mOnLoginViewListener == null.");
            return;
        }
        mOnLoginViewListener.onPrivacyPolicyClick();
    }

    private void initializeView() {
        // Attaching with true adds the layout's children to this view, so the findViewById calls
        // below search inside it; they must run after inflation or they return null.
        LayoutInflater.from(getContext()).inflate(R.layout.login_main_layout, this, true);

        mQQLoginButton = findViewById(R.id.login_main_qq_layout);
        mQQLoginButton.setOnClickListener(this);

        mWechatButton = findViewById(R.id.login_main_wechar_layout);
        mWechatButton.setOnClickListener(this);

        mAuthoriseCheckBox = (CheckBox) findViewById(R.id.login_authorise_check_box);
        mAuthoriseCheckBox.setOnCheckedChangeListener(this);

        mLoginAboutAgreeView = (TextView) findViewById(R.id.login_about_agree);
        mLoginAboutAgreeView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // One listener serves several views, so the click is routed by view id; a click from any
        // other id falls through and does nothing.
        int id = view.getId();
        if (id == R.id.login_main_qq_layout) {
            notifyQQLoginClick();
        } else if (id == R.id.login_main_wechar_layout) {
            notifyWeChatClick();
        } else if (id == R.id.login_about_agree) {
            notifyUserPermissionClick();
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // No callback fires here; the new value takes effect at the next QQ or WeChat tap.
        isLoginAuthorise = isChecked;
    }
}
