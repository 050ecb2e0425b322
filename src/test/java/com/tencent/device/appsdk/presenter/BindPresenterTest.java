/*
 * Covers two pieces of binding code. BindPresenter.getBindErrorMsg turns a bind result, an error
 * code and the binder bundle into user text. GattManager, bound to a BluetoothLeService, turns a
 * dropped or failed Bluetooth link into a local "tds_onDeviceLogutSucc" broadcast carrying the
 * device address.
 */
package com.tencent.device.appsdk.presenter;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.tencent.device.ble.BluetoothLeService;
import com.tencent.device.ble.GattManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The words a bind result gives the user; Bluetooth notices of the binding's connection manager. */
@RunWith(RobolectricTestRunner.class)
public class BindPresenterTest {

    @Test
    public void aBindResultAndItsErrorCodeChooseTheMessage() {
        Bundle binder = new Bundle();
        // binderUin is the number that the texts for results -3 and 6 insert.
        binder.putLong("binderUin", 10002L);
        String network = "获取设备信息失败，请检查当前网络连接后重试";
        // For result -7 the error code decides: 35 and 39 have their own texts, while 1 falls back
        // to the network text that result -1 also gives.
        assertEquals("请确认设备处于联网状态，多次重试无效请尝试重启设备", BindPresenter.getBindErrorMsg(-7, 35, binder));
        assertEquals("安全二维码token错误，请联系厂商", BindPresenter.getBindErrorMsg(-7, 39, binder));
        assertEquals(network, BindPresenter.getBindErrorMsg(-7, 1, binder));
        assertEquals("你还没有使用该设备的权限，请联系设备主人10002授权", BindPresenter.getBindErrorMsg(-3, 0, binder));
        assertEquals("当前设备二维码错误，或该设备尚未经过认证并上线", BindPresenter.getBindErrorMsg(-4, 0, binder));
        assertEquals("当前设备可能没有联网，或没有加入QQ手机版当前连接的网络", BindPresenter.getBindErrorMsg(-5, 0, binder));
        assertEquals("设备已被绑定: 10002", BindPresenter.getBindErrorMsg(6, 0, binder));
        assertEquals(network, BindPresenter.getBindErrorMsg(-1, 0, binder));
    }

    @Test
    public void aDroppedLinkOfASpeakerNotYetKnownIsReportedGone() {
        Application app = RuntimeEnvironment.getApplication();
        final List<String> gone = new ArrayList<String>();
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                gone.add(intent.getStringExtra("address"));
            }
        }, new IntentFilter("tds_onDeviceLogutSucc"));
        // Robolectric returns this binder to any bindService for BluetoothLeService, so the
        // GattManager below connects to a running service instance.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, BluetoothLeService.class),
                Robolectric.setupService(BluetoothLeService.class).onBind(null));
        // The manager is not kept; creating it is enough for it to hear the service's local
        // broadcasts.
        new GattManager(app);
        // the link drops, or its notifications fail, before the services are found
        for (String action : new String[]{BluetoothLeService.ACTION_GATT_DISCONNECTED,
                BluetoothLeService.ACTION_GATT_SET_NOTIFICATION_FAILED}) {
            // Both actions carry the same BLE id 7 and the same address.
            LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent(action)
                    .putExtra(BluetoothLeService.EXTRA_BLEID, 7)
                    .putExtra(BluetoothLeService.EXTRA_DEV_ADDR, "00:11:22:33:44:55"));
            ShadowLooper.idleMainLooper();
        }
        // Two drop notices for one address yield a single gone broadcast.
        assertEquals(1, gone.size());
        assertEquals("00:11:22:33:44:55", gone.get(0));
    }
}
