/*
 * Singleton that drives BLE scanning for a list of wanted device serials. addScan registers a
 * serial, starts a scan and schedules a re-scan runnable every 30 seconds. Each scan is stopped by
 * a timeout runnable 100 seconds after it starts. The scan callback reads mScanList,
 * mProcessedList, mBindingSn, mGetStepSN and mStepMap to decide whether to report a device, cache
 * its steps or connect it.
 */
package com.tencent.device.ble;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.DeadObjectException;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;

import com.tencent.device.JNICallCenter.TencentIMEngine;
import com.tencent.device.datadef.DeviceInfo;
import com.tencent.device.qfind.DeviceStepsInfo;
import com.tencent.mobileqq.utils.QLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@TargetApi(18)
public class ScanManager
{
  private static final long SCAN_INTERVAL = 30000L;
  private static final long SCAN_PERIOD = 100000L;
  private static final String TAG = "DeviceBLE";
  private static ScanManager instance = null;
  public String mBindingSn;
  BluetoothAdapter mBluetoothAdapter;
  Context mContext;
  String mGetStepSN;
  Handler mHandler;
  public boolean mContinueScan = true;     // 是否继续scan
  BluetoothAdapter.LeScanCallback mLeScanCallback = new PeerScanCallback(this);
  private boolean mIsDisablingBT = false;
  private NotifyReceiver mNotifyReceiver;
  /**
   * Holds the serials already acted on during the current scan. It is cleared whenever a new scan
   * starts, so the same devices can be handled again.
   */
  List<String> mProcessedList = new ArrayList();
  List<String> mScanList = new ArrayList();
  boolean mScanning;
  Runnable mScanRunnable = new RescanRunnable(this);
  Runnable mStopRunnable = new ScanTimeoutRunnable(this);
  /**
   * Latest walking and running step counts taken from advertisements, keyed by serial; only
   * nonzero totals are stored.
   */
  HashMap<String, DeviceStepsInfo> mStepMap = new HashMap();
  
  /**
   * The instance is created lazily without locking. The boolean that init returns is ignored, so
   * on a device without BLE this still returns an instance whose adapter or handler may be null.
   */
  public static ScanManager getInstance(Context context)
  {
    if (instance == null)
    {
      instance = new ScanManager();
      instance.init(context);
    }
    return instance;
  }
  
  public void addScan(String sn)
  {
    if (QLog.isColorLevel()) {
      QLog.w("DeviceBLE", 2, "addScan sn=" + sn);
    }
    // Duplicate serials are ignored, and the serial is removed from the processed list so its next
    // advertisement is acted on again.
    if (!this.mScanList.contains(sn)) {
      this.mScanList.add(sn);
    }
    this.mProcessedList.remove(sn);
    // A scan starts at once only when Bluetooth is on and the connection manager does not yet know
    // a peer with this serial.
    if ((this.mBluetoothAdapter != null) && (this.mBluetoothAdapter.isEnabled()) && (GattManager.getInstance(this.mContext).getPeerInfo(sn) == null))
    {
      scanLeDevice(true);
    }
    if (!this.mContinueScan) {
      this.mContinueScan = true;
    }
    // The re-scan runnable is posted on every call, and posts from earlier calls are not removed.
    this.mHandler.postDelayed(this.mScanRunnable, SCAN_INTERVAL);
  }

  public void removeScan(String sn)
  {
    this.mScanList.remove(sn);
    // This stops the whole scan, not just the scan for this serial.
    scanLeDevice(false);
  }

  public void removeAllScan()
  {
    this.mScanList.clear();
    scanLeDevice(false);
  }

  public DeviceStepsInfo getStepInfo(String sn)
  {
    // The serial is remembered so the scan callback can send tds_onScanStepFound when it next sees
    // that device. The value returned is the cached one and may be null.
    this.mGetStepSN = sn;
    return (DeviceStepsInfo)this.mStepMap.get(sn);
  }

  public void enableBle()
  {
    this.mBluetoothAdapter.enable();
  }

  public void disableBle()
  {
    this.mBluetoothAdapter.disable();
  }

  public boolean init(Context context)
  {
    this.mContext = context;
    if (!this.mContext.getPackageManager().hasSystemFeature("android.hardware.bluetooth_le")) {
      return false;
    }
    BluetoothManager bluetoothManager = (BluetoothManager)this.mContext.getSystemService("bluetooth");
    this.mBluetoothAdapter = bluetoothManager.getAdapter();
    if (this.mBluetoothAdapter == null) {
      return false;
    }
    IntentFilter filter = new IntentFilter();
    filter.addAction("android.bluetooth.adapter.action.STATE_CHANGED");
    this.mNotifyReceiver = new NotifyReceiver();
    // The receiver is registered with LocalBroadcastManager, so it gets only local broadcasts that
    // carry the adapter state action.
    LocalBroadcastManager.getInstance(this.mContext).registerReceiver(this.mNotifyReceiver, filter);
    this.mHandler = new Handler();
    return true;
  }

