/*
 * Shows one bound speaker device, passed in through the launching intent, and lets the user rename
 * it, switch to it, unbind it or start a firmware upgrade on it. onCreate binds the views and then
 * initData reads the extras and starts two async queries: a data-point query that fills version,
 * serial and MAC, and an OTA query that sets mNeedUpdate and mPkgSize. Tapping the version row
 * opens a confirm dialog only after that OTA query has reported an update. The dialog sends OTA
 * message 2, and OTAReceiver, registered only between onResume and onPause, follows the broadcasts
 * that come back and sends message 5 once the download completes.
 */
package com.tencent.qspeakerclient.ui.setting;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.tencent.device.JNICallCenter.OtaMsgPkg;
import com.tencent.device.appsdk.DeviceInfo;
import com.tencent.device.appsdk.TDAppsdk;
import com.tencent.qspeakerclient.R;
import com.tencent.qspeakerclient.ui.base.BaseFragmentActivity;
import com.tencent.qspeakerclient.ui.base.message.DialogManager;
import com.tencent.qspeakerclient.ui.login.BindDeviceHandler;
import com.tencent.qspeakerclient.ui.main.NewQSMainActivity;
import com.tencent.qspeakerclient.ui.remind.JsonUtils;
import com.tencent.qspeakerclient.ui.setting.model.ISettingModel;
import com.tencent.qspeakerclient.ui.setting.model.SettingModel;
import com.tencent.qspeakerclient.util.DensityUtil;
import com.tencent.qspeakerclient.util.LogUtil;
import com.tencent.qspeakerclient.widget.BezelImageView;
import com.tencent.qspeakerclient.widget.dialog.CommonDialog;
import com.tencent.qspeakerclient.widget.dialog.DialogFactory;

import java.io.Serializable;

public class EquipmentEditActivity extends BaseFragmentActivity implements View.OnClickListener {
    private static final String TAG = "EquipmentEditActivity";

    public static final String EXTRA_EDIT_EQUIP = "extra_edit_equip";// 需要编辑的设备
    public static final String EXTRA_SUCCESS_UPDTAE_EPUIPMENT = "extra_success_updtae_epuipment";// 记录设备是否有变化

    // 使用设备信息
    public static final String EXTRA_DEVICE_TYPE = "extra_device_type";// 设备是否是在使用
    public static final int DEVICE_TYPE_ONLINE = 0x01;// 在线
    public static final int DEVICE_TYPE_USE = 0x02;// 正在使用
    public static final int DEVICE_TYPE_OFFLINE = 0x00; // 离线

    /**
     * Read from the intent. When true, the toggle row is hidden and a successful unbind restarts
     * the task at EquipmentActivity instead of just finishing.
     */
    boolean mIsCurrentEquip = false;// 是否是当前设备
    /**
     * List position passed by the caller. It stays -1 when the extra is missing and is handed to
     * DevicesInfoHandler on a switch.
     */
    private int mPosition = -1;

    ImageView ivUpdateVersion;
    /**
     * Written only on the UI thread by the OTA query callback. Until that callback runs it stays
     * false, so tapping the version row does nothing.
     */
    boolean mNeedUpdate = false;              //是否需要更新固件

    private static final int REQUEST_CODE_EDIT_NAME = 0x64;//编辑设备名称

    private BezelImageView mEquipFigure;// 设备图片
    private TextView tvEquipName;// 设备名称
    TextView tvVersion;// 版本号
    private TextView tvSerialNumber;// 序列号
    private TextView mMacNumber;// Mac地址
    private RelativeLayout layoutEquipName;
    private RelativeLayout layoutVersion;
    private RelativeLayout layoutSerial;
    private RelativeLayout layoutToggleEquip;
    private RelativeLayout layoutUnbind;

    private View mLeftActionView;
    private TextView mTitleView;

