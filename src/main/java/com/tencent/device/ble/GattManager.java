/*
 * Keeps a single manager that moves Bluetooth LE peers through connect, handshake and login one at
 * a time, and relays data points between those peers, the light app and the server side. A peer
 * sits in one of four places: the single connecting slot, a FIFO wait queue, the connected list,
 * or the deleting set while its disconnect is pending. Two local broadcast receivers drive the
 * work: one handles GATT events from BluetoothLeService, the other handles handshake, bind,
 * property and network events, and both call the connect, disconnect and promote methods here.
 * Data points uploaded for a peer are tracked by cookie in a sending list, and failed ones wait in
 * a resend list that is replayed once the network reports connected.
 */
package com.tencent.device.ble;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Base64;

import com.tencent.device.JNICallCenter.DataPoint;
import com.tencent.device.JNICallCenter.TencentIMEngine;
import com.tencent.device.datadef.DeviceInfo;
import com.tencent.mobileqq.utils.QLog;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

@TargetApi(18)
public class GattManager {
	private static final String TAG = "DeviceBLE";

	Context mContext;
	/**
	 * Peers that finished login; only moveToConnected adds to it, and a fresh handshake request
	 * takes a peer back out.
	 */
	List<PeerInfo> mPeerInfoList;
	
    /**
     * The one peer in its connect or handshake phase; while it is set, every other connect request
     * waits in mWaitPeerQueue.
     */
    PeerInfo mConnectingPeerInfo;
    /**
     * Updated each time a peer enters the connecting slot, but left as it is when the slot is
     * cleared.
     */
    String mConnectingSN;
	
	/**
	 * Static counter bumped before each device property upload, so the first tracked cookie is
	 * 1001 and cookie 0 never matches a tracked package.
	 */
	static int mAutoIncCookie = 1000;
	private static GattManager instance = null;
	/**
	 * Set when a bind is started; bind flow notifications are ignored unless it is set, and the
	 * first matching one clears it.
	 */
	private boolean mStartBind = false;
	/**
	 * Milliseconds a peer has to finish each handshake step before the timer drops it.
	 */
	private final static long DEVICE_CONNECT_DELAY = 10000;
	/**
	 * Replaced on every startConnectTimer call, so only the most recently scheduled timeout can
	 * fire.
	 */
	Timer mTimer;
	
	/**
	 * Null until the service connection callback runs, and again after the service disconnects or
	 * close runs.
	 */
	BluetoothLeService mBluetoothLeService;
    /**
     * Peers whose disconnect was requested but not yet confirmed; lookups still search it so the
     * later disconnect event can resolve the peer.
     */
    Set<PeerInfo>mDeletingSet = new HashSet<PeerInfo>();
    List<PeerInfo>mWaitPeerQueue = new ArrayList<PeerInfo>();
    /**
     * Uploaded data point packages waiting for a send result, matched by cookie.
     */
    List<DataPointPkg>mSendingList = new ArrayList<DataPointPkg>();
    /**
     * Packages whose upload or device write failed; onNetworkConnected sends them again.
     */
    List<DataPointPkg>mResendList = new ArrayList<DataPointPkg>();
    private boolean hadBindedService=false;
    
    /**
     * Arms the handshake timeout; each handshake send calls it, so the 10 s window restarts at
     * every step instead of covering the whole login.
     */
    private void startConnectTimer(){
        if (mTimer != null) mTimer.cancel();
        mTimer = new Timer();
        mTimer.schedule(new TimerTask()
        {
            public void run() {
            	// The timer thread checks the slot as it is when the timer fires, which may hold a
            	// different peer than when it was armed.
            	if ((mConnectingPeerInfo != null)&&(!mConnectingPeerInfo.isLogined)){
            		disconnectPeer(mConnectingPeerInfo);            		
            	}
            }
        }, GattManager.DEVICE_CONNECT_DELAY);
    }
	
    /**
     * Searches the connecting slot, then the connected list, then the deleting set, and returns
     * the first match; queued peers are not found by bleId.
     */
    public PeerInfo getPeerInfo(int bleId){
		if ((mConnectingPeerInfo != null)&&(mConnectingPeerInfo.bleId == bleId)) 
			return mConnectingPeerInfo;
    	for (PeerInfo value:mPeerInfoList){
    		if (value.bleId ==bleId){
    			return value;
    		}
    	}
	    	
        for (PeerInfo value:mDeletingSet){
        	if (value.bleId == bleId){
        	    return value;
        	}
        }
    	return null;
    }
    
    /**
     * Looks peers up by din in the same order as the bleId lookup, so a connecting peer wins over
     * a connected one with the same din.
     */
    public PeerInfo getPeerInfoWithDin(long din){
		if ((mConnectingPeerInfo != null)&&(mConnectingPeerInfo.din == din)) 
			return mConnectingPeerInfo;
    	for (PeerInfo value:mPeerInfoList){
    		if (value.din == din){
    			return value;
    		}
    	}
	    	
        for (PeerInfo value:mDeletingSet){
        	if (value.din == din){
        	    return value;
        	}
        }
    	return null;
    }
    
    /**
     * Serial-number lookup in the order connecting slot, connected list, deleting set; each peer's
     * getSN() is called while the lists are walked.
     */
    public PeerInfo getPeerInfo(String sn){
		if ((mConnectingPeerInfo != null)&&(mConnectingPeerInfo.getSN().equals(sn))) return mConnectingPeerInfo;
    	for (PeerInfo value:mPeerInfoList){
    		if (value.getSN().equals(sn)){
    			return value;
    		}
    	}
    	for (PeerInfo value:mDeletingSet){
    		if (value.getSN().equals(sn)){
    			return value;
    		}
    	}
    	return null;
    }
    
