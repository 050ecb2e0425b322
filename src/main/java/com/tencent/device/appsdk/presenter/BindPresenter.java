/*
 * Drives device binding for a bind screen. startBind either opens a BLE GATT connection (product
 * type 2) or starts a native device scan, and the results come back as local broadcasts. Those
 * broadcasts become view callbacks and follow-up steps: a network-setup prompt, a LAN scan, a BLE
 * scan or an automatic bind. attachView registers the receiver and must come before startBind,
 * which does nothing without a view. detachView unregisters the receiver and stops BLE scanning.
 * The receiver updates the presenter's own devInfo (productType, serialNum) as the flow learns
 * more.
 */
package com.tencent.device.appsdk.presenter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.tencent.device.JNICallCenter.TencentIMEngine;
import com.tencent.device.appsdk.activites.BindMvpView;
import com.tencent.device.ble.GattManager;
import com.tencent.device.ble.PeerInfo;
import com.tencent.device.ble.ScanManager;
import com.tencent.device.ble.Utils;
import com.tencent.device.datadef.DeviceInfo;
import com.tencent.mobileqq.utils.QLog;

public class BindPresenter implements Presenter<BindMvpView>
{
    private String TAG = "BindPresenter";

    private DeviceInfo devInfo;
    private BindMvpView view;
    /**
     * When true, scan result 4 immediately starts the native bind, with no further user action.
     */
    private boolean mAutoBind = true;

    public BindPresenter(DeviceInfo deviceInfo)
    {
        QLog.e(TAG, 2, "new BindPresenter");
        // Works on the object returned by deepCopy, because the receiver later writes productType
        // and serialNum on devInfo.
        devInfo = deviceInfo.deepCopy();
    }

    public void setAutoBind(boolean auto)
    {
        mAutoBind = auto;
    }

    /**
     * Maps a native result, and for result -7 its errorCode, to a user-facing message; unmatched
     * combinations keep the default network message. For example, result -7 with errorCode 39
     * gives the token message, and result -7 with errorCode 12 gives the default. Results -3 and 6
     * read binderUin from the bundle, so a non-null bundle is required for those.
     */
    public static String getBindErrorMsg(int result, int errorCode, Bundle bundle)
    {
        String msg = "获取设备信息失败，请检查当前网络连接后重试";

        if (result == -7) {
            if (errorCode == 35) {
                msg = "请确认设备处于联网状态，多次重试无效请尝试重启设备";
            }
            else if (errorCode == 39) {
                msg = "安全二维码token错误，请联系厂商";
            }
        }
        else if (result == -3) {
            msg = "你还没有使用该设备的权限，请联系设备主人" + bundle.getLong("binderUin", 0) + "授权";
        }
        else if (result == -4) {
            msg = "当前设备二维码错误，或该设备尚未经过认证并上线";
        }
        else if (result == -5) {
            msg = "当前设备可能没有联网，或没有加入QQ手机版当前连接的网络";
        }
        else if (result ==  6) {
            msg = "设备已被绑定: " + bundle.getLong("binderUin");
        }

        return msg;
    }

    /**
     * The BLE APIs used here need SDK 18, so the method is a no-op on older systems. It tells the
     * scanner which serial number is being bound and disables continuous scanning before
     * restarting the scan.
     */
    private void scanBLEDevice()
    {
        if (Build.VERSION.SDK_INT >= 18) {
            ScanManager.getInstance(view.getContext()).mBindingSn = devInfo.serialNum;
            ScanManager.getInstance(view.getContext()).mContinueScan = false;

            //先停bluetoothLeScanner， 再开始下一轮的扫描
            ScanManager.getInstance(view.getContext()).scanLeDevice(false);
            // If the scan fails to start, mBindingSn is cleared so the scanner is not left
            // targeting this device.
            if (!ScanManager.getInstance(view.getContext()).scanLeDevice(true)) {
                ScanManager.getInstance(view.getContext()).mBindingSn = null;
            }
        }
    }

