/*
 * Captures PCM from the system microphone with AudioRecord and hands it out in fixed frames of
 * 1024 samples per channel, each with a tick timestamp, to a weakly held AudioDataCallback. start
 * always runs stop first, then stores the format, builds the recorder and its buffers in
 * createAudioRecord, and launches a worker thread running captureLoop. stop clears running, joins
 * that thread and then releases the recorder, so capture and teardown never overlap. Open and read
 * failures go to the callback's onError while a callback is set.
 */
package com.tencent.liteav.audio.impl.recorder;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.tencent.liteav.audio.AudioCodes;
import com.tencent.liteav.audio.AudioDataCallback;
import com.tencent.liteav.audio.AudioDefaults;
import com.tencent.liteav.basic.log.TXCLog;
import com.tencent.liteav.basic.util.TXCTimeUtil;

import java.lang.ref.WeakReference;
import java.util.Arrays;

////////////////////////////////////////////////////////////////////////
//
// SysAudioRecorder: 系统mic采集代码
//
////////////////////////////////////////////////////////////////////////
public class SysAudioRecorder  implements AudioRecorder {

    private static final String TAG = SysAudioRecorder.class.getSimpleName();
    /**
     * Capture format: start overwrites these and stop puts them back to the AudioDefaults values.
     */
    private int sampleRate = AudioDefaults.SAMPLE_RATE;
    private int channelCount = AudioDefaults.CHANNEL_COUNT;
    private int bitsPerSample = AudioDefaults.BITS_PER_SAMPLE;

    private int audioSource = AudioDefaults.AUDIO_SOURCE;

    private Thread workerThread;
    /**
     * running is the only stop signal captureLoop checks: start sets it before the thread starts,
     * and stop clears it before joining.
     */
    private volatile boolean running;

    private AudioRecord audioRecord;

    private WeakReference<AudioDataCallback> callbackRef;

    /**
     * readBuffer has AudioRecord's minimum buffer size, frameBuffer holds one frame, and
     * cacheBuffer has frameBuffer's length and keeps bytes left over between reads; each
     * successful createAudioRecord replaces all three.
     */
    private byte[] readBuffer;
    private byte[] frameBuffer;
    private byte[] cacheBuffer;

    private boolean muted = false;
    private boolean outputPaused = false;
    private boolean recording = false; // 采集状态


    @Override
    public void start(Context context, int sampleRate, int channelCount, int bitsPerSample, int source,
                      WeakReference<AudioDataCallback> cb) {

        // Stopping first releases any earlier recorder and thread and resets the format to
        // defaults, so the arguments must be stored after this call.
        stop();

        this.sampleRate = sampleRate;
        this.channelCount = channelCount;
        this.bitsPerSample = bitsPerSample;
        // callbackRef is set before createAudioRecord so that a failure inside it can reach
        // onError.
        this.callbackRef = cb;
        this.audioSource = source;

        audioRecord = createAudioRecord();

        if (audioRecord == null) {
            // 明确返回原因
            TXCLog.e(TAG, String.format("mic find device mode failed."));
            recording = false;
            return;
        }

        recording = true;
        try {
            audioRecord.startRecording();
        } catch (Exception e) {
            e.printStackTrace();
            TXCLog.e(TAG, "mic startRecording failed.");
            reportError(AudioCodes.ERROR_MIC_OPEN, "open mic failed when start recording!");
            recording = false;
            return;
        }

        workerThread = new Thread(new Runnable() {
            @Override
            public void run() {
                captureLoop();
            }
        });
        workerThread.setName("AudioSysRecord");
        TXCLog.i(TAG, "start audio worker thread.");
        // running must be true before the thread starts, or captureLoop would exit at its first
        // check.
        running = true;
        workerThread.start();
    }

