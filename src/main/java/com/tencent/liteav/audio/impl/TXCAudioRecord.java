/*
 * Singleton capture controller that runs all recorder, encoder and native-processor work on one
 * HandlerThread. start() creates the thread and posts the setup task, and stop() drops pending
 * tasks and posts teardown. Setters write fields directly when idle, or post a task when running.
 * PCM arrives through onPcmData or captureFrame and goes to mAudioCallback and, at unity gain, to
 * mEncoder. mLock lets start() wait for a teardown still in progress.
 */
package com.tencent.liteav.audio.impl;

import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.HandlerThread;

import com.tencent.liteav.audio.AudioCodes;
import com.tencent.liteav.audio.AudioDataCallback;
import com.tencent.liteav.audio.AudioDefaults;
import com.tencent.liteav.audio.impl.Encoder.AudioEncoder;
import com.tencent.liteav.audio.impl.Encoder.HardwareAudioEncoder;
import com.tencent.liteav.audio.impl.Encoder.TXCAudioSoftEncoder;
import com.tencent.liteav.audio.impl.recorder.AudioRecorder;
import com.tencent.liteav.basic.util.TXCTimeUtil;

import java.lang.ref.WeakReference;
import java.util.Arrays;

public class TXCAudioRecord implements AudioDataCallback {
    static TXCAudioRecord sInstance = new TXCAudioRecord();
    Context mContext;
    AudioRecorder mAudioProcessor;
    AudioEncoder mEncoder;
    AudioDataCallback mAudioCallback;
    HandlerThread mHandlerThread;
    Handler mHandler;
    int mSampleRate = AudioDefaults.SAMPLE_RATE;
    int mChannelCount = AudioDefaults.CHANNEL_COUNT;
    int mBitsPerSample = AudioDefaults.BITS_PER_SAMPLE;
    int mReverbType = AudioDefaults.REVERB_TYPE;
    int mEngineType = AudioDefaults.ENGINE_TYPE;
    boolean mHasStarted = false;
    int mCodecType = AudioDefaults.CODEC_TYPE;
    boolean mUseHardwareEncoder = false;
    float mEncodeGain = 1.0f;
    /**
     * Handle of the native record processor. 0 means none exists, and the teardown and
     * engine-switch tasks check for 0 before destroying it.
     */
    long mNativeRecordProcessor = 0L;
    boolean mBypassProcessing = false;
    volatile boolean mIsReleased = false;
    /**
     * Volatile because caller threads and the handler thread both read these flags.
     */
    private volatile boolean mIsRunning = false;
    volatile boolean mIsStopping = false;
    /**
     * Monitor that start() waits on for up to 2000 ms and that the teardown task notifies.
     */
    Object mLock = new Object();

    /**
     * Lets the posted teardown task reach the private resetAudioMode.
     */
    static void access$8200(TXCAudioRecord record, Context context) {
        record.resetAudioMode(context);
    }

    /**
     * Lets posted setup tasks reach the private initEncoder.
     */
    static void access$8500(TXCAudioRecord record, WeakReference reference, int codecType) {
        record.initEncoder(reference, codecType);
    }

    private TXCAudioRecord() {
    }

    public static TXCAudioRecord getInstance() {
        return sInstance;
    }

    /**
     * Ignored while running, so switching between SysAudioRecorder capture and external
     * captureFrame input only takes effect between sessions.
     */
    public void setBypassProcessing(boolean bypass) {
        if (!this.mIsRunning) {
            this.mBypassProcessing = bypass;
        }

    }

    /**
     * While running, the swap is posted so it happens on the handler thread in order with frame
     * tasks. If mHandler is null, the new callback is dropped.
     */
    public void setAudioCallback(AudioDataCallback callback) {
        if (this.mIsRunning) {
            if (this.mHandler != null) {
                this.mHandler.post(new TXCAudioRecord$1(this, callback));
            }
        } else {
            this.mAudioCallback = callback;
        }

    }

    /**
     * Written directly even while running. The value is only read when a recorder, encoder or
     * native processor is built, so a change shows up at the next start or engine switch.
     */
    public void setSampleRate(int sampleRate) {
        this.mSampleRate = sampleRate;
    }

    public int getSampleRate() {
        return this.mSampleRate;
    }

    public void setChannelCount(int channelCount) {
        this.mChannelCount = channelCount;
    }

    public int getChannelCount() {
        return this.mChannelCount;
    }

    public int getBitsPerSample() {
        return this.mBitsPerSample;
    }

    /**
     * While running, posts the switch together with a weak reference to this instance, which the
     * second step hands to the new encoder and recorder.
     */
    public void setEngineType(int engineType) {
        if (this.mIsRunning) {
            WeakReference<AudioDataCallback> reference = new WeakReference(this);
            if (this.mHandler != null) {
                this.mHandler.post(new TXCAudioRecord$5(this, engineType, reference));
            }
        } else {
            this.mEngineType = engineType;
        }

    }

    public void setReverbType(int reverbType) {
        if (this.mIsRunning) {
            if (this.mHandler != null) {
                this.mHandler.post(new TXCAudioRecord$6(this, reverbType));
            }
        } else {
            this.mReverbType = reverbType;
        }

    }

    public boolean isRunning() {
        return this.mIsRunning;
    }

    /**
     * Only acts while running; a mute requested before start is not remembered.
     */
    public void setMute(boolean mute) {
        if (this.mIsRunning && this.mHandler != null) {
            this.mHandler.post(new TXCAudioRecord$7(this, mute));
        }

    }

