/*
 * Scan timeout task. It sends tds_onScanTimeout only if a scan is still running, but it always
 * clears the flag and stops the adapter scan.
 */
package com.tencent.device.ble;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

class ScanManager$2 implements Runnable
{
  final ScanManager scanManager;

  ScanManager$2(ScanManager scanManager)
  {
    this.scanManager = scanManager;
  }

  public void run()
  {
    if (this.scanManager.mScanning)
    {
      Intent intent = new Intent();
      intent.setAction("tds_onScanTimeout");
      LocalBroadcastManager.getInstance(this.scanManager.mContext).sendBroadcast(intent);
    }
    this.scanManager.mScanning = false;
    this.scanManager.mBluetoothAdapter.stopLeScan(this.scanManager.mLeScanCallback);
  }
}
