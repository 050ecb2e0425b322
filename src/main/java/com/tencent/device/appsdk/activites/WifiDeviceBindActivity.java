/*
 * Collects an SSID and password for a device, asks WifiSettingPresenter to sync them, and on
 * success opens BindActivity with a DeviceInfo built from this activity's intent extras. onCreate
 * reads the device extras, attaches the presenter before calling init, and wires the next button,
 * the SSID row and the password eye toggle. The presenter reports back through the WifiSettingView
 * callbacks. onWifiSettingEnd with 0 leads to bindDevice; any other result shows a "time out"
 * toast. The SSID row opens DeviceWifiSelectActivity for a result only while mWifi_2_4G is false,
 * and onActivityResult applies the chosen network to the form.
 */
package com.tencent.device.appsdk.activites;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.device.appsdk.R;
import com.tencent.device.appsdk.presenter.WifiSettingPresenter;
import com.tencent.device.appsdk.widget.SolidColorImageView;
import com.tencent.device.appsdk.widget.SolidColorTextView;
import com.tencent.device.datadef.DeviceInfo;
import com.tencent.mobileqq.widget.ClearableEditText;

public class WifiDeviceBindActivity extends BaseActivity implements WifiSettingView {

    WifiSettingPresenter mWifiSettingPresenter;

    private Animation rotateAnimation;
    private SolidColorImageView mRefreshIcon;

    /**
     * Used to tell the network picker's result apart in onActivityResult.
     */
    public final static int DEVICE_WIFI_SELECT_REQUEST_CODE = 100;

    private Drawable mLoading = null;

    //wifi---------------------------------

    private SolidColorTextView tvNext;

    TextView ssidView;
    ClearableEditText mWifiInput;
    ImageView mEyeClickImg;

    private String mDeviceSerialNumber = null;

    /**
     * True while the password is masked; the eye toggle flips it and onActivityResult resets it to
     * true.
     */
    boolean bWifiPassInvisible = true;


    boolean mWifi_2_4G = false;

    private int mProductType = 0;

    private LinearLayout mVoiceLayout;
    private int mDeviceProductId = 0;

    public static String TAG = "WifiDeviceBindActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.tdr_device_wifibind);

        mTitleBar.setTitle(R.string.tdr_device_wifi_title);
        mTitleBar.setTopBarItemVisible(true, false, false, false, false, false);

        Intent it = super.getIntent();
        // A missing serial gives null; a missing product id or type gives 0. All three go to the
        // presenter and into DeviceInfo.
        mDeviceSerialNumber = it.getStringExtra("DeviceSerialNum");
        mDeviceProductId = it.getIntExtra("productId", 0);
        mProductType = it.getIntExtra("productType", 0);


        mWifiInput = (ClearableEditText) super.findViewById(R.id.tdr_wifipsd);
        ssidView = (TextView) super.findViewById(R.id.tdr_ssid);
        SolidColorImageView ssidArrowView = (SolidColorImageView) findViewById(R.id.tdr_device_right_click);
        ssidArrowView.setColor(Color.GRAY);

