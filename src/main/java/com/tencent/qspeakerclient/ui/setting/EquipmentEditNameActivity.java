/*
 * Lets the user rename the device passed in through the "extra_edit_equip" intent extra and sends
 * the new name to the server as the device's remark. onCreate binds the title bar and text field,
 * then fills the field with the device's current display name. The right title button checks the
 * text and starts the asynchronous server update. Only when the server confirms does the activity
 * store the name as the local remark, update the shared current device in DevicesInfoHandler and
 * return the device to the caller with RESULT_OK. On failure it shows a toast and stays open.
 */
package com.tencent.qspeakerclient.ui.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.device.appsdk.DeviceInfo;
import com.tencent.qspeakerclient.R;
import com.tencent.qspeakerclient.ui.base.BaseFragmentActivity;
import com.tencent.qspeakerclient.util.LogUtil;

import java.io.Serializable;

public class EquipmentEditNameActivity extends BaseFragmentActivity implements View.OnClickListener
{
    /**
     * Intent extra key under which the renamed DeviceInfo is returned to the caller after a
     * successful update.
     */
    public static final String RESULT_DATA_EQUIPMENT = "result_data_equipment";

    public static final String TAG = "EquipmentEditNameActivity";

    private EditText mModifyDeviceName;

    /**
     * Device being renamed, read from the intent. It stays null when the extra is missing, and
     * then updateToServer only logs and does nothing.
     */
    DeviceInfo mCurrentDeviceInfo;

    private View mRightActionView;

    private View mLeftActionView;

    private ImageView mRightImageView;

    private TextView mTitleView;

    private TextView mOriDeviceName;

    private ImageView mTitleBarRightLayout;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_euquipment_edit_name_layout);

        mTitleView = (TextView) findViewById(R.id.bar_view_title);
        mTitleView.setText("设备名称");

        mLeftActionView = findViewById(R.id.bar_title_left_layout);
        mRightActionView = findViewById(R.id.bar_title_right_layout);

        mRightImageView = (ImageView) findViewById(R.id.bar_title_right_iv);

        mRightImageView.setImageResource(R.drawable.accountsystem_btn_right);

        mModifyDeviceName = (EditText) findViewById(R.id.modify_device_name);

        mTitleBarRightLayout = (ImageView) findViewById(R.id.title_bar_right_iv);

        //展示原始名称
        mOriDeviceName = (TextView) findViewById(R.id.ori_device_name);

        mRightActionView.setOnClickListener(this);
        mLeftActionView.setOnClickListener(this);

        // This must run after mModifyDeviceName is bound, because it writes the current name into
        // that field.
        initializeLoadIntentResource();
    }

    /**
     * 第一次请求需要load当前界面所需要的资源.
     * 例如当前选中设备信息.
     */
    private void initializeLoadIntentResource()
    {
        Intent dataIntent = getIntent();
        if (dataIntent == null)
        {
            LogUtil.info(TAG, "initializeLoadIntentResource() intent == null.");
            return;
        }
        mCurrentDeviceInfo = dataIntent.getParcelableExtra("extra_edit_equip");
        if (mCurrentDeviceInfo == null)
        {
            LogUtil.info(TAG, "initializeLoadIntentResource() mCurrentDeviceInfo == null");
            return;
        }

        // The name comes from DevicesInfoHandler rather than straight from one field. If it is
        // empty, the edit field is left blank.
        final String deviceName = DevicesInfoHandler.getDisplayName(mCurrentDeviceInfo);
        if (TextUtils.isEmpty(deviceName))
        {
            LogUtil.info(TAG, "initializeLoadIntentResource() TextUtils.isEmpty(deviceName)");
            return;
        }

        if (mModifyDeviceName == null)
        {
            LogUtil.info(TAG, "initializeLoadIntentResource() mModifyDeviceName == null.");
            return;
        }
        mModifyDeviceName.setText(deviceName);

    }

    @Override
    public void onClick(View v)
    {
        // The left title button closes the page without setting a result. The right title button
        // saves.
        switch (v.getId())
        {
            case R.id.bar_title_left_layout:
            {
                finish();
                break;
            }


            case R.id.bar_title_right_layout:
            {
                saveModifyInfo();
                break;
            }

            default:
            {
                break;
            }
        }
    }

    /**
     * 保存修改的设备名称.
     */
    private void saveModifyInfo()
    {
        if (mModifyDeviceName == null)
        {
            LogUtil.info(TAG, "saveModifyInfo() mModifyDeviceName == null.");
            return;
        }
        final String currentName = mModifyDeviceName.getText().toString();
        // Both checks are needed: "" fails the first, and "   " passes the first but fails once
        // trimmed.
        if (TextUtils.isEmpty(currentName) || TextUtils.isEmpty(currentName.trim()))
        {
            Toast.makeText(this, "设备名称不能为空", Toast.LENGTH_LONG).show();
            return;
        }
        // The text is sent untrimmed, so " Speaker " is saved with its spaces.
        updateToServer(currentName);
    }

    /**
     * 更新服务区设备名称.
     *
     * @param name 保存的最新设备名称.
     */
    private void updateToServer(final String name)
    {
        if (mCurrentDeviceInfo == null)
        {
            LogUtil.info(TAG, "updateToServer() mCurrentDeviceInfo == null.");
            return;
        }

        LogUtil.info(TAG, "updateToServer() name > " + name + ",mCurrentDeviceInfo => " + mCurrentDeviceInfo.toString());

        // The update is asynchronous and the page stays open until one of the callbacks runs.
        DevicesInfoHandler.getInstance().updateRemarkToServer(mCurrentDeviceInfo, name, new DevicesInfoHandler.OnDeviceRemarkListener()
        {
            @Override
            public void onDeviceRemarkSuccess()
            {
                Intent data = new Intent();
                // The local remark is changed only after the server confirms. The shared
                // current-device record is updated before the result is returned, so other screens
                // see the new name too.
                mCurrentDeviceInfo.remark = name;
                DevicesInfoHandler.getInstance().updateCurrentDeviceRemark(mCurrentDeviceInfo);
                data.putExtra(RESULT_DATA_EQUIPMENT, (Serializable) mCurrentDeviceInfo);
                setResult(Activity.RESULT_OK, data);
                finish();
            }

            @Override
            public void onDeviceRemarkFail(int errorCode)
            {
                // The page stays open with the typed name so the user can retry. The error code is
                // not shown.
                Toast.makeText(EquipmentEditNameActivity.this, "修改失败，请稍后重试", Toast.LENGTH_LONG).show();
            }
        });
    }
}
