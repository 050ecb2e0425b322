/*
 * Android service that finds and joins Wi-Fi networks whose SSID matches an underscore pattern,
 * and reports to native code through SoftApHelper. onStart publishes the static instance and
 * registers two receivers. A scan broadcast filters matching networks into mSAPs and passes their
 * SSIDs to OnScanDone; Switch2SoftAp later joins one of those stored entries. A connectivity
 * broadcast calls OnSoftApConnected when connected to a matching SSID.
 */
package com.tencent.device.softap;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.IBinder;
import android.util.Log;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class SoftApService extends Service{
	public final int SOFTAP_CONN_OK = 1;
	public final int SOFTAP_CONN_FAIL = 2;
	public final String tag = "SoftApService";
	private static SoftApService instance = null;
	
	WifiManager mWMgr;
	WifiScanReceiver mSR;
	
	WifiStateChangeReceiver mSCR;
	ConnectivityManager mCMgr;
	
	List<SoftApInfo> mSAPs;
	List<WifiConfiguration> mConfigs;
	
	/**
	 * Returns the instance stored by onStart, or null before the service starts or after
	 * onDestroy.
	 */
	public static  SoftApService  GetInstance()
	{
	    return instance;
	}	
	
	
	/**
	 * Needs at least three underscore-separated parts, with the second equal to the marker
	 * ignoring case. For example, "dev_TXSAP_01" splits into three parts and matches, while
	 * "dev_txsap" has only two and fails.
	 */
	protected static boolean IsSoftAp(String ssid)
    {
        boolean result = false;
		String[] ss = ssid.split("_");
		if(ss.length >= 3)
        {
            if(ss[1].equalsIgnoreCase("txsap"))
                result = true;
		}        
        return result;
	}

	protected WifiConfiguration CreateConfig(String ssid, String pwd)
	{
		WifiConfiguration wifiConfig = new WifiConfiguration();
		// WifiManager expects the SSID and a text passphrase wrapped in quotes. The config allows
		// a WPA pre-shared key with TKIP or CCMP ciphers.
		wifiConfig.SSID = "\"" + ssid + "\"";
		wifiConfig.preSharedKey = "\"" + pwd + "\"";
		wifiConfig.wepTxKeyIndex = 0;
		wifiConfig.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
		wifiConfig.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
		wifiConfig.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
		wifiConfig.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
		wifiConfig.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP);
		wifiConfig.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);
		wifiConfig.status = WifiConfiguration.Status.ENABLED;
		return wifiConfig;
	}

	/**
	 * Compares against the quoted form, matching how CreateConfig stores SSIDs, and returns the
	 * first configured network with that name, or null.
	 */
	protected WifiConfiguration IsExists(String ssid)
    {
		if(mWMgr != null){
    		List<WifiConfiguration> configs = mWMgr.getConfiguredNetworks();
			for (WifiConfiguration existingConfig : configs) {
				if (existingConfig.SSID.equals("\""+ssid+"\"")) {
					return existingConfig;
				}
			}
		}    	    		
		return null;
    }	
	
	/**
	 * Only requests a scan; the results arrive later in WifiScanReceiver.
	 */
	public void ScanSoftAp()
	{	
		if(mWMgr != null){
			Log.i(tag, "ScanSoftAp");
			mWMgr.startScan();
		}
	}	
	
	/**
	 * Looks the SSID up among the last scan's matches, then either reuses an existing
	 * configuration or adds a new one, and enables it with other networks disabled. The result is
	 * true once the target is found and a WifiManager exists. The outcome of enableNetwork is only
	 * logged, so true does not mean connected.
	 */
	public boolean Switch2SoftAp(String ssid)
	{	
		boolean result = false;
		if(mSAPs != null && !mSAPs.isEmpty()){ 
			boolean hit = false;
			SoftApInfo target = null;
			for(SoftApInfo item:mSAPs)
			{
				if(item.ssid.equals(ssid))
				{
					hit = true;
					target = item;
					break;
				}
			}
			if(hit && mWMgr != null)
			{
				result = true;
				Log.i(tag, "Switch2SoftAp: "+ssid);
				WifiConfiguration wc = IsExists(ssid);
				if(wc== null){
					WifiConfiguration wcfg = CreateConfig(target.ssid, target.password);
					int networkid = mWMgr.addNetwork(wcfg);
					boolean ok = mWMgr.enableNetwork(networkid, true);
					Log.i(tag, "networkid: "+networkid+" result: "+ok);
				}
				else{
					Log.i(tag, wc.toString());
					mWMgr.enableNetwork(wc.networkId, true);
				}
			}
		}
		return result;
	}

	@Override
	public void onStart(Intent intent, int startId) {
		Log.i(tag, "onStart");
		super.onStart(intent, startId);

		instance = this;
		mWMgr = (WifiManager)this.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		mCMgr = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);

		// The null check keeps repeated onStart calls from registering the receivers a second
		// time.
		if(mSR == null){
		mSR = new WifiScanReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
		this.registerReceiver(mSR, filter);
		
		mSCR = new WifiStateChangeReceiver();
	    IntentFilter csfilter = new IntentFilter();
	    csfilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
	    this.registerReceiver(mSCR, csfilter);
		}
	    
	}
	
	@Override
	public void onDestroy() {
	    Log.i(tag, "onDestroy");
		unregisterReceiver(mSR);
		unregisterReceiver(mSCR);
		
		mWMgr = null;
		mCMgr = null;
		
		mSR = null;
		mSCR = null;
		
		// mSAPs is only created once the first scan result arrives
		if(mSAPs != null){
			mSAPs.clear();
		}
		instance = null;
	    super.onDestroy();
	}	
	
    @Override
    public IBinder onBind(Intent intent) {
    	Log.i(tag, "onBind");
	    return null;
    }
	
	
	/**
	 * Acts only when the current Wi-Fi SSID matches the pattern and the Wi-Fi state is CONNECTED.
	 * It then reports code 1, the same value as SOFTAP_CONN_OK; other states are not reported.
	 */
	class WifiStateChangeReceiver extends BroadcastReceiver
	{
		@Override
		public void onReceive(Context context, Intent intent) {
	        if (mCMgr == null){
	            mCMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
	        }
	        WifiInfo wi = mWMgr.getConnectionInfo();
	        if(!IsSoftAp(wi.getSSID())){
	            return;
	        }

	        NetworkInfo info = mCMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
	        NetworkInfo.State s = info.getState();	        
	        if(NetworkInfo.State.CONNECTED == s) {
	        	String ssid = wi.getSSID();
	        	Log.i(tag, "onReceive "+ssid);
	        	SoftApHelper.OnSoftApConnected(wi.getSSID(), 1);
	        }
		}
		
	}
	
	class WifiScanReceiver extends BroadcastReceiver
	{
		/**
		 * Rebuilds mSAPs on each scan, so Switch2SoftAp only sees networks from the latest result.
		 * Each match gets the same fixed password, and its SSID is also collected for the native
		 * callback.
		 */
		protected ArrayList<String> Filter(List<ScanResult> results)
        {
			if(mSAPs == null){
				mSAPs = new LinkedList<SoftApInfo>();
			}
			else{
				mSAPs.clear();
			}
			ArrayList<String> buf = new ArrayList<String>();
			for (ScanResult result : results)
            {
				Log.i(tag, result.toString());
				if(IsSoftAp(result.SSID))
                {
					SoftApInfo info = new SoftApInfo();
					info.ssid = result.SSID;
					info.capabilities = result.capabilities;
					info.password = "123456";
					
					mSAPs.add(info);		
					buf.add(result.SSID);
				}
			}
			return buf;
        }
        
		@Override
        public void onReceive(Context context, Intent intent)
        {
            if (mWMgr == null)
            {
                mWMgr = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            }
            
            mConfigs = mWMgr.getConfiguredNetworks();
            List<ScanResult> results = mWMgr.getScanResults();
            ArrayList<String> softap_ssids = Filter(results);            
            SoftApHelper.OnScanDone(softap_ssids);
        }		
	}
	
	/**
	 * ssid and password feed CreateConfig when no configuration exists yet for that network.
	 */
	public class SoftApInfo
	{
		public String ssid;
		public String capabilities;
		public String password;
	}
}