    @Override
    public void attachView(BindMvpView mvpView)
    {
        QLog.e(TAG, 2, "attachView");
        view = mvpView;

        // The receiver is registered only on attach, so broadcasts sent before attachView are not
        // seen.
        registryNotifyReceiver();
    }

    @Override
    public void detachView()
    {
        // Unregisters the same receiver instance that registryNotifyReceiver created.
        if (notifyReceiver != null && view != null) {
            LocalBroadcastManager.getInstance(view.getContext()).unregisterReceiver(notifyReceiver);
        }

        if (Build.VERSION.SDK_INT >= 18) {
            // Stops any BLE scan started by scanBLEDevice or by the receiver's result-3 branch.
            ScanManager.getInstance(view.getContext()).scanLeDevice(false);
        }
        view = null;
    }

    public void startBind(DeviceInfo deviceInfo, String token)
    {
        if (view == null) {
            return;
        }

        devInfo = deviceInfo.deepCopy();
        // Product type 2 takes the BLE path; any other type uses the native scan, whose outcome
        // arrives as tds_onBindFlowNotify with cmd SD_DEVICE_BIND_FLOW_SCAN.
        if (devInfo.productType == 2)
        {
            PeerInfo peerInfo = new PeerInfo();
            peerInfo.name = devInfo.name;
            // The peer's address is derived from the serial number, and the raw MAC bytes are
            // derived from that address.
            peerInfo.address = Utils.sn2MacString(devInfo.serialNum);
            peerInfo.mac = Utils.macString2Bytes(peerInfo.address);
            peerInfo.pid = devInfo.productId;
            peerInfo.isBinding = true;

            if (GattManager.getInstance(view.getContext()) != null) {
                GattManager.getInstance(view.getContext()).connectPeer(peerInfo);
            }
        }
        else
        {
            TencentIMEngine.startDeviceScan(devInfo.productId, devInfo.serialNum, token);
        }
    }

    /**
     * Kept as a field so detachView can unregister exactly this instance.
     */
    private NotifyReceiver notifyReceiver;

    private void registryNotifyReceiver()
    {
        if (view != null) {
            IntentFilter filter = new IntentFilter();
            filter.addAction("tds_onBindFlowNotify");
            filter.addAction("tds_onScanFound");

            notifyReceiver = new NotifyReceiver();
            QLog.e(TAG, 2, "registerNotifyReceiver");
            LocalBroadcastManager.getInstance(view.getContext()).registerReceiver(notifyReceiver, filter);
        }
    }

    /**
     * An inner class, so it reads and updates the presenter's view and devInfo directly.
     * Broadcasts arriving after detachView has nulled the view are ignored.
     */
    private class NotifyReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            QLog.e(TAG, 2, "onReceive: " + intent.getAction());
            if (view == null) {
                return;
            }

