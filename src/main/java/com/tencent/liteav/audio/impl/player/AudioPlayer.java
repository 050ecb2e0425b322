/*
 * Plays PCM frames through a streaming AudioTrack. Producers call enqueue, which appends to a
 * blocking queue and, when the queue grows past a high watermark, drops the oldest frames down to
 * a low watermark so delay cannot build up. A thread launched by start calls the RenderCallback on
 * each pass, polls a frame, applies mute and a start-up fade-in, and writes the frame to the
 * track. configure must come before start; stop signals the thread, which clears the queue and
 * releases the track as it exits, and waits for it unless stop is called on that thread.
 */
package com.tencent.liteav.audio.impl.player;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import com.tencent.liteav.basic.log.TXCLog;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

////////////////////////////////////////////////////////////////////////////////
//
// AudioPlayer: 负责音频播放
//
//////////////////////////////////////////////////////////////////////////////
public class AudioPlayer {

    private static final String TAG = AudioPlayer.class.getSimpleName();

    AudioTrack audioTrack;                                           //播放驱动
    /**
     * Queue limits counted in frames and derived from the first enqueued frame; both being zero
     * means they are not yet computed.
     */
    int highWaterMark = 0;
    int lowWaterMark = 0;
    LinkedBlockingQueue<AudioFrame> frameQueue = new LinkedBlockingQueue<>();   // 播放缓存
    volatile boolean running = true;

    private Thread playThread;  // 播放线程

    int sampleRate = 8000;      // 采样率
    int channelCount = 1;       // 声道数
    int bitsPerSample = 16;      // 位深

    private int frameDurationMs = 0;

    boolean muted = false;
    int minBufferSize = 0;      // 驱动最小缓存区
    /**
     * Delay of the track's minimum buffer in ms, computed once per run on the play thread and
     * reset by stop.
     */
    long latencyMs = 0;        // 驱动延迟

    private boolean configured = false;

    RenderCallback renderCallback = null;
    public AudioPlayer(RenderCallback _callback)
    {
        renderCallback = _callback;
    }

    public class AudioFrame
    {
        public byte[] data;
        public long timestamp;
        public AudioFrame(byte[] _data, long _timestamp) {
            this.data = _data;
            this.timestamp = _timestamp;
        }
    }

    public void configure(int sampleRate, int channelCount, int bitsPerSample) {
        this.sampleRate = sampleRate;
        this.channelCount = channelCount;
        this.bitsPerSample = bitsPerSample;

        configured = true;
    }

    public void reset() {
        configured = false;
    }

