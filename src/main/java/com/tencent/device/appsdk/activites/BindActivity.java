/*
 * Runs the device-binding screen. It reads a DeviceInfo and a token from the launching Intent,
 * looks for the device, and then moves the user from search tips to a confirm panel to the bind
 * call. The bind button's label doubles as state. Only when it reads 确认绑定, which showConfirmTips
 * sets, does a click call BindPresenter.startBind. Otherwise the isFound flag chooses between
 * showing the confirm panel and rescanning with network or Bluetooth tips. The presenter reports
 * back through the BindMvpView callbacks: onBindFinish maps result codes to finishing, tips or an
 * error dialog, and onNeedSetNetwork hands off to WifiDeviceBindActivity.
 */
package com.tencent.device.appsdk.activites;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.device.appsdk.R;
import com.tencent.device.appsdk.TDAppsdk;
import com.tencent.device.appsdk.TDUtil;
import com.tencent.device.appsdk.presenter.BindPresenter;
import com.tencent.device.appsdk.widget.SolidColorTextView;
import com.tencent.device.ble.GattManager;
import com.tencent.device.datadef.DeviceInfo;
import com.tencent.device.datadef.MobileQQObject;
import com.tencent.device.datadef.ProductInfo;
import com.tencent.mobileqq.utils.QLog;

/**
 * 设备的绑定界面
 *
 */
public class BindActivity extends BaseActivity implements BindMvpView {
    /**
     * Intent extra keys. onCreate reads the device info and token under KEY_DEV_INFO and
     * KEY_DEV_TOKEN.
     */
    public static String KEY_DEV_TOKEN = "deviceToken";
    public static String KEY_DEV_INFO = "deviceInfo";
    public static String KEY_DEV_PID = "devicePid";
    public static String KEY_DEV_SN = "deviceSn";

