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
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.DeadObjectException;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;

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
  BluetoothAdapter.LeScanCallback mLeScanCallback = new ScanManager$3(this);
  private boolean mIsDisablingBT = false;
  private NotifyReceiver mNotifyReceiver;
  /**
   * Holds the serials already acted on during the current scan. It is cleared whenever a new scan
   * starts, so the same devices can be handled again.
   */
  List<String> mProcessedList = new ArrayList();
  List<String> mScanList = new ArrayList();
  boolean mScanning;
  Runnable mScanRunnable = new ScanManager$1(this);
  Runnable mStopRunnable = new ScanManager$2(this);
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
    this.mHandler.postDelayed(this.mScanRunnable, 30000L);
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
        this.mHandler.postDelayed(this.mStopRunnable, 100000L);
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
}
