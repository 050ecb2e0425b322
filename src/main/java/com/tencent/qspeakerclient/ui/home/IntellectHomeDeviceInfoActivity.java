/*
 * Shows one device's details and lets the user open the rename screen. The entity arrives in the
 * "INTELLECT_HOME_DEVICE_INFO_BEAN" extra from IntellectHomeActivity. Its remark name fills the
 * title and name text, its device id fills the serial text and its icon is loaded with Glide.
 * Tapping the name starts IntellectHomeDeviceEditNameActivity with request 99232. A returned name
 * is shown and written into the entity. When the user goes back, the entity is returned with
 * result 99124 so the home list can update its row.
 */
package com.tencent.qspeakerclient.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.tencent.qspeakerclient.R;
import com.tencent.qspeakerclient.core.GlobalContext;
import com.tencent.qspeakerclient.ui.home.model.bean.IntellectDeviceInfoEntity;
import com.tencent.qspeakerclient.util.LogUtil;
import com.tencent.qspeakerclient.widget.BezelImageView;

public class IntellectHomeDeviceInfoActivity extends IntellectBaseActivity implements View.OnClickListener {


    //设备头像
    private BezelImageView figureView;
    //设备名称布局
    private View nameLayout;
    //设备名称
    private TextView nameText;
    //设备序列号
    private TextView serialNumberText;

    //返回
    private View titleLeftLayout;
    //标题
    private TextView titleView;

    /**
     * Shared state between the three flows: read from the intent, renamed by showDeviceName, then
     * sent back by executeFinish.
     */
    private IntellectDeviceInfoEntity deviceEntity;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.intellect_home_info_layout);

        figureView = (BezelImageView) findViewById(R.id.intellect_home_info_figure);

        nameLayout = findViewById(R.id.intellect_home_info_name_layout);

        nameText = (TextView) findViewById(R.id.intellect_home_info_name);

        serialNumberText = (TextView) findViewById(R.id.intellect_home_info_serial_number);

        titleLeftLayout = findViewById(R.id.bar_title_left_layout);

        titleView = (TextView) findViewById(R.id.bar_view_title);


        Intent intent = getIntent();

        if(intent == null) {
            LogUtil.log("IntellectHomeDeviceInfoActivity","onCreate() intent == null.");
        } else {
            deviceEntity = intent.getParcelableExtra("INTELLECT_HOME_DEVICE_INFO_BEAN");
        }

        // A missing entity leaves the detail views empty, but the click listeners below are still
        // attached.
        if(deviceEntity == null) {
            LogUtil.log("IntellectHomeDeviceInfoActivity","onCreate() mHomeDeviceEntity == null.");
        } else {
            showDeviceName(deviceEntity.getRemarkName());
            serialNumberText.setText(deviceEntity.getDeviceId());
            loadImage(deviceEntity.getIcon(),figureView);
        }

        nameLayout.setOnClickListener(this);
        titleLeftLayout.setOnClickListener(this);

    }


    @Override
    public void onClick(View v) {

        if(v.getId() == R.id.intellect_home_info_name_layout) {

            Intent startupIntent = new Intent(this, IntellectHomeDeviceEditNameActivity.class);

            // Passes the entity to the rename screen, which reads the same extra key in
            // loadIntentDevice.
            startupIntent.putExtra("intellect_home_device_data", deviceEntity);

            this.startActivityForResult(startupIntent,99232);

        } else if(v.getId() == R.id.bar_title_left_layout) {

            executeFinish();

        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK) {

            // Back is consumed so the entity goes back to the list through executeFinish, just as
            // with the title button.
            executeFinish();

            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The rename screen finishes without an intent when nothing changed, so null data here is
        // the normal unchanged case.
        if(data == null) {
            LogUtil.log("IntellectHomeDeviceInfoActivity","onActivityResult() data == null.");
            return;
        }

        if(99232 == requestCode
                && 99324 == resultCode) {
            // Accepts only request 99232 with result 99324, the code the rename screen sets with
            // "device_remark_name".
            showDeviceName(data.getStringExtra("device_remark_name"));
        }

    }

    private void executeFinish() {

        // Without an entity the screen finishes with no result, so the home list's 99124 branch
        // does not run.
        if(deviceEntity == null) {
            LogUtil.log("IntellectHomeDeviceInfoActivity","executeFinish() mHomeDeviceEntity == null.");
        } else {

            LogUtil.log("IntellectHomeDeviceInfoActivity","executeFinish() device name => "
                    + deviceEntity.getRemarkName());

            Intent intent = new Intent();

            // The entity carries any remark name set by showDeviceName during this visit;
            // IntellectHomeActivity matches it by id.
            intent.putExtra("device_param",deviceEntity);

            IntellectHomeDeviceInfoActivity.this.setResult(99124, intent);

        }

        finish();

    }


    private void loadImage(String url, ImageView view) {

        // Unlike the list adapter, an empty url loads no fallback image and leaves the view as it
        // is.
        if(TextUtils.isEmpty(url)) {
            LogUtil.log("IntellectHomeDeviceInfoActivity","loadImage() TextUtils.isEmpty(url).");
            return;
        }

        if(view == null) {
            LogUtil.log("IntellectHomeDeviceInfoActivity","loadImage() view == null.");
            return;
        }

        Glide.with(GlobalContext.getContext()).load(url).into(view);

    }

    private void showDeviceName(String name) {
        // A null name is shown and stored as empty text.
        if(name == null) {
            name = "";
        }

        titleView.setText(name);

        nameText.setText(name);

        // Keeps the entity in step with the displayed name so executeFinish returns the latest
        // remark.
        if(deviceEntity != null) {
            deviceEntity.setRemarkName(name);
        }
    }

}