    @Override
    public void stop() {

        sampleRate = AudioDefaults.SAMPLE_RATE;
        channelCount = AudioDefaults.CHANNEL_COUNT;
        bitsPerSample = AudioDefaults.BITS_PER_SAMPLE;
        audioSource = AudioDefaults.AUDIO_SOURCE;

        // 停止线程
        running = false;
        if (workerThread != null) {
            TXCLog.i(TAG, "stop audio worker thread");
            try {
                // Joining before the recorder is stopped keeps captureLoop from reading a released
                // AudioRecord; the join returns once the loop sees running false, which can take
                // one blocking read.
                workerThread.join();
            } catch (Exception e) {
                e.printStackTrace();
            }
            workerThread = null;
        }

        // 停止音频驱动
        if (audioRecord != null) {
            TXCLog.i(TAG, "stop mic");
            try {
                audioRecord.setRecordPositionUpdateListener(null);
                audioRecord.stop();
                audioRecord.release();
                audioRecord = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    public void setMuted(boolean mute) {
        muted = mute;
    }

    private AudioRecord createAudioRecord() {

        int channelConfig = (channelCount == 1) ? AudioFormat.CHANNEL_CONFIGURATION_MONO : AudioFormat.CHANNEL_CONFIGURATION_STEREO;
        int audioFormat = (bitsPerSample == 8) ? AudioFormat.ENCODING_PCM_8BIT : AudioFormat.ENCODING_PCM_16BIT;
        int bufferSize = AudioRecord.getMinBufferSize(sampleRate, channelConfig, audioFormat);
        try {
            // Any other source value leaves audioRecord null, since stop has just cleared it, and
            // so takes the failure branch below.
            if (audioSource == AudioCodes.SOURCE_MIC) {
                audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRate, channelConfig, audioFormat, bufferSize * 2);
            } else if (audioSource == AudioCodes.SOURCE_VOICE_COMMUNICATION) {
                audioRecord = new AudioRecord(7, sampleRate, channelConfig, audioFormat, bufferSize * 2);
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }

        if (audioRecord != null && audioRecord.getState() == AudioRecord.STATE_INITIALIZED) {
            readBuffer = new byte[bufferSize];
            // 16-bit stereo gives 1024*16*2/8 = 4096 bytes per frame, and 16-bit mono gives 2048.
            frameBuffer = new byte[1024 * bitsPerSample * channelCount / 8];
            cacheBuffer = new byte[frameBuffer.length];
            TXCLog.i(TAG, String.format("mic open rate=%dHZ, channels=%d, bits=%d, buffer=%d/%d, state=%d",
                    sampleRate, channelCount, bitsPerSample, bufferSize, frameBuffer.length, audioRecord.getState()));
        } else {
            audioRecord = null;
            // 明确返回原因
            TXCLog.e(TAG, "initialize the mic failed.");
            reportError(AudioCodes.ERROR_MIC_OPEN, "open mic failed when start recording!");
            recording = false;
        }

        return audioRecord;
    }

    /**
     * Runs on workerThread until running is cleared, the recorder is gone, the thread is
     * interrupted, or more than five reads in a row return zero or less. Every dispatched frame is
     * exactly frameBuffer.length bytes; positive reads shorter than requested are dropped without
     * counting as errors.
     */
    final void captureLoop() {
        int feed = 0;       // 缓冲区有效数据长度
        int errCount = 0;   // 读pcm出错次数

        while (running && audioRecord != null && !Thread.interrupted() && errCount <= 5) {
            // 读到的数据先放入缓存，凑满一帧 frameBuffer 后再回调
            if (readBuffer.length >= frameBuffer.length) {
                int len = audioRecord.read(frameBuffer, 0, frameBuffer.length);
                if (len == frameBuffer.length) {
                    dispatchFrame(frameBuffer, TXCTimeUtil.getTimeTick());
                    errCount = 0;
                    continue;
                }
                if (len <= 0) {
                    errCount++;
                    TXCLog.e(TAG, "read pcm eror, len =" + len);
                }
                continue;
            }

            int len = audioRecord.read(readBuffer, 0, readBuffer.length);

            if (len == readBuffer.length) {

                // With a 2048-byte frame and 1280-byte reads, the first read is cached (feed
                // 1280). The second gives 2560 >= 2048, so the 1280 cached bytes plus 768 new ones
                // fill the frame and the other 512 go to cacheBuffer (feed 512). feed always stays
                // below frameBuffer.length.
                if (len + feed >= frameBuffer.length) {
                    // put cache
                    if (feed > 0) {
                        System.arraycopy(cacheBuffer, 0, frameBuffer, 0, feed);
                    }

                    // fill frame buffer
                    int count = frameBuffer.length - feed; // fill frame count
                    System.arraycopy(readBuffer, 0, frameBuffer, feed, count);

                    // put buffer
                    if (len > count) {
                        System.arraycopy(readBuffer, count, cacheBuffer, 0, len - count);
                        feed = len - count;
                    } else {
                        feed = 0;
                    }
                    dispatchFrame(frameBuffer, TXCTimeUtil.getTimeTick());
                    errCount = 0;
                    continue;
                }

                System.arraycopy(readBuffer, 0, cacheBuffer, feed, len);
                feed += len;
                errCount = 0;
                continue;

            } else if (len <= 0) {
                errCount++;
                TXCLog.e(TAG, "read pcm eror, len =" + len);
            }
        }

        // Once callbackRef is cleared, deliverFrame and reportError do nothing until the next
        // start sets a new reference.
        callbackRef = null;
        if (errCount > 5) {
            // 明确返回原因
            reportError(AudioCodes.ERROR_MIC_OPEN, "open mic failed when start recording!");
            recording = false;
        }
    }

    private void dispatchFrame(byte[] frame, long timestamp) {
        // Muting zero-fills the frame in place, so the consumer still gets frames of the same size
        // at the same pace.
        if (muted) {
            Arrays.fill(frame, (byte) 0);
        }

        if (!outputPaused) {
            deliverFrame(frame, timestamp);
        }
    }

    /**
     * The callback receives frameBuffer itself, which the next frame overwrites, so a consumer
     * that keeps the data must copy it; a frame is dropped silently if the weak reference is
     * cleared.
     */
    private void deliverFrame(byte[] frame, long timestamp) {
        if (callbackRef == null) {
            return;
        }
        AudioDataCallback cb = callbackRef.get();
        if (cb != null) {
            cb.onAudioFrame(frame, timestamp);
        }
    }

    private void reportError(int code, String message) {
        if (callbackRef == null) {
            return;
        }
        AudioDataCallback cb = callbackRef.get();
        if (cb != null) {
            cb.onError(code, message);
        }
    }
}
