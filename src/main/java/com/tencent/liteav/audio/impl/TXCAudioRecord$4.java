/*
 * Handler-thread step for a copied raw frame. The callback receives it first, then, at unity gain,
 * the encoder receives the same array; a null callback or encoder is skipped.
 */
package com.tencent.liteav.audio.impl;

class TXCAudioRecord$4 implements Runnable {
    final TXCAudioRecord record;
    final byte[] frame;
    final long timestamp;

    TXCAudioRecord$4(TXCAudioRecord record, byte[] bArr, long j) {
        this.record = record;
        this.frame = bArr;
        this.timestamp = j;
    }

    @Override
    public void run() {
        if (this.record.mAudioCallback != null) {
            this.record.mAudioCallback.onPcmData(this.frame, this.timestamp);
        }

        if (1.0f == this.record.mEncodeGain && this.record.mEncoder != null) {
            this.record.mEncoder.doEncodec(this.frame, this.timestamp);
        }

    }
}