    private static final String TAG = "BindActivity";
    DeviceInfo devInfo;
    String devToken;
    /**
     * Becomes true once a device with the same productId is seen in the NFC device list, or when
     * onBindFinish gets code 200. It decides whether a click that is not a confirm click shows the
     * confirm panel, and whether the 5-second timeout shows tips.
     */
    boolean isFound;
    private TextView tv_devname;
    SolidColorTextView btn_bind;
    View networkTipsView;
    TextView networkTipsTextView;
    private View bluetoothTipsView;
    private View bindConfirmView;
    private View bindConfirmView2;
    private TextView tvNetworkName;
    private TextView tvBindRule;
    private ImageView ivBindHeadIcon;
    ImageView ivDevIcon;
    ImageView ivBindDevIcon;
    /**
     * Created near the end of onCreate, after the click listener that uses it is attached. The
     * listener reads it only when a click arrives, by which point it has been set.
     */
    BindPresenter bindPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tdr_activity_bind);
        QLog.i(TAG, 2, "onCreate");
        mTitleBar.setTitle("绑定确认");
        mTitleBar.setTopBarItemVisible(true, false, false, false, false, false);


        // devInfo is dereferenced below for productId with no null check, so the launching Intent
        // must carry it under KEY_DEV_INFO.
        devInfo = (DeviceInfo) getIntent().getSerializableExtra(KEY_DEV_INFO);
        devToken = getIntent().getStringExtra(KEY_DEV_TOKEN);

        tv_devname = (TextView) findViewById(R.id.tdr_tv_dev_name);
        bindConfirmView = findViewById(R.id.tdr_bind_confirm);
        bindConfirmView2 = findViewById(R.id.tdr_ll_rule);
        tvBindRule = (TextView) findViewById(R.id.tdr_tv_bind_rule);
        tvBindRule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(BindActivity.this)
                        .setMessage(R.string.tdr_bind_rule)
                        .setNegativeButton("确定", null)
                        .create()
                        .show();
            }
        });
        // Both confirm panels start hidden, and only showConfirmTips makes them visible.
        bindConfirmView.setVisibility(View.GONE);
        bindConfirmView2.setVisibility(View.GONE);

        ivBindDevIcon = (ImageView) findViewById(R.id.tdr_iv_bind_dev_icon);
        ivBindHeadIcon = (ImageView) findViewById(R.id.tdr_iv_bind_head_icon);
        networkTipsView = findViewById(R.id.tdr_network_tips);
        networkTipsTextView = (TextView) findViewById(R.id.tdr_tv_network_tips);
        tvNetworkName = (TextView) findViewById(R.id.tdr_tv_network_name);
        bluetoothTipsView = findViewById(R.id.tdr_bluetooth_tips);

        btn_bind = (SolidColorTextView) findViewById(R.id.tdr_btn_bind);
        btn_bind.setColor(getResources().getColor(R.color.tdr_blue));
        ivDevIcon = (ImageView) findViewById(R.id.tdr_iv_dev_icon);
        // The loaded icon goes to both the header icon and the icon inside the bind panel.
        TDUtil.getDeviceIcon(this, devInfo.productId, new TDUtil.IGetDeviceIconCallback() {
            @Override
            public void onComplete(Bitmap bmp) {
                ivDevIcon.setImageBitmap(bmp);
                ivBindDevIcon.setImageBitmap(bmp);
            }
        });
        ivBindHeadIcon.setImageBitmap(MobileQQObject.getHeadImg());

        // Starts an NFC scan before the device list is searched further down.
        TDAppsdk.scanNFCDevice();
        ProductInfo productinfo = TDAppsdk.getProductInfo(devInfo.productId);
        // The name stored in devInfo travels to the presenter with the bind call. It is the
        // product's deviceName, or an empty string when there is no product info, in which case
        // the name label keeps its layout text.
        if (productinfo != null) {
            tv_devname.setText(productinfo.deviceName);
            devInfo.name = productinfo.deviceName;
        } else {
            devInfo.name = "";
        }
        btn_bind.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN: {        // hide the network tips as soon as the button is pressed
                        if (networkTipsView.getVisibility() == View.VISIBLE) {
                            networkTipsView.setVisibility(View.GONE);
                            networkTipsTextView.setVisibility(View.GONE);
                        }
                        break;
                    }
                }
                // Returning false leaves the event unconsumed, so the click listener below still
                // runs.
                return false;
            }
        });
        btn_bind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label is the state check. Only showConfirmTips sets this text, and both tips
                // methods reset it to 开始绑定.
                if (btn_bind.getText().equals("确认绑定")) {
                    showProgressDialog("正在绑定设备，如果长时间没响应，您可以返回重试", true,
                            new DialogInterface.OnCancelListener() {
                                @Override
                                public void onCancel(DialogInterface dialog) {
                                    BindActivity.this.finish();
                                }
                            });
                    // Blocks repeat clicks while a bind is in flight. The default branch of
                    // onBindFinish and both tips methods make the button clickable again.
                    btn_bind.setClickable(false);
                    bindPresenter.startBind(devInfo, devToken);
                } else if (isFound) {
                    showConfirmTips();
                } else {
                    if (devInfo.productType != 2) {//除蓝牙外的其他方式
                        TDAppsdk.scanNFCDevice();
                        showNetworkTips();
                        // This scan is not awaited, so isFound only comes true if the list
                        // already holds a match. Otherwise a later click or a code 200 in
                        // onBindFinish sets it.
                        for (com.tencent.device.appsdk.DeviceInfo info : TDAppsdk.getNFCDeviceList()) {
                            if (info.productId == devInfo.productId) {
                                isFound = true;
                                break;
                            }
                        }
                    } else {//蓝牙
                        showBluetoothTips();
                        // Bluetooth devices are looked up by product id and serial number, with an
                        // empty string as the third argument.
                        TDAppsdk.scanDeviceBySN(devInfo.productId, devInfo.serialNum, "");
                    }
                }
            }
        });


        bindPresenter = new BindPresenter(devInfo);
        // Attaching before any scan or bind starts gives the presenter a view to report to.
        // onDestroy detaches it.
        bindPresenter.attachView(this);
        // Runs once. The early break skips the list search when isFound is already true.
        do {
            if (isFound) {
                break;
            }

            // The match is by productId only. Another device of the same product in the list also
            // counts as found.
            for (com.tencent.device.appsdk.DeviceInfo info : TDAppsdk.getNFCDeviceList()) {
                if (info.productId == devInfo.productId) {
                    isFound = true;
                    break;
                }
            }
        } while (false);

        if (!isFound) {
            // When the device is not listed yet, a scan by serial number starts, and a cancellable
            // spinner appears whose cancel closes the screen.
            TDAppsdk.scanDeviceBySN(devInfo.productId, devInfo.serialNum, "");

            //正在查找的时候弹出转圈，给5秒时间去扫描，如果扫不到就取消并显示提示(蓝牙直接出提示画面)
            showProgressDialog("正在查找设备", true, new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    BindActivity.this.finish();
                }
            });

            // After 5000 ms with no match, the spinner gives way to network or Bluetooth tips. If
            // isFound is true by then, nothing happens here and the spinner stays up.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!isFound) {
                        dismissProgressDialog();
                        if (devInfo.productType != 2) {
                            TDAppsdk.scanNFCDevice();
                            showNetworkTips();
                        } else {//蓝牙
                            showBluetoothTips();
                        }
                    }
                }
            }, 5000);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaching stops the presenter from calling back into a destroyed activity. The shared
        // GattManager is then closed.
        bindPresenter.detachView();
        GattManager.getInstance(this).close();
    }

    @Override
    public void onScanSuccess(int errCode) {
    }

    @Override
    public void onBindFinish(int errCode, String errStr, long timeDiff) {
        QLog.i(TAG, 2, "onBindFinish, errCode:" + errStr);
        networkTipsView.setVisibility(View.GONE);
        networkTipsTextView.setVisibility(View.GONE);
        dismissProgressDialog();
        switch (errCode) {
            case 0:
                Toast.makeText(this, "绑定成功", Toast.LENGTH_SHORT).show();
                finish();
                break;
            case 6:
                Toast.makeText(this, "已经被绑定了", Toast.LENGTH_SHORT).show();
                finish();
                break;
            case 2:
            case -5:
                showNetworkTips();
                break;
            case 200:
                isFound = true;
                break;
            case -4:
                showBluetoothTips();
                break;
            default:
                btn_bind.setClickable(true);
                showError(errCode, errStr);
                break;
        }
    }

    /**
     * Replaces whichever panel is showing with the network tips. The label is reset so the next
     * click rescans or confirms instead of binding.
     */
    final void showNetworkTips() {
        if (bindConfirmView.getVisibility() == View.VISIBLE) {
            bindConfirmView.setVisibility(View.GONE);
            bindConfirmView2.setVisibility(View.GONE);
        }
        if (bluetoothTipsView.getVisibility() == View.VISIBLE) {
            bluetoothTipsView.setVisibility(View.GONE);
        }
        btn_bind.setText("开始绑定");
        networkTipsView.setVisibility(View.VISIBLE);
        networkTipsTextView.setVisibility(View.VISIBLE);
        // Clickable again here, since a failed bind may have left it disabled.
        btn_bind.setClickable(true);

        // Shows the phone's current Wi-Fi name when one is available. With no connection info or
        // an empty SSID, the name line is hidden.
        WifiInfo wi = ((WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE)).getConnectionInfo();
        String wifiName = null;
        if (wi != null) {
            wifiName = wi.getSSID();
        }
        if (!TextUtils.isEmpty(wifiName)) {
            tvNetworkName.setText("当前手机网络为：" + wifiName);
            tvNetworkName.setVisibility(View.VISIBLE);
        } else {
            tvNetworkName.setVisibility(View.GONE);
        }
    }

    /**
     * Same flow as showNetworkTips but with the Bluetooth panel, and without the Wi-Fi name line.
     */
    final void showBluetoothTips() {
        if (bindConfirmView.getVisibility() == View.VISIBLE) {
            bindConfirmView.setVisibility(View.GONE);
            bindConfirmView2.setVisibility(View.GONE);
        }
        if (networkTipsView.getVisibility() == View.VISIBLE) {
            networkTipsView.setVisibility(View.GONE);
            // networkTipsTextView is hidden here along with its parent tips view.
            networkTipsTextView.setVisibility(View.GONE);
        }
        btn_bind.setText("开始绑定");
        bluetoothTipsView.setVisibility(View.VISIBLE);
        btn_bind.setClickable(true);
    }

    /**
     * Hides both tips panels and shows the confirm panels. With the label changed, the next click
     * calls startBind. Clickability is left as it is.
     */
    final void showConfirmTips() {
        if (networkTipsView.getVisibility() == View.VISIBLE) {
            networkTipsView.setVisibility(View.GONE);
            networkTipsTextView.setVisibility(View.GONE);
        }
        if (bluetoothTipsView.getVisibility() == View.VISIBLE) {
            bluetoothTipsView.setVisibility(View.GONE);
        }
        bindConfirmView.setVisibility(View.VISIBLE);
        bindConfirmView2.setVisibility(View.VISIBLE);
        btn_bind.setText("确认绑定");
    }

    @Override
    public Context getContext() {
        return this;
    }

    /**
     * The error code is ignored. Every call replaces this screen with the Wi-Fi setup screen.
     */
    @Override
    public void onNeedSetNetwork(int errCode) {
        showWifiConfigActivity();
    }

    private void showWifiConfigActivity() {
        // Passes the serial number, product id and product type so the Wi-Fi screen can identify
        // the same device.
        Intent intent = new Intent(this, WifiDeviceBindActivity.class);
        intent.putExtra("DeviceSerialNum", devInfo.serialNum);
        intent.putExtra("productId", devInfo.productId);
        intent.putExtra("productType", devInfo.productType);
        // FLAG_ACTIVITY_NO_USER_ACTION suppresses this activity's onUserLeaveHint for the switch.
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);

        startActivity(intent);
        // Finishing removes this screen from the back stack, so Back from Wi-Fi setup does not
        // return here.
        finish();
    }


    /**
     * The dialog cannot be cancelled, so the user must press the button, which finishes the
     * activity.
     */
    private void showError(int errCode, String errStr) {
        new AlertDialog.Builder(this)
                .setTitle("绑定失败")
                .setCancelable(false)
                .setMessage("绑定失败，错误码：" + errCode + "\r\n" + errStr)
                .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                .create()
                .show();
    }

    /**
     * Same blocking dialog under an operation-failed title, with the caller's text as the whole
     * message.
     */
    private void showError(final String ssid) {
        new AlertDialog.Builder(this)
                .setTitle("操作失败")
                .setCancelable(false)
                .setMessage(ssid)
                .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                .create()
                .show();
    }
}
