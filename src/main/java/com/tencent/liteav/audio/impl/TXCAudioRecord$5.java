/*
 * Engine switch run on the handler thread; it does nothing if the engine is unchanged. Switching
 * to ENGINE_TRAE stops the Java recorder and encoder. Switching to any other engine destroys the
 * native processor. Either way, the matching build step is posted 800 ms later.
 */
package com.tencent.liteav.audio.impl;

import com.tencent.liteav.audio.AudioCodes;

import java.lang.ref.WeakReference;

class TXCAudioRecord$5 implements Runnable {
    final TXCAudioRecord record;
    final int engineType;
    /**
     * Weak reference to the TXCAudioRecord, handed on to whatever TXCAudioRecord$5$2 builds.
     */
    final WeakReference reference;

    TXCAudioRecord$5(TXCAudioRecord record, int i, WeakReference weakReference) {
        this.record = record;
        this.engineType = i;
        this.reference = weakReference;
    }

    @Override
    public void run() {
        if (this.record.mEngineType != this.engineType) {
            this.record.mEngineType = this.engineType;
            if (this.record.mEngineType == AudioCodes.ENGINE_TRAE) {
                if (this.record.mAudioProcessor != null) {
                    this.record.mAudioProcessor.stop();
                }

                this.record.mAudioProcessor = null;
                if (this.record.mEncoder != null) {
                    this.record.mEncoder.unInit();
                }

                this.record.mEncoder = null;
                // The build step is delayed 800 ms on the same handler; a stop() within that
                // window removes it through removeCallbacksAndMessages.
                this.record.mHandler.postDelayed(new TXCAudioRecord$5$1(this), 800L);
            } else {
                if (this.record.mNativeRecordProcessor != 0L) {
                    TXCAudioJNI.nativeDestoryRecordProcessor(this.record.mNativeRecordProcessor);
                    this.record.mNativeRecordProcessor = 0L;
                }

                this.record.mHandler.postDelayed(new TXCAudioRecord$5$2(this), 800L);
            }
        }

    }
}
