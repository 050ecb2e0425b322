/*
 * Receiver that turns broadcasts from the BLE service into peer state changes, native engine calls
 * and app-level local broadcasts. Each event carries a bleId extra, defaulting to 0, which the
 * manager maps to a PeerInfo; unknown ids are ignored, except for incoming data. A disconnect
 * tears the peer down and announces its serial. Service discovery marks the peer ready and starts
 * the handshake. A write result is reported against the peer's pending cookie.
 */
package com.tencent.device.ble;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.tencent.mobileqq.utils.QLog;

class GattManager$3
  extends BroadcastReceiver
{
  final GattManager gattManager;

  GattManager$3(GattManager gattManager)
  {
    this.gattManager = gattManager;
  }
  
  public void onReceive(Context context, Intent intent)
  {
    String action = intent.getAction();
    if (QLog.isColorLevel()) {
      QLog.i("DeviceBLE", 2, "mGattUpdateReceiver onReceive action=" + action);
    }
    // A connection alone changes nothing here; the peer only becomes usable after service
    // discovery.
    if ("com.tencent.device.ble.ACTION_GATT_CONNECTED".equals(action)) {
      return;
    }
    if ("com.tencent.device.ble.ACTION_GATT_DISCONNECTED".equals(action))
    {
      int bleId = intent.getIntExtra("com.tencent.device.ble.EXTRA_BLEID", 0);
      PeerInfo peerInfo = gattManager.getPeerInfo(bleId);
      if (peerInfo != null)
      {
        // The flags are reset before the native side and the lists are cleared, so any code still
        // holding this object sees it as not ready, not logged in and not secure.
        peerInfo.isReady = false;
        peerInfo.isLogined = false;
        peerInfo.isSafe = false;
        JNIEngine.disconnectBle(peerInfo.bleId);
        gattManager.mPeerInfoList.remove(peerInfo);
        // This compares references, so the connecting slot is freed only when this exact object
        // was the one being connected.
        if (gattManager.mConnectingPeerInfo == peerInfo) {
          gattManager.mConnectingPeerInfo = null;
        }
        gattManager.mDeletingSet.remove(peerInfo);
        Intent resultIntent = new Intent();
        resultIntent.setAction("tds_onDeviceDisconnected");
        Bundle bundle = new Bundle();
        bundle.putString("sn", peerInfo.getSN());
        resultIntent.putExtras(bundle);
        LocalBroadcastManager.getInstance(gattManager.mContext).sendBroadcast(resultIntent);
      }
    }
    else if ("com.tencent.device.ble.ACTION_GATT_SERVICES_DISCOVERED".equals(action))
    {
      int bleId = intent.getIntExtra("com.tencent.device.ble.EXTRA_BLEID", 0);
      PeerInfo peerInfo = gattManager.getPeerInfo(bleId);
      if (peerInfo != null)
      {
        peerInfo.isReady = true;
        gattManager.sendHandshakeWait(peerInfo);
      }
    }
    else if (("com.tencent.device.ble.ACTION_GATT_SET_NOTIFICATION_FAILED".equals(action)) || ("com.tencent.device.ble.ACTION_GATT_NOT_QQ".equals(action)))
    {
      int bleId = intent.getIntExtra("com.tencent.device.ble.EXTRA_BLEID", 0);
      PeerInfo peerInfo = gattManager.getPeerInfo(bleId);
      if (peerInfo != null) {
        gattManager.disconnectPeer(peerInfo);
      }
    }
    else if ("com.tencent.device.ble.ACTION_DATA_AVAILABLE".equals(action))
    {
      int bleId = intent.getIntExtra("com.tencent.device.ble.EXTRA_BLEID", 0);
      byte[] data = intent.getByteArrayExtra("com.tencent.device.ble.EXTRA_DATA");
      // Data goes straight to the native engine without a peer lookup, so it is forwarded even for
      // a bleId that the manager does not know.
      JNIEngine.bleReceived(bleId, data);
    }
    else if ("com.tencent.device.ble.ACTION_DATA_WRITE_RST".equals(action))
    {
      int bleId = intent.getIntExtra("com.tencent.device.ble.EXTRA_BLEID", 0);
      boolean result = intent.getBooleanExtra("com.tencent.device.ble.EXRTA_RESULT", false);
      PeerInfo peerInfo = gattManager.getPeerInfo(bleId);
      // A cookie of 0 means no send is pending. The cookie is reset to 0 after reporting, so each
      // result is reported only once, and a failed write also drops the connection.
      if ((peerInfo != null) && (peerInfo.cookie != 0))
      {
        Intent resultIntent = new Intent();
        resultIntent.setAction("tds_onLightAPPSendResult");
        Bundle bundle = new Bundle();
        bundle.putBoolean("retCode", result);
        bundle.putInt("cookie", peerInfo.cookie);
        peerInfo.cookie = 0;
        resultIntent.putExtras(bundle);
        LocalBroadcastManager.getInstance(gattManager.mContext).sendBroadcast(resultIntent);
        if (!result) {
          gattManager.disconnectPeer(peerInfo);
        }
      }
    }
  }
}
