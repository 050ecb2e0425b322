/*
 * Mutable record for one scanned or connected BLE peer. Each new instance takes the next value of
 * a static counter as its bleId, so the first peer gets 1.
 */
package com.tencent.device.ble;

import java.util.List;

public class PeerInfo
{
  /**
   * Heartbeat type that answers a data post of the device.
   */
  public static final int HB_DATA_POST = 1;
  private static int sAutoInc = 0;
  public String address;
  public int bleId;
  public int cookie = 0;
  public long din;
  public long foundTimestamp = 0L;
  public boolean isBinding;
  public boolean isLogined;
  public boolean isReady = false;
  public boolean isRecover;
  public boolean isSafe = false;
  public byte[] mac;
  public String name;
  public boolean needRetry = false;
  public int pid = 0;
  public int retryCount = 0;
  public int runningSteps = 0;
  public List<String> uuids;
  public int walkingSteps = 0;
  
  public PeerInfo()
  {
    sAutoInc += 1;
    this.bleId = sAutoInc;
    this.din = 0L;
  }
  
  public String getSN()
  {
    // For example, address AA:BB:CC:DD:EE:FF gives AABBCCDDEEFF0000. A null address throws
    // NullPointerException.
    return this.address.replaceAll(":", "") + "0000";
  }
}
