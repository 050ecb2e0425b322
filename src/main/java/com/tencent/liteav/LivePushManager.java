/*
 * Runs a live push session: camera or screen frames go through a BeautyProcessor into a
 * VideoEncoder, and the encoder's NAL frames, along with AAC audio from the AudioRecorder
 * singleton, are sent to a TXCStreamUploader. The manager registers itself as the listener of
 * every stage, so its callbacks carry data onward: onTextureProcess feeds the beauty processor,
 * onProcessedTexture and onScreenCaptureFrame feed encodeFrame, and onEncodeNal and
 * onRecordEncData feed the uploader. Shared fields such as captureSource, pushing, backgrounded
 * and the preview and encode sizes decide which branch each callback takes. startPreview and
 * startPush may be called in either order, because audio start waits for the camera when needed.
 * Component events are passed on the main thread to a weakly held NotifyListener.
 */
package com.tencent.liteav;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.tencent.liteav.audio.AudioConstants;
import com.tencent.liteav.audio.AudioRecordListener;
import com.tencent.liteav.audio.AudioRecorder;
import com.tencent.liteav.audio.BgmPlayListener;
import com.tencent.liteav.audio.BgmPlayer;
import com.tencent.liteav.audio.impl.TXCAudioJNI;
import com.tencent.liteav.basic.config.DeviceConfig;
import com.tencent.liteav.basic.datareport.ReportConstants;
import com.tencent.liteav.basic.datareport.TXCDRApi;
import com.tencent.liteav.basic.frame.NalFrame;
import com.tencent.liteav.basic.log.TXCLog;
import com.tencent.liteav.basic.notify.NotifyListener;
import com.tencent.liteav.basic.structs.CropRect;
import com.tencent.liteav.basic.util.CropUtil;
import com.tencent.liteav.basic.util.TXCTimeUtil;
import com.tencent.liteav.beauty.BeautyListener;
import com.tencent.liteav.beauty.BeautyProcessor;
import com.tencent.liteav.capturer.CameraCapturer;
import com.tencent.liteav.network.TXCStreamUploader;
import com.tencent.liteav.network.UploaderParams;
import com.tencent.liteav.qos.QosListener;
import com.tencent.liteav.qos.TXCQoS;
import com.tencent.liteav.renderer.GLSurfaceListener;
import com.tencent.liteav.renderer.GLTextureListener;
import com.tencent.liteav.renderer.VideoGLSurfaceView;
import com.tencent.liteav.screencapture.ScreenCaptureListener;
import com.tencent.liteav.screencapture.ScreenCapturer;
import com.tencent.liteav.videoencoder.TXSVideoEncoderParam;
import com.tencent.liteav.videoencoder.VideoEncoder;
import com.tencent.liteav.videoencoder.VideoEncoderListener;
import com.tencent.rtmp.PushStatusCollector;
import com.tencent.rtmp.TXLivePusher;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.lang.ref.WeakReference;
import java.util.List;

import javax.microedition.khronos.egl.EGLContext;

public class LivePushManager implements View.OnTouchListener, TextureProcessor.Listener, AudioRecordListener, NotifyListener, BeautyListener, QosListener, GLSurfaceListener, GLTextureListener, ScreenCaptureListener, VideoEncoderListener {
    static final String TAG = LivePushManager.class.getSimpleName();
    /**
     * Set by profileServiceListener when the headset profile proxy connects and cleared when it
     * disconnects; updateBluetoothHeadsetState does nothing while it is null.
     */
    BluetoothHeadset headset;
    /**
     * Held weakly, so the manager does not keep the caller's texture hook alive; it is read again
     * on every frame and skipped once it has been collected.
     */
    private WeakReference<TextureListener> textureListenerRef;
    TextureProcessor textureProcessor;
    private TXCloudVideoView cloudVideoView;
    VideoGLSurfaceView glRenderView;
    WeakReference<NotifyListener> notifyListenerRef;
    CameraCapturer cameraCapturer = null;
    BeautyProcessor beautyProcessor = null;
    /**
     * Used only for screen capture frames; a new instance is built on each initScreenCapturer
     * call, separate from the camera's beautyProcessor.
     */
    private BeautyProcessor screenBeautyFilter = null;
    private VideoEncoder videoEncoder = null;
    private TXCStreamUploader streamUploader = null;
    private TXCQoS qosController = null;
    /**
     * Created fresh in each startPush and dropped in stopPush; createVideoEncoder gives it each
     * new encoder so its status reports follow encoder changes.
     */
    private PushStatusCollector rtmpSender = null;
    private TXSVideoEncoderParam encoderParam = null;
    private Context appContext = null;
    private Handler mainHandler = null;
    private PushConfig config = null;
    /**
     * The last bundle received with event 15002; getRealBitrate, getNetSpeed, getCacheSize and
     * getDropSize read their values from it and return 0 until it arrives.
     */
    private Bundle netStatus = null;
    private ScreenCapturer screenCapturer = null;
    /**
     * GL context reported by onScreenCaptureStarted; when captureSource is 1 it replaces the
     * render view's context for both the texture processor and the encoder, and a failed capture
     * start sets it to null.
     */
    private EGLContext eglContext = null;
    // 0: camera capture, 1: screen capture
    private int captureSource = 0;
    /**
     * Output size last given to the beauty filter; a change triggers updateWatermark, a mismatch
     * makes createVideoEncoder re-init the textureProcessor, and stopPush resets both to 0.
     */
    private int previewWidth = 0;
    private int previewHeight = 0;
    /**
     * 1 selects the front camera and 2 the back one, following the mapping in startPreview;
     * switchCamera toggles between the two.
     */
    int cameraType = 1;
    /**
     * Size and type of the encoder that exists now; encodeFrame compares each frame against these,
     * and since no encoder type is -1, the first frame always builds an encoder.
     */
    private int encodeWidth = 0;
    private int encodeHeight = 0;
    private int encodeType = -1;
    private boolean pushing = false;
    boolean cameraOpened = false;
    /**
     * onTextureProcess sets this to 4; onTextureReady skips drawing the preview when it is 2.
     */
    private int textureFormat = 4;
    private String pushUrl = "";
    /**
     * Set by pausePush and cleared by resumePush or startPush; while it is true encodeFrame skips
     * frames, onEncodeNal drops real frames and onPauseFrameEncoded sends the placeholder frames
     * instead.
     */
    private boolean backgrounded = false;
    BgmPlayListener bgmPlayListener = null;
    TXLivePusher.OnBGMNotify bgmNotify = null;
    /**
     * Pairs registerReceiver in startPush with unregisterReceiver in stopPush, so repeated calls
     * neither register twice nor unregister a receiver that is not registered.
     */
    private boolean receiverRegistered = false;
    private BluetoothProfile.ServiceListener profileServiceListener = new BluetoothProfile.ServiceListener() {
        @Override
        public void onServiceConnected(int profile, BluetoothProfile proxy) {
            // When the headset proxy arrives, each device that is already connected is checked, so
            // a headset connected before the push started is still reported to the native audio
            // layer.
            if (profile == BluetoothProfile.HEADSET) {
                headset = (BluetoothHeadset) proxy;
                List<BluetoothDevice> devices = headset.getConnectedDevices();
                if (devices != null) {
                    for (BluetoothDevice device : devices) {
                        updateBluetoothHeadsetState(device);
                    }
                }
            }
        }

        @Override
        public void onServiceDisconnected(int profile) {
            // Only the headset profile is tracked; clearing the proxy makes later ACL broadcasts
            // ignored until it connects again.
            if (profile == BluetoothProfile.HEADSET) {
                headset = null;
            }
        }
    };
    /**
     * Camera frame size after rotation, set in startCamera and passed to drawTexture; it stays 0
     * until the camera opens with a render view attached.
     */
    private int frameWidth = 0;
    private int frameHeight = 0;
    /**
     * Stored here and passed only to the preview drawTexture call in onTextureReady; encoding does
     * not read it.
     */
    private int rotation = 0;
    // audio capture waits for the camera when the push starts before the preview
    private boolean audioStartPending = false;
    /**
     * The user's mute choice, kept apart from the temporary mute that pausePush applies, so
     * startPush and resumePush can apply it again.
     */
    private boolean micMuted = false;
    private boolean mirror = false;
    private BluetoothAdapter bluetoothAdapter;
    private BroadcastReceiver headsetReceiver;
    private IntentFilter headsetFilter;

