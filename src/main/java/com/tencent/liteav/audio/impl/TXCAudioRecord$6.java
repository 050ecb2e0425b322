/*
 * Applies a reverb type on the handler thread. It stores the value, forwards it to the current
 * encoder if any, and always passes it to the native TRAE reverb, whatever the engine.
 */
package com.tencent.liteav.audio.impl;

class TXCAudioRecord$6 implements Runnable {
    final TXCAudioRecord record;
    final int reverbType;

    TXCAudioRecord$6(TXCAudioRecord record, int i) {
        this.record = record;
        this.reverbType = i;
    }

    @Override
    public void run() {
        this.record.mReverbType = this.reverbType;
        if (this.record.mEncoder != null) {
            this.record.mEncoder.setReverbType(this.reverbType);
        }

        TXCAudioJNI.nativeTraeSetReverb(this.reverbType);
    }
}
