/*
 * Teardown task posted by stop(). It restores every setting to its default and stops and drops the
 * recorder, encoder and native processor. It then resets the system audio mode, discards the
 * handler and quits its thread, clears mIsStopping and wakes a start() waiting on mLock.
 */
package com.tencent.liteav.audio.impl;

import com.tencent.liteav.audio.AudioDefaults;

class TXCAudioRecord$2 implements Runnable {
    final TXCAudioRecord record;

    TXCAudioRecord$2(TXCAudioRecord record) {
        this.record = record;
    }

    @Override
    public void run() {
        this.record.mSampleRate = AudioDefaults.SAMPLE_RATE;
        this.record.mChannelCount = AudioDefaults.CHANNEL_COUNT;
        this.record.mBitsPerSample = AudioDefaults.BITS_PER_SAMPLE;
        this.record.mReverbType = AudioDefaults.REVERB_TYPE;
        this.record.mEngineType = AudioDefaults.ENGINE_TYPE;
        this.record.mHasStarted = false;
        this.record.mCodecType = AudioDefaults.CODEC_TYPE;
        this.record.mUseHardwareEncoder = false;
        this.record.mEncodeGain = 1.0f;
        this.record.mBypassProcessing = false;
        if (this.record.mAudioProcessor != null) {
            this.record.mAudioProcessor.stop();
            this.record.mAudioProcessor = null;
        }

        if (this.record.mEncoder != null) {
            this.record.mEncoder.unInit();
            this.record.mEncoder = null;
        }

        if (this.record.mNativeRecordProcessor != 0L) {
            TXCAudioJNI.nativeDestoryRecordProcessor(this.record.mNativeRecordProcessor);
            this.record.mNativeRecordProcessor = 0L;
        }

        TXCAudioRecord.access$8200(this.record, this.record.mContext);
        this.record.mContext = null;
        this.record.mIsReleased = false;
        // Nulled before the thread quits, so later setters and frame calls find no handler and
        // post nothing.
        this.record.mHandler = null;
        if (this.record.mHandlerThread != null) {
            this.record.mHandlerThread.quit();
            this.record.mHandlerThread = null;
        }

        try {
            synchronized (this.record.mLock) {
                // Cleared only after everything is released, so a start() arriving during teardown
                // still waits, and before the notify, so the woken start() sees it cleared.
                this.record.mIsStopping = false;
                // Wakes at most one start() blocked in its 2000 ms wait; with no waiter this has
                // no effect.
                this.record.mLock.notify();
            }
        } catch (IllegalMonitorStateException e) {
        }
    }
}