        tvNext = (SolidColorTextView) findViewById(R.id.tdr_nextstep);
        tvNext.setColor(getResources().getColor(R.color.tdr_blue));
        tvNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSyncDlg();
                // Sends the SSID and password as they read at click time, along with 120; the
                // outcome arrives later in onWifiSettingEnd.
                mWifiSettingPresenter.startSyncWifi(ssidView.getText().toString(), mWifiInput.getText().toString(), 120);
            }
        });

        mTitleBar.getIvRight().setImageResource(R.drawable.tdr_iv_refresh);
        mRefreshIcon = mTitleBar.getIvRight();
        rotateAnimation = AnimationUtils.loadAnimation(this, R.anim.tdr_rotate);
        RelativeLayout ssidLayout = (RelativeLayout) super.findViewById(R.id.tdr_ssidlayout);
        ssidLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 隐藏输入法
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // The keyboard is hidden before the picker opens; a null manager is skipped.
                if (imm != null) {
                    imm.hideSoftInputFromWindow(mWifiInput.getWindowToken(), 0);
                }
                if (!mWifi_2_4G) {
                    Intent intent = new Intent(WifiDeviceBindActivity.this, DeviceWifiSelectActivity.class);
                    startActivityForResult(intent, DEVICE_WIFI_SELECT_REQUEST_CODE);
                }
            }
        });


        mEyeClickImg = (ImageView) super.findViewById(R.id.tdr_device_eye);
        mEyeClickImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is read first so the cursor can be put back at the end after the
                // transformation changes; empty text skips setSelection.
                String tmpPsd = mWifiInput.getText().toString();
                if (bWifiPassInvisible) {
                    mWifiInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    mEyeClickImg.setImageResource(R.drawable.tdr_device_wifi_eye_open);
                } else {
                    mWifiInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    mEyeClickImg.setImageResource(R.drawable.tdr_device_wifi_eye_close);
                }
                if (!TextUtils.isEmpty(tmpPsd)) {
                    mWifiInput.setSelection(tmpPsd.length());
                }
                // The flag is flipped only after applying the new state, so it describes what the
                // field now shows.
                bWifiPassInvisible = !bWifiPassInvisible;
            }
        });

        mWifiSettingPresenter = new WifiSettingPresenter();
        // The view is attached before init, so it is present for any callback that init triggers.
        mWifiSettingPresenter.attachView(this);
        mWifiSettingPresenter.init(mDeviceSerialNumber, mDeviceProductId, "", mProductType);

    }

    @Override
    public void showHeadsetDlg() {


    }

    @Override
    public void enableVoiceLink() {

        // Volume keys on this screen adjust the music stream.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);


    }

    @Override
    public void showVolumeDlg() {


    }

    @Override
    public void onStartVoiceLink() {


    }

    @Override
    public void setCurrentSsid(String ssid) {
        // A null or empty SSID leaves the field text as it is and shows a prompt hint.
        if (!TextUtils.isEmpty(ssid)) {
            ssidView.setText(ssid);
        }else{
            ssidView.setHint("请选择网络");
        }
    }

    @Override
    public Context getContext() {
        return this;
    }


    @Override
    protected void onDestroy() {
        rotateAnimation.cancel();
        // The presenter lets go of this view before the activity is destroyed.
        mWifiSettingPresenter.detachView();
        super.onDestroy();
    }


    private void bindDevice() {
        Intent intent = new Intent(this, BindActivity.class);
        DeviceInfo devInfo = new DeviceInfo();
        devInfo.productId = mDeviceProductId;
        devInfo.serialNum = mDeviceSerialNumber;
        devInfo.productType = mProductType;
        Bundle bundle = new Bundle();
        // BindActivity reads the DeviceInfo back under KEY_DEV_INFO.
        bundle.putSerializable(BindActivity.KEY_DEV_INFO, devInfo);
        intent.putExtras(bundle);
        startActivity(intent);
        // finish keeps Back from returning to this form after binding starts.
        finish();
    }


    /**
     * Only spins and shows the title-bar icon; no dialog is shown.
     */
    final void showSyncDlg() {
        mRefreshIcon.startAnimation(rotateAnimation);
        rotateAnimation.start();
        mTitleBar.getIvRightParent().setVisibility(View.VISIBLE);

    }

    private void dismissSyncDlg() {
        rotateAnimation.cancel();
        mTitleBar.getIvRightParent().setVisibility(View.GONE);
    }

    private void showSyncTimeOutDlg() {
        dismissSyncDlg();
        Toast.makeText(this,"time out",Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onWifiSettingStart() {
        showSyncDlg();
    }

    @Override
    public void onWifiSettingEnd(int result) {
        dismissSyncDlg();
        // Only 0 counts as success; every other code is reported as a timeout.
        if (result == 0) {
            bindDevice();
        } else {
            showSyncTimeOutDlg();
        }
    }

    @Override
    public void onBindEnd(int result) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled picker or any other request leaves the form as it is.
        if (resultCode == RESULT_OK && requestCode == DEVICE_WIFI_SELECT_REQUEST_CODE) {
            String ssid = data.getStringExtra("ssid");
            // If the flag is missing, the password field stays enabled.
            boolean needPwd = data.getBooleanExtra("needPWD", true);
            // Surrounding quotes are removed. Example: "\"Home\"" becomes "Home".
            if (ssid != null && ssid.startsWith("\"") && ssid.endsWith("\"")) {
                ssid = ssid.substring(1, ssid.length() - 1);
            }
            if (ssidView != null && ssid != null) {
                ssidView.setText(ssid);
            }
            // Open networks disable the password field.
            if (needPwd) mWifiInput.setEnabled(true);
            else {
                mWifiInput.setEnabled(false);
            }
            // The field is cleared and masked, and the flag and icon are reset, so a password
            // typed for an earlier network is not reused.
            mWifiInput.setText("");
            mEyeClickImg.setImageResource(R.drawable.tdr_device_wifi_eye_close);
            mWifiInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
            bWifiPassInvisible = true;

        }
    }

}
