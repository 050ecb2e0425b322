/*
 * Shows one remote device's video for a single peer id, plays and records its audio, and sends
 * control commands to it through TencentIMEngine. init binds a peer, attaches a video view whose
 * texture is bound to that peer's render, and leaves the session stopped. play then opens the
 * video and registers a local broadcast receiver; stop closes the video and unregisters the
 * receiver; unInit tears everything down. The receiver drives the rest: a connect event creates
 * the audio objects, the first frame marks playback and reports the resolution, audio data feeds
 * the player, and a close event reports a reason and stops. A screen capture is requested by
 * setting a flag and is served on the next drawn frame.
 */
package com.tencent.device.av;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.content.LocalBroadcastManager;
import android.util.AttributeSet;
import android.view.View;

import com.tencent.av.opengl.ui.GLRootView;
import com.tencent.device.JNICallCenter.DataPoint;
import com.tencent.device.JNICallCenter.TencentIMEngine;
import com.tencent.device.appsdk.widget.VideoPlayView;
import com.tencent.mobileqq.utils.QLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.IntBuffer;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.microedition.khronos.opengles.GL10;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceGLRootView extends GLRootView {
	private static final String TAG = "DeviceGLRootView";
	/**
	 * Step in degrees sent as the "angle" of every direction command that changeDirection builds.
	 */
	private static final int AV_PLATFORM_ROTATE_STEP = 10;
	
    // 高中低
    protected int mDefinition = 0;   // 高
    private static final int DEFINITION_HIGH = 0; //高
    private static final int DEFINITION_MIDDLE = 1; //中
    private static final int DEFINITION_LOWER = 2; //低
	 
	/**
	 * Peer id of the device, 0 when unbound; play and stop do nothing while it is not positive.
	 */
	private long mPeerUin;
    /**
     * Time at which play opened the video, used only to log how long the connect event took.
     */
    private long mConnectTime;

	private AudioPlayer mAudioPlayer;
	private AudioRecorder mAudioRecord;
	
	/**
	 * True between a successful init and unInit; a second init tears down the previous binding
	 * first.
	 */
	private boolean hadInit;
    /**
     * Set when the first video frame arrives and cleared by stop; screenCapture works only while
     * it is true.
     */
    private boolean isPlaying;
    /**
     * Whether the session is open; play acts only when it is false and stop only when it is true.
     * The constructor sets it true, so the stop at the end of the first init really pauses and
     * closes.
     */
    private boolean isStart;
    /**
     * Kept even with no player, so openAudio and play can apply it later.
     */
    private boolean isMute;
    
    /**
     * Created by init and registered only between play and stop.
     */
    private BroadcastHandler mBroadcastHandler;
    private IntentFilter filter;
    
    private VideoPlayView.OnVideoPlayViewResultListener mOnVideoPlayViewResultListener;
    private VideoPlayView.VideoResolutionChangedListener mVideoResolutionChangedListener;
    
    private DeviceGLVideoView mDeviceGLVideoView;

    /**
     * While true, incoming audio pauses the player instead of being played.
     */
    private boolean mIsTalking;
    
    public DeviceGLRootView(Context context) {
        this(context, null);
    }

    public DeviceGLRootView(Context context, AttributeSet attrs) {
        super(context, attrs);
        isStart = true;
    }

    /**
     * Set by captureScreen and consumed by the next onDrawFrameLocked on the GL thread.
     */
    private boolean mCaptureScreen = false;
	private String menu;
    private int mOrientation = 0;
    
    /**
     * Last video size reported to the resolution listener; stop resets both to 0 so the next
     * session reports again.
     */
    private int mOldGlRenderWidth;
	private int mOldGlRenderHeight;	

    CaptureScreenResultCallBack mCaptureScreenResultCallBack;
	 
	/**
	 * After the normal draw, serves one pending capture. Pixels are read here on the GL thread,
	 * which holds the current context, while conversion and saving run on the controller's
	 * executor. The directory and callback are copied into finals so a later captureScreen cannot
	 * change them in the middle of the job.
	 */
	@Override
	protected void onDrawFrameLocked(GL10 gl) {
		super.onDrawFrameLocked(gl);
		if (mCaptureScreen) {
			// Cleared before reading, so each request yields exactly one capture.
			mCaptureScreen = false;
			final int w = mContentView.getWidth();
			final int h = mContentView.getHeight();
			final int screenshot[] = new int[w * h];
			IntBuffer ib = IntBuffer.wrap(screenshot);
			ib.position(0);
			// Reads RGBA bytes. As ints on a little-endian device each pixel comes out as
			// 0xAABBGGRR, and rows start at the bottom.
			gl.glReadPixels(0, 0, w, h, GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, ib);
			final String dir = menu;
			final CaptureScreenResultCallBack callBack = mCaptureScreenResultCallBack;
            DeviceVideoController.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    int bitmapArray[] = new int[w * h];
                    for (int i = 0, k = 0; i < h; i++, k++) {
                        //remember, that OpenGL bitmap is incompatible with Android bitmap and so, some corrections need.  
                        for (int j = 0; j < w; j++) {
                            int pix = screenshot[i * w + j];
                            // Swaps the red and blue bytes and keeps alpha and green, giving the
                            // ARGB int Bitmap expects; e.g. 0xFF0000FF (red as read) gives pb 0,
                            // pr 0x00FF0000 and result 0xFFFF0000.
                            int pb = (pix >> 16) & 0xff;
                            int pr = (pix << 16) & 0x00ff0000;
                            int pix1 = (pix & 0xff00ff00) | pr | pb;
                            // Flips vertically: source row i goes to row h-1-i, because GL rows
                            // start at the bottom and Bitmap rows at the top; k always equals i.
                            bitmapArray[(h - k - 1) * w + j] = pix1;
                        }
                    }
                    String path = null;
                    try {
                        Bitmap bm = Bitmap.createBitmap(bitmapArray, w, h, Bitmap.Config.ARGB_8888);
                        // A null directory is checked only after the bitmap is built; it reports
                        // failure through the callback and saves nothing.
                        if (dir == null) {
                            if (callBack != null) {
                                callBack.fail("保存的目录为空");
                            }
                            return;
                        }
                        // Returns null on any IO failure, which turns into a fail callback.
                        path = saveBm2SDCard(bm, dir);
                        if (callBack != null) {
                            if (path != null) {
                                callBack.success(path);
                            } else {
                                callBack.fail("保存到SD卡错误");
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        if(callBack != null) {
                            callBack.fail("截屏失败");
                        }
                    }
                }
            });
		}
	}

    /**
     * Timestamp for capture file names with second precision, so two captures in the same second
     * collide and the later one gets a counter suffix.
     */
    private String getCurrentTime() {  
        Date currentTime = new Date(System.currentTimeMillis());  
        SimpleDateFormat formatter = new SimpleDateFormat("yy-MM-dd HH:mm:ss");  
        String dateString = formatter.format(currentTime);  
        return dateString;  
    }
    
    /**
     * Saves to the directory of the last capture request; when none is set it reports fail to the
     * stored callback and returns null.
     */
    final String saveBm2SDCard(Bitmap bitmap) {
        String path = null;
        if (menu == null) {
            if(mCaptureScreenResultCallBack != null) {
                mCaptureScreenResultCallBack.fail("保存的目录为空");
            }
            return path;
        }
        return saveBm2SDCard(bitmap, menu);
    }

    /**
     * Writes the bitmap as a JPEG at quality 100 into destDir, creating the directory if needed,
     * and returns the absolute path, or null if an IO step fails. The scan broadcast lets the
     * media scanner index the new file.
     */
    private String saveBm2SDCard(Bitmap bitmap, String destDir) {
        String path = null;
        try {
            File dir = new File(destDir);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            String time = getCurrentTime();
            File myFile = new File(dir, "capture" + time + ".jpg");
            int count = 0;
            // Picks the first free name: capture<time>.jpg, then capture<time>(0).jpg, (1) and so
            // on.
            while (myFile.exists()) {
                myFile = new File(dir, "capture" + time + "(" + count + ")" + ".jpg");
                count++;
            }
            myFile.createNewFile();
            FileOutputStream out = new FileOutputStream(myFile);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.close();
            Intent intent =  new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri uri = Uri.fromFile(myFile);
            intent.setData(uri);
            getContext().sendBroadcast(intent);
            path = myFile.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return path;
    }

	 /**
	  * Only records the request; the pixels are read on the next GL frame. A second call before
	  * that frame replaces the directory and callback of the first.
	  */
	 private void captureScreen(String destPath, CaptureScreenResultCallBack callBack) {
		 mCaptureScreen = true;
		 menu = destPath;
		 mCaptureScreenResultCallBack = callBack;
	 }

    /**
     * Drops only the capture callback. A request not yet drawn then runs without reporting, while
     * a job already on the executor keeps its own copy.
     */
    public void destroy() {
	    mCaptureScreenResultCallBack = null;
    }

	public boolean isPlaying() {
		return isPlaying;
	}
	
	public boolean isHadInit() {
		return hadInit;
	}

	public boolean isMute() {
		return isMute;
	}

    public int getOrientation() {
        return mOrientation;
    }

	/**
	 * Tears down any previous binding, then, only for a positive peerUin, prepares the engine with
	 * config, attaches a fresh video view and binds its texture to the render named for the peer,
	 * and turns off the engine's default audio send and sink. A non-positive peerUin leaves the
	 * view unbound.
	 */
	public void init(long peerUin, String config) {
		if (QLog.isColorLevel()) {
			QLog.d(TAG, 2, "init " + mPeerUin + " " + hadInit);
		}
		
		if(hadInit){
			destroy();
			unInit();
		}
        if (peerUin > 0) {
            hadInit = true;
            mPeerUin = peerUin;
            mBroadcastHandler = new BroadcastHandler();
            filter = new IntentFilter();
            filter.addAction("tds_AVSessionClose");
            filter.addAction("tds_AudioData");
            filter.addAction("tds_AVSessionConnect");
            filter.addAction("tds_AVFirstVideoFrame");
            TencentIMEngine.initVideo(getContext().getApplicationContext(), config);

            mDeviceGLVideoView = new DeviceGLVideoView(getContext().getApplicationContext());
            setContentPane(mDeviceGLVideoView);

            mDeviceGLVideoView.setRender(false, String.valueOf(mPeerUin), 1);
            TencentIMEngine.setAudioDataSendByDefault(false);
            TencentIMEngine.setAudioDataSink(false);
            // Puts the session in the stopped state that play expects; on a fresh view isStart is
            // still true from the constructor, so this pauses rendering and closes the video.
            stop();
        }
	}

	/**
	 * Builds a new player and recorder for the connected session. The recorder is started but
	 * paused at once, so nothing is sent until startSpeak, and each captured buffer goes straight
	 * to TencentIMEngine.sendAudioData.
	 */
	private void openAudio()
    {
        releaseAudioRes();
        //语音播放器准备
        mAudioPlayer = new AudioPlayer();
        mAudioPlayer.mAudioType = 2;
        mAudioPlayer.StartPlay();
        // Reapplies the stored mute state to the new player.
        setMute(isMute);
        
	   //语音录制对象准备
        mAudioRecord = new AudioRecorder();
        mAudioRecord.mAudioType = 2;
        mAudioRecord.Init(8000, 1);
        mAudioRecord.SetAudioCallBack(new AudioRecorder.AudioRecvCallBack() {
         
            @Override
            public int RecvAudioData(byte[] buffer, int length) {
             
                TencentIMEngine.sendAudioData(buffer, length);
                return 0;
            }
        });
        mAudioRecord.StartRecord();
        mAudioRecord.PauseRecord(true);
    }

	/**
	 * Opens the session only if a peer is bound and the session is stopped, returning true only
	 * then. Two environment checks come first; each failure reports -1 with a message to the
	 * result listener and returns false. The receiver is registered before openVideo so that the
	 * events it triggers are received.
	 */
	public boolean play() {
		if (QLog.isColorLevel()) {
			QLog.d(TAG, 2, "play " + mPeerUin + " " + isStart);
		}
		if (com.tencent.av.opengl.c.b.a(getContext()) == 1) {
			if (QLog.isColorLevel()) {
				QLog.d(TAG, 2, "该系统版本不支持视频,设备信息：\r\n" + com.tencent.av.opengl.c.b.c(getContext()));
			}
			if(mOnVideoPlayViewResultListener != null) {
				mOnVideoPlayViewResultListener.error(-1, "该系统版本不支持视频");
			}
		} else if (!com.tencent.av.opengl.c.b.b(getContext())) {
			if (QLog.isColorLevel()) {
				QLog.d(TAG, 2, "当前网络连接不可用，请确认后再使用");
			}
			if(mOnVideoPlayViewResultListener != null) {
				mOnVideoPlayViewResultListener.error(-1, "当前网络连接不可用，请确认后再使用");
			}
		} else {
	        if (mPeerUin > 0 && !isStart) {
	            onResume();
	            isStart = true;
	            mConnectTime = System.currentTimeMillis();
	            // Sends the stored quality to the device; it is sent again when the first frame
	            // arrives.
	            setDefinition(mDefinition);
	            setMute(isMute);
	            LocalBroadcastManager.getInstance(getContext()).registerReceiver(mBroadcastHandler, filter);
	            TencentIMEngine.openVideo(mPeerUin);
	            return true;
	        }
		}
		return false;
	}

	/**
	 * Closes the session only if a peer is bound and the session is open, returning true only
	 * then. The audio objects stay until unInit or the next connect.
	 */
	public boolean stop(){
		if (QLog.isColorLevel()) {
			QLog.d(TAG, 2, "stop " + mPeerUin + " " + isStart);
		}

        boolean result = false;
        if (mPeerUin > 0 && isStart) {
            onPause();
            isStart = false;
            TencentIMEngine.closeVideo(mPeerUin);
            mOldGlRenderWidth = 0;
            mOldGlRenderHeight = 0;
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mBroadcastHandler);
            result = true;
            isPlaying = false;
        }

        return result;
	}

	/**
	 * Releases audio, the video view and its render binding, and clears the peer. It calls stop
	 * first, so a playing session is closed and the receiver unregistered.
	 */
	public void unInit() {
		if (QLog.isColorLevel()) {
			QLog.d(TAG, 2, "unInit " + mPeerUin + " " + hadInit);
		}
		stop();
		destroy();
		mOnVideoPlayViewResultListener = null;
		mVideoResolutionChangedListener = null;

		 mBroadcastHandler = null;
		 
		 releaseAudioRes();
		 if(mDeviceGLVideoView != null) {
			 mDeviceGLVideoView.setVisibility(View.INVISIBLE);
			 mDeviceGLVideoView.setNeedRenderVideo(true);
			 mDeviceGLVideoView.enableLoading(false);
			 mDeviceGLVideoView.setIsPC(false);
			 mDeviceGLVideoView.setOnTouchListener(null);
			 mDeviceGLVideoView.flush(true);
			 mDeviceGLVideoView.clearRender(false, String.valueOf(mPeerUin), 1);
			 mDeviceGLVideoView.destroy();
			 mDeviceGLVideoView = null;
		 }
		 setContentPane(null);
		 hadInit = false;
		 mPeerUin = 0;
	}

	private void releaseAudioRes(){
		if(mAudioRecord != null) {
			mAudioRecord.StopRecord();
			mAudioRecord.SetAudioCallBack(null);
			mAudioRecord.Uninit();
			mAudioRecord = null;
		}
		if(mAudioPlayer != null) {
			mAudioPlayer.StopPlay();
			mAudioPlayer = null;
		}
	}

    /**
     * Maps a sensor angle in degrees to 0, 90, 180 or 270 and rotates the video view only when the
     * value changes. 45..134 gives 90, 135..224 gives 180 (270 in portrait), 225..314 gives 270,
     * and anything else gives 0 (90 in portrait); e.g. 200 in portrait gives 270.
     */
    public void changePlayOrientation(int angle, boolean isPortrait) {
        int targetRotation = 0;
        if (angle > 314 || angle < 45) { //0度
            if (isPortrait) {
                targetRotation = 90;
            } else {
                targetRotation = 0;
            }
        } else if (angle > 44 && angle < 135) { //90度
            targetRotation = 90;
        } else if (angle > 134 && angle < 225) { //180度
            if (isPortrait) {
                targetRotation = 270;
            } else {
                targetRotation = 180;
            }
        } else { //270度
            targetRotation = 270;
        }
        if (mOrientation != targetRotation) {
            mOrientation = targetRotation;
            mDeviceGLVideoView.setRotation(mOrientation);
        }
	}
	
	public void setOnVideoPlayViewResultListener(VideoPlayView.OnVideoPlayViewResultListener mOnVideoPlayViewResultListener) {
		this.mOnVideoPlayViewResultListener = mOnVideoPlayViewResultListener;
	}
	
	public void setVideoResolutionChangedListener(VideoPlayView.VideoResolutionChangedListener mVideoResolutionChangedListener) {
		this.mVideoResolutionChangedListener = mVideoResolutionChangedListener;
	}

	/**
	 * Volume 0 when muted, otherwise 0.5; with no player only the flag changes.
	 */
	public void setMute(boolean flag) {
		this.isMute = flag;
		if(mAudioPlayer != null) {
			if(this.isMute) {
				mAudioPlayer.setVolume(0);
			} else {
				mAudioPlayer.setVolume(0.5f);
			}
		}
	}

	/**
	 * Unpauses the recorder so captured audio is sent, and marks talking so incoming audio pauses
	 * the player.
	 */
	public void startSpeak() {
		if(mAudioRecord != null){
			mAudioRecord.PauseRecord(false);
		}
		mIsTalking = true;
	}
	
	public void endSpeak() {
		if(mAudioRecord != null){
			mAudioRecord.PauseRecord(true);
		}
		mIsTalking = false;
	}

    /**
     * Requests a capture into frontPath only while video is playing, and returns false otherwise.
     * Results arrive on the executor thread and are posted to the UI thread before the listener
     * runs.
     */
    public boolean screenCapture(String frontPath, final VideoPlayView.CaptureResultListener listener) {
        boolean result = false;
        if (isPlaying) {
            result = true;
            captureScreen(frontPath, new CaptureScreenResultCallBack() {
                @Override
                public void success(final String path) {
                    DeviceGLRootView.this.post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                listener.success(path);
                            }
                        }
                    });
                }

                @Override
                public void fail(final String msg) {
                    DeviceGLRootView.this.post(new Runnable() {
                        @Override
                        public void run() {
                            if(listener != null) {
                                listener.fail(msg);
                            }
                        }
                    });
                }
            });
        }
        return result;
    }

	/**
	 * Sends the quality as a string data point ("3" high, "2" middle, "1" low) and stores it. Any
	 * other value throws before anything is sent, leaving mDefinition unchanged.
	 */
	public void setDefinition(int definition) {
        String value;
        switch (definition) {
            case DEFINITION_HIGH:
                value = "3";
                break;
            case DEFINITION_MIDDLE:
                value = "2";
                break;
            case DEFINITION_LOWER:
                value = "1";
                break;
            default:
                throw new RuntimeException("Definition cannot be " + definition);
        }
        TencentIMEngine.sendCCDataPointMsg(new DataPoint("set_data_point", 10010000, "int32", value), 0, mPeerUin, false, -1, 3);
        mDefinition = definition;
	}

    /**
     * Up and down send rotation 2, left and right send rotation 1, each with the fixed step.
     */
    public void rotateUp() {
        changeDirection("u", 2);
    }

    public void rotateDown() {
        changeDirection("d", 2);
    }

    public void rotateLeft() {
        changeDirection("l", 1);
    }

    public void rotateRight() {
        changeDirection("r", 1);
    }

    /**
     * Builds a JSON object with direction, rotation and angle and sends it to the peer as a string
     * data point. A JSON error is only printed, and the object is still sent.
     */
    private void changeDirection(String direction, int rotation) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("direction", direction);
            jsonObject.put("rotation", rotation);
            jsonObject.put("angle", AV_PLATFORM_ROTATE_STEP);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        TencentIMEngine.sendCCDataPointMsg(new DataPoint("set_data_point", 10010005, "string",
                jsonObject.toString()), 0, mPeerUin, false, -1, 3);
    }

    /**
     * Unlike changePlayOrientation, accepts any value and always passes it to the view.
     */
    public void setRotation(int value) {
        mOrientation = value;
        mDeviceGLVideoView.setRotation(mOrientation);
    }

	/**
	 * Handles the engine's local broadcasts for the session; it is registered only between play
	 * and stop, so later events are not received.
	 */
	private class BroadcastHandler extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
	        if (intent.getAction().equalsIgnoreCase("tds_AVSessionClose")) {
                int reason = intent.getIntExtra("reason", 0);
                if (QLog.isColorLevel()) {
                    QLog.d(TAG, 2,"recv broadcast : AVSessionClose： " + reason);
                }
                // Every close reason is reported with its message and then stops the session;
                // reasons not listed get an unknown-error message.
                switch (reason) {
                    case 1:
                        if (mOnVideoPlayViewResultListener != null) {
                            mOnVideoPlayViewResultListener.error(reason, "对方关闭了连接，请重新连接");
                        }
                        stop();
                        break;
                    case 2:
                        if (mOnVideoPlayViewResultListener != null) {
                            mOnVideoPlayViewResultListener.error(reason, "摄像头被占用，请稍后重试");
                        }
                        stop();
                        break;
                    case 8:
                        if (mOnVideoPlayViewResultListener != null) {
                            mOnVideoPlayViewResultListener.error(reason, "连接设备超时");
                        }
                        stop();
                        break;
                    case 9:
                        if (mOnVideoPlayViewResultListener != null) {
                            mOnVideoPlayViewResultListener.error(reason, "连接服务器超时");
                        }
                        stop();
                        break;
                    case 16:
                        if (mOnVideoPlayViewResultListener != null) {
                            mOnVideoPlayViewResultListener.error(reason, "进入房间失败");
                        }
                        stop();
                        break;
                    case 17:
                        if (mOnVideoPlayViewResultListener != null) {
                            mOnVideoPlayViewResultListener.error(reason, "创建房间失败");
                        }
                        stop();
                        break;
                    default:
                        if (mOnVideoPlayViewResultListener != null) {
                            mOnVideoPlayViewResultListener.error(reason, "未知错误");
                        }
                        stop();
                        break;
                }
	        } else if (intent.getAction().equalsIgnoreCase("tds_AudioData")) {
	        	// Incoming audio is dropped while there is no player, e.g. before the connect
	        	// event.
	        	if(mAudioPlayer != null) {
	        		if (mIsTalking) {
                        mAudioPlayer.pause();
	        		} else {
	                    mAudioPlayer.play();
	                    mAudioPlayer.FillAudioData(intent.getBundleExtra("tds_NotifyData"));
	        		}
	        	}
	        } else if (intent.getAction().equalsIgnoreCase("tds_AVSessionConnect")) {
	        	if(mOnVideoPlayViewResultListener != null) {
	        		mOnVideoPlayViewResultListener.connected();
	        	}
	        	// Audio objects are created only once the session connects. openAudio releases any
	        	// previous instances first, so a repeat connect replaces them.
	        	openAudio();
	        	if (QLog.isColorLevel()) {
                    QLog.d(TAG, 2,"video connected from start: " + Long.toString(System.currentTimeMillis() - mConnectTime) + " ms");
	        	}
	        } else if (intent.getAction().equalsIgnoreCase("tds_AVFirstVideoFrame")) {
                int width = intent.getIntExtra("width", 0);
                int height = intent.getIntExtra("height", 0);
                intent.getIntExtra("angle", 0);
				
	            // Resolution is reported only for a positive size that differs from the last one,
	            // so repeated frame events of the same size report once per session.
	            if (width > 0 && height > 0 && (mOldGlRenderWidth != width || mOldGlRenderHeight != height)) {
	                mOldGlRenderWidth = width;
	            	mOldGlRenderHeight = height;
	            	if(mVideoResolutionChangedListener != null) {
	            		mVideoResolutionChangedListener.result(mOldGlRenderWidth, mOldGlRenderHeight);
	            	}
	            }
	        	if(mOnVideoPlayViewResultListener != null) {
	        		mOnVideoPlayViewResultListener.startPlay();
	        	}
                // Marks playback so that captures are allowed, and resends the quality now that
                // frames are arriving.
                isPlaying = true;
                setDefinition(mDefinition);
	        }
		}
	}

    /**
     * Result hook for captureScreen; either method may be called from the executor thread.
     */
    interface CaptureScreenResultCallBack {
        void success(String path);
        void fail(String msg);
    }
}