    /**
     * Keeps the application context rather than the caller's context, builds the camera pipeline
     * through initPipeline, and prepares the headset receiver and filter without registering them;
     * registration waits for startPush.
     */
    public LivePushManager(Context context) {
        this.appContext = context.getApplicationContext();
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.config = new PushConfig();
        initPipeline();
        DeviceConfig.getInstance().init(context);
        this.bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        this.headsetReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if ("android.intent.action.HEADSET_PLUG".equals(action)) {
                    // For HEADSET_PLUG the state extra is 1 when a wired headset is plugged in;
                    // any other value, or a missing extra (defaulting to 0), reports no headset.
                    TXCAudioJNI.setHeadsetOn(intent.getIntExtra("state", 0) == 1);
                } else if ("android.bluetooth.device.action.ACL_CONNECTED".equals(action)
                        || "android.bluetooth.device.action.ACL_DISCONNECTED".equals(action)) {
                    // ACL connect and disconnect events do not decide the state themselves;
                    // updateBluetoothHeadsetState asks the headset proxy for the device's state,
                    // so these events have no effect until the proxy has connected.
                    BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                    updateBluetoothHeadsetState(device);
                }
            }
        };
        this.headsetFilter = new IntentFilter();
        this.headsetFilter.addAction("android.intent.action.HEADSET_PLUG");
        this.headsetFilter.addAction("android.bluetooth.device.action.ACL_CONNECTED");
        this.headsetFilter.addAction("android.bluetooth.device.action.ACL_DISCONNECTED");
        this.headsetFilter.addAction("android.bluetooth.adapter.action.STATE_CHANGED");
        if (context != null) {
            // Seeds the native audio layer with the wired headset state at construction time,
            // before any plug broadcast has been received.
            TXCAudioJNI.setHeadsetOn(((AudioManager) context.getSystemService("audio")).isWiredHeadsetOn());
        }
    }

    /**
     * A null config is replaced by defaults, and width and height are then always rewritten from
     * videoResolution: 0 gives 640x368, 1 gives 960x544, 2 gives 1280x720 and 6 gives 480x320. Any
     * other value, including the landscape codes 3 to 5 that updateScreenCaptureSize handles,
     * falls back to 640x368 here.
     */
    public void setPushConfig(PushConfig pushConfig) {
        if (pushConfig != null) {
            this.config = pushConfig;
        } else {
            this.config = new PushConfig();
        }
        switch (this.config.videoResolution) {
            case 0:
                this.config.width = 640;
                this.config.height = 368;
                break;
            case 1:
                this.config.width = 960;
                this.config.height = 544;
                break;
            case 2:
                this.config.width = 1280;
                this.config.height = 720;
                break;
            case 6:
                this.config.width = 480;
                this.config.height = 320;
                break;
            default:
                this.config.width = 640;
                this.config.height = 368;
                break;
        }
        // The audio format is changed only before pushing, because startPush reads the recorder's
        // rate and channels into the uploader parameters; changing them during a push would no
        // longer match the stream.
        if (!this.pushing) {
            // Bit 0 of customModeType turns on caller-supplied audio with the configured channels
            // and sample rate; without it the recorder uses mono at 48000 Hz.
            if ((this.config.customModeType & 1) != 0) {
                AudioRecorder.getInstance().setCustomMode(true);
                AudioRecorder.getInstance().setChannels(this.config.audioChannels);
                AudioRecorder.getInstance().setSampleRate(this.config.audioSampleRate);
            } else {
                AudioRecorder.getInstance().setChannels(1);
                AudioRecorder.getInstance().setSampleRate(48000);
            }
            if (this.streamUploader != null) {
                this.streamUploader.setAudioInfo(this.config.audioSampleRate, this.config.audioChannels);
            }
        }
        // While a push runs, only settings that the live components can take are applied: echo
        // cancellation, the uploader's retry and drop policy, the beauty real-time mode and the
        // QoS bitrate limits.
        if (this.pushing) {
            AudioRecorder.getInstance().setAecType(this.config.enableAec ? AudioConstants.AEC_ENABLED : AudioConstants.AEC_DISABLED);
            if (this.streamUploader != null) {
                // Real-time mode retries with interval 1 up to 5 times and turns off video
                // dropping, using the frame rate and 1000 as drop parameters; otherwise the
                // configured retry values apply and dropping is on with 40 and 3000. startPush
                // applies the same two policies.
                if (this.config.realTimeMode) {
                    this.streamUploader.setRetryInterval(1);
                    this.streamUploader.setRetryTimes(5);
                    this.streamUploader.setVideoDropParams(false, this.config.videoFps, 1000);
                } else {
                    this.streamUploader.setRetryInterval(this.config.connectRetryInterval);
                    this.streamUploader.setRetryTimes(this.config.connectRetryCount);
                    this.streamUploader.setVideoDropParams(true, 40, 3000);
                }
            }
            if (this.beautyProcessor != null) {
                this.beautyProcessor.setRealTimeMode(this.config.realTimeMode);
            }
            if (this.qosController != null) {
                this.qosController.setAutoAdjustBitrate(this.config.autoAdjustBitrate);
                this.qosController.setAutoAdjustStrategy(this.config.autoAdjustStrategy);
                this.qosController.setDefaultVideoResolution(this.config.videoResolution);
                this.qosController.setVideoEncBitrate(this.config.maxVideoBitrate, this.config.minVideoBitrate, this.config.videoBitrate);
                // With automatic bitrate on, QoS is stopped and started again with the same 2000
                // argument that startPush uses, so the new limits take effect; with it off, QoS
                // only stores the values.
                if (this.config.autoAdjustBitrate) {
                    this.qosController.stop();
                    this.qosController.start(2000L);
                }
            }
        }
    }

    /**
     * Returns the object the manager works with, not a copy; fields changed on it are seen by
     * later reads but are not applied to running components until setPushConfig is called.
     */
    public PushConfig getPushConfig() {
        return this.config;
    }

    public void setNotifyListener(NotifyListener listener) {
        this.notifyListenerRef = new WeakReference<>(listener);
    }

    public void pushPcmData(byte[] buffer) {
        AudioRecorder.getInstance().sendCustomPcmData(buffer);
    }

    public void setTextureListener(TextureListener listener) {
        this.textureListenerRef = new WeakReference<>(listener);
    }

    /**
     * The state codes follow BluetoothProfile: 0 is disconnected and 2 is connected. The
     * connecting and disconnecting states (1 and 3) leave the native headset flag as it was.
     */
    private void updateBluetoothHeadsetState(BluetoothDevice bluetoothDevice) {
        if (bluetoothDevice != null && this.headset != null) {
            int connectionState = this.headset.getConnectionState(bluetoothDevice);
            TXCLog.d(TAG, "蓝牙耳机状态：" + connectionState);
            switch (connectionState) {
                case 0:
                    TXCAudioJNI.setHeadsetOn(false);
                    TXCLog.d(TAG, "蓝牙耳机拔出");
                    break;
                case 2:
                    TXCAudioJNI.setHeadsetOn(true);
                    TXCLog.d(TAG, "蓝牙耳机插入");
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * A new CameraCapturer is built on each call, which marks the camera as the capture source;
     * startCamera later overwrites the camera type, home orientation and frame rate with current
     * values before capture starts.
     */
    private void initCameraCapturer() {
        this.captureSource = 0;
        this.cameraCapturer = new CameraCapturer();
        this.cameraCapturer.setNotifyListener(this);
        this.cameraCapturer.setHomeOrientation(1);
        this.cameraCapturer.setCameraType(1);
        this.cameraCapturer.setResolutionLevel(7);
        this.cameraCapturer.setFps(this.config.videoFps);
    }

    /**
     * The screen capturer is built once and reused, but a new screen beauty filter is made on each
     * call; both report back to this manager.
     */
    private void initScreenCapturer() {
        this.captureSource = 1;
        if (this.screenCapturer == null) {
            this.screenCapturer = new ScreenCapturer(this.appContext);
            this.screenCapturer.setListener(this);
        }
        this.screenBeautyFilter = new BeautyProcessor(this.appContext, true);
        this.screenBeautyFilter.setListener(this);
    }

    /**
     * The encoder starts as null; encodeFrame builds it lazily once the first processed frame
     * arrives during a push.
     */
    private void initPipeline() {
        this.beautyProcessor = new BeautyProcessor(this.appContext, true);
        this.beautyProcessor.setListener(this);
        this.videoEncoder = null;
        this.textureProcessor = new TextureProcessor(this);
    }

    /**
     * Synchronized with the release blocks in stopPush, pausePush and onScreenCaptureStopped, so
     * an encoder cannot be replaced while another thread releases it. The texture processor, which
     * makes the pause frames, is re-initialized when it has never been set up or when the
     * requested size differs from the current preview size. The old encoder is stopped on its GL
     * thread by releaseEncoder before the new one starts on the same shared GL context.
     */
    private synchronized void createVideoEncoder(int width, int height, int encType) {
        TXCLog.d(TAG, "New encode size width = " + width + " height = " + height + " encType = " + encType);
        if (!this.textureProcessor.isInitialized() || this.previewHeight != height || this.previewWidth != width) {
            this.textureProcessor.init(this.captureSource == 0 ? this.glRenderView.getGLContext() : this.eglContext, this.appContext, this.config.pauseImage, width, height);
        }
        releaseEncoder(this.videoEncoder);
        this.videoEncoder = null;
        this.encoderParam = null;
        this.encodeWidth = width;
        this.encodeHeight = height;
        this.encodeType = encType;
        this.videoEncoder = new VideoEncoder(this.encodeType);
        this.encoderParam = new TXSVideoEncoderParam();
        this.encoderParam.width = width;
        this.encoderParam.height = height;
        this.encoderParam.fps = this.config.videoFps;
        this.encoderParam.gop = this.config.videoGop;
        // With high profile enabled the encoder profile is 3, otherwise 1; the frame rate and GOP
        // come straight from the config.
        this.encoderParam.encoderProfile = this.config.enableHighProfile ? 3 : 1;
        this.encoderParam.encoderMode = 1;
        this.encoderParam.glContext = this.captureSource == 0 ? this.glRenderView.getGLContext() : this.eglContext;
        this.videoEncoder.setListener(this);
        this.videoEncoder.setNotifyListener(this);
        this.videoEncoder.start(this.encoderParam);
        this.videoEncoder.setBitrate(this.config.videoBitrate);
        // The status collector exists only during a push; when it does, it is given each new
        // encoder so its reports follow the encoder that is active.
        if (this.rtmpSender != null) {
            this.rtmpSender.setVideoEncoder(this.videoEncoder);
        }
    }

    /**
     * Picks the encoder type and builds an encoder when needed, then encodes one texture. The type
     * defaults to 2; hardwareAcceleration 1 selects 1 and 2 selects 3, while screen capture forces
     * 1. For example, with hardwareAcceleration 2 the camera gets type 3 and the screen gets type
     * 1. A change of size, type or GOP rebuilds the encoder, so a 960x544 stream that becomes
     * 544x960 gets a new one.
     */
    private void encodeFrame(int textureId, int width, int height) {
        int encType = 2;
        // Frames that arrive while not pushing or while paused are not encoded; during a pause the
        // texture processor supplies frames through onPauseFrameEncoded.
        if (this.pushing && !this.backgrounded) {
            switch (this.config.hardwareAcceleration) {
                case 1:
                    encType = 1;
                    break;
                case 2:
                    encType = 3;
                    break;
                default:
                    break;
            }
            if (this.captureSource == 1) {
                encType = 1;
            }
            int gop = this.config.videoGop;
            if (this.config.enableHighProfile) {}
            if (this.videoEncoder == null || this.encodeWidth != width || this.encodeHeight != height || this.encodeType != encType || (this.encoderParam != null && this.encoderParam.gop != gop)) {
                createVideoEncoder(width, height, encType);
            }
            // The field is read once into a local variable, so the null check and the encode call
            // use the same encoder even if stopPush clears the field on another thread in between.
            VideoEncoder encoder = this.videoEncoder;
            if (encoder != null) {
                encoder.encodeTexture(textureId, width, height, TXCTimeUtil.getTimeTick());
            }
        }
    }

    /**
     * Returns -2 without side effects when a push is already running, and 0 otherwise. Audio, the
     * uploader, the status collector, QoS and the headset receivers are all set up before
     * returning; video joins later, when the first processed frame reaches encodeFrame.
     */
    public int startPush(String url) {
        if (isPushing()) {
            TXCLog.w(TAG, "ignore startPush when pushing");
            return -2;
        }
        TXCDRApi.initCrashReport(this.appContext);
        this.pushUrl = url;
        this.pushing = true;
        this.backgrounded = false;
        // the query part of a push url carries its signature
        String logUrl = url;
        if (logUrl != null && logUrl.indexOf('?') >= 0) {
            logUrl = logUrl.substring(0, logUrl.indexOf('?'));
        }
        TXCLog.d(TAG, "startPusher url " + logUrl);
        AudioRecorder.applySettings(DeviceConfig.getInstance().getAudioSettings());
        AudioRecorder.getInstance().setAecType(this.config.enableAec ? AudioConstants.AEC_ENABLED : AudioConstants.AEC_DISABLED);
        AudioRecorder.getInstance().setMute(this.micMuted);
        AudioRecorder.getInstance().setListener(this);
        // Audio starts at once for audio-only pushes, an opened camera or screen capture;
        // otherwise audioStartPending makes startCamera start it after the camera opens, so audio
        // does not run ahead of video.
        if ((this.config != null && this.config.enablePureAudioPush) || this.cameraOpened || this.captureSource == 1) {
            this.audioStartPending = false;
            AudioRecorder.getInstance().start(this.appContext);
        } else {
            this.audioStartPending = true;
        }
        // Clearing the stored encode size makes the next encodeFrame call rebuild the encoder left
        // over from an earlier session instead of reusing it.
        if (this.videoEncoder != null) {
            this.encodeWidth = 0;
            this.encodeHeight = 0;
        }
        UploaderParams uploaderParams = new UploaderParams();
        // The rate and channels come from the recorder, as set by setPushConfig before the push,
        // so the uploader describes the audio the recorder really produces.
        uploaderParams.audioSampleRate = AudioRecorder.getInstance().getSampleRate();
        uploaderParams.audioChannels = AudioRecorder.getInstance().getChannels();
        uploaderParams.pushMode = 0;
        uploaderParams.connectTimeout = 20;
        uploaderParams.connectMode = 0;
        uploaderParams.retryCount = 3;
        uploaderParams.enableDrop = true;
        uploaderParams.enableAudio = true;
        uploaderParams.enableNearestIp = false;
        uploaderParams.dropThreshold = 40;
        uploaderParams.dropInterval = 5000;
        this.streamUploader = new TXCStreamUploader(this.appContext, uploaderParams);
        this.streamUploader.setNotifyListener(this);
        this.streamUploader.start(url, this.config.enableNearestIP, this.config.rtmpChannelType);
        // Mode 1 is set on the uploader only for audio-only pushes; other pushes keep the default.
        if (this.config.enablePureAudioPush) {
            this.streamUploader.setMode(1);
        }
        if (this.config.realTimeMode) {
            this.streamUploader.setRetryInterval(1);
            this.streamUploader.setRetryTimes(5);
            this.streamUploader.setVideoDropParams(false, this.config.videoFps, 1000);
        } else {
            this.streamUploader.setRetryInterval(this.config.connectRetryInterval);
            this.streamUploader.setRetryTimes(this.config.connectRetryCount);
            this.streamUploader.setVideoDropParams(true, 40, 3000);
        }
        // The collector takes the uploader and the configured bitrate, sample rate, video size and
        // URL; it reports back through onNotifyEvent like the other components.
        this.rtmpSender = new PushStatusCollector(this.appContext);
        this.rtmpSender.setStreamUploader(this.streamUploader);
        this.rtmpSender.setNotifyListener(this);
        this.rtmpSender.setVideoBitrate(this.config.videoBitrate);
        this.rtmpSender.setAudioSampleRate(this.config.audioSampleRate);
        this.rtmpSender.setVideoSize(this.config.width, this.config.height);
        this.rtmpSender.setUrl(url);
        this.rtmpSender.setContext(this.appContext);
        this.rtmpSender.start();
        // QoS reports through onEncoderParamsChanged and onEnableDropStatusChanged and reads this
        // manager's getters; its adjustment loop runs only when autoAdjustBitrate is set.
        this.qosController = new TXCQoS(true);
        this.qosController.setListener(this);
        this.qosController.setNotifyListener(this);
        this.qosController.setAutoAdjustBitrate(this.config.autoAdjustBitrate);
        this.qosController.setAutoAdjustStrategy(this.config.autoAdjustStrategy);
        this.qosController.setDefaultVideoResolution(this.config.videoResolution);
        this.qosController.setVideoEncBitrate(this.config.maxVideoBitrate, this.config.minVideoBitrate, this.config.videoBitrate);
        if (this.config.autoAdjustBitrate) {
            this.qosController.start(2000L);
        }
        this.beautyProcessor.setRealTimeMode(this.config.realTimeMode);
        if (!this.receiverRegistered) {
            this.receiverRegistered = true;
            this.appContext.registerReceiver(this.headsetReceiver, this.headsetFilter);
            if (this.bluetoothAdapter != null) {
                // Profile 1 is BluetoothProfile.HEADSET; the proxy is delivered later to
                // profileServiceListener, which seeds the Bluetooth headset state.
                this.bluetoothAdapter.getProfileProxy(this.appContext, this.profileServiceListener, 1);
            }
        }
        TXCDRApi.txReportDAU(this.appContext, ReportConstants.DAU_PUSH);
        return 0;
    }

    /**
     * pushing is cleared first so encodeFrame stops building encoders, then the pause-frame
     * processor and audio stop before the encoder is released under the same lock used by
     * createVideoEncoder. The uploader, QoS and status collector are stopped and detached, the
     * headset receivers are removed, and the preview size is reset so the next push re-initializes
     * the texture processor.
     */
    public void stopPush() {
        if (!isPushing()) {
            TXCLog.w(TAG, "ignore stopPush when not pushing");
            return;
        }
        this.audioStartPending = false;
        TXCLog.d(TAG, "stopPusher");
        this.pushing = false;
        if (this.textureProcessor != null) {
            this.textureProcessor.stop();
        }
        AudioRecorder.getInstance().stop();
        AudioRecorder.getInstance().setListener(null);
        synchronized (this) {
            releaseEncoder(this.videoEncoder);
            this.videoEncoder = null;
        }
        if (this.streamUploader != null) {
            this.streamUploader.stop();
            this.streamUploader.setNotifyListener(null);
            this.streamUploader = null;
        }
        // realTimeMode is reset at the end of every push, so a later push starts with the
        // non-real-time uploader policy unless it is set again.
        this.config.realTimeMode = false;
        if (this.qosController != null) {
            this.qosController.stop();
            this.qosController.setListener(null);
            this.qosController.setNotifyListener(null);
            this.qosController = null;
        }
        if (this.rtmpSender != null) {
            this.rtmpSender.stop();
            this.rtmpSender.setNotifyListener(null);
            this.rtmpSender = null;
        }
        if (this.receiverRegistered) {
            this.receiverRegistered = false;
            this.appContext.unregisterReceiver(this.headsetReceiver);
            if (this.bluetoothAdapter != null) {
                this.bluetoothAdapter.closeProfileProxy(1, this.headset);
            }
        }
        this.previewWidth = 0;
        this.previewHeight = 0;
    }

    /**
     * pauseFlag bit 0 (value 1) pauses video: the camera stops or screen capture is turned off,
     * the encoder is released, and the texture processor starts producing pause frames with
     * pauseTime and pauseFps. Bit 1 (value 2) mutes the microphone. A flag of 3 does both; a flag
     * of 0 only marks the session as paused, which is enough to stop frames reaching the uploader.
     */
    public void pausePush() {
        if (isPushing()) {
            this.backgrounded = true;
            TXCLog.d(TAG, "bkgpush pause");
            if ((this.config.pauseFlag & 1) == 1) {
                if (this.captureSource == 0 && this.cameraCapturer != null) {
                    this.cameraCapturer.stopCapture();
                    this.cameraOpened = false;
                }
                synchronized (this) {
                    releaseEncoder(this.videoEncoder);
                    this.videoEncoder = null;
                }
                if (this.captureSource == 1 && this.screenCapturer != null) {
                    this.screenCapturer.setCaptureEnabled(false);
                }
                if (!(this.textureProcessor == null || this.config.enablePureAudioPush)) {
                    this.textureProcessor.start(this.config.pauseTime, this.config.pauseFps);
                }
            }
            if ((this.config.pauseFlag & 2) == 2) {
                AudioRecorder.getInstance().setMute(true);
                return;
            }
            return;
        }
        TXCLog.w(TAG, "ignore pause push when is not pushing");
    }

    /**
     * Reverses pausePush for the same pauseFlag bits: pause frames stop, the camera reopens
     * through startCamera (which needs cameraOpened to be false, as pausePush left it) or screen
     * capture turns back on, and the microphone returns to the user's own mute choice rather than
     * being forced back on.
     */
    public void resumePush() {
        if (isPushing()) {
            this.backgrounded = false;
            TXCLog.d(TAG, "bkgpush resume");
            if ((this.config.pauseFlag & 1) == 1) {
                if (!(this.textureProcessor == null || this.config.enablePureAudioPush)) {
                    this.textureProcessor.stop();
                }
                if (this.captureSource == 0 && this.glRenderView != null) {
                    startCamera(this.glRenderView.getSurfaceTexture());
                }
                if (this.captureSource == 1 && this.screenCapturer != null) {
                    this.screenCapturer.setCaptureEnabled(true);
                }
            }
            if ((this.config.pauseFlag & 2) == 2) {
                AudioRecorder.getInstance().setMute(this.micMuted);
                return;
            }
            return;
        }
        TXCLog.w(TAG, "ignore resume push when is not pushing");
    }

    public boolean isPushing() {
        return this.pushing;
    }

    /**
     * The new camera type is stored at once; when the camera preview is active, the capturer is
     * stopped and reopened on the GL thread, and cameraOpened is cleared first because startCamera
     * ignores calls while the camera counts as open.
     */
    public void switchCamera() {
        if (this.cameraType == 1) {
            this.cameraType = 2;
        } else {
            this.cameraType = 1;
        }
        if (this.captureSource == 0 && this.glRenderView != null) {
            this.glRenderView.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    if (cameraCapturer != null) {
                        cameraCapturer.stopCapture();
                    }
                    cameraOpened = false;
                    if (glRenderView != null) {
                        startCamera(glRenderView.getSurfaceTexture());
                    }
                }
            });
        }
    }

    /**
     * Only logs the capture size, posted to the main thread.
     */
    private void postCaptureSize(final int width, final int height) {
        this.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                TXCLog.d(TAG, "capture size " + width + " x " + height);
            }
        });
    }

    /**
     * Audio-only pushes never open the camera. An existing render view is made visible again in
     * case stopPreview(true) hid it. The cloud view's existing GL surface view is reused or a new
     * one is added, and the camera opens right away if its surface texture exists; otherwise
     * onSurfaceTextureAvailable opens it later.
     */
    public void startPreview(TXCloudVideoView view) {
        if (this.config.enablePureAudioPush) {
            TXCLog.e(TAG, "enable pure audio push , so can not start preview!");
            return;
        }
        if (!(this.glRenderView == null || this.mainHandler == null)) {
            this.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (glRenderView != null) {
                        glRenderView.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
        // The camera type comes from the config on each preview start, overriding any earlier
        // switchCamera.
        this.cameraType = this.config.frontCamera ? 1 : 2;
        initCameraCapturer();
        VideoGLSurfaceView glSurfaceView = view.getGLSurfaceView();
        if (glSurfaceView == null) {
            glSurfaceView = new VideoGLSurfaceView(view.getContext());
            view.addVideoView(glSurfaceView);
        }
        this.glRenderView = glSurfaceView;
        this.cloudVideoView = view;
        this.glRenderView.setListener(this);
        startCamera(this.glRenderView.getSurfaceTexture());
        if (this.config.touchFocus) {
            view.setOnTouchListener(this);
        }
    }

    /**
     * Detaches the camera's listener before stopping it so no more camera events arrive. The
     * beauty processor's GL resources are released on the GL thread before the render view stops,
     * and isDeleteGlRender also hides the view on the main thread.
     */
    public void stopPreview(boolean isDeleteGlRender) {
        if (this.captureSource == 0 && this.cameraCapturer != null) {
            this.cameraCapturer.setNotifyListener(null);
            this.cameraCapturer.stopCapture();
        }
        this.cameraOpened = false;
        if (this.config.touchFocus && this.cloudVideoView != null) {
            this.cloudVideoView.setOnTouchListener(null);
        }
        if (this.captureSource == 0 && this.glRenderView != null) {
            this.glRenderView.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    if (beautyProcessor != null) {
                        beautyProcessor.release();
                    }
                }
            });
            this.glRenderView.stop(isDeleteGlRender);
            if (isDeleteGlRender && this.mainHandler != null) {
                this.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (glRenderView != null) {
                            glRenderView.setVisibility(View.GONE);
                        }
                    }
                });
            }
        }
    }

    /**
     * The capturer size follows the orientation that updateScreenCaptureSize reports: 1280x720 for
     * landscape, 720x1280 for portrait. For example, videoResolution 4 sets the config to 960x544
     * and captures at 1280x720, and frames are later scaled to the config size.
     */
    public void startScreenPush() {
        initScreenCapturer();
        boolean landscape = updateScreenCaptureSize();
        this.screenCapturer.setVideoParams(landscape ? 1280 : 720, !landscape ? 1280 : 720, this.config.videoFps);
        this.screenCapturer.setCaptureEnabled(true);
        TXCDRApi.txReportDAU(this.appContext, ReportConstants.DAU_SCREEN_PUSH);
    }

    /**
     * The current encoder is handed to the screen capturer to be released, and
     * onScreenCaptureStopped stops any VideoEncoder it receives; the field is cleared so
     * encodeFrame builds a new encoder if capture resumes.
     */
    public void stopScreenPush() {
        if (this.captureSource == 1 && this.screenCapturer != null) {
            this.screenCapturer.stop(this.videoEncoder);
            this.videoEncoder = null;
            this.screenCapturer.setCaptureEnabled(false);
        }
    }

    public void setRotation(int rotation) {
        this.rotation = rotation;
    }

    /**
     * The torch is changed only for camera capture, but the result is true whether or not the
     * camera was available.
     */
    public boolean enableFlash(boolean flashEnable) {
        if (this.captureSource == 0 && this.cameraCapturer != null) {
            this.cameraCapturer.enableTorch(flashEnable);
        }
        return true;
    }

    /**
     * Style and level go to the camera beauty processor; the screen filter is not changed, and the
     * result is true even when no processor exists.
     */
    public boolean setBeautyParams(int beautyStyle, int beautyLevel) {
        if (this.beautyProcessor != null) {
            this.beautyProcessor.setBeautyStyle(beautyStyle);
            this.beautyProcessor.setBeautyLevel(beautyLevel);
        }
        return true;
    }

    public void setWatermark(Bitmap bmp) {
        this.beautyProcessor.setWatermark(bmp);
    }

    public void setMotionTemplate(String path) {
        if (this.beautyProcessor != null) {
            this.beautyProcessor.setMotionTemplate(path);
        }
    }

    @TargetApi(18)
    public boolean setFilterTemplate(String templateLutPath) {
        if (this.beautyProcessor != null) {
            return this.beautyProcessor.setFilterTemplate(templateLutPath, true);
        }
        return false;
    }

    /**
     * The value is passed on as the whiteness level of the camera beauty processor.
     */
    public void setBeautyStyle(int beautyStyle) {
        if (this.beautyProcessor != null) {
            this.beautyProcessor.setWhitenessLevel(beautyStyle);
        }
    }

    public void setRuddiness(int ruddy) {
        if (this.beautyProcessor != null) {
            this.beautyProcessor.setRuddyLevel(ruddy);
        }
    }

    public void setBeautyLevel(float beautyLevel) {
        if (this.beautyProcessor != null) {
            this.beautyProcessor.setBeautyStrength(beautyLevel);
        }
    }

    /**
     * The choice is stored so startPush and resumePush can apply it again after their own mute
     * changes.
     */
    public void setMicMuted(boolean mute) {
        this.micMuted = mute;
        AudioRecorder.getInstance().setMute(mute);
    }

    /**
     * Returns 0 when no camera capture is active.
     */
    public int getMaxZoom() {
        if (this.captureSource == 0 && this.cameraCapturer != null) {
            return this.cameraCapturer.getMaxZoom();
        }
        return 0;
    }

    public boolean setZoom(int distance) {
        if (this.captureSource == 0 && this.cameraCapturer != null) {
            return this.cameraCapturer.setZoom(distance);
        }
        return false;
    }

    /**
     * The front camera image is already mirrored, so its flag is inverted: asking for no mirror on
     * the front camera sends true to the filter, while the back camera gets the value as given.
     * Both filters get the same value, and the method returns true in every case.
     */
    public boolean setMirror(boolean mirror) {
        boolean z = false;
        this.mirror = mirror;
        if (this.beautyProcessor != null && this.cameraCapturer != null) {
            this.beautyProcessor.setMirror(this.cameraCapturer.isFrontCamera() ? !this.mirror : this.mirror);
        }
        if (!(this.screenBeautyFilter == null || this.cameraCapturer == null)) {
            BeautyProcessor filter = this.screenBeautyFilter;
            if (this.cameraCapturer.isFrontCamera()) {
                if (!this.mirror) {
                    z = true;
                }
            } else {
                z = this.mirror;
            }
            filter.setMirror(z);
        }
        return true;
    }

    public void setExposure(float exposure) {
        if (this.captureSource == 0 && this.cameraCapturer != null) {
            this.cameraCapturer.setExposureCompensation(exposure);
        }
    }

    public void setReverbType(int reverbType) {
        AudioRecorder.getInstance().setReverbType(reverbType);
        TXCDRApi.txReportDAU(this.appContext, ReportConstants.DAU_REVERB);
    }

    /**
     * Does nothing without a surface, with a camera already open or with no capturer. On success
     * it posts event 1003, starts the render view and records the frame size, swapping width and
     * height for 90 or 270 degrees, so a 1280x720 camera at 90 degrees gives 720x1280. It then
     * starts any audio that startPush deferred. On failure it posts event -1301 and leaves
     * cameraOpened false so a later call can retry.
     */
    private void startCamera(SurfaceTexture surfaceTexture) {
        if (surfaceTexture != null && !this.cameraOpened && this.cameraCapturer != null) {
            this.cameraCapturer.setSurfaceTexture(surfaceTexture);
            this.cameraCapturer.setFps(this.config.videoFps);
            this.cameraCapturer.setCameraType(this.cameraType);
            this.cameraCapturer.setHomeOrientation(this.config.homeOrientation);
            this.cameraCapturer.enableTouchFocus(this.config.touchFocus);
            if (this.cameraCapturer.startCapture() == 0) {
                this.cameraOpened = true;
                postEvent(1003, "打开摄像头成功");
                if (this.glRenderView != null) {
                    this.glRenderView.setFPS(this.config.videoFps);
                    this.glRenderView.setTextureListener(this);
                    this.glRenderView.setNotifyListener(this);
                    this.glRenderView.start();
                    if (this.cameraCapturer.getRotation() != 90 && this.cameraCapturer.getRotation() != 270) {
                        this.frameWidth = this.cameraCapturer.getWidth();
                        this.frameHeight = this.cameraCapturer.getHeight();
                    } else {
                        this.frameWidth = this.cameraCapturer.getHeight();
                        this.frameHeight = this.cameraCapturer.getWidth();
                    }
                    postCaptureSize(this.frameWidth, this.frameHeight);
                }
                // The isRecording check avoids starting the shared recorder twice if something
                // else already started it.
                if (this.audioStartPending && !AudioRecorder.getInstance().isRecording()) {
                    AudioRecorder.getInstance().start(this.appContext);
                    this.audioStartPending = false;
                }
                return;
            }
            this.cameraOpened = false;
            postEvent(-1301, "打开摄像头失败，请确认摄像头权限是否打开");
        }
    }

    /**
     * Wraps the message in a bundle under EVT_MSG and delivers it on the main thread; the event is
     * dropped if the listener has been garbage-collected.
     */
    private void postEvent(final int code, final String message) {
        if (this.mainHandler != null) {
            this.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    NotifyListener listener = notifyListenerRef != null ? notifyListenerRef.get() : null;
                    if (listener != null) {
                        Bundle bundle = new Bundle();
                        bundle.putString("EVT_MSG", message);
                        listener.onNotifyEvent(code, bundle);
                    }
                }
            });
        }
    }

    /**
     * Plays the given file through the BgmPlayer singleton and returns whether it started; it also
     * reports the feature's use.
     */
    public boolean startRecording(String filePath) {
        TXCDRApi.txReportDAU(this.appContext, ReportConstants.DAU_BGM);
        return BgmPlayer.getInstance().start(filePath);
    }

    public boolean isPlayingBgm() {
        return BgmPlayer.getInstance().isPlaying();
    }

    public boolean isBgmPaused() {
        return BgmPlayer.getInstance().isPaused();
    }

    public boolean isBgmStopped() {
        return BgmPlayer.getInstance().isStopped();
    }

    public boolean setBgmVolume(float volume) {
        return BgmPlayer.getInstance().setBgmVolume(volume);
    }

    public boolean setMicVolume(float volume) {
        return BgmPlayer.getInstance().setMicVolume(volume);
    }

    public int getMusicDuration(String path) {
        return BgmPlayer.getInstance().getDuration(path);
    }

    /**
     * A null argument detaches everything from the player. Otherwise one adapter is created the
     * first time and kept; it reads bgmNotify on each callback, so setting a new notify object
     * later takes effect without replacing the adapter.
     */
    public void setBgmNotifyListener(TXLivePusher.OnBGMNotify onBgmNotify) {
        if (onBgmNotify == null) {
            this.bgmPlayListener = null;
            this.bgmNotify = null;
            BgmPlayer.getInstance().setListener(null);
            return;
        }
        this.bgmNotify = onBgmNotify;
        if (this.bgmPlayListener == null) {
            this.bgmPlayListener = new BgmPlayListener() {
                @Override
                public void onPlayStart() {
                    TXLivePusher.OnBGMNotify notify = bgmNotify;
                    if (notify != null) {
                        notify.onBGMStart();
                    }
                }

                @Override
                public void onPlayEnd(int errCode) {
                    TXLivePusher.OnBGMNotify notify = bgmNotify;
                    if (notify != null) {
                        notify.onBGMComplete(errCode);
                    }
                }

                @Override
                public void onPlayProgress(long progress, long duration) {
                    TXLivePusher.OnBGMNotify notify = bgmNotify;
                    if (notify != null) {
                        notify.onBGMProgress(progress, duration);
                    }
                }
            };
        }
        BgmPlayer.getInstance().setListener(this.bgmPlayListener);
    }

    /**
     * The encoder works on the GL context of the capture source, so its stop is posted to that
     * source's GL thread and runs after the call returns; callers can clear their field right
     * away.
     */
    private void releaseEncoder(final VideoEncoder encoder) {
        if (this.captureSource == 0 && this.glRenderView != null) {
            this.glRenderView.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    if (encoder != null) {
                        encoder.stop();
                        encoder.setListener(null);
                    }
                }
            });
        }
        if (this.captureSource == 1 && this.screenCapturer != null) {
            this.screenCapturer.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    if (encoder != null) {
                        encoder.stop();
                        encoder.setListener(null);
                    }
                }
            });
        }
    }

    /**
     * Raw PCM is not used here; only the encoded audio below goes to the stream.
     */
    @Override
    public void onRecordRawPcmData(byte[] data, long timestamp) {
    }

    /**
     * Encoded AAC goes straight to the uploader with the recorder's timestamp and is dropped when
     * no push is running.
     */
    @Override
    public void onRecordEncData(byte[] data, long timestamp) {
        if (this.streamUploader != null) {
            this.streamUploader.pushAAC(data, timestamp);
        }
    }

    @Override
    public void onRecordError(int code, String message) {
        TXCLog.e(TAG, "onRecordError code = " + code + ":" + message);
        if (code == AudioConstants.ERROR_MIC_OPEN_FAILED) {
            // Only a failed microphone open reaches the app, as event -1302; other recorder errors
            // are just logged.
            postEvent(-1302, "打开麦克风失败");
        }
    }

    /**
     * A watermarkWidth other than -1 means the config already holds normalized position and width.
     * With -1, pixel values are normalized by the preview size: watermarkX 64 with previewWidth
     * 640 gives 0.1, and a 128-pixel-wide bitmap gives a width of 0.2. A null bitmap gives a width
     * of 0.
     */
    private void updateWatermark() {
        if (this.config.watermarkWidth != -1.0f) {
            if (this.beautyProcessor != null) {
                this.beautyProcessor.setWatermarkRect(this.config.watermark, this.config.watermarkXF, this.config.watermarkYF, this.config.watermarkWidth);
            }
            if (this.screenBeautyFilter != null) {
                this.screenBeautyFilter.setWatermarkRect(this.config.watermark, this.config.watermarkXF, this.config.watermarkYF, this.config.watermarkWidth);
            }
            return;
        }
        if (this.beautyProcessor != null) {
            this.beautyProcessor.setWatermarkRect(this.config.watermark, ((float) this.config.watermarkX) / ((float) this.previewWidth), ((float) this.config.watermarkY) / ((float) this.previewHeight), this.config.watermark == null ? 0.0f : ((float) this.config.watermark.getWidth()) / ((float) this.previewWidth));
        }
        if (this.screenBeautyFilter != null) {
            this.screenBeautyFilter.setWatermarkRect(this.config.watermark, ((float) this.config.watermarkX) / ((float) this.previewWidth), ((float) this.config.watermarkY) / ((float) this.previewHeight), this.config.watermark != null ? ((float) this.config.watermark.getWidth()) / ((float) this.previewWidth) : 0.0f);
        }
    }

    /**
     * Called by the render view with each camera texture and its transform. The output size is the
     * config size, swapped for 90 or 270 degree rotation, so 960x544 at 90 degrees becomes
     * 544x960. A crop rect fits the camera frame to the config aspect before the beauty processor
     * renders, and its result arrives in onProcessedTexture.
     */
    @Override
    public int onTextureProcess(int textureId, float[] matrix) {
        if (!(this.beautyProcessor == null || this.config.enablePureAudioPush || this.cameraCapturer == null)) {
            int width = this.config.width;
            int height = this.config.height;
            if (this.cameraCapturer.getRotation() == 90 || this.cameraCapturer.getRotation() == 270) {
                width = this.config.height;
                height = this.config.width;
            }
            // A change in output size moves the watermark, which is positioned relative to the
            // preview size.
            if (this.previewHeight != height || this.previewWidth != width) {
                this.previewHeight = height;
                this.previewWidth = width;
                updateWatermark();
            }
            this.previewHeight = height;
            this.previewWidth = width;
            if (this.beautyProcessor != null) {
                CropRect cropRect = CropUtil.computeCropRect(this.cameraCapturer.getWidth(), this.cameraCapturer.getHeight(), this.config.width, this.config.height);
                this.beautyProcessor.setCropRect(cropRect);
            }
            this.beautyProcessor.setMirror(this.cameraCapturer.isFrontCamera() ? !this.mirror : this.mirror);
            this.beautyProcessor.setOutputSize(width, height);
            this.beautyProcessor.setRotation(this.cameraCapturer.getRotation());
            this.beautyProcessor.setTransformMatrix(matrix);
            this.textureFormat = 4;
            // The returned 0 tells the render view nothing; processed frames reach the encoder
            // through the beauty callback, not through this return value.
            this.beautyProcessor.processTexture(textureId, this.cameraCapturer.getWidth(), this.cameraCapturer.getHeight(), this.cameraCapturer.getRotation(), 4, 0);
        }
        return 0;
    }

    /**
     * The caller's hook may replace the texture, and the returned id is what the render view goes
     * on to use. The camera preview is drawn with the frame size from startCamera, the same
     * front-camera mirror inversion as setMirror, and the rotation from setRotation.
     */
    @Override
    public int onTextureReady(int textureId, int width, int height) {
        if (this.textureListenerRef != null) {
            TextureListener textureListener = this.textureListenerRef.get();
            if (textureListener != null) {
                textureId = textureListener.onTextureCustomProcess(textureId, width, height);
            }
        }
        if (this.captureSource == 0 && this.glRenderView != null && this.textureFormat != 2 && this.cameraOpened && this.cameraCapturer != null) {
            this.glRenderView.drawTexture(textureId, this.frameWidth, this.frameHeight, this.cameraCapturer.isFrontCamera() ? !this.mirror : this.mirror, this.rotation, width, height);
        }
        return textureId;
    }

    /**
     * The beauty output for both camera and screen capture goes here and is then encoded.
     */
    @Override
    public void onProcessedTexture(int textureId, int width, int height, long timestamp) {
        encodeFrame(textureId, width, height);
    }

    @Override
    public void onProcessedBuffer(byte[] data, int width, int height, int format, long timestamp) {
    }

    /**
     * QoS is told a video stream exists; real frames are not sent while paused, so they cannot mix
     * with the pause frames that onPauseFrameEncoded sends.
     */
    @Override
    public void onEncodeNal(NalFrame frame, int errCode) {
        if (this.qosController != null) {
            this.qosController.setHasVideo(true);
        }
        if (!this.backgrounded && this.streamUploader != null) {
            this.streamUploader.pushNAL(frame);
        }
    }

    @Override
    public void onEncodeFormat(MediaFormat mediaFormat) {
    }

    /**
     * Read once into a local variable so the null check and the call use the same encoder; returns
     * 0 when none exists.
     */
    @Override
    public int getVideoEncoderBitrate() {
        VideoEncoder encoder = this.videoEncoder;
        if (encoder != null) {
            return (int) encoder.getRealBitrate();
        }
        return 0;
    }

    /**
     * The sum of AUDIO_BITRATE and qos_video_bitrate from the last net status bundle; 0 until
     * event 15002 has arrived.
     */
    @Override
    public int getRealBitrate() {
        if (this.netStatus == null) {
            return 0;
        }
        this.config.realTimeMode = true;
        return this.netStatus.getInt("AUDIO_BITRATE") + this.netStatus.getInt("qos_video_bitrate");
    }

    @Override
    public int getNetSpeed() {
        if (this.netStatus != null) {
            return this.netStatus.getInt("NET_SPEED");
        }
        return 0;
    }

    /**
     * A constant level of 5 is reported to QoS.
     */
    @Override
    public int getQosLevel() {
        return 5;
    }

    @Override
    public int getCacheSize() {
        if (this.netStatus != null) {
            return this.netStatus.getInt("CACHE_SIZE");
        }
        return 0;
    }

    @Override
    public int getDropSize() {
        if (this.netStatus != null) {
            return this.netStatus.getInt("DROP_SIZE");
        }
        return 0;
    }

    /**
     * QoS sends 0 for a value it does not change. A new size is stored in camera orientation: with
     * rotation 90, 544x960 from QoS is saved as config 960x544, while the filters get it as sent.
     * A non-zero bitrate is applied to the current encoder and reported, but only when an encoder
     * exists.
     */
    @Override
    public void onEncoderParamsChanged(int bitrate, int width, int height) {
        if (width != 0 || height != 0) {
            if (this.cameraCapturer != null && (this.cameraCapturer.getRotation() == 90 || this.cameraCapturer.getRotation() == 270)) {
                this.config.width = height;
                this.config.height = width;
            } else {
                this.config.width = width;
                this.config.height = height;
            }
            if (this.beautyProcessor != null && this.cameraCapturer != null) {
                this.beautyProcessor.setOutputSize(width, height);
                if (this.cameraCapturer != null) {
                    this.beautyProcessor.setRotation(this.cameraCapturer.getRotation());
                }
            }
            if (this.screenBeautyFilter != null) {
                this.screenBeautyFilter.setOutputSize(width, height);
            }
        }
        VideoEncoder encoder = this.videoEncoder;
        if (bitrate != 0 && encoder != null) {
            this.config.videoBitrate = bitrate;
            encoder.setBitrate(bitrate);
            TXCDRApi.reportEvent40003(this.pushUrl, ReportConstants.EVENT_QOS_RESULT, "Qos Result", "mode:" + this.config.autoAdjustStrategy + " bitrate:" + bitrate + " videosize:" + this.config.width + " * " + this.config.height);
        }
    }

    /**
     * QoS turns frame dropping on or off in the uploader; ignored when no push is running.
     */
    @Override
    public void onEnableDropStatusChanged(boolean dropState) {
        if (this.streamUploader != null) {
            this.streamUploader.setDropEanble(dropState);
        }
    }

    /**
     * The callback may arrive on the GL thread, so opening the camera is posted to the main
     * thread.
     */
    @Override
    public void onSurfaceTextureAvailable(final SurfaceTexture surfaceTexture) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                startCamera(surfaceTexture);
            }
        });
    }

    /**
     * The beauty processor's GL resources are tied to the surface and released with it; the
     * caller's texture hook is told so it can free its own resources.
     */
    @Override
    public void onSurfaceTextureDestroy(SurfaceTexture surfaceTexture) {
        if (this.beautyProcessor != null) {
            this.beautyProcessor.release();
        }
        if (this.textureListenerRef != null) {
            TextureListener textureListener = this.textureListenerRef.get();
            if (textureListener != null) {
                textureListener.onTextureDestoryed();
            }
        }
    }

    /**
     * Event 15002 carries net statistics, cached for the QoS getters; 1107 is reported as a switch
     * from software to hardware encoding. Every event, including these, is then passed to the
     * app's listener on the main thread with the same bundle object.
     */
    @Override
    public void onNotifyEvent(final int eventId, final Bundle bundle) {
        if (eventId == 15002) {
            this.netStatus = bundle;
        }
        if (eventId == 1107) {
            if (this.config != null) {
                TXCDRApi.reportEvent40003(this.pushUrl, ReportConstants.EVENT_ENCODER_SWITCH, "video encode switch from soft to hard", "current videosize:" + this.config.width + " * " + this.config.height);
            } else {
                TXCDRApi.reportEvent40003(this.pushUrl, ReportConstants.EVENT_ENCODER_SWITCH, "video encode switch from soft to hard", "");
            }
        }
        if (this.mainHandler != null) {
            this.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    NotifyListener listener = notifyListenerRef != null ? notifyListenerRef.get() : null;
                    if (listener != null) {
                        listener.onNotifyEvent(eventId, bundle);
                    }
                }
            });
        }
    }

    /**
     * Focus coordinates are normalized to the view: a tap at x 540 on a 1080-wide view sends 0.5.
     * Returning false lets the view go on handling the event.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (this.captureSource == 0 && this.cameraCapturer != null) {
            this.cameraCapturer.setFocusPosition(event.getX() / ((float) v.getWidth()), event.getY() / ((float) v.getHeight()));
        }
        if (this.captureSource == 0 && this.cloudVideoView != null && this.config.touchFocus) {
            this.cloudVideoView.onTouchFocus((int) event.getX(), (int) event.getY());
        }
        return false;
    }

    /**
     * Pause frames are stamped with the current tick for both pts and dts, so the stream timeline
     * keeps moving forward during the pause; they are sent only while paused.
     */
    @Override
    public void onPauseFrameEncoded(NalFrame frame) {
        if (this.backgrounded && this.streamUploader != null) {
            frame.pts = TXCTimeUtil.getTimeTick();
            frame.dts = TXCTimeUtil.getTimeTick();
            this.streamUploader.pushNAL(frame);
        }
    }

    /**
     * The released encoder is stopped on the render view's GL thread, where its GL resources live.
     */
    @Override
    public void onEncoderRelease(final VideoEncoder encoder) {
        if (this.glRenderView != null) {
            this.glRenderView.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    if (encoder != null) {
                        encoder.stop();
                        encoder.setListener(null);
                    }
                }
            });
        }
    }

    @Override
    public void onScreenCaptureStarted(int code, EGLContext context) {
        // A code of 0 means capture started and its GL context is kept for building encoders; any
        // other code clears the context.
        if (code == 0) {
            this.eglContext = context;
            return;
        }
        this.eglContext = null;
        TXCLog.e(TAG, "Start screen capture failed");
    }

    /**
     * Each good frame refreshes the config size from videoResolution, then the screen filter
     * scales the 1280x720 or 720x1280 capture to that size with no rotation or mirror, and the
     * result is encoded at the config size. Frames with a non-zero error are logged and dropped.
     */
    @Override
    public void onScreenCaptureFrame(int err, int textureId, int width, int height, long timestamp) {
        if (err == 0) {
            boolean landscape = updateScreenCaptureSize();
            this.screenBeautyFilter.setOutputSize(this.config.width, this.config.height);
            this.screenBeautyFilter.setRotation(0);
            this.screenBeautyFilter.setMirror(false);
            if (this.previewHeight != this.config.height || this.previewWidth != this.config.width) {
                this.previewHeight = this.config.height;
                this.previewWidth = this.config.width;
                updateWatermark();
            }
            this.previewHeight = height;
            this.previewWidth = width;
            encodeFrame(this.screenBeautyFilter.processTexture(textureId, landscape ? 1280 : 720, !landscape ? 1280 : 720, 0, 0, 0), this.config.width, this.config.height);
            return;
        }
        TXCLog.e(TAG, "onScreenCaptureFrame failed");
    }

    /**
     * Shares the manager's lock with createVideoEncoder while stopping the encoder that
     * stopScreenPush handed over, then frees the screen filter; any exception is printed instead
     * of being thrown to the capturer.
     */
    @Override
    public void onScreenCaptureStopped(Object obj) {
        try {
            synchronized (this) {
                if (obj instanceof VideoEncoder) {
                    ((VideoEncoder) obj).stop();
                    ((VideoEncoder) obj).setListener(null);
                }
            }
            this.screenBeautyFilter.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // sets the output size for screen capture and returns true for landscape resolutions
    private boolean updateScreenCaptureSize() {
        // Codes 0 to 2 are portrait and 3 to 5 landscape, each 640x368, 960x544 or 1280x720 in its
        // orientation; any other code leaves the config size unchanged and reports portrait.
        switch (this.config.videoResolution) {
            case 0:
                this.config.width = 368;
                this.config.height = 640;
                return false;
            case 1:
                this.config.width = 544;
                this.config.height = 960;
                return false;
            case 2:
                this.config.width = 720;
                this.config.height = 1280;
                return false;
            case 3:
                this.config.width = 640;
                this.config.height = 368;
                return true;
            case 4:
                this.config.width = 960;
                this.config.height = 544;
                return true;
            case 5:
                this.config.width = 1280;
                this.config.height = 720;
                return true;
            default:
                return false;
        }
    }
}
