/*
 * First step of the network setup for a device that the QR scan found offline
 * (NewCameraActivity.onNeedSetNetwork): it tells the user to put the speaker into network setup
 * mode, lets them choose the Wi-Fi network in WifiChooseActivity, and hands that network on to
 * LinkVoiceActivity, which sends it to the speaker by sound.
 */
package com.tencent.qspeakerclient.ui.link;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.tencent.qspeakerclient.R;
import com.tencent.qspeakerclient.core.model.wifi.ScanResultWrapper;
import com.tencent.qspeakerclient.ui.base.QSBaseActivity;
import com.tencent.qspeakerclient.ui.link.wifi.impl.WifiChooseActivity;

public class LinkGuideActivity extends QSBaseActivity implements View.OnClickListener {

    private static final String EXTRA_SN = "extra_sn";
    private static final int REQUEST_CHOOSE_WIFI = 1;

    private String sn;
    private int referFrom;

    public static void start(Context context, String sn, int referFrom) {
        Intent intent = new Intent(context, LinkGuideActivity.class);
        intent.putExtra(EXTRA_SN, sn);
        intent.putExtra("extra_refer_from", referFrom);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_link_guide);
        setTitle("设备联网");
        sn = getIntent().getStringExtra(EXTRA_SN);
        referFrom = getIntent().getIntExtra("extra_refer_from", -1);
        findViewById(R.id.link_guide_next).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        startActivityForResult(new Intent(this, WifiChooseActivity.class), REQUEST_CHOOSE_WIFI);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CHOOSE_WIFI && resultCode == RESULT_OK && data != null) {
            ScanResult result = data.getParcelableExtra(ScanResultWrapper.CONTENT);
            LinkVoiceActivity.start(this, sn, referFrom, result.SSID);
        }
    }
}
