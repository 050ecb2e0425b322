/*
 * Shows a prompt screen for adding a device. onCreate wires the prompt area and the title bar's
 * left button to onClick and then reads the "extra_refer_from" value from the launching intent.
 * Tapping the prompt opens NewCameraActivity and forwards that value unchanged, while the left
 * button closes this screen.
 */
package com.tencent.qspeakerclient.ui.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.tencent.qspeakerclient.R;
import com.tencent.qspeakerclient.ui.link.NewCameraActivity;
import com.tencent.qspeakerclient.util.LogUtil;

public class AddDevicePromptActivity extends Activity implements View.OnClickListener {

    // UI Control
    private TextView mTitleView;

    private View mLeftButton;
    private View mAddDevicePromptView;

    /**
     * Defaults to 0. It keeps that value when the intent is null or lacks the extra.
     */
    private int mStyleType = 0;

    private static final String TAG = "AddDevicePromptActivity";


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_device_prompt);
        mAddDevicePromptView = findViewById(R.id.add_device_prompt_layout);
        mAddDevicePromptView.setOnClickListener(this);

        //titleBar相关
        mTitleView = ((TextView) findViewById(R.id.bar_view_title));
        //设定标题
        mTitleView.setText("添加设备");
        mLeftButton = findViewById(R.id.bar_title_left_layout);
        mLeftButton.setOnClickListener(this);
        Intent intent = getIntent();
        parseIntentData(intent);
    }

    private void parseIntentData(Intent intent) {
        if (intent == null) {
            LogUtil.info(TAG, "parseIntentData() intent == null.");
            return;
        }
        // The same key is used when forwarding in callQRCodeBind, so the value passes through
        // untouched.
        mStyleType = intent.getIntExtra("extra_refer_from", 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only the two views registered in onCreate reach this switch; any other ID does nothing.
        switch (id) {
            case R.id.add_device_prompt_layout:
                callQRCodeBind();
                break;

            case R.id.bar_title_left_layout:
                finish();
                break;
        }

    }

    private void callQRCodeBind() {
        // 跳转到NewCameraActivity页面
        Intent intent = new Intent(AddDevicePromptActivity.this, NewCameraActivity.class);
        intent.putExtra("extra_refer_from", mStyleType);
        // This screen is not finished, so pressing back on the camera screen returns here.
        startActivity(intent);
    }

}
