/*
 * Wraps the native sharp message channel. sendSharpCMD goes into native code, and native code
 * calls back onSendSharpCMD, receiveSharpVideo and onSendSharpTimeout. Those pass through to one
 * listener fixed at construction. cacheMethodIds runs in the constructor, after the listener is
 * stored.
 */
package com.tencent.device.av;

import com.tencent.mobileqq.utils.QLog;

public class SharpDeviceNetChannel 
{	
	public interface SharpDeviceNetChannelListener
	{
		abstract byte onSendSharpCMD(byte[] context, long backgroundId, boolean context2);
		abstract byte receiveSharpVideo(byte[] context, boolean context2);
		abstract byte onSendSharpTimeout(boolean context);	
	}
	
	private SharpDeviceNetChannelListener mListener = null;
	
	public SharpDeviceNetChannel(SharpDeviceNetChannelListener listener)
	{
		mListener  = listener;
		cacheMethodIds();
	}
	/**
	 * With no listener, the callback is dropped. The listener's byte result is discarded in all
	 * three callbacks.
	 */
	void onSendSharpCMD(byte[] msg, long peerUin, boolean isMultiVideo)
	{
		if (mListener != null)
		{
			if (QLog.isColorLevel()){
				QLog.d("SharpReceiver", 2, "receive sharp ack msg" + isMultiVideo);
			}
			mListener.onSendSharpCMD(msg, peerUin, isMultiVideo);
		}
	}
	
	void receiveSharpVideo(byte[] msg, boolean isMultiVideo)
	{
		if (mListener != null){
			mListener.receiveSharpVideo(msg, isMultiVideo);
		}
	}
	
	void onSendSharpTimeout(boolean isMultiVideo)
	{
		if (mListener != null){
			mListener.onSendSharpTimeout(isMultiVideo);
		}
	}
		
	private native void nativeSendSharpCMD(long laddress, byte[] context, boolean context2);
	
	public void sendSharpCMD(byte[] msg, long peerUin, boolean isM2MMsg){
		// The native call takes its arguments in a different order: the peer first, then the
		// payload.
		nativeSendSharpCMD(peerUin, msg, isM2MMsg);
	}
	private native void cacheMethodIds();
}
