/*
 * Service connection that stores the bound BLE service and then starts the first queued peer
 * connection once that service is available.
 */
package com.tencent.device.ble;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.tencent.mobileqq.utils.QLog;

class GattManager$2
  implements ServiceConnection
{
  final GattManager gattManager;

  GattManager$2(GattManager gattManager)
  {
    this.gattManager = gattManager;
  }
  
  public void onServiceConnected(ComponentName name, IBinder binder)
  {
    gattManager.mBluetoothLeService = ((BluetoothLeService.LocalBinder)binder).getService();
    // A failed initialize is only logged, and execution still continues to the queue step below.
    if (!gattManager.mBluetoothLeService.initialize()) {
      if (QLog.isColorLevel()) {
        QLog.e("DeviceBLE", 2, "Unable to initialize Bluetooth");
      }
    }
    if (QLog.isColorLevel()) {
      QLog.i("DeviceBLE", 2, "ServiceConnection onServiceConnected ");
    }
    if (!gattManager.mWaitPeerQueue.isEmpty())
    {
      // The queue head becomes the connecting peer and its serial is recorded before it is removed
      // and connected, so only one queued peer is started per bind.
      gattManager.mConnectingPeerInfo = ((PeerInfo)gattManager.mWaitPeerQueue.get(0));
      gattManager.mConnectingSN = gattManager.mConnectingPeerInfo.getSN();
      gattManager.mWaitPeerQueue.remove(0);
      gattManager.mBluetoothLeService.connect(gattManager.mConnectingPeerInfo.bleId, gattManager.mConnectingPeerInfo.address);
    }
  }
  
  public void onServiceDisconnected(ComponentName name)
  {
    gattManager.mBluetoothLeService = null;
  }
}