    public void start() {
        if(!configured)
            return;
        // A second start while a thread exists does nothing; if the thread returns early on a
        // track error, playThread stays set and start keeps doing nothing until stop.
        if(this.playThread != null)
            return;

        running = true;

        this.playThread = new Thread("RTMP_AUDIO_PLAY"){
            @Override
            public void run() {
                // The track is built on the play thread and nulled when the thread exits, so each
                // run creates a new one.
                if (audioTrack == null) {
                    try {
                        int channel = (channelCount == 1) ? AudioFormat.CHANNEL_CONFIGURATION_MONO : AudioFormat.CHANNEL_CONFIGURATION_STEREO;
                        int bit = (bitsPerSample == 8) ? AudioFormat.ENCODING_PCM_8BIT : AudioFormat.ENCODING_PCM_16BIT;
                        minBufferSize = AudioTrack.getMinBufferSize(sampleRate, channel, bit);

                        // 流模式播放
                        audioTrack = new  AudioTrack(AudioManager.STREAM_MUSIC, sampleRate, channel, bit, minBufferSize, AudioTrack.MODE_STREAM);
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                }

                // 开始播放
                try {
                    audioTrack.play();
                } catch (Exception e) {
                    e.printStackTrace();
                    audioTrack.release();
                    audioTrack = null;
                    return;
                }

                final int MAX_ALLOW_SPEED = 800;

                int nSpeedUpTime = 0;
                int nGain = 100;

                while (running) {

                    // This is called on the play thread before each poll, so data the callback
                    // enqueues can be taken in the same pass.
                    if (renderCallback != null) {
                        renderCallback.OnAudioNeedRender();
                    }
                    AudioFrame item = null;
                    int queueSize;

                    synchronized (this) {
                        try {
                        // The 20 ms timeout lets the loop recheck running and call the render
                        // callback again even when no data arrives.
                        item = frameQueue.poll(20, TimeUnit.MILLISECONDS);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        queueSize = frameQueue.size();
                    }

                    // Frames with null or empty data, such as the one stop adds, are skipped.
                    if (item != null && item.data != null && item.data.length > 0) {

                        if (muted) {
                            Arrays.fill(item.data, (byte) 0);
                        }

                        // 起播淡入：按衰减系数缩小采样值，系数逐步减小
                        if (bitsPerSample == 16 && nGain != 0 && nSpeedUpTime < MAX_ALLOW_SPEED) {
                            byte[] data = item.data;
                            short[] resampleData = new short[data.length / 2];
                            ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(resampleData); //byte[] map to short[]
                            for (int i = 0; i < resampleData.length; i++) {
                                resampleData[i] /= nGain;
                            }
                            ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().put(resampleData); //short[] map to byte[]

                            // 已淡入的时长(ms)
                            nSpeedUpTime += data.length / (sampleRate * 2 / 1000);

                            nGain = nGain * (MAX_ALLOW_SPEED - nSpeedUpTime) / MAX_ALLOW_SPEED;
                        }
                        audioTrack.write(item.data, 0, item.data.length);
                        // 延迟计算
                        long frameDuration = 1000/channelCount/2;
                        long latency = (item.data.length * queueSize + minBufferSize) * frameDuration / sampleRate;
                        // For example, a minBufferSize of 1600 at 8000 Hz mono gives 500*1600/8000
                        // = 100 ms.
                        if (latencyMs == 0) {
                            latencyMs = 1000 / channelCount / 2 * minBufferSize / sampleRate;
                        }
                    }
                }
                // Clearing the marks makes the next enqueue recompute them from that frame's size.
                synchronized (AudioPlayer.this) {
                    frameQueue.clear();
                    highWaterMark = 0;
                    lowWaterMark = 0;
                }
                // 停止播放
                try {
                    audioTrack.pause();
                    audioTrack.flush();
                    audioTrack.stop();
                    audioTrack.release();   //释放audioTrack资源
                    audioTrack = null;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        this.playThread.start();
    }

    public void stop() {
        if (this.playThread != null) {
            // The thread leaves after its current pass, then clears the queue and releases the
            // track itself; stop waits for it unless stop is called on the play thread.
            running = false;

            synchronized (this) {
                if (frameQueue.size() == 0) { // 放入空帧，唤醒播放线程以便退出
                    frameQueue.add(new AudioFrame(null, 0));
                }
            }

            Thread oldThread = this.playThread;
            if (oldThread != Thread.currentThread()) {
                try {
                    oldThread.join();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            latencyMs = 0;
            this.playThread = null;
        }

        frameDurationMs = 0;
    }

    public void enqueue(byte[] data, long timestamp) {
        synchronized (this) {
            // 320-byte frames at 8000 Hz mono give (1000/1/2)*320/8000 = 20 ms, so highWaterMark
            // is 350/20 = 17 and lowWaterMark is 200/20 = 10. Frames shorter than 1 ms leave both
            // at zero, and then any non-empty queue is emptied before each add.
            if (highWaterMark == 0 && lowWaterMark == 0) { // 根据帧长度及当前fps计算缓冲区，避免累积延时
                if (data.length > 0 && channelCount != 0 && sampleRate != 0) {
                    frameDurationMs = (int) (1000 / channelCount / 2) * data.length / sampleRate;
                    if (frameDurationMs != 0) { // 避免除零
                        highWaterMark = 350 / frameDurationMs;
                        lowWaterMark = 200 / frameDurationMs;
                    }
                }
            }
            if (frameQueue.size() > highWaterMark) {
                dropExcessFrames();
            }
            frameQueue.add(new AudioFrame(data, timestamp));
        }
    }
    public void setMuted(boolean mute) {
        muted = mute;
    }

    public long getQueueSize() {
        return frameQueue.size();
    }


    // private
    private void dropExcessFrames() {
        int dropCount = 0;
        while (frameQueue.size() > lowWaterMark) {
            frameQueue.poll();
            dropCount++;
        }
        TXCLog.i(TAG, "drop audio item:" + dropCount + ", queue size:" + frameQueue.size());
    }

}