            if (intent.getAction().equalsIgnoreCase("tds_onScanFound"))
            {
                Bundle bundle = intent.getExtras();
                if (bundle != null)
                {
                    String sn = bundle.getString("sn");
                    //确保扫描到的设备和当前要绑定的设备是一个
                    if (sn.equals(devInfo.serialNum)) {
                        // On a match, scanning stops and the binding serial is cleared before
                        // reporting code 200, so no second match is reported from the same scan.
                        if (Build.VERSION.SDK_INT >= 18) {
                            ScanManager.getInstance(view.getContext()).scanLeDevice(false);
                            ScanManager.getInstance(view.getContext()).mBindingSn = null;
                            devInfo.productType = 2; //扫瞄到的就是走的ble链路
                            view.onBindFinish(200, "找到了设备", 0);
                        }
                        else {
                            view.onBindFinish(-2, "版本过低，不支持BLE设备绑定", 0);
                        }
                    }
                }
            }
            else if (intent.getAction().equalsIgnoreCase("tds_onBindFlowNotify"))
            {
                Bundle bundle = intent.getExtras();
                if (bundle == null) {
                    return;
                }

                // Missing extras default to -1 for result and errorCode and 0 for deviceId.
                int result   = bundle.getInt("result", -1) ;
                int errorCode = bundle.getInt("errorCode", -1) ;
                long deviceId = bundle.getLong("deviceId", 0) ;
                QLog.e(TAG, 2, "onBindFlowNotify result: " + result  + ", cmd: " + bundle.getString("cmd"));

                // Computed for every cmd, but used only by the -7 branch and the grouped error
                // branch below.
                String errMsg = getBindErrorMsg(result, errorCode, bundle);
                if (bundle.getString("cmd").equalsIgnoreCase("SD_DEVICE_BIND_FLOW_BIND"))
                {
                    // Bind completion forwards the raw result and deviceId unchanged.
                    view.onBindFinish(result, "success", deviceId);
                }
                else if (bundle.getString("cmd").equalsIgnoreCase("SD_DEVICE_BIND_FLOW_SCAN"))
                {
                    // Scan result codes: 1 means network setup is needed, 2 means try a LAN scan,
                    // 3 means use BLE, 4 means found; negative codes and 6 are failures.
                    if (result == 1)
                    {
                        view.onNeedSetNetwork(bundle.getInt("productType", 0));
                    }
                    else if (result == 2)
                    {
                        if (Build.VERSION.SDK_INT >= 18) {
                            TencentIMEngine.startLanDeviceScan(devInfo.productId, devInfo.serialNum, 5); //局域网扫描
                        }
                        else {
                            view.onBindFinish(result, "版本过低，不支持BLE设备绑定", deviceId);
                        }
                    }
                    else if (result == 3)
                    {
                        // The BLE path is chosen before Bluetooth is checked. When Bluetooth is
                        // off, it is enabled and code 3 is reported. Otherwise a serialNumber in
                        // the bundle replaces the stored one, and a BLE scan starts unless that
                        // peer is already logged in.
                        devInfo.productType = 2;
                        if (Build.VERSION.SDK_INT >= 18) {
                            if (!ScanManager.getInstance(view.getContext()).isBleEnable()) {
                                ScanManager.getInstance(view.getContext()).enableBle();
                                view.onBindFinish(result, "蓝牙没有打开", deviceId);
                            }
                            else if (ScanManager.getInstance(view.getContext()).isBleEnable()) {
                                devInfo.serialNum = bundle.getString("serialNumber") == null ? devInfo.serialNum :
                                        bundle.getString("serialNumber");
                                PeerInfo peer = GattManager.getInstance(view.getContext()).getPeerInfo(devInfo.serialNum);
                                if (peer == null || !peer.isLogined) //还没有连接上，就开启扫描
                                {
                                    scanBLEDevice();
                                }
                            }
                        }
                        else {
                            view.onBindFinish(result, "版本过低，不支持BLE设备绑定", deviceId);
                        }
                    }
                    else if (result == 4)
                    {
                        view.onScanSuccess(bundle.getInt("productType", 0));
                        if (mAutoBind)
                        {
                            // The bind is started with an empty token and devInfo.productType,
                            // which an earlier result-3 or scan-found branch may have set to 2.
                            TencentIMEngine.startDeviceBind(devInfo.productId, devInfo.serialNum, "", devInfo.productType);
                        }
                    }
                    else if (result == -7)
                    {
                        // For -7 the view gets errorCode rather than result, so it sees, for
                        // example, 35 instead of -7.
                        view.onBindFinish(errorCode, errMsg, deviceId);
                    }
                    else if (result == -5 || result == -3 || result == -2 || result == -1
                            || result == 6) {
                        view.onBindFinish(result, errMsg, deviceId);
                    }
                    else if (result == -4)
                    {
                        if (Build.VERSION.SDK_INT >= 18) {
                            ScanManager.getInstance(view.getContext()).scanLeDevice(false);
                            // The BLE scan is stopped before reporting, so no later scan-found
                            // broadcast reports success after this failure.
                            view.onBindFinish(result, "附近找不到该设备或者错误的二维码", deviceId);
                        }
                        else {
                            view.onBindFinish(result, "版本过低，不支持BLE设备绑定", deviceId);
                        }
                    }
                    else {
                        // Unlisted results are forwarded with an empty message.
                        view.onBindFinish(result, "", deviceId);
                    }
                }
            }
        }
    }
}
