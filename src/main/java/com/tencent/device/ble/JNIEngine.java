/*
 * Bridge between Java and the native blesdk library. The native methods build protocol packets and
 * keep per-bleId session state. The static Java callbacks republish each event as a local
 * broadcast, with their arguments placed in a Bundle under keys named after the parameters. Every
 * callback uses the static mContext, which LocalBroadcastManager.getInstance needs, so it must be
 * set before any callback runs.
 */
package com.tencent.device.ble;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.tencent.device.JNICallCenter.DataPoint;
import com.tencent.mobileqq.utils.QLog;

public class JNIEngine
{
  private static final String TAG = "BLEJNI";
  /**
   * This field is never assigned inside this class, so the caller must set it before the callbacks
   * are used.
   */
  static Context mContext;
  
  static
  {
    if (QLog.isColorLevel()) {
      QLog.i("BLEJNI", 2, "load blesdk");
    }
    try
    {
      // A missing library is only printed, so class loading still succeeds, and the first native
      // call then throws UnsatisfiedLinkError.
      System.loadLibrary("blesdk");
    }
    catch (UnsatisfiedLinkError e)
    {
      e.printStackTrace();
    }
  }
  
  static native int bleReceived(int bleId, byte[] data);
  
  static native void disconnectBle(int bleId);
  
  /**
   * The pack methods return encoded packet bytes for the given bleId, and sending those bytes is
   * left to the caller.
   */
  static native byte[] packBindRsp(int bleId, int value1, int value2, long value3);
  
  static native byte[] packCommonHandshakeWait(int bleId, int value);
  
  static native byte[] packGetProperty(int bleId, int seqNo, int propId, byte[] propValue);
  
  static native byte[] packHandshakeRsp(int bleId, int value1, int value2, byte[] data);
  
  static native byte[] packHandshakeWait(int bleId);
  
  static native byte[] packPostResult(int bleId, int retCode, int seqNo, int propId, int errCode, byte[] msg);
  
  static native byte[] packQuickHandshakeWait(int bleId, int value1, int value2, byte[] data1, byte[] data2);
  
  static native byte[] packSetProperty(int bleId, int seqNo, int propId, byte[] propValue);
  
  static native void setLogined(int bleId, boolean logined);
  
  static native void setSafe(int bleId, boolean safe);
  
  static native int setSkey(int bleId, byte[] skey);
  
  static native byte[] teaDecrypt(byte[] data, byte[] key);
  
  static native byte[] teaEncrypt(byte[] data, byte[] key);
  
  static native void setReady(int bleId, boolean ready);
  
  /**
   * The result of a written post packet, 0 when it went through.
   */
  static native int offsetPostRsp(byte[] sent, byte[] out);
  
  /**
   * Returns 1 when the received packet is a data post.
   */
  static native int toDataPostProto(byte[] data);
  
  static native DataPoint[] decodePostRequestProto(int bleId, byte[] data);
  
  static native byte[] packHeartBeat(int bleId, int type, int deviceId, int result);
  
  /**
   * Forwards a bind request as tds_onDeviceBindReq, carrying the bleId and the license bytes
   * unchanged.
   */
  static void onBindReq(int bleId, byte[] license)
  {
    if (QLog.isColorLevel()) {
      QLog.i("BLEJNI", 2, "begin JNIEngine onBindReq");
    }
    Intent intent = new Intent();
    intent.setAction("tds_onDeviceBindReq");
    Bundle bundle = new Bundle();
    bundle.putInt("bleId", bleId);
    bundle.putByteArray("license", license);
    intent.putExtras(bundle);
    LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
  }
  
  /**
   * The handshake request is published with both byte arrays as given, and no check is made on
   * their length or on null.
   */
  static void onHandshakeReq(int bleId, byte[] buffer, byte[] puk)
  {
    Intent intent = new Intent();
    intent.setAction("tds_onDeviceHandshakeReq");
    Bundle bundle = new Bundle();
    bundle.putInt("bleId", bleId);
    bundle.putByteArray("buffer", buffer);
    bundle.putByteArray("puk", puk);
    intent.putExtras(bundle);
    LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
  }
  
  // Levels 4, 5 and 6 map to info, warning and error
  static void nativeLog(int level, String message)
  {
    switch (level)
    {
    case 4:
      if (QLog.isColorLevel()) {
        QLog.i("BLEJNI", 2, message);
      }
      break;
    case 5:
      if (QLog.isColorLevel()) {
        QLog.w("BLEJNI", 2, message);
      }
      break;
    case 6:
      if (QLog.isColorLevel()) {
        QLog.e("BLEJNI", 2, message);
      }
      break;
    // Any other level is dropped silently, and nothing is logged for it even when color logging is
    // on.
    default:
      break;
    }
  }
  
  /**
   * Republishes all six values of a post result. A null msg is stored as a null entry, because
   * Bundle accepts null arrays.
   */
  static void postResult(int bleId, int retCode, int seqNo, int propId, int errCode, byte[] msg)
  {
    Intent intent = new Intent();
    intent.setAction("tds_onDevicePostResult");
    Bundle bundle = new Bundle();
    bundle.putInt("bleId", bleId);
    bundle.putInt("retCode", retCode);
    bundle.putInt("seqNo", seqNo);
    bundle.putInt("propId", propId);
    bundle.putInt("errCode", errCode);
    bundle.putByteArray("msg", msg);
    intent.putExtras(bundle);
    LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
  }
  
  /**
   * setProperty and getProperty build broadcasts with the same layout and differ only in their
   * action string.
   */
  static void setProperty(int bleId, int seqNo, int propId, byte[] propValue)
  {
    Intent intent = new Intent();
    intent.setAction("tds_onDeviceSetProperty");
    Bundle bundle = new Bundle();
    bundle.putInt("bleId", bleId);
    bundle.putInt("seqNo", seqNo);
    bundle.putInt("propId", propId);
    bundle.putByteArray("propValue", propValue);
    intent.putExtras(bundle);
    LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
  }
  
  static void getProperty(int bleId, int seqNo, int propId, byte[] propValue)
  {
    Intent intent = new Intent();
    intent.setAction("tds_onDeviceGetProperty");
    Bundle bundle = new Bundle();
    bundle.putInt("bleId", bleId);
    bundle.putInt("seqNo", seqNo);
    bundle.putInt("propId", propId);
    bundle.putByteArray("propValue", propValue);
    intent.putExtras(bundle);
    LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
  }
}
