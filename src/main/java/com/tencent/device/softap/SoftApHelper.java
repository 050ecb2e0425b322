/*
 * Static bridge between native code and the Wi-Fi service. It loads the native libraries when the
 * class loads, forwards scan and switch requests to the running SoftApService, and declares the
 * native callbacks that the service fires.
 */
package com.tencent.device.softap;

import java.util.ArrayList;

public class SoftApHelper {
    static {
		try {
			System.loadLibrary("xplatform");
            System.loadLibrary("txdevicesdk");
		} catch (UnsatisfiedLinkError e) {
			System.out.println(e);
		}        
    }

    public static void  DoScan()
    {
    	SoftApService.GetInstance().ScanSoftAp();
    }
    
    public static boolean Switch2SoftAp(String ssid)
    {
    	return  SoftApService.GetInstance().Switch2SoftAp(ssid);
    }
    
    public static native void OnScanDone(ArrayList<String> ssids);
    public static native void OnSoftApConnected(String ssid, int result);
}
