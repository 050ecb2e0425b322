/*
 * Posted by setAudioCallback while running, so the callback is replaced on the handler thread
 * between frame tasks rather than during one.
 */
package com.tencent.liteav.audio.impl;

import com.tencent.liteav.audio.AudioDataCallback;

class TXCAudioRecord$1 implements Runnable {
    final TXCAudioRecord record;
    final AudioDataCallback callback;

    TXCAudioRecord$1(TXCAudioRecord record, AudioDataCallback audioDataCallback) {
        this.record = record;
        this.callback = audioDataCallback;
    }

    @Override
    public void run() {
        this.record.mAudioCallback = this.callback;
    }
}
