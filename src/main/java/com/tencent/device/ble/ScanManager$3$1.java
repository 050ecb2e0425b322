package com.tencent.device.ble;

/**
 * Posted to the scan manager's handler so that connecting a matched peer runs as a separate
 * message, outside the scan callback.
 */
class ScanManager$3$1
  implements Runnable
{
  final ScanManager$3 scanCallback;
  final PeerInfo peerInfo;

  ScanManager$3$1(ScanManager$3 scanCallback, PeerInfo peerInfo)
  {
    this.scanCallback = scanCallback;
    this.peerInfo = peerInfo;
  }
  
  public void run()
  {
    GattManager.getInstance(scanCallback.scanManager.mContext).connectPeer(peerInfo);
  }
}
