/*
 * Bridges sharp messages between the native channel and the rest of the app, using local
 * broadcasts. getInstance creates a single instance on its first call. That instance registers a
 * receiver for send requests and owns a SharpDeviceNetChannel, whose native callbacks come back
 * into the three listener methods here. Each callback goes to the listener set by setListener if
 * there is one, and otherwise it is repackaged as a local broadcast. The constructor reads
 * DeviceVideoController.mContext, so initVcController must have set it before the first
 * getInstance call.
 */
package com.tencent.device.av;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.tencent.device.JNICallCenter.TencentIMEngine;
import com.tencent.device.av.SharpDeviceNetChannel.SharpDeviceNetChannelListener;
import com.tencent.mobileqq.utils.QLog;

public class DeviceSharpMsgReceiver implements SharpDeviceNetChannelListener
{
	private static final String TAG = "smartdevice::sharp_msg_receiver";

	public static final String SmartDeviceSendSharpMsg = "SmartDevice_SendSharpMsg";
	public static final String SmartDeviceReceiveSharpAckMsg = "SmartDevice_ReceiveSharpAckMsg";
	
	/**
	 * Shared instance, created on the first getInstance call and never cleared.
	 */
	static DeviceSharpMsgReceiver g_Instance = null;
	
	BroadcastHandler mBroadcastHandler = null;
	SharpDeviceNetChannel mSharpController = null;
	
	/**
	 * When non-null, this listener takes every channel callback instead of the broadcast fallback.
	 * DeviceVideoController sets itself here in request and clears it in closeVideo.
	 */
	SharpDeviceNetChannelListener mListener = null;
	public DeviceSharpMsgReceiver()
	{
		mBroadcastHandler = new BroadcastHandler();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(SmartDeviceSendSharpMsg);
		// Registered once per instance and never unregistered here, so the receiver stays
		// registered with the application context.
		LocalBroadcastManager.getInstance(DeviceVideoController.mContext).registerReceiver(mBroadcastHandler, intentFilter);
		// Passing this routes native acks, pushes and timeouts into the overridden listener
		// methods below.
		mSharpController = new SharpDeviceNetChannel(this);
		if (QLog.isColorLevel()){
			QLog.d(TAG, 2, "init sharp msg receiver");
		}
	}
	
	public static DeviceSharpMsgReceiver getInstance()
	{
		if (g_Instance == null)
			{g_Instance = new DeviceSharpMsgReceiver();}
		return g_Instance;
	}
	
	public void setListener(SharpDeviceNetChannelListener listener)
	{
		mListener = listener;
	}
	
	/**
	 * Turns a local broadcast into a non-multi sharp send. The broadcast carries a 'msgData'
	 * bundle holding a 'value' byte array and a 'uin' long. A missing uin reads as 0.
	 */
	class BroadcastHandler extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent.getAction().equalsIgnoreCase(SmartDeviceSendSharpMsg)){
            	Bundle data = intent.getBundleExtra("msgData");
    			byte[] msg = data.getByteArray("value");
            	long peerDin = data.getLong("uin", 0);
            	if (mSharpController != null){
            		if (QLog.isColorLevel()){
            			QLog.d(TAG, 2, "recv broadcast: send sharp msg through qq");
            		}
            		mSharpController.sendSharpCMD(msg, peerDin, false);
            	}
            }
        }
    }
	
	public void sendVideoCall(byte[] msg, long peerUin)
	{
		
	}
	
	public void sendVideoCallM2M(byte[] msg, long sessionid)
	{
		
	}
	
	/**
	 * Forwards straight to the native channel; isM2MMsg marks a multi-video message.
	 */
	public void sendSharpCMD(byte[] msg, long peerUin, boolean isM2MMsg)
	{
		mSharpController.sendSharpCMD(msg, peerUin, isM2MMsg);
	}
	
	/**
	 * Native ack for a sent sharp command. Without a listener, the payload and its length are
	 * broadcast under the ack action and 0 is returned. peerUin is not put into that broadcast.
	 */
	@Override
	public byte onSendSharpCMD(byte[] msg, long peerUin, boolean isM2MMsg)
	{
		if (QLog.isColorLevel()){
			QLog.d(TAG, 2, "receive sharp ack msg through qq " + isM2MMsg);
		}
		if (mListener != null){
			return mListener.onSendSharpCMD(msg, peerUin, isM2MMsg);
		}
		Bundle data = new Bundle();
		data.putInt("size", msg.length);
		data.putByteArray("value", msg);
		Intent intent = new Intent();
		intent.putExtra("msgData", data);
		intent.setAction(SmartDeviceReceiveSharpAckMsg);
		LocalBroadcastManager.getInstance(DeviceVideoController.mContext).sendBroadcast(intent);
		return 0;
	}

	/**
	 * Message pushed from the peer. The fallback broadcast uses its own action and carries uin
	 * from getUin, which always returns "0". It also carries a fixed istatus and the engine's self
	 * uin as tinyid.
	 */
	@Override
	public byte receiveSharpVideo(byte[] msg, boolean isM2MMsg) 
	{
		if (QLog.isColorLevel()){
			QLog.d(TAG, 2, "receive sharp push msg through qq");
		}
		if (mListener != null){
			return mListener.receiveSharpVideo(msg, isM2MMsg);
		}
		
		Bundle data = new Bundle();
		data.putInt("size", msg.length);
		data.putByteArray("value", msg);
		Intent intent = new Intent();
		intent.putExtra("uin", getUin());
		intent.putExtra("msgData", data);
		intent.setAction("tencent.video.q2v.RecvBaseIMSharpMsg");
		intent.putExtra("istatus", 11);
		intent.putExtra("tinyid", TencentIMEngine.getSelfUin());
		LocalBroadcastManager.getInstance(DeviceVideoController.mContext).sendBroadcast(intent);
		return 0;
	}

	public String getUin()
	{
		return "0";
	}

	/**
	 * A timeout uses the same ack action as onSendSharpCMD, but it sets a 'timeout' flag and
	 * carries no payload. Receivers tell the two apart by that extra.
	 */
	@Override
	public byte onSendSharpTimeout(boolean isM2MMsg) 
	{
		if (mListener != null)
			{return mListener.onSendSharpTimeout(isM2MMsg);}
		
		Intent intent = new Intent();
		intent.putExtra("timeout", true);
		intent.putExtra("multiVideo", isM2MMsg);
		intent.setAction(SmartDeviceReceiveSharpAckMsg);
		LocalBroadcastManager.getInstance(DeviceVideoController.mContext).sendBroadcast(intent);
		return 0;
	}
}
