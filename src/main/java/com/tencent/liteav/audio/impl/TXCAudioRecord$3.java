/*
 * Carries one processed frame and its timestamp onto the handler thread and hands them to
 * onProcessedPcm, which forwards them to mAudioCallback if one is set.
 */
package com.tencent.liteav.audio.impl;

class TXCAudioRecord$3 implements Runnable {
    final TXCAudioRecord record;
    final byte[] frame;
    final long timestamp;

    TXCAudioRecord$3(TXCAudioRecord record, byte[] bArr, long j) {
        this.record = record;
        this.frame = bArr;
        this.timestamp = j;
    }

    @Override
    public void run() {
        this.record.onProcessedPcm(this.frame, this.timestamp);
    }
}
