/*
 * While the wrapper is playing, stores the native processor's loading info in mReportInfo and
 * posts getInfoRunnable again after 1000 ms; once mIsPlaying is false, the polling stops.
 */
package com.tencent.liteav.audio.impl;

class TXCAudioPlayerWrapper$8 implements Runnable {
    final TXCAudioPlayerWrapper wrapper;

    TXCAudioPlayerWrapper$8(TXCAudioPlayerWrapper wrapper) {
        this.wrapper = wrapper;
    }

    @Override
    public void run() {
        if (this.wrapper.mIsPlaying) {
            this.wrapper.mReportInfo = TXCAudioJNI.nativeGetPlayLoadingInfo(this.wrapper.mNativeProcessor);
            if (this.wrapper.mPlayHandler != null) {
                this.wrapper.mPlayHandler.postDelayed(this.wrapper.getInfoRunnable, 1000);
            }
        }
    }
}