    /**
     * Falls back to the wait queue only when no active or deleting peer has this serial number.
     */
    public PeerInfo getPeerInfoIncludeWait(String sn){
    	PeerInfo pi = getPeerInfo(sn);
    	if (pi == null ){
        	for (PeerInfo value:mWaitPeerQueue){
        		if (value.getSN().equals(sn)){
        			return value;
        		}
        	}
    	}
    	return pi;
    }
    
    /**
     * Clearing the connecting slot here does not start the next queued peer, and a match found
     * only in the deleting set stays there because only the connected list is changed.
     */
    public void removePeerInfo(String sn){
    	PeerInfo pi = null;
		if ((mConnectingPeerInfo != null)&&(mConnectingPeerInfo.getSN().equals(sn))) 
			mConnectingPeerInfo = null;
		else {
			pi = getPeerInfo(sn);
			if (pi != null){
				mPeerInfoList.remove(pi);
			}
		}
    }
	
	/**
	 * Actions that BluetoothLeService broadcasts locally; mGattUpdateReceiver handles every one of
	 * them in its if-else chain.
	 */
	private static IntentFilter makeGattUpdateIntentFilter() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.tencent.device.ble.ACTION_GATT_CONNECTED");
        intentFilter.addAction("com.tencent.device.ble.ACTION_GATT_DISCONNECTED");
        intentFilter.addAction("com.tencent.device.ble.ACTION_GATT_SERVICES_DISCOVERED");
        intentFilter.addAction("com.tencent.device.ble.ACTION_GATT_SET_NOTIFICATION_FAILED");
        intentFilter.addAction("com.tencent.device.ble.ACTION_GATT_NOT_QQ");        
        intentFilter.addAction("com.tencent.device.ble.ACTION_DATA_AVAILABLE");
        intentFilter.addAction("com.tencent.device.ble.ACTION_DATA_WRITE_RST");
        return intentFilter;
    }
	
	
	/**
	 * Creates the manager on first use only if the device reports the BLE feature; otherwise it
	 * returns null, and each later call repeats the check while no instance exists.
	 */
	public static GattManager getInstance(Context context){
		if (instance == null){
			PackageManager pm = context.getPackageManager();
			if (pm.hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) 
				instance = new GattManager(context);
		}
		return instance;
	}

	/**
	 * True only for logged-in peers; a peer still in the connecting slot or wait queue counts as
	 * not connected.
	 */
	public boolean isConnected(PeerInfo peerInfo){
		return mPeerInfoList.contains(peerInfo);
	}
	
	public  void readRssi(int bleId){
	    if (this.mBluetoothLeService != null) this.mBluetoothLeService.readRssi(bleId);		
	}
	
	/**
	 * Returns true when the peer is already connected or is being connected at the same address.
	 * When another peer holds the slot, or the service is not bound yet, the peer is queued once
	 * and false is returned. Otherwise the peer takes the slot only if the service accepted the
	 * connect, and that call's result is returned.
	 */
	public boolean connectPeer(PeerInfo newPeerInfo){
    	boolean bReturn = false;
    	if (((mConnectingPeerInfo!=null)&&(mConnectingPeerInfo.address.equals(newPeerInfo.address)))||mPeerInfoList.contains(newPeerInfo)){
    		bReturn = true;
    	}
    	else {
			if (mConnectingPeerInfo!=null){
				if (!mWaitPeerQueue.contains(newPeerInfo))
					mWaitPeerQueue.add(newPeerInfo);
			}
			else if (this.mBluetoothLeService != null){
			    boolean result = this.mBluetoothLeService.connect(newPeerInfo.bleId, newPeerInfo.address);
		        if (result){
		            mConnectingPeerInfo = newPeerInfo;
		            mConnectingSN = mConnectingPeerInfo.getSN();
		        }
			    bReturn = result;
			}
			else
			{
				if (!mWaitPeerQueue.contains(newPeerInfo))
					mWaitPeerQueue.add(newPeerInfo);

			}
    	}
    	return bReturn;
	}
	
	/**
	 * Promotes the connecting peer to the connected list and broadcasts tds_onDeviceLogined with
	 * its serial number, then hands the slot to the head of the wait queue.
	 */
	public void moveToConnected(){
        if (mConnectingPeerInfo != null){
            mPeerInfoList.add(mConnectingPeerInfo);
            Intent intent = new Intent();
            intent.setAction("tds_onDeviceLogined");
            Bundle bundle = new Bundle();
            bundle.putString("sn",mConnectingPeerInfo.getSN());
            intent.putExtras(bundle);
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
        }
        
        if (mWaitPeerQueue.isEmpty()){
        	mConnectingPeerInfo = null;
        }
        else {
        	// The next peer takes the slot before connect is called, and the call's result is not
        	// checked, so a refused connect leaves it there until the timer or a disconnect event
        	// clears it.
        	mConnectingPeerInfo = mWaitPeerQueue.get(0);
        	mConnectingSN = mConnectingPeerInfo.getSN();
        	mWaitPeerQueue.remove(0);
        	mBluetoothLeService.connect(mConnectingPeerInfo.bleId, mConnectingPeerInfo.address);
        }
	}
	
	
	/**
	 * A connected or connecting peer goes into the deleting set and gets a BLE disconnect; a peer
	 * that is only queued is just dequeued with no BLE call; any other peer is ignored.
	 */
	public void disconnectPeer(PeerInfo peerInfo){
    	if (mPeerInfoList.contains(peerInfo)){
    		mDeletingSet.add(peerInfo);
    		mPeerInfoList.remove(peerInfo);
        	mBluetoothLeService.disconnect(peerInfo.bleId);
    	}
    	else if (peerInfo == this.mConnectingPeerInfo){
    		this.mConnectingPeerInfo = null;
    		mDeletingSet.add(peerInfo);
	        mBluetoothLeService.disconnect(peerInfo.bleId);
    	}
    	else if (mWaitPeerQueue.contains(peerInfo)){
    		mWaitPeerQueue.remove(peerInfo);
    	}
	}
	
	/**
	 * Uses the lookup that includes the wait queue, so queued peers can be cancelled by serial
	 * number too.
	 */
	public void disconnectPeer(String sn){
		PeerInfo peerInfo = getPeerInfoIncludeWait(sn);
		if (peerInfo != null) disconnectPeer(peerInfo);
	}
	
    // Code to manage Service lifecycle.
    public void bindBLEService(ServiceConnection serviceConnection) {
        // BIND_AUTO_CREATE creates the service if it isn't running; mBluetoothLeService is only
        // set later, in the connection callback.
        Intent gattServiceIntent = new Intent(mContext, BluetoothLeService.class);
        mContext.bindService(gattServiceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
        hadBindedService=true;
    }
	
    
    /**
     * Delivers a data point to the light app as the parcelable "dataPoint" of a tds_receiveDPMsg
     * local broadcast.
     */
    private void sendDataPointToLightApp(DataPoint dp)
    {
        Intent intent = new Intent();
        intent.setAction("tds_receiveDPMsg");
        Bundle bundle = new Bundle();

        if (QLog.isColorLevel()) {
            QLog.d(TAG,2,"OnReceiveDPMsg [din:"+dp.mDin+"],[SendUinType:"+dp.mSendUinType+"],[Propertyid:"+dp.mProperityId+"],[valuetype:"+dp.mValueType+"],[value:"+dp.mValue);
        }
        bundle.putParcelable("dataPoint", dp);
        intent.putExtras(bundle);
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
    }
	
	/**
	 * Sends a light app request to a logged-in peer found by serial number and returns whether the
	 * write was accepted; unknown or not logged-in peers get false.
	 */
	public boolean sendDataPointFromLightApp(DataPoint dp, String sn, int cookie){
		boolean result = false;
		PeerInfo peerInfo = getPeerInfo(sn);
		if ((peerInfo !=null)&&(peerInfo.isLogined)){
		  byte[] buf = null;
		  int seq;
		  // A missing sequence string means 0; a non-numeric one makes parseInt throw to the
		  // caller.
		  if (dp.mSeq != null)
			  seq = Integer.parseInt(dp.mSeq);
		  else
			  seq = 0;
		  
		  if (dp.mApiName.equals("set_data_point")){
			byte[] data;
			if (dp.mValueType.equals("int32"))
			{
				// Little-endian, lowest byte first: 258 (0x102) packs as {0x02, 0x01, 0x00, 0x00}.
				int tmp = Integer.parseInt(dp.mValue);
				data = new byte[4];
				data[0] = (byte)(tmp & 0xFF);
				data[1] = (byte)((tmp >> 8) & 0xFF);
				data[2] = (byte)((tmp >> 16) & 0xFF);
				data[3] = (byte)((tmp >> 24) & 0xFF);
			}
			else if (dp.mValueType.equals("char")){
				// Only the low byte is kept: 300 is 0x12C, so 0x2C is sent.
				int tmp = Integer.parseInt(dp.mValue);
				data = new byte[1];
				data[0] = (byte)(tmp & 0xFF);
			}
			else if (dp.mValueType.equals("bytearray")){
				data = Base64.decode(dp.mValue, android.util.Base64.DEFAULT);				
			}
			else
			{
				// Value types not listed here send the property with an empty payload.
				data = new byte[0];
			}

			buf = JNIEngine.packSetProperty(peerInfo.bleId, dp.mProperityId, seq, data);
		  }
		  else if (dp.mApiName.equals("get_data_point")){
			// A get request carries only the property id and sequence; any other API name leaves
			// buf null and ends in the warning below.
			buf = JNIEngine.packGetProperty(peerInfo.bleId, dp.mProperityId, seq, null);
		  }
		
		if (buf != null)		  
		{
			// The cookie is stored on the peer so the later ACTION_DATA_WRITE_RST for this peer
			// can find the matching package in mSendingList.
			peerInfo.cookie = cookie;
			result = mBluetoothLeService.writeData(peerInfo.bleId,buf);
		}
		else {
			QLog.w(TAG,2,"sendDataPointFromLightApp :: pack buffer failed!");
		}
		}
		return result;
	}
	
	

	/**
	 * Binding peers get the bind handshake, all others the login handshake.
	 */
	public void sendHandshakeWait(PeerInfo peerInfo){
		if (peerInfo.isBinding)
			sendBindHandshakeWait(peerInfo);
		else
			sendQHSWait(peerInfo);
	}
	
	
	/**
	 * Runs only after service discovery marked the peer ready. With a session key stored for this
	 * address it does a quick handshake and logs in at once; without one it sends a common
	 * handshake wait and leaves login to the device's handshake request and the session key reply.
	 */
	public void sendQHSWait(PeerInfo peerInfo)
	{
        if (QLog.isColorLevel()) {
            QLog.i(TAG,2,"begin sendQHSWait,device = " + peerInfo.name);
        }
		if (peerInfo.isReady){
			
			// Keys are stored per device address, so a peer that changes address falls back to the
			// full handshake.
			byte[] savedKey = SKeyStorage.getSKey(peerInfo.address, mContext);
			startConnectTimer();
			
			byte[] waitBuffer;
			// 判断是否 快速握手
			if(savedKey != null) {
				//快速握手时设置session key
				JNIEngine.setSafe(peerInfo.bleId, true);
				// The stored key is installed natively before anything is packed for this peer.
				JNIEngine.setSkey(peerInfo.bleId, savedKey);
				
				//快速握手 设置免密登录
				JNIEngine.setLogined(peerInfo.bleId, true);
				// The peer is logged in and promoted before the device has answered; a later
				// handshake request from the device drops it back to the connecting state.
				peerInfo.isSafe = true;
				peerInfo.isLogined = true;
				this.moveToConnected();
				
				// A fresh random 16-byte key replaces the stored one right away, so the next quick
				// handshake uses it.
				SecureRandom sr = new SecureRandom();
				byte[] device64Key = new byte[16];
				sr.nextBytes(device64Key); 
				SKeyStorage.putSKey(peerInfo.address, device64Key, mContext);
				// Restarts the timeout that was armed at the top of this branch.
				startConnectTimer();
				
				byte[] macArray;
				try {
					// The MAC without colons as ASCII: "AA:BB:CC:DD:EE:FF" becomes the 12 bytes of
					// "AABBCCDDEEFF"; if encoding throws, an empty array is sent.
					macArray = peerInfo.address.replace(":", "").getBytes("US-ASCII");
				}catch (Exception e){
					macArray = new byte[0];
				}
				// Timestamps in these packets are Unix seconds cast to int; the new key is given
				// to the native side only after this buffer is packed.
				waitBuffer = JNIEngine.packQuickHandshakeWait(peerInfo.bleId, (int)( System.currentTimeMillis()/1000), 0, macArray , device64Key);
				//快速握手时设置session key
				JNIEngine.setSkey(peerInfo.bleId, device64Key);
			}			
			else
			{
				// Without a stored key the device is expected to answer with a handshake request
				// that carries its buffer and public key.
				waitBuffer = JNIEngine.packCommonHandshakeWait(peerInfo.bleId, (int)( System.currentTimeMillis()/1000));
			}
			
			mBluetoothLeService.writeData(peerInfo.bleId,waitBuffer);
            if (QLog.isColorLevel()) {
                QLog.i(TAG,2,"end sendQHSWait,hsData.length = " + waitBuffer.length);
            }
		}
	}
	
	/**
	 * Bind handshake wait; unlike the other packers it takes no bleId and only the current time in
	 * seconds.
	 */
	public void sendBindHandshakeWait(PeerInfo peerInfo){
        if (QLog.isColorLevel()) {
            QLog.i(TAG,2,"begin sendHandshakeWait,device = " + peerInfo.name);
        }
		if (peerInfo.isReady){
			startConnectTimer();
			byte[] waitBuffer = JNIEngine.packHandshakeWait((int)( System.currentTimeMillis()/1000));
			mBluetoothLeService.writeData(peerInfo.bleId,waitBuffer);
            if (QLog.isColorLevel()) {
                QLog.i(TAG,2,"end sendHandshakeWait,hsData.length = " + waitBuffer.length);
            }
		}
	}
	
	/**
	 * Answers the device's handshake with the server's return code, a status (0, or 3 while
	 * binding) and the encrypted data passed in as sessionKey.
	 */
	private void sendHandshakeRsp(PeerInfo peerInfo,int retcode, int status, byte[] sessionKey){
        if (QLog.isColorLevel()) {
            QLog.i(TAG,2,"begin sendHandshakeRsp,device = " + peerInfo.name);
        }
		if (peerInfo.isReady){
			startConnectTimer();
			byte[] rspBuffer = JNIEngine.packHandshakeRsp(retcode, (int)( System.currentTimeMillis()/1000), status, sessionKey);
			mBluetoothLeService.writeData(peerInfo.bleId,rspBuffer);
            if (QLog.isColorLevel()) {
                QLog.i(TAG,2,"end sendHandshakeRsp,hsData.length = " + rspBuffer.length);
            }
		}
	}
	
	/**
	 * Tells the device the bind result and its newly assigned din.
	 */
	private void sendBindRsp(PeerInfo peerInfo,int retCode, long din){
        if (QLog.isColorLevel()) {
            QLog.i(TAG,2,"begin sendBindRsp,device = " + peerInfo.name);
        }
		if (peerInfo.isReady){
			startConnectTimer();
			byte[] rspBuffer = JNIEngine.packBindRsp(peerInfo.bleId, retCode, (int)( System.currentTimeMillis()/1000), din);
			mBluetoothLeService.writeData(peerInfo.bleId,rspBuffer); 
            if (QLog.isColorLevel()) {
                QLog.i(TAG,2,"end sendBindRsp,hsData.length = " + rspBuffer.length);
            }
		}
	}
		
	/**
	 * Field initializers run before this body, so mServiceConnection and mGattUpdateReceiver
	 * already exist when they are passed on below.
	 */
	public GattManager(Context context) { 
		this.mContext = context;
	    // The native side gets the application context, which outlives the context passed in.
	    JNIEngine.mContext = mContext.getApplicationContext();
	    this.mPeerInfoList = new ArrayList<PeerInfo>();
	    bindBLEService(mServiceConnection);
	    
        // Events from the login, bind and data point flows plus connectivity changes, all handled
        // by NotifyReceiver.
        IntentFilter filter = new IntentFilter();
        filter.addAction("tds_onDeviceBindReq");
        filter.addAction("tds_onDevicePukRsp");
        filter.addAction("tds_onDeviceHandshakeReq");
        filter.addAction("tds_onDeviceSetProperty");
        filter.addAction("tds_onDeviceGetProperty");
        filter.addAction("tds_onDevicePostResult");
        filter.addAction("tds_SmartDevice_BlueToothDeviceSesssionKey");
        filter.addAction("tds_DeviceBindRst");
        filter.addAction("tds_sendCSDataPointMsgResult");
        filter.addAction("tds_onBindFlowNotify");
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);        
        mNotifyReceiver = new NotifyReceiver();
        LocalBroadcastManager.getInstance(mContext).registerReceiver(mNotifyReceiver, filter);
        LocalBroadcastManager.getInstance(mContext).registerReceiver(mGattUpdateReceiver, makeGattUpdateIntentFilter());
	}
	
    // Code to manage Service lifecycle.
    private final ServiceConnection mServiceConnection = new ServiceConnection() {

        // Stores the bound service and starts only the head of the wait queue; later peers follow
        // one at a time through moveToConnected or the disconnect handler.
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder service) {
            mBluetoothLeService = ((BluetoothLeService.LocalBinder) service).getService();
            if (!mWaitPeerQueue.isEmpty()) connectPeer(mWaitPeerQueue.remove(0));
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            mBluetoothLeService = null;
        }
    };
    
    /**
     * Handles GATT events from BluetoothLeService; the peer is resolved from the bleId extra
     * (default -1) and may be null when no tracked peer matches.
     */
    private final BroadcastReceiver  mGattUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction(); 
            int bleId = intent.getIntExtra(BluetoothLeService.EXTRA_BLEID, -1);
            String address = intent.getStringExtra(BluetoothLeService.EXTRA_DEV_ADDR);
            PeerInfo peerInfo = getPeerInfo(bleId); 
           byte[] buf;
            
            if ("com.tencent.device.ble.ACTION_GATT_CONNECTED".equals(action)) {
                if (QLog.isColorLevel()) {
                     QLog.i(TAG,2,intent.getAction());
                }
            } else if ("com.tencent.device.ble.ACTION_GATT_NOT_QQ".equals(action)) {
                if (QLog.isColorLevel()) {
                     QLog.i(TAG,2,intent.getAction());
                }
                    // A non-matching device is dropped from the deleting set and the slot is
                    // freed, but the wait queue is not advanced here.
                    mDeletingSet.remove(peerInfo);
                    if(mConnectingPeerInfo == peerInfo)
                        mConnectingPeerInfo = null;
                            
            } else if ("com.tencent.device.ble.ACTION_GATT_DISCONNECTED".equals(action)) {
                if (QLog.isColorLevel()) {
                     QLog.i(TAG,2,intent.getAction());
                }
                // A disconnect ends any pending handshake timeout first.
                if (mTimer != null) mTimer.cancel();
                if (peerInfo != null){
                    peerInfo.isReady = false;
                    JNIEngine.setReady(peerInfo.bleId, false);
                }
                
                // For a peer other than the one connecting, a peer that never logged in is first
                // taken off the connected list, then its deleting entry is removed and
                // tds_onDeviceLogutSucc is broadcast with the address.
                if (mConnectingPeerInfo != peerInfo){
                	if (peerInfo != null && !peerInfo.isLogined){
                		disconnectPeer(peerInfo);
                	}
                	mDeletingSet.remove(peerInfo);
                	Intent intent1 = new Intent();
                	intent1.setAction("tds_onDeviceLogutSucc");
                	Bundle bundle = new Bundle();
                	bundle.putString("address", address);
                	intent1.putExtras(bundle);
                	LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent1);
                }
                
                if (mTimer != null) mTimer.cancel();
                
                    // Login and safe state are reset natively as well; a binding peer only leaves
                    // the deleting set, while others trigger tds_onDeviceLogout with bleId and
                    // address.
                    if (peerInfo != null){
                        if (peerInfo.isLogined){
                            peerInfo.isLogined = false;
                            peerInfo.isSafe = false;
                            JNIEngine.setLogined(peerInfo.bleId, false);
                            JNIEngine.setSafe(peerInfo.bleId,false);
                        }
                        if (peerInfo.isBinding){
                            mDeletingSet.remove(peerInfo);
                        }
                        else
                        {
                            Intent intent1 = new Intent();
                            intent1.setAction("tds_onDeviceLogout");
                            Bundle bundle = new Bundle();
                            bundle.putInt("bleId", bleId);
                            bundle.putString("address", address);
                            intent1.putExtras(bundle);
                            LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent1);

                        }
                    }
                    else
                    {
                        if (peerInfo != mConnectingPeerInfo) mDeletingSet.remove(peerInfo);
                    }                
                
                    // Losing the connecting peer frees the slot, and the block below then starts
                    // the next queued peer.
                    if (mConnectingPeerInfo == peerInfo){
                        mDeletingSet.remove(peerInfo);
                        mConnectingPeerInfo = null;
                    }
                    
                    if (mConnectingPeerInfo == null){
                    	if (!mWaitPeerQueue.isEmpty()){
                    		mConnectingPeerInfo = mWaitPeerQueue.get(0);
                        	mConnectingSN = mConnectingPeerInfo.getSN();
                    		mWaitPeerQueue.remove(0);
                    		mBluetoothLeService.connect(mConnectingPeerInfo.bleId, mConnectingPeerInfo.address);
                    	}
                    }
           } else if ("com.tencent.device.ble.ACTION_GATT_SERVICES_DISCOVERED".equals(action)) {
                if (QLog.isColorLevel()) {
                     QLog.i(TAG,2,intent.getAction());
                }
                // Ready is set on both sides before the handshake wait, because every send method
                // does nothing unless isReady is true.
                peerInfo.isReady = true;
                JNIEngine.setReady(peerInfo.bleId, true);

                
                sendHandshakeWait(peerInfo);
                
                // Starting the already bound service also puts it in the started state, so it
                // keeps running apart from this binding.
                Intent sendIntent = new Intent(mContext,BluetoothLeService.class);
                mContext.startService(sendIntent);
            } else if ("com.tencent.device.ble.ACTION_GATT_SET_NOTIFICATION_FAILED".equals(action)) {
                 if (QLog.isColorLevel()) {
                     QLog.i(TAG,2,intent.getAction());
                 }
                 // Handled like a disconnect but without advancing the wait queue; a known peer
                 // gets tds_onDeviceLogout, an unknown one tds_onDeviceLogutSucc.
                 if (mTimer != null) mTimer.cancel();
                 if (peerInfo != null){
                     peerInfo.isReady = false;
                     JNIEngine.setReady(peerInfo.bleId, false);
	                 Intent intent1 = new Intent();
	                 intent1.setAction("tds_onDeviceLogout");
	                 Bundle bundle = new Bundle();
	                 bundle.putInt("bleId", bleId);
	                 bundle.putString("address", address);
	                 intent1.putExtras(bundle);
	                 LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent1);
                 }
                 else
                 {
                     Intent intent1 = new Intent();
                     intent1.setAction("tds_onDeviceLogutSucc");
                     Bundle bundle = new Bundle();
                     bundle.putString("address", address);
                     intent1.putExtras(bundle);
                     LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent1);

                 }
                 if (peerInfo != mConnectingPeerInfo){
                     mDeletingSet.remove(peerInfo);
                 }
                 else
                 {
                     mConnectingPeerInfo = null;
                 }
            
            } else if ("com.tencent.device.ble.ACTION_DATA_WRITE_RST".equals(action)) {
                 if (QLog.isColorLevel()) {
                     QLog.i(TAG,2,intent.getAction());
                 }

                DataPointPkg findDp = null;
                int errCode;
                // Result of a data write: the sent buffer is checked by offsetPostRsp; a nonzero
                // check becomes error 10, otherwise the write's return code truncated to short is
                // the error.
                int retCode = intent.getIntExtra(BluetoothLeService.EXTRA_RET_CODE, 0);
                byte[] sendbuf = intent.getByteArrayExtra(BluetoothLeService.EXTRA_DATA);
                
                byte[] rstBuf = new byte[0];
                errCode = JNIEngine.offsetPostRsp(sendbuf, rstBuf);
                if (errCode != 0)                    
                {
                    errCode = 10;
                }
                else
                {
                    errCode = (short) retCode;
                }
                
                    // The package is matched by the cookie last stored on the peer; any nonzero
                    // error moves it to the resend list, and it leaves the sending list either
                    // way.
                    for (DataPointPkg dp:mSendingList){
            	    	if (dp.mCookie == peerInfo.cookie){
            	    		findDp = dp;
            	    		break;
            	    	}    	    	    	
                    }
            	    if (findDp != null){
            	    	if (errCode != 0)
            	    		mResendList.add(findDp);
            	    	mSendingList.remove(findDp);
            	    }
                
        	    if (peerInfo.isLogined){
                    // Only a logged-in peer with return code 1 and a matched package gets a post
                    // result carrying that error and the package's property id and sequence.
                    if (retCode == 1 && findDp != null){
                    	buf = JNIEngine.packPostResult(bleId, 1, findDp.mDataPoint.mProperityId, Integer.parseInt(findDp.mDataPoint.mSeq), errCode, rstBuf);
        	    	    mBluetoothLeService.writeData(bleId,buf);
                    }
                }
           } else if ("com.tencent.device.ble.ACTION_DATA_AVAILABLE".equals(action)) {
                if (QLog.isColorLevel()) {
                     QLog.i(TAG,2,intent.getAction());
                }
                byte[] rsp = intent.getByteArrayExtra(BluetoothLeService.EXTRA_DATA);
                // Only flag 1, a device post, is handled; other incoming data is ignored here.
                int protoPostFlag = JNIEngine.toDataPostProto(rsp);
                if (protoPostFlag == 1)//post
                {
                	int deviceId = 0;
                	DataPoint[] dps = JNIEngine.decodePostRequestProto(bleId, rsp);
                	if (dps != null){
	                    for(DataPoint dp : dps){
	                        // Auto reports carry no din or sequence of their own, so the peer's
	                        // din and sequence "0" are filled in before forwarding.
	                        dp.mDin = peerInfo.din;///auto report 需要设置din 
	                        dp.mIsAutoReport = true;
	                        dp.mSeq = "0";
	                        sendDataPointToLightApp(dp); 
	                    }
                    // The device is acknowledged with status 0 after a successful decode, or -1
                    // when decoding returned null.
                    buf = JNIEngine.packHeartBeat(peerInfo.bleId, PeerInfo.HB_DATA_POST, deviceId, 0);
                	}
                	else
                	{
                		buf = JNIEngine.packHeartBeat(peerInfo.bleId, PeerInfo.HB_DATA_POST, deviceId, -1);
                	}

    				mBluetoothLeService.writeData(peerInfo.bleId, buf);
                }
           }
        }
    };
    
	private NotifyReceiver  mNotifyReceiver ;
	
	/**
	 * Handles login, bind, property and network events; actions are compared by exact name except
	 * two that ignore case.
	 */
	public class NotifyReceiver extends BroadcastReceiver {
		 @Override
		 public void onReceive(Context context, Intent intent) {
		 
           String action = intent.getAction();
           if (QLog.isColorLevel()) {
               QLog.i(TAG,2,"NotifyReceiver onReceive action="+action); 
           }
		   if (action.equals("tds_onDeviceHandshakeReq")) //握手请求
		   {
			   //取消定时器
			   mTimer.cancel();
				// Handshake request: if no peer is connecting, this peer re-enters the connecting
				// slot with login, safe flag and stored key reset, so the next connect goes
				// through the full handshake.
				Bundle b = intent.getExtras();
				int bleId = b.getInt("bleId");
				PeerInfo peerInfo = getPeerInfo(bleId);
				if (peerInfo != null){
		               if (mConnectingPeerInfo == null){
		                   mPeerInfoList.remove(peerInfo);
		                   mConnectingPeerInfo = peerInfo;
		                   mConnectingSN = mConnectingPeerInfo.getSN();
	                       peerInfo.isLogined = false;
	                       JNIEngine.setLogined(peerInfo.bleId, false);
	                       peerInfo.isSafe = false;
	                       JNIEngine.setSafe(peerInfo.bleId, false);
	                       SKeyStorage.removeSKey(peerInfo.address,mContext);
		               }			   
				
					byte[] hsBuffer = b.getByteArray("buffer");
					byte[] puk = b.getByteArray("puk");
					// With both handshake buffer and public key present, the server is asked for a
					// session key and its answer arrives as
					// tds_SmartDevice_BlueToothDeviceSesssionKey; otherwise the peer is dropped.
					if (hsBuffer != null && puk != null){
						TencentIMEngine.fetchBlueToothDeviceSessionKey(peerInfo.pid, peerInfo.getSN(), hsBuffer, puk);
					}
			           else
			           {
			               disconnectPeer(peerInfo);
			               if (QLog.isColorLevel()) {
			                   QLog.i(TAG,2,"onDeviceHandshakeReq hsBuffer.length=" +  (hsBuffer==null?0:hsBuffer.length) + ", puk.length=" + (puk==null?0:puk.length)); 
			               }
			           }
				}
			}else if (action.equals("tds_onDeviceBindReq")) //绑定请求
			{
                if (QLog.isColorLevel()) {
                    QLog.i(TAG,2,"GattManager onDeviceBindReq"); 
                }
                mTimer.cancel();
				// The bind works on the connecting peer: it is added to the device list with the
				// license and the bind is started; the result arrives as tds_onBindFlowNotify,
				// which is acted on only while mStartBind is set.
				Bundle b = intent.getExtras();
				byte[] license = b.getByteArray("license");
				boolean result = TencentIMEngine.addDevice2List(mConnectingPeerInfo.getSN(), mConnectingPeerInfo.name, mConnectingPeerInfo.pid, 2, null, license, "");
        	    if (QLog.isColorLevel()) {
        	        QLog.i(TAG,2,"addDevice2List result = " + result); 
        	    }
        	    mStartBind = true;
				TencentIMEngine.startDeviceBind(mConnectingPeerInfo.pid, mConnectingPeerInfo.getSN(), "", 2);
        	    if (QLog.isColorLevel()) {
        	        QLog.i(TAG,2,"bind result = " + result); 
        	    }
			}
			else if (action.equals("tds_onDeviceSetProperty")) {
					// Device property report: the value becomes a base64 bytearray data point
					// under the next cookie and is tracked in mSendingList before upload.
					PeerInfo peerInfo;
					Bundle b = intent.getExtras();
					int bleId = b.getInt("bleId");
					peerInfo = getPeerInfo(bleId);
					int propId = b.getInt("propId");
					byte[] buf = b.getByteArray("propValue");
					int seqNo = b.getInt("seqNo");
					DataPoint dp = new DataPoint();
					dp.mDin = peerInfo.din;
					dp.mApiName = "report_datapoint";
					dp.mProperityId = propId;
					dp.mSeq = Integer.toString(seqNo);
					dp.mValueType = "bytearray";
					dp.mValue = Base64.encodeToString(buf, android.util.Base64.DEFAULT).trim();
					mAutoIncCookie++;
					// Values of 512 bytes or more are not shown to the light app but are still
					// uploaded, so a 600-byte value is only sent up.
					if (buf.length <512){
						sendDataPointToLightApp(dp);
					}
					else
					{
		                if (QLog.isColorLevel()) {
		                    QLog.i(TAG,2,"onDeviceSetProperty to long:" + buf.length); 
		                }
					}
	                DataPointPkg pkg = new DataPointPkg(dp, mAutoIncCookie, peerInfo.din);
	                mSendingList.add(pkg);
					TencentIMEngine.sendCSDataPointMsgForBlueTooth(dp, mAutoIncCookie, peerInfo.din);										
			}
			else if (action.equals("tds_onDeviceGetProperty")) {

				// Get requests are uploaded with cookie 0 and are not tracked, so their send
				// result matches no package.
				PeerInfo peerInfo;
				Bundle b = intent.getExtras();
				int bleId = b.getInt("bleId");
				peerInfo = getPeerInfo(bleId);
				int propId = b.getInt("propId");
				int seqNo = b.getInt("seqNo");
				DataPoint dp = new DataPoint();
				dp.mDin = peerInfo.din;
				dp.mApiName = "get_data_point";
				dp.mProperityId = propId;
				dp.mSeq = Integer.toString(seqNo);
				TencentIMEngine.sendCSDataPointMsgForBlueTooth(dp, 0, peerInfo.din);
			}			
	        else if (action.equals("tds_onDevicePostResult")) {//result of post property
					PeerInfo peerInfo;
					Bundle b = intent.getExtras();
					int bleId = b.getInt("bleId");
					int retCode = b.getInt("retCode");
					// Return code 2 means the post was sent and stops the timeout, 1 reports the
					// failure upward with error code and message, 33 and 34 do nothing; every code
					// is logged.
					if (retCode == 2){ //sent
						mTimer.cancel();
					}else if (retCode == 34){
						
					}else if (retCode == 33){
						
					}else if (retCode == 1){ //failed
    					peerInfo = getPeerInfo(bleId);
    					DataPoint dp = new DataPoint();
    					dp.mDin = peerInfo.din;
    					dp.mApiName = "report_data_point";
    					dp.mProperityId = b.getInt("propId");
    					dp.mSeq = Integer.toString(b.getInt("seqNo"));
    					dp.mRetCode = b.getInt("errCode");
    					dp.mErrMsg = b.getString("msg");
    					TencentIMEngine.sendCSDataPointMsgForBlueTooth(dp, 0, peerInfo.din);
					}
	                if (QLog.isColorLevel()) {
	                    QLog.i(TAG,2,"onDevicePostResult retCode="+retCode); 
	                }
			}else if (action.equals("tds_SmartDevice_BlueToothDeviceSesssionKey")) {
				// Server reply to the session key request: on success the key is stored for the
				// address and set natively, state 0 logs the peer in, and a handshake response is
				// sent; a failure only drops the peer.
				Bundle b = intent.getExtras();
				int ret = b.getInt("tds_deviceoprstcode");
				int state =b.getInt("tds_State");
				byte[] encryptdata =b.getByteArray("tds_SvrEncryptData");
				byte[] sessionkey =b.getByteArray("tds_SessionKey");
				String sn = b.getString("tds_DeviceSerialNum");
				PeerInfo peerInfo = getPeerInfo(sn);
				if (peerInfo == null){
	                if (QLog.isColorLevel()) {
	                    QLog.e(TAG,2,"BlueToothDeviceSesssionKey peerInfo=null"); 
	                }					
				}
				else
				{
					if (peerInfo.isBinding){

					}
					if (ret == 0){
						peerInfo.isSafe = true;
						JNIEngine.setSafe(peerInfo.bleId, true);
						SKeyStorage.putSKey(peerInfo.address,sessionkey,mContext);
						JNIEngine.setSkey(peerInfo.bleId, sessionkey);
						int status;
						// Nonzero state lets a binding peer continue with status 3, while a
						// non-binding peer is dropped and status 0 is sent, which is written only
						// if the peer is still ready.
						if (state == 0){
							peerInfo.isLogined = true;
							JNIEngine.setLogined(peerInfo.bleId, true);
							moveToConnected();
							status = 0;
						}
						else
						{
							if (peerInfo.isBinding)
							   status = 3;
							else
							{
							   disconnectPeer(peerInfo);
							   status = 0;
							}
						}
		                sendHandshakeRsp(peerInfo, ret, status, encryptdata);	 
						
					}
					else
					{
		                if (QLog.isColorLevel()) {
		                    QLog.e(TAG,2,"BlueToothDeviceSesssionKey retCode="+ret); 
		                }
						
		                disconnectPeer(peerInfo);
					}
					
				}
			
			}
			else if (intent.getAction().equalsIgnoreCase("tds_onBindFlowNotify")) {
	              
				// Only the first SD_DEVICE_BIND_FLOW_BIND notification after a bind start counts;
				// a missing result counts as 0, meaning success.
				if (mStartBind){
					Bundle b = intent.getExtras();
					if((b!= null) && b.getString("cmd").equalsIgnoreCase("SD_DEVICE_BIND_FLOW_BIND"))
					{
						mStartBind = false;
						int ret = b.getInt("result", 0);
						if ((mConnectingPeerInfo != null)&&(mConnectingPeerInfo.isBinding)){
							// On success the binding peer gets logged in, takes the din assigned
							// by the bind, gets the bind response and is promoted; on failure it
							// is disconnected.
							if (ret == 0){
								JNIEngine.setLogined(mConnectingPeerInfo.bleId, true);
								mConnectingPeerInfo.isLogined = true;
								mConnectingPeerInfo.isBinding = false;
								DeviceInfo info = TencentIMEngine.getDeviceInfoBySerialNum(mConnectingPeerInfo.getSN(), mConnectingPeerInfo.pid);
								mConnectingPeerInfo.din = info.din;
								sendBindRsp(mConnectingPeerInfo, ret, info.din);
								moveToConnected();
							}
							else
							{
				                    if (QLog.isColorLevel()) {
				                        QLog.e(TAG,2,"DeviceBindRst retCode="+ret); 
				                    }
								disconnectPeer(mConnectingPeerInfo);
							}	
						}
					}

				}				
			}
			else if (intent.getAction().equalsIgnoreCase("tds_sendCSDataPointMsgResult")) {
			    // Upload result: the tracked package with this cookie leaves mSendingList and goes
			    // to mResendList if the send failed.
			    Bundle b = intent.getExtras();
			    if (b!= null){
			        DataPoint dp = b.getParcelable("dataPoint");
			        long  din = b.getLong("din");
			        boolean bSendResult = b.getBoolean("bSendResult");
			        int cookie = b.getInt("cookie");
			        DataPointPkg findDp = null;
                    for (DataPointPkg dp1:mSendingList){
            	    	if (dp1.mCookie == cookie){
            	    		findDp = dp1;
            	    		break;
            	    	}    	    	    	
                    }
            	    if (findDp != null){
            	    	if (!bSendResult)
            	    		mResendList.add(findDp);
            	    	mSendingList.remove(findDp);
            	    }
            	    
			        // A logged-in peer with this din also gets a post result: error 0 on success
			        // or 17 on failure, with sequence 0 if the stored sequence doesn't parse.
			        PeerInfo peerInfo = getPeerInfoWithDin(din);
                	if ((peerInfo !=null)&&(peerInfo.isLogined)){
                		int errCode = 0;
                		if (!bSendResult)
                			errCode = 17;
                		int seq = 0;
                		try {
                		    seq = Integer.parseInt(dp.mSeq);
                		}catch (Exception e){                			
                			if (QLog.isColorLevel()) {
                			   QLog.e(TAG,2,"SendCSDataPointMsgResult parseInt(dp.mSeq) fail");
                			}
                		}
                    	byte[] buf = JNIEngine.packPostResult(peerInfo.bleId, 1, dp.mProperityId, seq, errCode, null);
        				mBluetoothLeService.writeData(peerInfo.bleId, buf);			    
			        }
			    }
			}
			else if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {// 网络质量改变
				//监听网络连接
				NetworkInfo newNetInfo = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
				// Only a change to the CONNECTED state triggers the resend.
				if ((newNetInfo != null) && (newNetInfo.getState() == NetworkInfo.State.CONNECTED)) {
					onNetworkConnected();
				}
			}				
		 }
		}
	
	/**
	 * Unregisters both receivers, unbinds only if bound, cancels the timeout and clears the
	 * singleton so the next getInstance builds a new manager.
	 */
	public void close(){
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mNotifyReceiver);
	    LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mGattUpdateReceiver);
	    if(hadBindedService){
	       mContext.unbindService(mServiceConnection);
	       hadBindedService =false;
        }
	    mBluetoothLeService = null;
	    if (mTimer !=null) mTimer.cancel();
	    instance = null;
	}

	
	/**
	 * Moves every failed package back to the sending list and uploads it again with its original
	 * cookie and din; packages that fail again come back through the upload result handler.
	 */
	void  onNetworkConnected() {
		if (QLog.isColorLevel()) {    
		    QLog.i(TAG,2,"onNetworkConnected resend mSendingList.length="+mSendingList.size());
		}
		for (DataPointPkg dp : mResendList)
		{
			mSendingList.add(dp);
			TencentIMEngine.sendCSDataPointMsgForBlueTooth(dp.mDataPoint, dp.mCookie, dp.mDin);
		}
		mResendList.clear();
	}

}
