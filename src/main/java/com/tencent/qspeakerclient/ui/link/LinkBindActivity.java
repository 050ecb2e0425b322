/*
 * Binds a device that is on the network: the one the QR scan found online
 * (NewCameraActivity.onScanSuccess) or the one the voice link has just connected
 * (LinkVoiceActivity). It starts the platform's bind step for the serial number and waits for
 * the local tds_onBindFlowNotify broadcast, which LinkBindReceiver turns into the main screen or
 * a dialog with the result.
 */
package com.tencent.qspeakerclient.ui.link;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.TextView;

import com.tencent.device.JNICallCenter.TencentIMEngine;
import com.tencent.device.appsdk.presenter.BindPresenter;
import com.tencent.qspeakerclient.R;
import com.tencent.qspeakerclient.ui.base.QSBaseActivity;
import com.tencent.qspeakerclient.ui.login.BindDeviceHandler;
import com.tencent.qspeakerclient.util.LogUtil;

public class LinkBindActivity extends QSBaseActivity {

    private static final String EXTRA_SN = "extra_sn";

    /**
     * Serial number of the device being bound.
     */
    String sn;
    /**
     * The extra_refer_from value handed on from the screen that started the bind flow.
     */
    int referFrom;

    private ProgressDialog progressDialog;
    private LinkBindReceiver receiver;

    public static void start(Context context, String sn, int referFrom) {
        Intent intent = new Intent(context, LinkBindActivity.class);
        intent.putExtra(EXTRA_SN, sn);
        intent.putExtra("extra_refer_from", referFrom);
        context.startActivity(intent);
    }

    /**
     * The text for a bind result, as the SDK's own bind screen words it.
     */
    public static String getBindErrorMessage(int result, int errorCode, Bundle extras) {
        return BindPresenter.getBindErrorMsg(result, errorCode, extras);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_link_bind);
        setTitle("绑定设备");
        sn = getIntent().getStringExtra(EXTRA_SN);
        referFrom = getIntent().getIntExtra("extra_refer_from", -1);
        ((TextView) findViewById(R.id.link_bind_sn)).setText("设备序列号：" + sn);

        // Registered before the bind starts, so that its answer cannot be missed.
        receiver = new LinkBindReceiver(this);
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, new IntentFilter("tds_onBindFlowNotify"));

        showProgress("正在绑定中...");
        LogUtil.info("LinkBindActivity", "bind -> sn = " + sn + "    pid = " + BindDeviceHandler.pid);
        TencentIMEngine.startDeviceBind(BindDeviceHandler.pid, sn, "", 0);
    }

    void showProgress(String text) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setCancelable(false);
            // Only hides the dialog; the bind goes on and its result still arrives.
            progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消", new BindCancelListener(this));
        }
        progressDialog.setMessage(text);
        progressDialog.show();
    }

    void hideProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        hideProgress();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        super.onDestroy();
    }
}
