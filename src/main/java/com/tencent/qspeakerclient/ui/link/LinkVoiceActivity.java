/*
 * Sends the chosen Wi-Fi network and its password to the speaker by sound (voice link, through
 * VoiceLinkHelper2). When the speaker reports that it is on the network, LinkBindActivity binds
 * it; a failure, a muted phone or a plugged-in headset each get a dialog that tries again or
 * leaves.
 */
package com.tencent.qspeakerclient.ui.link;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.tencent.device.appsdk.TDAppsdk;
import com.tencent.qspeakerclient.R;
import com.tencent.qspeakerclient.ui.base.QSBaseActivity;
import com.tencent.qspeakerclient.util.LogUtil;
import com.tencent.qspeakerclient.widget.dialog.CommonDialog;
import com.tencent.qspeakerclient.widget.dialog.DialogFactory;

/**
 * Implements the SDK's voice-link callbacks. The activity passes itself to VoiceLinkHelper2 as the
 * third constructor argument.
 */
public class LinkVoiceActivity extends QSBaseActivity implements TDAppsdk.IVoiceLinkListener, View.OnClickListener {

    private static final String EXTRA_SN = "extra_sn";
    private static final String EXTRA_SSID = "extra_ssid";

    /**
     * Dropped after a failed link; a new one is made before the next try.
     */
    VoiceLinkHelper2 voiceLinkHelper;
    /**
     * Network name handed over by the start() intent; it is shown on screen and sent with each
     * try.
     */
    String ssid;
    /**
     * Read from the field only when the start button is pressed. An empty field is sent as an
     * empty string.
     */
    String password;

    private String sn;
    private int referFrom;
    private EditText passwordEdit;
    private TextView stateText;

    /**
     * The extra keys must match those read in onCreate. extra_refer_from is passed on unchanged to
     * LinkBindActivity.
     */
    public static void start(Context context, String sn, int referFrom, String ssid) {
        Intent intent = new Intent(context, LinkVoiceActivity.class);
        intent.putExtra(EXTRA_SN, sn);
        intent.putExtra("extra_refer_from", referFrom);
        intent.putExtra(EXTRA_SSID, ssid);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_link_voice);
        setTitle("设备联网");
        sn = getIntent().getStringExtra(EXTRA_SN);
        referFrom = getIntent().getIntExtra("extra_refer_from", -1);
        ssid = getIntent().getStringExtra(EXTRA_SSID);
        ((TextView) findViewById(R.id.link_voice_ssid)).setText(ssid);
        passwordEdit = (EditText) findViewById(R.id.link_voice_password);
        stateText = (TextView) findViewById(R.id.link_voice_state);
        findViewById(R.id.link_voice_start).setOnClickListener(this);
        // Made up front so the first press finds a helper. onClick makes a new one if a result has
        // dropped it.
        ensureVoiceLinkHelper();
    }

    void ensureVoiceLinkHelper() {
        if (voiceLinkHelper == null) {
            voiceLinkHelper = new VoiceLinkHelper2(sn, "", this);
        }
    }

    @Override
    public void onClick(View v) {
        password = passwordEdit.getText().toString();
        ensureVoiceLinkHelper();
        voiceLinkHelper.startVoiceLink(ssid, password);
        stateText.setText("正在发送网络信息...");
    }

    @Override
    public void onSSIDChange(String currentSsid) {
        LogUtil.info("LinkVoiceActivity", "onSSIDChange() phone network => " + currentSsid);
    }

    @Override
    public void onStartVoicePlay() {
        stateText.setText("正在播放声波，请将手机靠近音箱");
    }

    @Override
    public void onResult(int errorCode) {
        LogUtil.info("LinkVoiceActivity", "onResult() errorCode => " + errorCode);
        // Every result, success or failure, stops the helper and drops it, so a retry must go
        // through ensureVoiceLinkHelper().
        stopVoiceLink();
        // Code 0 means the speaker is online. Binding moves to LinkBindActivity with the same sn
        // and referFrom, and this screen closes.
        if (errorCode == 0) {
            stateText.setText("音箱已联网");
            LinkBindActivity.start(this, sn, referFrom);
            finish();
            return;
        }
        stateText.setText("");
        CommonDialog dialog = DialogFactory.create(this);
        // The code is shown to the user, e.g. errorCode 3 ends the message with "(3)".
        dialog.setMessage("音箱联网失败，请重试(" + errorCode + ")");
        dialog.setPositiveListener(new VoiceLinkRetryListener(this));
        dialog.setNegativeListener(new VoiceLinkCancelListener(this));
        dialog.show();
    }

    @Override
    public void onBindResult(int result) {
        // Auto-bind is off; LinkBindActivity does the binding.
        LogUtil.info("LinkVoiceActivity", "onBindResult() result => " + result);
    }

    @Override
    public void onNeedUpVolume() {
        showRestartDialog("请调大手机音量后重试");
    }

    @Override
    public void onNeedCloseHeadset() {
        showRestartDialog("请拔出耳机后重试");
    }

    /**
     * Used when the sound cannot reach the speaker. It clears the status line and offers a restart
     * or an exit, and both listeners hold this activity.
     */
    private void showRestartDialog(String message) {
        stateText.setText("");
        CommonDialog dialog = DialogFactory.create(this);
        dialog.setMessage(message);
        dialog.setPositiveListener(new VoiceLinkRestartListener(this));
        dialog.setNegativeListener(new VoiceLinkExitListener(this));
        dialog.show();
    }

    /**
     * The null check turns a second call into a no-op, for example from onDestroy after onResult
     * has already stopped the link.
     */
    private void stopVoiceLink() {
        if (voiceLinkHelper != null) {
            voiceLinkHelper.stopVoiceLink();
            voiceLinkHelper = null;
        }
    }

    @Override
    protected void onDestroy() {
        // Ends a link that is still running when the screen closes before any result arrives.
        stopVoiceLink();
        super.onDestroy();
    }
}
