/*
 * Applies mute on the handler thread to the capture path of the current engine: the native TRAE
 * recorder, or else the Java recorder; with no Java recorder, as in bypass mode, nothing changes.
 */
package com.tencent.liteav.audio.impl;

import com.tencent.liteav.audio.AudioCodes;

class TXCAudioRecord$7 implements Runnable {
    final TXCAudioRecord record;
    final boolean mute;

    TXCAudioRecord$7(TXCAudioRecord record, boolean z) {
        this.record = record;
        this.mute = z;
    }

    @Override
    public void run() {
        if (this.record.mEngineType == AudioCodes.ENGINE_TRAE) {
            TXCAudioJNI.nativeTraeRecordSetMute(this.mute);
        } else if (this.record.mAudioProcessor != null) {
            this.record.mAudioProcessor.setMuted(this.mute);
        }

    }
}
