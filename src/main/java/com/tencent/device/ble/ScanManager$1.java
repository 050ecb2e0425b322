/*
 * Periodic re-scan task. It scans again unless every wanted serial already has a logged-in peer,
 * then reposts itself every 30 seconds for as long as mContinueScan stays true.
 */
package com.tencent.device.ble;

import com.tencent.mobileqq.utils.QLog;

class ScanManager$1 implements Runnable
{
  final ScanManager scanManager;

  ScanManager$1(ScanManager scanManager)
  {
    this.scanManager = scanManager;
  }

  public void run()
  {
    boolean allLogined = true;
    // An empty scan list leaves allLogined true, so no scan is started and only the repost
    // happens.
    for (String sn : this.scanManager.mScanList)
    {
      PeerInfo peerInfo = GattManager.getInstance(this.scanManager.mContext).getPeerInfo(sn);
      if ((peerInfo != null) && (peerInfo.isLogined)) {
        continue;
      }
      allLogined = false;
      break;
    }
    if (!allLogined)
    {
      if (!this.scanManager.scanLeDevice(true)) {
        if (QLog.isColorLevel()) {
          QLog.e("DeviceBLE", 2, "scanLeDevice fail");
        }
      }
    }
    if (this.scanManager.mContinueScan) {
      this.scanManager.mHandler.postDelayed(this.scanManager.mScanRunnable, 30000L);
    } else if (QLog.isColorLevel()) {
      QLog.w("DeviceBLE", 2, "Do NOT continue scan le device.");
    }
  }
}
