/*
 * Timer task that gives up on a pending connection by disconnecting the connecting peer's bleId
 * through the service and clearing the connecting slot.
 */
package com.tencent.device.ble;

import java.util.TimerTask;

class GattManager$1 extends TimerTask
{
  final GattManager gattManager;

  GattManager$1(GattManager gattManager)
  {
    this.gattManager = gattManager;
  }
  
  public void run()
  {
    if (gattManager.mConnectingPeerInfo != null)
    {
      gattManager.mBluetoothLeService.disconnect(gattManager.mConnectingPeerInfo.bleId);
      gattManager.mConnectingPeerInfo = null;
    }
  }
}
