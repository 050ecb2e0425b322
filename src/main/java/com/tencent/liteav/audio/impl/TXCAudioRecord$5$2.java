/*
 * Delayed second step of a switch away from ENGINE_TRAE. It builds an encoder if none exists and
 * replaces any recorder with a new SysAudioRecorder unless bypass is on. It then starts that
 * recorder with the current format and engine and re-applies the reverb.
 */
package com.tencent.liteav.audio.impl;

import com.tencent.liteav.audio.impl.recorder.SysAudioRecorder;

class TXCAudioRecord$5$2 implements Runnable {
    final TXCAudioRecord$5 parent;

    TXCAudioRecord$5$2(TXCAudioRecord$5 parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        if (this.parent.record.mEncoder == null) {
            TXCAudioRecord.access$8500(this.parent.record, this.parent.reference, this.parent.record.mCodecType);
        }

        // The old recorder is stopped before its replacement starts.
        if (this.parent.record.mAudioProcessor != null) {
            this.parent.record.mAudioProcessor.stop();
        }

        this.parent.record.mAudioProcessor = null;
        // With bypass on, no recorder is created and frames arrive only through captureFrame.
        if (!this.parent.record.mBypassProcessing) {
            this.parent.record.mAudioProcessor = new SysAudioRecorder();
        }

        if (this.parent.record.mAudioProcessor != null) {
            this.parent.record.mAudioProcessor.start(this.parent.record.mContext, this.parent.record.mSampleRate, this.parent.record.mChannelCount, this.parent.record.mBitsPerSample, this.parent.record.mEngineType, this.parent.reference);
        }

        this.parent.record.setReverbType(this.parent.record.mReverbType);
    }
}
