/*
 * Initial setup task posted by start() and run on the new handler thread. For ENGINE_TRAE it only
 * creates and initialises a native record processor. Otherwise it creates a SysAudioRecorder
 * unless bypass is on, builds the encoder for mCodecType, and then starts the recorder.
 */
package com.tencent.liteav.audio.impl;

import android.content.Context;

import com.tencent.liteav.audio.AudioCodes;
import com.tencent.liteav.audio.impl.recorder.SysAudioRecorder;

import java.lang.ref.WeakReference;

class TXCAudioRecord$8 implements Runnable {
    final TXCAudioRecord record;
    final Context context;
    final WeakReference reference;

    TXCAudioRecord$8(TXCAudioRecord record, Context context, WeakReference weakReference) {
        this.record = record;
        this.context = context;
        this.reference = weakReference;
    }

    @Override
    public void run() {
        if (AudioCodes.ENGINE_TRAE == this.record.mEngineType) {
            // Uses the context captured at post time rather than mContext, which start() assigns
            // only after posting this task and so may not be set yet.
            this.record.mNativeRecordProcessor = TXCAudioJNI.nativeCreateRecordProcessor();
            TXCAudioJNI.nativeRecordProcessorInit(this.record.mNativeRecordProcessor, this.context, this.record.mEngineType, true, this.record.mSampleRate, this.record.mChannelCount, this.record.mBitsPerSample);
        } else {
            if (!this.record.mBypassProcessing) {
                this.record.mAudioProcessor = new SysAudioRecorder();
            }

            TXCAudioRecord.access$8500(this.record, this.reference, this.record.mCodecType);
            if (this.record.mAudioProcessor != null) {
                // The recorder receives the same weak reference to this instance that initEncoder
                // passed to the encoder.
                this.record.mAudioProcessor.start(this.context, this.record.mSampleRate, this.record.mChannelCount, this.record.mBitsPerSample, this.record.mEngineType, this.reference);
            }
        }

    }
}