    DeviceInfo mCurrentDeviceInfo;// 当前设备信息
    /**
     * A single receiver instance is created with the activity, so the same object that onResume
     * registers is the one onPause unregisters.
     */
    private OTAReceiver otaReceiver = new OTAReceiver();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_equipment_edit_layout);
        mEquipFigure = (BezelImageView) findViewById(R.id.iv_equip_figure);
        tvEquipName = (TextView) findViewById(R.id.tv_equip_name);
        tvVersion = (TextView) findViewById(R.id.tv_version);// 版本
        tvSerialNumber = (TextView) findViewById(R.id.tv_serial_number);// 序列号
        mMacNumber = (TextView) findViewById(R.id.tv_mac_number);// mac
        ivUpdateVersion = (ImageView) findViewById(R.id.iv_update_version);

        layoutEquipName = (RelativeLayout) findViewById(R.id.equipment_edit_layout_equip_name);
        layoutVersion = (RelativeLayout) findViewById(R.id.equipment_edit_layout_version);
        layoutSerial = (RelativeLayout) findViewById(R.id.equipment_edit_layout_serial);
        layoutToggleEquip = (RelativeLayout) findViewById(R.id.equipment_edit_layout_toggle_equip);
        layoutUnbind = (RelativeLayout) findViewById(R.id.equipment_edit_layout_unbind);

        mTitleView = (TextView) findViewById(R.id.bar_view_title);
        mLeftActionView = findViewById(R.id.bar_title_left_layout);
        // Every clickable row shares this activity as listener, and onClick tells them apart by
        // view id.
        mLeftActionView.setOnClickListener(this);

        layoutEquipName.setOnClickListener(this);
        layoutVersion.setOnClickListener(this);
        layoutSerial.setOnClickListener(this);
        layoutToggleEquip.setOnClickListener(this);
        layoutUnbind.setOnClickListener(this);
        // Runs last because initData writes into the views found above and may hide
        // layoutToggleEquip.
        initData();
    }

    /**
     * Returns early when there is no intent, which leaves mCurrentDeviceInfo null. The device
     * block below is also skipped when the parcelable extra is absent, but the picture border is
     * still set.
     */
    private void initData() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        mIsCurrentEquip = intent.getBooleanExtra(EquipmentActivity.EXTRA_EDIT_IS_CURRENT_EQUIP, false);
        mPosition = intent.getIntExtra(EquipmentActivity.EXTRA_EDIT_DEVICE_POSITION, -1);
        if (mIsCurrentEquip) {// 当前使用的设备隐藏“切换设备”
            layoutToggleEquip.setVisibility(View.GONE);
        }
        mCurrentDeviceInfo = intent.getParcelableExtra(EXTRA_EDIT_EQUIP);
        // A missing device-type extra falls back to DEVICE_TYPE_OFFLINE, which gives the gray
        // border.
        updateDeviceImageDisplayType(intent.getIntExtra(EXTRA_DEVICE_TYPE, DEVICE_TYPE_OFFLINE));
        if (mCurrentDeviceInfo != null) {
            // The picture is looked up by productId. When no URL is known the BezelImageView keeps
            // whatever the layout gave it.
            String imgUrl = BindDeviceHandler.getDeviceUrl(mCurrentDeviceInfo.productId);
            if (!TextUtils.isEmpty(imgUrl)) {
                Glide.with(getApplicationContext()).load(imgUrl).into(mEquipFigure);
            }
            mTitleView.setText(DevicesInfoHandler.getDisplayName(mCurrentDeviceInfo));
            tvEquipName.setText(DevicesInfoHandler.getDisplayName(mCurrentDeviceInfo));// 设备名称
            // Serial and version are blanked here and filled later by the async callbacks, so
            // stale text never shows while they run.
            tvSerialNumber.setText("");//待查询的更新
            tvVersion.setText("");

            // The data-point query and the OTA query below run independently. Both can write
            // tvVersion, and whichever answers last decides its text, either "v…" or "version:…".
            updateDeviceInfo();

            //查询升级信息
            TDAppsdk.queryOTAUpdate(mCurrentDeviceInfo, 0, new TDAppsdk.IQueryOTAUpdateCallback() {
                @Override
                public void onResult(int error, int productId, String serNum, final int queryResult, String title, String desc, String extraInfo, final int targetVer, long pkgSize) {
                    LogUtil.info(TAG, "queryOTAUpdate() error=" + error + " productId=" + productId + " serNum=" + serNum
                            + " title=" + title + " desc=" + desc
                            + " targetVer=" + targetVer + " pkgSize=" + pkgSize);
                    // Stored on the callback's thread before switching to the UI thread, so the
                    // size is already set when the dialog later reads it.
                    mPkgSize = pkgSize;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Any positive queryResult counts as an update being available; zero
                            // or a negative value hides the update marker.
                            mNeedUpdate = queryResult > 0;
                            if (mNeedUpdate) {
                                if (ivUpdateVersion != null)
                                    ivUpdateVersion.setVisibility(View.VISIBLE);
                                if (tvVersion != null) {
                                    tvVersion.setText("version:" + targetVer);
                                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) tvVersion.getLayoutParams();
                                    // The right margin widens to 77dp while an update is offered,
                                    // making room to the text's right, and drops back to 20dp
                                    // otherwise.
                                    lp.rightMargin = DensityUtil.dpToPx(77.0F);
                                    tvVersion.setLayoutParams(lp);
                                }
                            } else {
                                if (ivUpdateVersion != null)
                                    ivUpdateVersion.setVisibility(View.GONE);
                                if (tvVersion != null) {
                                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) tvVersion.getLayoutParams();
                                    lp.rightMargin = DensityUtil.dpToPx(20.0F);
                                    tvVersion.setLayoutParams(lp);
                                }
                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * Only the in-use state gets the plain stroke mask. Online and offline share the gray mask,
     * and any other value leaves the border unchanged.
     */
    private void updateDeviceImageDisplayType(int type) {
        if (type == DEVICE_TYPE_USE) {
            mEquipFigure.setBorderDrawable(getResources().getDrawable(R.drawable.bezel_circle_mask_with_stroke));
        } else if (type == DEVICE_TYPE_ONLINE) {
            mEquipFigure.setBorderDrawable(getResources().getDrawable(R.drawable.bezel_circle_mask_with_stroke_gray));
        } else if (type == DEVICE_TYPE_OFFLINE) {
            mEquipFigure.setBorderDrawable(getResources().getDrawable(R.drawable.bezel_circle_mask_with_stroke_gray));
        }
    }

    /**
     * 更新设备信息到 SN/MAC/Version等
     */
    private void updateDeviceInfo() {
        // Builds a request for data point 100021 on this device's din. The result arrives as a
        // JSON string holding version, sn and mac.
        ISettingModel.DPResultBean bean = new ISettingModel.DPResultBean(
                mCurrentDeviceInfo.din, 100021, "", true);
        SettingModel.instance().queryDPResult(bean, new ISettingModel.OnQueryDPResultListener() {
            @Override
            public void onQueryDPResult(String result) {
                // An empty or missing result leaves all three fields as initData left them.
                if (TextUtils.isEmpty(result)) {
                    LogUtil.info(TAG, "onQueryDPResult() TextUtils.isEmpty(value).");
                    return;
                }
                // JSON keys map onto UseDeviceInfoBean's fields. A parse that yields null stops
                // here without touching the views.
                UseDeviceInfoBean bean = JsonUtils.getConvertJsonToBean(result, UseDeviceInfoBean.class);
                if (bean == null) {
                    LogUtil.info(TAG, "onQueryDPResult() bean == null.");
                    return;
                }
                // Each display method skips its own field when the value is empty, so a partial
                // JSON still fills whatever fields are present.
                displayDeviceVersion(bean.getVersion());
                displayDeviceMac(bean.getMac());
                displayDeviceSn(bean.getSn());
            }
        });
    }

    /**
     * 设备查询返回的版本号、序列号与Mac地址
     */
    static class UseDeviceInfoBean implements Parcelable {

        private String version;
        private String sn;
        private String mac;

        protected UseDeviceInfoBean(Parcel in) {
            version = in.readString();
            sn = in.readString();
            mac = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(version);
            dest.writeString(sn);
            dest.writeString(mac);
        }

        public static final Creator<UseDeviceInfoBean> CREATOR = new Creator<UseDeviceInfoBean>() {
            @Override
            public UseDeviceInfoBean createFromParcel(Parcel in) {
                return new UseDeviceInfoBean(in);
            }

            @Override
            public UseDeviceInfoBean[] newArray(int size) {
                return new UseDeviceInfoBean[size];
            }
        };

        public String getVersion() {
            return version;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        public String getSn() {
            return sn;
        }

        public void setSn(String sn) {
            this.sn = sn;
        }

        public String getMac() {
            return mac;
        }

        public void setMac(String mac) {
            this.mac = mac;
        }
    }

    /**
     * Adds a "v" prefix, so a version of 1.2.3 shows as v1.2.3. This overwrites any "version:"
     * text the OTA query may have set.
     */
    final void displayDeviceVersion(String version) {
        if (TextUtils.isEmpty(version)) {
            LogUtil.info(TAG, "displayDeviceVersion() TextUtils.isEmpty(version).");
            return;
        }
        if (tvVersion == null) {
            LogUtil.info(TAG, "tvVersion == null.");
            return;
        }
        LogUtil.info(TAG, "get version result > " + version);
        tvVersion.setText("v" + version);
    }

    final void displayDeviceMac(String mac) {
        if (TextUtils.isEmpty(mac)) {
            LogUtil.info(TAG, "displayDeviceVersion() TextUtils.isEmpty(mac).");
            return;
        }
        if (mMacNumber == null) {
            LogUtil.info(TAG, "mMacNumber == null.");
            return;
        }
        LogUtil.info(TAG, "get mac result > " + mac);
        mMacNumber.setText(mac);
    }

    final void displayDeviceSn(String sn) {
        if (TextUtils.isEmpty(sn)) {
            LogUtil.info(TAG, "displayDeviceVersion() TextUtils.isEmpty(sn).");
            return;
        }
        if (tvSerialNumber == null) {
            LogUtil.info(TAG, "mMacNumber == null.");
            return;
        }
        LogUtil.info(TAG, "get sn result > " + sn);
        tvSerialNumber.setText(sn);
    }

    /**
     * Dispatches on the id of the clicked row. The title bar's left layout acts as back and just
     * finishes.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.equipment_edit_layout_equip_name:
                Intent intent = new Intent(this, EquipmentEditNameActivity.class);
                // The device is passed under the same EXTRA_EDIT_EQUIP key that this activity
                // itself receives. The edited copy comes back in onActivityResult.
                intent.putExtra(EXTRA_EDIT_EQUIP, (Serializable) mCurrentDeviceInfo);
                startActivityForResult(intent, REQUEST_CODE_EDIT_NAME);
                break;
            case R.id.equipment_edit_layout_version:
                // The dialog is shown only after the OTA query has found an update; before then,
                // or with no update, the tap is ignored.
                if (mNeedUpdate) {
                    CommonDialog dialog = DialogFactory.create(this);
                    // Integer division floors the size to whole MB. For example, 5,767,168 bytes
                    // gives 5, and anything under 1,048,576 bytes shows as 0.
                    dialog.setMessage("有更新的固件更新，大小" + (mPkgSize / 1024 / 1024) + "MB，是否升级？");
                    dialog.setPositiveButton(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            //确认升级
                            LogUtil.debug(TAG, "onClick() update ota .");
                            // Command 2 starts the upgrade. Its outcome arrives as an
                            // onSendOtaMsgResult broadcast with cmd 0x2, which OTAReceiver
                            // handles.
                            TDAppsdk.sendOTAMsg(mCurrentDeviceInfo.din, 2);
                        }
                    });
                    dialog.setNegativeButton(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
                    dialog.show();
                }
                break;
            case R.id.equipment_edit_layout_toggle_equip:
                //切换音箱
                switchDevice();
                break;
            case R.id.equipment_edit_layout_unbind:
                //解绑设备
                unbindDevice(mCurrentDeviceInfo);
                break;
            case R.id.bar_title_left_layout:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered in onResume and removed in onPause, so OTA broadcasts that arrive while
        // another screen, such as the rename screen, covers this one are not shown here.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.onReceiveOtaMsg");
        intentFilter.addAction("android.intent.action.onSendOtaMsgResult");
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(otaReceiver, intentFilter);
    }

    @Override
    protected void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(otaReceiver);
    }

    // 固件升级包大小（字节）
    long mPkgSize = 0;

    /**
     * Makes this device the app's current one, recording its din, its DeviceInfo and its list
     * position, then opens the main screen.
     */
    private void switchDevice() {
        if (mCurrentDeviceInfo == null) {
            LogUtil.info(TAG, "mCurrentDeviceInfo == null.");
            return;
        }
        DevicesInfoHandler.getInstance().setCurrentDeviceInfoByDin(mCurrentDeviceInfo.din);
        DevicesInfoHandler.getInstance().setCurrentDeviceInfo(mCurrentDeviceInfo);
        DevicesInfoHandler.getInstance().setPosition(mPosition);

        // The null argument is passed straight to NewQSMainActivity.startMainActivity. This
        // activity does not call finish() here.
        NewQSMainActivity.startMainActivity(this, null);
    }

    /**
     * Only asks for confirmation; the unbind itself happens in unbindAccountDevice when the user
     * confirms. A null device returns before any dialog appears.
     */
    private void unbindDevice(DeviceInfo deviceInfo) {
        if (deviceInfo == null) {
            LogUtil.warn(TAG, "unbindDevice() item =null");
            return;
        }
        String msg = "确定解绑“" + DevicesInfoHandler.getDisplayName(deviceInfo) + "”？";
        DialogManager.getInstance().showMessageDialog(this, msg,
                new DialogManager.DialogCallback() {
                    @Override
                    public void onMessageOk() {
                        unbindAccountDevice();
                    }

                    @Override
                    public void onMessageCancel() {
                    }
                });
    }

    /**
     * Asks DevicesInfoHandler to unbind the shown device and reacts to the listener callback. On
     * error only a toast is shown, and the screen stays open.
     */
    final void unbindAccountDevice() {
        DevicesInfoHandler.getInstance().unbindDevice(mCurrentDeviceInfo, new DevicesInfoHandler.OnUnbindCurrentDeviceListener() {
            @Override
            public void onUnbindDeviceFinish() {
                Toast.makeText(getApplicationContext(), "解绑成功", Toast.LENGTH_LONG).show();
                // Unbinding the device in use clears the stored current device and resets the
                // position to 0, so nothing points at the removed device.
                if (mIsCurrentEquip) {
                    //如果是当前设备
                    DevicesInfoHandler.getInstance().setCurrentDeviceInfo(null);
                    DevicesInfoHandler.getInstance().setPosition(0);
                    // CLEAR_TASK together with NEW_TASK drops the whole back stack, so the user
                    // cannot return to screens for the unbound device.
                    Intent intent = new Intent(EquipmentEditActivity.this, EquipmentActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } else {
                    // For a device that is not in use, other screens get a refresh broadcast so
                    // they drop it from their lists, and this screen closes.
                    DevicesInfoHandler.getInstance().sendUpdateDevicesBroadcast();
                    finish();
                }
            }

            @Override
            public void onUnbindDeviceError(long din, int error) {
                LogUtil.warn(TAG, "unBindDevice error=" + error + " din=" + din);
                Toast.makeText(getApplicationContext(), "解绑失败", Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled rename may return no data intent, which is ignored here.
        if (data == null) {
            return;
        }
        if (requestCode == REQUEST_CODE_EDIT_NAME && resultCode == Activity.RESULT_OK) {// 更换名字
            // The returned object replaces the whole DeviceInfo, and later actions such as switch,
            // unbind and OTA use it. The title bar text is not refreshed, only tvEquipName.
            mCurrentDeviceInfo = data.getParcelableExtra("result_data_equipment");
            if (mCurrentDeviceInfo != null) {
                if (tvEquipName != null) {
                    tvEquipName.setText(DevicesInfoHandler.getDisplayName(mCurrentDeviceInfo));
                }
                // Other screens are told to reload so the new name appears there too.
                DevicesInfoHandler.getInstance().sendUpdateDevicesBroadcast();
            }
        }
    }

    /**
     * Handles two local broadcasts: the device's OTA progress messages, and results for the OTA
     * commands this screen sent.
     */
    private class OTAReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("android.intent.action.onReceiveOtaMsg")) {
                //收到升级包下载状态
                OtaMsgPkg otaMsg = intent.getParcelableExtra("android.intent.extra.onReceiveOtaMsg.msg");
                if (otaMsg == null || mCurrentDeviceInfo == null || otaMsg.from != mCurrentDeviceInfo.din) {
                    return;
                }
                // Progress is shown as a fraction, not a percentage. For example, pkgProgress 30
                // with pkgProgressMax 120 displays 0.25.
                if (otaMsg.cmd == 0x3) { //下载中
                    LogUtil.debug(TAG, "OTAReceiver-->onReceive() download progress = " + (otaMsg.pkgProgress * 1.0 / otaMsg.pkgProgressMax));
                    Toast.makeText(getApplicationContext(), "固件包下载中, 当前进度为：" + (otaMsg.pkgProgress * 1.0 / otaMsg.pkgProgressMax), Toast.LENGTH_LONG).show();
                } else if (otaMsg.cmd == 0x4) { //下载完成
                    LogUtil.debug(TAG, "OTAReceiver-->onReceive() download complete.");
                    Toast.makeText(getApplicationContext(), "下载完成，用户确认升级", Toast.LENGTH_LONG).show();
                    LogUtil.debug(TAG, "OTAReceiver-->onReceive() confirm update ota");
                    // A finished download moves the flow forward on its own by sending command 5,
                    // with no further prompt. Its result comes back as cmd 0x5 below.
                    TDAppsdk.sendOTAMsg(mCurrentDeviceInfo.din, 5);
                } else if (otaMsg.cmd == 0x6) { //上报升级结果
                    LogUtil.debug(TAG, "OTAReceiver-->onReceive() update success");
                    Toast.makeText(getApplicationContext(), "设备上报替换升级包结果", Toast.LENGTH_LONG).show();
                }
            } else if (action.equals("android.intent.action.onSendOtaMsgResult")) {
                // Each extra defaults to -1 when missing, so a broadcast without a cmd matches
                // neither branch and is ignored.
                long din = intent.getLongExtra("android.intent.extra.onSendOtaMsgResult.from", -1);
                if (mCurrentDeviceInfo == null || din != mCurrentDeviceInfo.din) {
                    return;
                }
                int cmd = intent.getIntExtra("android.intent.extra.onSendOtaMsgResult.cmd", -1);
                int rspCode = intent.getIntExtra("android.intent.extra.onSendOtaMsgResult.result", -1);
                // Only a zero response code produces a message here. A nonzero code for either
                // command is ignored without any feedback.
                if (cmd == 0x2) {//确认升级
                    if (rspCode == 0) {//成功
                        LogUtil.debug(TAG, "OTAReceiver-->onReceive() device confirm start download apk ");
                        Toast.makeText(getApplicationContext(), "设备已确认升级，开始下载升级包", Toast.LENGTH_LONG).show();
                    }
                } else if (cmd == 0x5) { //升级替换
                    if (rspCode == 0) {
                        LogUtil.debug(TAG, "OTAReceiver-->onReceive() device start update ota");
                        Toast.makeText(getApplicationContext(), "开始替换升级包", Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }
}
