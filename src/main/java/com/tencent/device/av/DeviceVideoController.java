/*
 * Drives a device video call by wrapping a native VcControllerImpl and acting as both its event
 * listener and the sharp message listener. initVcController loads the native libraries, stores the
 * application context in the static mContext and builds the native controller once. Every method
 * that touches mVcCtrl assumes that step succeeded. request starts a call, records the peer in
 * mPeerDin and registers this object with DeviceSharpMsgReceiver so acks and pushes arrive here;
 * closeVideo undoes both. Outgoing sharp commands leave through DeviceSharpMsgReceiver, and native
 * session events become local broadcasts for the UI.
 */
package com.tencent.device.av;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.content.LocalBroadcastManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.tencent.av.task.TaskPool;
import com.tencent.av.core.VcControllerImpl;
import com.tencent.av.core.VideoControllerBase;
import com.tencent.av.core.VideoEventListener;
import com.tencent.av.core.DeviceInfoUtil;
import com.tencent.av.opengl.GraphicRenderMgr;
import com.tencent.av.opengl.texture.YUVTexture;
import com.tencent.device.JNICallCenter.TencentIMEngine;
import com.tencent.device.av.SharpDeviceNetChannel.SharpDeviceNetChannelListener;
import com.tencent.mobileqq.utils.QLog;

import java.io.UnsupportedEncodingException;

