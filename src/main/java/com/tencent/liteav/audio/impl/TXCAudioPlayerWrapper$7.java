/*
 * Runnable that, while the wrapper is playing, has the native processor query data, stores the
 * cache size in mCacheDuration, and then schedules traePlayAudioTask on mPlayHandler.
 */
package com.tencent.liteav.audio.impl;

class TXCAudioPlayerWrapper$7 implements Runnable {
    final TXCAudioPlayerWrapper wrapper;

    TXCAudioPlayerWrapper$7(TXCAudioPlayerWrapper wrapper) {
        this.wrapper = wrapper;
    }

    @Override
    public void run() {
        if (this.wrapper.mIsPlaying) {
            TXCAudioJNI.nativeQueryData(this.wrapper.mNativeProcessor);
            this.wrapper.mCacheDuration = TXCAudioJNI.nativeGetCacheSize(this.wrapper.mNativeProcessor);
            if (this.wrapper.mPlayHandler != null) {
                // The delay shrinks as play speed rises. At speed 1.0 it is 21 ms; at speed 2.0,
                // 21/2 = 10.5 truncates to 10 ms.
                long play_delay = (long)(21.0f / TXCAudioJNI.nativeGetPlaySpeed(this.wrapper.mNativeProcessor));
                this.wrapper.mPlayHandler.postDelayed(this.wrapper.traePlayAudioTask, play_delay);
            }
        }
    }
}
