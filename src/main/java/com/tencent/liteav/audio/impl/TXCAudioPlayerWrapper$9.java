/*
 * Applies a cache time by first passing the captured value to the native processor and then
 * mirroring it into mCacheTime.
 */
package com.tencent.liteav.audio.impl;

class TXCAudioPlayerWrapper$9 implements Runnable {
    final TXCAudioPlayerWrapper wrapper;
    final float time;

    TXCAudioPlayerWrapper$9(TXCAudioPlayerWrapper wrapper, float f) {
        this.wrapper = wrapper;
        this.time = f;
    }

    @Override
    public void run() {
        TXCAudioJNI.nativeSetCacheTime(this.wrapper.mNativeProcessor, this.time);
        this.wrapper.mCacheTime = this.time;
    }
}