    public int start(Context context) {
        if (this.mIsStopping) {
            // Give a pending stop the chance to finish releasing resources
            try {
                synchronized (this.mLock) {
                    // Returns at the teardown's notify or after at most 2000 ms.
                    this.mLock.wait(2000L);
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        // Runs on every call, even when start then returns STATE_ERROR.
        TXCAudioJNI.nativeInitTraeEngine(context);
        // A teardown still pending after the wait owns the old thread and handler, so this start fails.
        if (!this.mIsRunning && !this.mIsStopping) {
            // A HandlerThread can only be started once; the teardown task nulls it, so each
            // session builds a new one.
            if (this.mHandlerThread == null) {
                this.mHandlerThread = new HandlerThread("TXCAudioRecord");
            }

            if (this.mHandlerThread != null) {
                this.mHandlerThread.start();
                this.mHandler = new Handler(this.mHandlerThread.getLooper());
            }

            WeakReference<AudioDataCallback> reference = new WeakReference(this);
            if (this.mHandler != null) {
                this.mHandler.post(new TXCAudioRecord$8(this, context, reference));
            }

            this.mContext = context;
            this.mIsReleased = false;
            // Set after the setup task is posted, so early frames can see mIsRunning true while
            // mAudioProcessor or mEncoder is still null.
            this.mIsRunning = true;
            return AudioCodes.SUCCESS;
        } else {
            return AudioCodes.STATE_ERROR;
        }
    }

    /**
     * Clears the flags first so frame and setter calls stop posting. It then removes every queued
     * task, including delayed engine-switch steps, before posting teardown.
     */
    public int stop() {
        if (this.mIsRunning) {
            this.mIsStopping = true;
            this.mIsRunning = false;
            if (this.mHandler != null) {
                this.mHandler.removeCallbacksAndMessages(null);
                this.mHandler.post(new TXCAudioRecord$2(this));
            }

            return AudioCodes.SUCCESS;
        } else {
            return AudioCodes.STATE_ERROR;
        }
    }

    /**
     * Moves processed frames onto the handler thread, where TXCAudioRecord$3 passes them to
     * onProcessedPcm.
     */
    public void dispatchProcessedPcm(byte[] frame, long timestamp) {
        if (this.mIsRunning && this.mHandler != null) {
            this.mHandler.post(new TXCAudioRecord$3(this, frame, timestamp));
        }

    }

    /**
     * Unlike onPcmData, this delivers frames synchronously on the caller's thread and without
     * copying them.
     */
    public void captureFrame(byte[] frame) {
        // Only frames of the expected buffer sizes are accepted
        if (frame != null && this.mIsRunning && this.mBypassProcessing && (frame.length == 2048 || frame.length == 4096)) {
            long timestamp = TXCTimeUtil.getTimeTick();
            if (this.mAudioCallback != null) {
                this.mAudioCallback.onPcmData(frame, timestamp);
            }

            // Encoding needs mEncodeGain to be exactly 1.0, the value set by the field initialiser
            // and by teardown.
            // Read once: the teardown on the handler thread may null it meanwhile.
            AudioEncoder encoder = this.mEncoder;
            if (1.0F == this.mEncodeGain && encoder != null) {
                encoder.doEncodec(frame, timestamp);
            }
        }

    }

    @Override
    public void onPcmData(byte[] frame, long timestamp) {
        // The queued task holds its own array, so later writes to the caller's buffer cannot
        // change the posted frame.
        byte[] frame_copy = Arrays.copyOf(frame, frame.length);
        if (this.mIsRunning && this.mHandler != null) {
            this.mHandler.post(new TXCAudioRecord$4(this, frame_copy, timestamp));
        }

    }

    @Override
    public void onProcessedPcm(byte[] frame, long timestamp) {
        if (this.mAudioCallback != null) {
            this.mAudioCallback.onProcessedPcm(frame, timestamp);
        }

    }

    @Override
    public void onNotify(int what, String message) {
        if (this.mAudioCallback != null) {
            this.mAudioCallback.onNotify(what, message);
        }

    }

    /**
     * CODEC_NONE clears the encoder. For ENGINE_TRAE nothing is created here, so any previous
     * mEncoder is kept and init is called on it again.
     */
    private void initEncoder(WeakReference<AudioDataCallback> reference, int codecType) {
        if (AudioCodes.CODEC_NONE == codecType) {
            this.mEncoder = null;
        } else if (this.mEngineType != AudioCodes.ENGINE_TRAE) {
            if (this.mUseHardwareEncoder) {
                this.mEncoder = new HardwareAudioEncoder();
            } else {
                this.mEncoder = new TXCAudioSoftEncoder();
            }
        }

        if (this.mEncoder != null) {
            this.mEncoder.init(codecType, this.mSampleRate, this.mChannelCount, this.mBitsPerSample, reference);
        }

    }

    /**
     * Puts the system audio mode back to 0 (MODE_NORMAL) if it differs. A null context or a
     * missing service is ignored.
     */
    private void resetAudioMode(Context context) {
        if (context != null) {
            AudioManager audiomanager = (AudioManager)context.getSystemService("audio");
            if (audiomanager != null) {
                if (audiomanager.getMode() != 0) {
                    audiomanager.setMode(0);
                }
            }
        }
    }
}
