/*
 * Scan callback that builds a new PeerInfo from each advertisement and decides what to do with it.
 * A peer goes further only if it advertises the transfer service, has a nonzero pid and a MAC, and
 * was not processed yet in this scan. Its step counts are cached and may answer a pending step
 * query. If the advertised MAC matches the device address, a peer being bound is reported as
 * found, and a wanted peer that the IM engine knows is connected.
 */
package com.tencent.device.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.tencent.device.JNICallCenter.TencentIMEngine;
import com.tencent.device.datadef.DeviceInfo;
import com.tencent.device.qfind.DeviceStepsInfo;
import com.tencent.mobileqq.utils.QLog;

class ScanManager$3
  implements BluetoothAdapter.LeScanCallback
{
  final ScanManager scanManager;

  ScanManager$3(ScanManager scanManager)
  {
    this.scanManager = scanManager;
  }

  public void onLeScan(final BluetoothDevice device, int rssi, byte[] scanRecord)
  {
    // Building a PeerInfo here uses up a bleId for every advertisement, including ones that are
    // ignored later.
    PeerInfo peerInfo = new PeerInfo();
    peerInfo.name = device.getName();
    peerInfo.address = device.getAddress();
    Utils.parseScanRecord(scanRecord, peerInfo);
    if (QLog.isColorLevel()) {
      QLog.i("DeviceBLE", 2, "onLeScan name= " + peerInfo.name + "; adress = " + peerInfo.address);
    }
    if ((peerInfo.uuids.contains(Utils.TRANSFER_SERVICE_UUID)) && (peerInfo.pid != 0) && (peerInfo.mac != null) && (!this.scanManager.mProcessedList.contains(peerInfo.getSN())))
    {
      DeviceStepsInfo peerStepsInfo = new DeviceStepsInfo();
      peerStepsInfo.walkingSteps = peerInfo.walkingSteps;
      peerStepsInfo.runningSteps = peerInfo.runningSteps;
      if (peerStepsInfo.walkingSteps + peerStepsInfo.runningSteps > 0)  // 有广播step数据
      {
        this.scanManager.mStepMap.put(peerInfo.getSN(), peerStepsInfo);
      }
      if (this.scanManager.mGetStepSN != null)
      {
        if (peerInfo.getSN().equals(this.scanManager.mGetStepSN))
        {
          Intent intent = new Intent();
          intent.setAction("tds_onScanStepFound");
          Bundle bundle = new Bundle();
          bundle.putString("sn", peerInfo.getSN());
          bundle.putSerializable("stepsInfo", peerStepsInfo);
          intent.putExtras(bundle);
          LocalBroadcastManager.getInstance(this.scanManager.mContext).sendBroadcast(intent);
          // Cleared so that a step query is answered only once.
          this.scanManager.mGetStepSN = null;
        }
      }
      String macStr = Utils.bytes2MacString(peerInfo.mac);
      // The advertised MAC must equal the Bluetooth address string, so that the serial derived
      // from the address belongs to the device itself.
      if ((macStr != null) && (macStr.equals(peerInfo.address)) && (peerInfo.pid != 0))
      {
        String sn = peerInfo.getSN();
        if ((this.scanManager.mBindingSn != null) && (this.scanManager.mBindingSn.equals(sn)))  // 在绑定过程中
        {
          this.scanManager.mProcessedList.add(sn);  // 添加到已处理列表
          Intent intent = new Intent();
          intent.setAction("tds_onScanFound");
          Bundle bundle = new Bundle();
          bundle.putString("sn", peerInfo.getSN());
          intent.putExtras(bundle);
          LocalBroadcastManager.getInstance(this.scanManager.mContext).sendBroadcast(intent);  // 发送搜索到设备广播
        }
        else if (this.scanManager.mScanList.contains(sn))  // 在扫描列表中
        {
          // Null means the engine does not know this serial, so the device stays unprocessed and
          // can be tried again on a later advertisement.
          DeviceInfo deviceInfoBySerialNum = TencentIMEngine.getDeviceInfoBySerialNum(sn, peerInfo.pid);
          if (deviceInfoBySerialNum != null)
          {
            this.scanManager.mProcessedList.add(sn);  // 添加到已处理列表
            peerInfo.pid = deviceInfoBySerialNum.productId;
            peerInfo.din = deviceInfoBySerialNum.din;
            // Any older peer with this serial is dropped before the new one, now carrying
            // productId and din, is connected.
            GattManager.getInstance(this.scanManager.mContext).removePeerInfo(sn);  // 删除同sn的peer
            this.scanManager.mHandler.post(new ScanManager$3$1(this, peerInfo));  // 发起连接
          }
        }
      }
    }
  }
}
