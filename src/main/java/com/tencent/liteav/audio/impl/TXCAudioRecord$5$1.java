/*
 * Delayed second step of a switch to ENGINE_TRAE. Only if no native record processor exists, it
 * creates and initialises one with the current format, then re-applies mReverbType.
 */
package com.tencent.liteav.audio.impl;

class TXCAudioRecord$5$1 implements Runnable {
    final TXCAudioRecord$5 parent;

    TXCAudioRecord$5$1(TXCAudioRecord$5 parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        if (this.parent.record.mNativeRecordProcessor == 0L) {
            this.parent.record.mNativeRecordProcessor = TXCAudioJNI.nativeCreateRecordProcessor();
            TXCAudioJNI.nativeRecordProcessorInit(this.parent.record.mNativeRecordProcessor, this.parent.record.mContext, this.parent.record.mEngineType, true, this.parent.record.mSampleRate, this.parent.record.mChannelCount, this.parent.record.mBitsPerSample);
            // Runs while mIsRunning is true, so setReverbType posts a further TXCAudioRecord$6
            // task instead of applying the reverb here.
            this.parent.record.setReverbType(this.parent.record.mReverbType);
        }

    }
}