  public boolean isBleEnable()
  {
    return this.mBluetoothAdapter.isEnabled();
  }

  public boolean isBleSupport()
  {
    return this.mBluetoothAdapter != null;
  }

  public boolean scanLeDevice(boolean enable)
  {
    boolean result = true;
    if (enable)
    {
      // Already scanning counts as success
      if (!this.mScanning)
      {
        this.mProcessedList.clear();
        // The timeout is posted before startLeScan and even if starting fails, so the scan is
        // stopped 100 seconds later.
        this.mHandler.removeCallbacks(this.mStopRunnable);
        this.mHandler.postDelayed(this.mStopRunnable, SCAN_PERIOD);
        try
        {
          if (this.mBluetoothAdapter.isEnabled()) {
            // If the adapter is off, mScanning stays false and the method returns false.
            this.mScanning = this.mBluetoothAdapter.startLeScan(this.mLeScanCallback);
          }
        }
        catch (Exception e)
        {
          if ((e instanceof DeadObjectException)) {}
          this.mScanning = false;
        }
        if (this.mScanning)
        {
          Intent intent = new Intent();
          intent.setAction("tds_onScanBegin");
          LocalBroadcastManager.getInstance(this.mContext).sendBroadcast(intent);
        }
        result = this.mScanning;
      }
    }
    else if (this.mScanning)
    {
      this.mScanning = false;
      this.mBluetoothAdapter.stopLeScan(this.mLeScanCallback);
    }
    return result;
  }

  /**
   * This receiver only logs the action it receives and takes no other step.
   */
  public class NotifyReceiver
    extends BroadcastReceiver
  {
    public NotifyReceiver() {}
    
    public void onReceive(Context context, Intent intent)
    {
      String action = intent.getAction();
      if (QLog.isColorLevel()) {
        QLog.i("DeviceBLE", 2, "NotifyReceiver onReceive action=" + action);
      }
    }
  }

  /*
   * Periodic re-scan task. It scans again unless every wanted serial already has a logged-in peer,
   * then reposts itself every 30 seconds for as long as mContinueScan stays true.
   */
  static class RescanRunnable implements Runnable
  {
    final ScanManager scanManager;

    RescanRunnable(ScanManager scanManager)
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
        this.scanManager.mHandler.postDelayed(this.scanManager.mScanRunnable, SCAN_INTERVAL);
      } else if (QLog.isColorLevel()) {
        QLog.w("DeviceBLE", 2, "Do NOT continue scan le device.");
      }
    }
  }

  /*
   * Scan timeout task. It sends tds_onScanTimeout only if a scan is still running, but it always
   * clears the flag and stops the adapter scan.
   */
  static class ScanTimeoutRunnable implements Runnable
  {
    final ScanManager scanManager;

    ScanTimeoutRunnable(ScanManager scanManager)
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

  /*
   * Scan callback that builds a new PeerInfo from each advertisement and decides what to do with it.
   * A peer goes further only if it advertises the transfer service, has a nonzero pid and a MAC, and
   * was not processed yet in this scan. Its step counts are cached and may answer a pending step
   * query. If the advertised MAC matches the device address, a peer being bound is reported as
   * found, and a wanted peer that the IM engine knows is connected.
   */
  static class PeerScanCallback
    implements BluetoothAdapter.LeScanCallback
  {
    final ScanManager scanManager;

    PeerScanCallback(ScanManager scanManager)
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
              this.scanManager.mHandler.post(new ConnectPeerRunnable(this, peerInfo));  // 发起连接
            }
          }
        }
      }
    }
  }

  /**
   * Posted to the scan manager's handler so that connecting a matched peer runs as a separate
   * message, outside the scan callback.
   */
  static class ConnectPeerRunnable
    implements Runnable
  {
    final PeerScanCallback scanCallback;
    final PeerInfo peerInfo;

    ConnectPeerRunnable(PeerScanCallback scanCallback, PeerInfo peerInfo)
    {
      this.scanCallback = scanCallback;
      this.peerInfo = peerInfo;
    }
  
    public void run()
    {
      GattManager.getInstance(scanCallback.scanManager.mContext).connectPeer(peerInfo);
    }
  }
}