public class DeviceVideoController extends VideoControllerBase 
implements VideoEventListener, SharpDeviceNetChannelListener
{
	static String TAG = "smartdevice::sharp.video_controller";		  
	public static Context mContext = null;
		  
	/**
	 * Shared instance from getInstance, never reset.
	 */
	static DeviceVideoController g_Instance = null;
	public static final int VIDEO_SRC_CAMERA = 1;
	public static final int DEVICE_SUPPORT = 0;
	public static final int DEVICE_NOT_SUPPORT = 1;
	public static final int SDK_NOT_SUPPORT  = 2;
	  
	public static final int MULTI_BUSI_TYPE_PUBLIC_CAMERA = 9;
	public static final int MULTI_SUB_BUSI_TYPE_VIDEO = 2;
	
	public static final int AppType_Audio = 0;//语音聊天
	public static final int AppType_Video = 1;//视频聊天
	 

	public static final int RelationType_Friends = 1;
	public static final int RelationType_Discuss = 2;
	public static final int RelationType_Group = 3;
	public static final int RelationType_Temp = 4;
	public static final int RelationType_Public_Camera = 8;
	  
	public interface VideoRecvCallBack
	{
		void onRecvVideoData(int nCount);
	}

	/**
	 * Peer of the current call; 0 means none. request sets it and closeVideo clears it.
	 * onSendSharpCMD uses it to drop acks from other peers.
	 */
	long mPeerDin = 0;
	int mConnectResult = 0;
	VcControllerImpl mVcCtrl = null;
	static final int SMARTDEVICE_CAMERA = 0x1004;
	  
	boolean mReceiveVideoData = false;
	  
	boolean mReceiveAudioData = false;
	int EM_PROTOCHANNEL_GA = 1;
	int EM_PROTOCHANNEL_GA_ACK = 2;
	  
	public GraphicRenderMgr mGraphicRenderMgr;
	/**
	 * Runs the Runnables passed to execute, each wrapped in a RunnableTask.
	 */
	private TaskPool mThreadPool = new TaskPool(1, 1);

	private VideoRecvCallBack mVideoRecevCallBack;
	
	/**
	 * A load failure is printed and swallowed. If the resulting UnsatisfiedLinkError then surfaces
	 * while the controller is built or initialized, initVcController catches it and leaves mVcCtrl
	 * null.
	 */
	static void loadLibrary()
	{
		try
	    {
	    	System .loadLibrary("xplatform");
	    	System .loadLibrary("stlport_shared");
	    	System .loadLibrary("VideoCtrl");
	    } catch (UnsatisfiedLinkError e){
	    	e.printStackTrace();
	    }
	}

	public static DeviceVideoController getInstance() 
	{
		if (g_Instance == null){
			g_Instance = new DeviceVideoController();
		}
		return g_Instance;
	}
	  
	public void initVcController(Context con, String selfUin)
	{
		// The null check makes setup run once. While mVcCtrl is still null after a failed attempt,
		// a later call retries the whole setup.
		if (mVcCtrl == null)
		{
			   
			loadLibrary();
		
			// The application context is stored, not the caller's context. DeviceSharpMsgReceiver
			// and every broadcast in this class read this static field.
			mContext = con.getApplicationContext();
		
			WindowManager wm = (WindowManager) con.getSystemService(Context.WINDOW_SERVICE);
		
			DisplayMetrics metrics = new DisplayMetrics();
		
			wm.getDefaultDisplay().getMetrics(metrics);
		
			// The screen size in pixels is handed to the native controller's constructor.
			int width = metrics.widthPixels;
		
			int height = metrics.heightPixels;
		
			ensureGraphicRenderMgr();
		
			try
			{
		
				VcControllerImpl vc = new VcControllerImpl(
		
				mContext, this, 
		
				this, width, height);
			
				// The self id comes from the IM engine as a decimal string, and an empty one
				// becomes "0". An unparsable id aborts setup with mVcCtrl still null, although
				// mContext has already been set.
				String selfDin = GetSelfDin();
		
				if (TextUtils.isEmpty(selfDin))
				{
					selfDin = "0";
				}
			
				long iSelfDin = 0;
		
				try
				{
					iSelfDin = Long.parseLong(selfDin);
				}
				catch (NumberFormatException e)
				{
					e.printStackTrace();
					return;
				}
		
				// selfUin is passed twice. The controller is published to mVcCtrl only after init
				// returns, so a throwing init never leaves a half-set controller in the field.
				vc.init
				(
						mContext, 
						iSelfDin, 
						"", 
						android.os.Build.MODEL, 
						selfUin, 
						selfUin, 
						"", 
						getDeviceIMEI(),
						DeviceInfoUtil.getDeviceInfo(), 
						android.os.Build.VERSION.RELEASE, 
						android.os.Build.VERSION.INCREMENTAL, 
						android.os.Build.MANUFACTURER, 
						DeviceInfoUtil.getSystemInfo(), 
						1
		
				);
				mVcCtrl = vc;
			}
			catch(UnsatisfiedLinkError e)
			{
				mVcCtrl = null;
			}
		}
	}

	  
	private String GetSelfDin() {
		  return TencentIMEngine.getSelfUin() + "";
	  }

	/**
	 * Reaches TelephonyManager.getDefault by reflection. Any exception, such as a missing method
	 * or a denied permission, yields null.
	 */
	String getDeviceIMEI()
	  {
	    TelephonyManager tm = null;
	    String result = null;
	    try
	    {
	      tm = (TelephonyManager) TelephonyManager.class.getMethod("getDefault", new Class[0]).invoke(TelephonyManager.class, new Object[0]);
	      result = tm.getDeviceId();
	    }
	    catch (Exception e)
	    {
	    }
	    return result;
	  }

	  /**
	   * Attaches or detaches a texture for one video stream. A key containing the self id controls
	   * the local encode hook: a texture installs the native encode function pointer, and null
	   * installs 0. Any other key is a remote stream. In two-party mode, that stream's decoder
	   * pointer is pushed to the native controller, or 0 when the texture is null.
	   */
	  public void setGlRender(boolean multi, String uin, YUVTexture texture)
	  {
	    if (QLog.isColorLevel()) {
	      QLog.d(TAG, 2, "sdvideo ## setGlRender key:" + uin + " multiVideo:" + multi);
	    }
	    if (TextUtils.isEmpty(uin)) {
	      if (QLog.isColorLevel())
	        QLog.d(TAG, 2, "setGlRender|the key is empty!");
	    }
	    else {
	      ensureGraphicRenderMgr();
	      // The match is by substring. For example, with self id 12345 the key "12345_cam" counts
	      // as local.
	      if (uin.contains(GetSelfDin()))
	      {
	        if (this.mVcCtrl != null)
	        {
	          int encodeFrameFunctionPtr = 0;
	          if (texture != null)
	            encodeFrameFunctionPtr = this.mVcCtrl.getEncodeFrameFunctionPtrFunPtr();
	          this.mGraphicRenderMgr.setProcessEncodeFrameFunctionPtr(encodeFrameFunctionPtr);
	        }
	      }
	      else
	      {
	        // In multi mode, renderCount tracks attached remote textures and never drops below 0.
	        // Only the first attach, which brings the count to 1, fetches the decoder pointer.
	        if (multi) {
	          if (QLog.isColorLevel()) {
	            QLog.d(TAG, 2, "sdvideo multi ## set graphic render " + texture);
	          }
	          if (texture == null) {
	            if (this.mGraphicRenderMgr.renderCount > 0) {
	              this.mGraphicRenderMgr.renderCount -= 1;
	            }
	            if (this.mGraphicRenderMgr.renderCount == 0);
	          }
	          else {
	            this.mGraphicRenderMgr.renderCount += 1;
	            if (this.mGraphicRenderMgr.renderCount == 1) {
	              int decodePtr = this.mGraphicRenderMgr.getRecvDecoderFrameFunctionptr();
	              if (QLog.isColorLevel())
	                QLog.d(TAG, 2, "sdvideo multi ## set graphic decodeptr " + decodePtr);
	            }
	          }
	        }
	        else if (this.mVcCtrl != null) {
	          int decodeFrameFunctionPtr = 0;
	          if (texture != null)
	            decodeFrameFunctionPtr = this.mGraphicRenderMgr.getRecvDecoderFrameFunctionptr();
	          this.mVcCtrl.setProcessDecoderFrameFunctionptr(decodeFrameFunctionPtr);
	        }
	      }
	      // Runs for every non-empty key, after the pointers above have been set.
	      this.mGraphicRenderMgr.setGlRender(uin, texture);
	    }
	  }

	  /**
	   * Binds the shared render manager on first use and tags it with the self id.
	   * initVcController and setGlRender both call this, so the field is set before they use it.
	   */
	  public void ensureGraphicRenderMgr()
	  {
	    if (this.mGraphicRenderMgr == null) {
	      this.mGraphicRenderMgr = GraphicRenderMgr.getInstance();
	      this.mGraphicRenderMgr.setAccountUin(GetSelfDin());
	    }
	  }

	  /**
	   * Starts a two-party video request and needs mVcCtrl already set. An empty id becomes
	   * destination 0, while "abc" returns -1 before any native call. On success, the peer goes
	   * into mPeerDin and this controller becomes the sharp listener, so acks reach
	   * onSendSharpCMD.
	   */
	  public int request(String fromUin)
	  {
	    long iDestUin = 0;
	    if (!TextUtils.isEmpty(fromUin)) {
	      try {
	        iDestUin = Long.parseLong(fromUin);
	      }
	      catch (NumberFormatException e) {
	        e.printStackTrace();
	        return -1;
	      }
	    }
	    else {
	      iDestUin = 0L;
	    }
	    if (QLog.isColorLevel()) {
	      QLog.d("SDVideo", 2, "sdvideo double ## step1 request smart camera");
	    }
	    this.mVcCtrl.setApType(1);
	    this.mVcCtrl.request(iDestUin, 1, 1, "".getBytes(), "".getBytes());
	    DeviceSharpMsgReceiver.getInstance().setListener(this);
	    this.mPeerDin = iDestUin;
	    return 0;
	  }

	  public int acceptRequest(String channelID, int relation, int apType)
	  {
	    return 0;
	  }

	  public void cancelVideoChat(String _channelId)
	  {
	  }

	  public void ignoreVideoChat(String _channelId)
	  {
	  }

	  public void setAudioDataSink(boolean self, boolean sink)
	  {
	    if (QLog.isColorLevel()) {
	      QLog.d(TAG, 2, "sdvideo double ## set audio data sink:" + self + sink);
	    }
	    this.mVcCtrl.SetAudioDataSink(sink);
	  }

	  public void setAudioDataSendByDefault(boolean self, boolean sendByDefault)
	  {
	    if (QLog.isColorLevel()) {
	      QLog.d(TAG, 2, "sdvideo ## set audio data send bydefault: " + self + sendByDefault);
	    }
	    this.mVcCtrl.SetAudioDataSendByDefault(sendByDefault);
	  }

	  /**
	   * Closes the named peer and detaches from sharp callbacks, which returns
	   * DeviceSharpMsgReceiver to its broadcast fallback. mPeerDin is reset even when peerUin
	   * differs from it.
	   */
	  public void closeVideo(String peerUin)
	  {
	    this.mVcCtrl.closeVideo(peerUin, 0);
	    DeviceSharpMsgReceiver.getInstance().setListener(null);
	    if (QLog.isColorLevel()) {
	      QLog.d(TAG, 2, "sdvideo ## close double video ");
	    }
	    this.mPeerDin = 0L;
	  }

	  /**
	   * Does nothing unless a peer is recorded, so repeated calls close at most once.
	   */
	  public void closeVideo()
	  {
	    if (this.mPeerDin > 0L) {
	      this.mVcCtrl.closeVideo(String.valueOf(this.mPeerDin), 0);
	      DeviceSharpMsgReceiver.getInstance().setListener(null);
	      this.mPeerDin = 0L;
	    }
	  }

	  public void pauseVideo(String peerUin)
	  {
	    this.mVcCtrl.pauseVideo(peerUin);
	  }

	  public void resumeVideo(String peerUin)
	  {
	    this.mVcCtrl.resumeVideo(peerUin);
	  }

	  public void OnPreviewData(byte[] data, int length, long format, boolean frontCamera)
	  {
	  }

	  @Override
	  public void sendVideoCall(byte[] context, long backgroundId)
	  {
	  }

	  @Override
	  public void sendVideoCallM2M(byte[] context, long backgroundId)
	  {
	  }

	  /**
	   * The native controller asks to send a two-party sharp command; it goes out with the M2M
	   * flag false.
	   */
	  @Override
	  public void sendSharpCMD(byte[] context, long fromUin)
	  {
	    if (QLog.isColorLevel()) {
	      QLog.d(TAG, 2, "send sharp cmd double video");
	    }
	    DeviceSharpMsgReceiver.getInstance().sendSharpCMD(context, fromUin, false);
	  }

	  /**
	   * Multi-video command: destUin is the target, sessionid is not forwarded, and the M2M flag
	   * is true.
	   */
	  @Override
	  public void sendMultiVideoCMD(long destUin, long sessionid, byte[] context)
	  {
	    if (QLog.isColorLevel()) {
	      QLog.d(TAG, 2, "send sharp cmd multi video");
	    }
	    DeviceSharpMsgReceiver.getInstance().sendSharpCMD(context, destUin, true);
	  }

	  @Override
	  public void sendVideoConfigReq(byte[] context)
	  {
	  }

	  void sendVideoRequest(String destUin, String sessionid, byte[] context)
	  {
	  }

	  void sendVideoM2MMsg(String destUin, String sessionid, byte[] context)
	  {
	    if ((TextUtils.isEmpty(destUin)) || (!TextUtils.isEmpty(sessionid))) {}
	  }

	  void sendSharpMsg(String peerUin, long iMsgSubType, byte[] context)
	  {
	    if ((TextUtils.isEmpty(peerUin)) || (iMsgSubType != 0L)) {}
	  }

	  void sendVideoConfigReqMsg(String destUin, String sessionid, byte[] context)
	  {
	    if ((TextUtils.isEmpty(destUin)) || (!TextUtils.isEmpty(sessionid))) {}
	  }

	  public void sendGetGatewayIpReq()
	  {
	  }

	  public void sendSetMsfConnStatusReq(int status)
	  {
	  }

	  /**
	   * Passes straight to the native controller, so mVcCtrl must already be set.
	   */
	  public void sendAudioData(byte[] data, int length)
	  {
	    this.mVcCtrl.sendAudioData(data, length);
	  }

	  public void setVideoReceiver(boolean isVideoReceiver)
	  {
	    this.mVcCtrl.setVideoReceiver(isVideoReceiver);
	  }

	  /**
	   * Ack from the channel. A positive peerUin that is not the requested peer is logged and
	   * dropped, returning 0. A peerUin of 0 always passes: with mPeerDin 100, an ack from peer 0
	   * is still delivered. Accepted acks go to receiveSharpVideoAck with the engine's self uin.
	   */
	  @Override
	  public byte onSendSharpCMD(byte[] msg, long peerUin, boolean isM2MMsg)
	  {
	    if (QLog.isColorLevel()) {
	      QLog.d(TAG, 2, "sdvideo receive sharp ack msg from " + peerUin + " isMulitVideo " + isM2MMsg);
	    }
	    if (peerUin > 0L) {
	      if (this.mPeerDin != peerUin) {
	        QLog.e(TAG, 2, "sdvideo receive ack msg from " + peerUin + " when request " + this.mPeerDin);
	        return 0;
	      }
	    }
	    return receiveSharpVideoAck(TencentIMEngine.getSelfUin(), msg, null);
	  }

	  /**
	   * Pushed messages are not filtered by peer, unlike acks.
	   */
	  @Override
	  public byte receiveSharpVideo(byte[] msg, boolean isM2MMsg)
	  {
	    return receiveSharpVideoCall(TencentIMEngine.getSelfUin(), msg, null);
	  }

	  /**
	   * A timeout becomes a single session-timeout broadcast; the multi flag is not passed on.
	   */
	  @Override
	  public byte onSendSharpTimeout(boolean isM2MMsg)
	  {
	    Intent intent = new Intent("tds_SmartDevice_AVSessionTimeout");
	    LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
	    return 0;
	  }

	  public void onApptypeNotSuit(String id)
	  {
	  }

	  @Override
	  public void onAnotherHaveAccept(String id)
	  {
	    // Another terminal accepting or rejecting ends the session for the UI, so both cases send
	    // the close broadcast.
	    Intent intent = new Intent("tds_AVSessionClose");
	    LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
	  }

	  @Override
	  public void onAnotherHaveReject(String id)
	  {
	    Intent intent = new Intent("tds_AVSessionClose");
	    LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
	  }

	  @Override
	  public void onResumeVideo(String id)
	  {
	  }

	  @Override
	  public void onPauseVideo(String id)
	  {
	  }

	  @Override
	  public void onRequestVideo(int audioOrVideo, String relationId, String appId, byte[] context, boolean isVideoReceiver, String misc, int sourceType, int sessionType)
	  {
	  }

	  public void onCancelRequest(String id)
	  {
	  }

	  @Override
	  public void onAcceptedVideo(String id)
	  {
	  }

	  public void onRejectVideo(String id)
	  {
	  }

	  @Override
	  public void onNeedShowPeerVideo(String id)
	  {
	    // The first peer frame is reported so the UI can show the video.
	    Intent intent = new Intent("tds_AVFirstVideoFrame");
	    LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
	  }

	  @Override
	  public void onChannelReady(String id)
	  {
	    // A ready channel is reported to the UI as a connected session.
	    Intent intent = new Intent("tds_AVSessionConnect");
	    LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
	  }

	  @Override
	  public void onPauseAudio(String id)
	  {
	  }

	  @Override
	  public void onResumeAudio(String id)
	  {
	  }

	  /**
	   * Only the frame type reaches the callback; the pixel data and dimensions stop here.
	   */
	  @Override
	  public void onRecvVideoData(String id, byte[] data, int height, int width, int channel, int format, int type)
	  {
	    if (this.mVideoRecevCallBack != null)
	      this.mVideoRecevCallBack.onRecvVideoData(type);
	  }

	  /**
	   * The native close reason is forwarded as the 'reason' extra. The other close broadcasts
	   * send the same action without that extra.
	   */
	  @Override
	  public void onCloseVideo(String id, int type, long param)
	  {
	    if (QLog.isColorLevel()) {
	      QLog.d(TAG, 2, "onCloseVideo fromUin = " + id + ", reason = " + type + ", extraParam = " + param);
	    }

	    Intent intent = new Intent("tds_AVSessionClose");
	    intent.putExtra("reason", type);
	    LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
	  }

	  public void dataTransfered(int peerUin, long type)
	  {
	  }

	  public int getAPAndGateWayIP()
	  {
	    return 0;
	  }

	  /**
	   * Any other charset type, a null payload or a GBK decode failure leaves sMsg null, and no
	   * broadcast is sent.
	   */
	  @Override
	  public void onNetworkMonitorInfo(String uin, byte[] data, long nCharsetType)
	  {
	    if (data != null) {
	      Intent intent = new Intent("tds_AVNetInfo");
	      String sMsg = null;
	      // charset type 1 is GBK, 0 is the platform default
	      if (nCharsetType == 1L)
	        try {
	          sMsg = new String(data, "GBK");
	        } catch (UnsupportedEncodingException e) {
	          e.printStackTrace();
	        }
	      else if (nCharsetType == 0L) {
	        sMsg = new String(data);
	      }
	      if (sMsg != null) {
	        intent.putExtra("msg", sMsg);
	        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
	      }
	    }
	  }

	  /**
	   * A network disconnect is reported as a session close, with no reason extra.
	   */
	  @Override
	  public void onNetworkDisconnect(String peerUin)
	  {
	    Intent intent = new Intent("tds_AVSessionClose");
	    LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
	  }

	  @Override
	  public void onConfigSysDealDone(String id)
	  {
	  }

	  @Override
	  public void onOldRequestNotSupportSharp(String id)
	  {
	  }

	  @Override
	  public void onMediaCameraNotify(byte[] data, long camera)
	  {
	  }

	  @Override
	  public void onNetworkInfo_S2C(String uin, byte[] data, long result)
	  {
	  }

	  @Override
	  public void onNotRecvAudioData(boolean isMulit)
	  {
	  }

	  @Override
	  public void onRecvFirstAudioData(boolean isMulit)
	  {
	  }

	  @Override
	  public void onSwitchGroup(String uin, byte[] data, long gcode)
	  {
	  }

	  public void onChangePreviewSize(int width, int height)
	  {
	  }

	  @Override
	  public void onDetectAudioDataIssue(int state)
	  {
	  }

	  @Override
	  public void onOtherTerminalChatingStatus(String id, long uin, int status)
	  {
	  }

	  @Override
	  public void onPeerSwitchTerninal(String id)
	  {
	  }

	  @Override
	  public void onSyncOtherTerminalChatStatus(String id, int status)
	  {
	  }

	  @Override
	  public void onSwitchTerminalSuccess(String id, int status)
	  {
	  }

	  @Override
	  public void onPeerSwitchTerminalFail(String id, int status)
	  {
	  }

	  @Override
	  public void onSendC2CMsg(String id)
	  {
	  }

	  @Override
	  public void onInviteReached(String id, int msgType, long uin, byte[] data)
	  {
	  }

	  @Override
	  public void onNetLevel_S2C(String id, int netLevel)
	  {
	  }

	  /**
	   * Only one callback is held; passing null stops frame notifications.
	   */
	  public void setVideoRecvCallBack(VideoRecvCallBack vrc)
	  {
	    this.mVideoRecevCallBack = vrc;
	  }

	  @Override
	  public void onAVShiftEvent(int state, String uin)
	  {
	  }

	  @Override
	  public void onPstnCallConnected(String uin, int state, long duration, byte[] data)
	  {
	  }

	  @Override
	  public void onAnotherIsRing(String id, boolean isMultiChat)
	  {
	  }

	  @Override
	  public void onMicspeakerStatusChange(long uin, long duration)
	  {
	  }
	  
	  /**
	   * Submits the task without waiting; the task's Boolean result is not read here.
	   */
	  public void execute(Runnable runnable){
		  mThreadPool.submit(new RunnableTask(this, runnable));
		  return;
	  }
}
